/*
 * Holds a JSON reply as Gson maps it through the @SerializedName keys: a status flag, a message
 * and one page of image items. The page keeps its current and last page numbers as strings beside
 * the item list. The nested types only carry data, and nothing here checks or fills in values.
 */
package app.media;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ApiResponse {

    @SerializedName("data")
    private PageData data;
    /**
     * A reply with no "status" key leaves this at false.
     */
    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;

    public PageData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean getStatus() {
        return status;
    }

    public static class PageData {

        /**
         * Page numbers are strings, so comparing them as numbers needs parsing first.
         */
        @SerializedName("current_page")
        private String current_page;
        @SerializedName("last_page")
        private String last_page;
        /**
         * The inner JSON key is also "data", so the outer and inner objects share a key name but
         * map to different fields.
         */
        @SerializedName("data")
        private ArrayList<ImageItem> datass;

        public String getCurrent_page() {
            return current_page;
        }

        public ArrayList<ImageItem> getDatass() {
            return datass;
        }

        public String getLast_page() {
            return last_page;
        }

        public static class ImageItem {

            public String getId() {
                return id;
            }

            public String getIs_lock() {
                return is_lock;
            }

            public String getImage() {
                return image;
            }

            public String getOrder() {
                return order;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setIs_lock(String is_lock) {
                this.is_lock = is_lock;
            }

            public void setOrder(String order) {
                this.order = order;
            }

            private String id;
            private String is_lock;
            private String image;
            private String order;
        }
    }
}
