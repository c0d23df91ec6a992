/*
 * Gson maps a JSON reply onto these classes: an outer status and message, a data object holding
 * one page of results with its paging counters, and a list of items inside that page. Fields are
 * filled by deserialization through the @SerializedName keys. The outer and page classes expose
 * getters only, while Item also has setters, so callers can change an item after parsing.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryPageResponse {

    /**
     * Boxed Boolean, so it stays null rather than false when the reply has no status key.
     */
    @SerializedName("status")
    private Boolean status;
    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private CategoryPage data;

    public static class CategoryPage {

        @SerializedName("current_page")
        private int current_page;
        /**
         * Uses the same JSON key as the outer data field but holds a different shape; only the
         * annotation decides the mapping, and it is null if the key is absent.
         */
        @SerializedName("data")
        private ArrayList<Item> datass;
        /**
         * The paging counters are copied from the reply as they arrive; nothing here checks or
         * derives them, and a missing key leaves 0.
         */
        @SerializedName("from")
        private int from;
        @SerializedName("last_page")
        private int last_page;
        @SerializedName("per_page")
        private int per_page;
        @SerializedName("total")
        private int total;

        public int getCurrent_page() {
            return current_page;
        }

        public ArrayList<Item> getDatass() {
            return datass;
        }

        public int getFrom() {
            return from;
        }

        public int getLast_page() {
            return last_page;
        }

        public int getPer_page() {
            return per_page;
        }

        public int getTotal() {
            return total;
        }

        public static class Item {
            @SerializedName("image")
            private String image;
            @SerializedName("thumb")
            private String thumb;
            /**
             * count and order arrive as strings while the ids are ints, so they need parsing
             * before arithmetic or numeric sorting; as text, order "10" sorts before "9".
             */
            @SerializedName("count")
            private String count;
            @SerializedName("category_id")
            private int category_id;
            @SerializedName("is_lock")
            private int is_lock;
            @SerializedName("id")
            private int id;
            @SerializedName("order")
            private String order;

            public int getCategory_id() {
                return category_id;
            }

            public String getCount() {
                return count;
            }

            public int getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public int getIs_lock() {
                return is_lock;
            }

            public String getOrder() {
                return order;
            }

            public String getThumb() {
                return thumb;
            }

            public void setCategory_id(int category_id) {
                this.category_id = category_id;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setIs_lock(int is_lock) {
                this.is_lock = is_lock;
            }

            public void setOrder(String order) {
                this.order = order;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }
        }
    }

    public CategoryPage getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }
}
