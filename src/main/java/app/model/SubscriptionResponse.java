/*
 * Gson fills the fields from the subscription JSON by their @SerializedName keys. data is null
 * when the key is missing, and each Product keeps its price as the server's string.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The subscription products on sale: a status flag and the list. */
public class SubscriptionResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private ArrayList<Product> data;

    public boolean isStatus() {
        return status;
    }

    public ArrayList<Product> getData() {
        return data;
    }

    public static class Product {
        /**
         * An int flag rather than a boolean, 0 when the key is missing.
         */
        @SerializedName("is_active")
        private int is_active;
        @SerializedName("type")
        private String type;
        @SerializedName("product_id")
        private String product_id;
        @SerializedName("price")
        private String price;

        public int getIs_active() {
            return is_active;
        }

        public String getType() {
            return type;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getPrice() {
            return price;
        }
    }
}
