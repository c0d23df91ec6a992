/*
 * Holds the parsed category API reply: a status flag, a message and a list of categories. Each
 * category has a name, a type and an id kept as a string, which CategoryActivity turns into an
 * integer.
 */
package zenbetix.style.cake.make.videobdayspecial;

import java.util.ArrayList;

public class CategoryResponse {
    public ArrayList<CategoryItem> data;
    public String message;
    public boolean status;

    public ArrayList<CategoryItem> getDatas() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isStatus() {
        return this.status;
    }

    public static class CategoryItem {
        public String category_name;
        public String category_type;
        public String id;

        public String getCategory_name() {
            return this.category_name;
        }

        public String getCategory_type() {
            return this.category_type;
        }

        public String getId() {
            return this.id;
        }
    }
}
