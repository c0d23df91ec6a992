/*
 * Gson deserializes a reply whose data key holds a flat list of categories, each with an int id
 * and string fields for type, name, position and icon; unlike the paged reply it carries no paging
 * counters.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryResponse {

    @SerializedName("status")
    private Boolean status;
    @SerializedName("message")
    private String message;

    /**
     * Null when the reply lacks the data key, so check it before iterating.
     */
    @SerializedName("data")
    private ArrayList<Category> data;

    public static class Category {
        @SerializedName("id")
        private int id;
        @SerializedName("category_type")
        private String category_type;
        @SerializedName("category_name")
        private String category_name;
        /**
         * Position is kept as a string, so ordering by it as text puts "10" before "2".
         */
        @SerializedName("category_pos")
        private String category_pos;
        @SerializedName("category_icon")
        private String category_icon;

        public String getCategory_icon() {
            return category_icon;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getCategory_pos() {
            return category_pos;
        }

        public String getCategory_type() {
            return category_type;
        }

        public int getId() {
            return id;
        }

        public void setCategory_icon(String category_icon) {
            this.category_icon = category_icon;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public void setCategory_pos(String category_pos) {
            this.category_pos = category_pos;
        }

        public void setCategory_type(String category_type) {
            this.category_type = category_type;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public ArrayList<Category> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    /**
     * Only status has a setter at this level, which lets a caller overwrite the parsed value.
     */
    public void setStatus(Boolean status) {
        this.status = status;
    }
}
