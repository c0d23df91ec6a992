/*
 * Holds four strings for a sticker entry; the fields are public, so they can be set directly as
 * well as through the setters, and each is null until set.
 */
package app.sticker;

public class StickerEntry {
    public String bigthumb;
    public String name;
    public String thumb;
    public String zip;

    public String getBigthumb() {
        return this.bigthumb;
    }

    public String getName() {
        return this.name;
    }

    public String getThumb() {
        return this.thumb;
    }

    public String getZip() {
        return this.zip;
    }

    public void setBigthumb(String bigthumb) {
        this.bigthumb = bigthumb;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
