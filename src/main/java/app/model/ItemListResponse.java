/*
 * Gson maps a reply carrying status, message and an unpaged list of items, each with an id, a
 * category id, a message text and a string order.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ItemListResponse {
    @SerializedName("status")
    private Boolean status;
    @SerializedName("message")
    private String message;
    /**
     * Null if the reply has no data key.
     */
    @SerializedName("data")
    private ArrayList<ItemInfo> datass;

    public static class ItemInfo {
        @SerializedName("id")
        private int id;
        @SerializedName("category_id")
        private int category_id;
        /**
         * Per-item text, separate from the top-level message of the reply.
         */
        @SerializedName("message")
        private String message;
        @SerializedName("order")
        private String order;

        public int getCategory_id() {
            return category_id;
        }

        public int getId() {
            return id;
        }

        public String getMessage() {
            return message;
        }

        public String getOrder() {
            return order;
        }
    }

    public ArrayList<ItemInfo> getDatass() {
        return datass;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }
}
