/*
 * Holds four strings for one category row, each null until set, and StickerDatabase.getAllNotes
 * fills them from the sticker table's SMALL_THUMB, BIG_THUMB, ZIP and CAT_NAME columns in that
 * order.
 */
package app.sticker;

public class Category {
    /**
     * The setters store each reference as given, with no checks, so null and empty strings are
     * kept as they are.
     */
    private String category_big_thumb;
    private String category_name;
    private String category_small_thumb;
    private String category_zip_url;

    public String getCategory_big_thumb() {
        return this.category_big_thumb;
    }

    public String getCategory_name() {
        return this.category_name;
    }

    public String getCategory_small_thumb() {
        return this.category_small_thumb;
    }

    public String getCategory_zip_url() {
        return this.category_zip_url;
    }

    public void setCategory_big_thumb(String category_big_thumb) {
        this.category_big_thumb = category_big_thumb;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setCategory_small_thumb(String category_small_thumb) {
        this.category_small_thumb = category_small_thumb;
    }

    public void setCategory_zip_url(String category_zip_url) {
        this.category_zip_url = category_zip_url;
    }
}
