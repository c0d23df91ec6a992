/*
 * Plain holder for one intro page: a title, a description and an image resource id, set by the
 * constructor and read by IntroPagerAdapter through the getters; the fields are public, so they
 * can also be changed directly.
 */
package app.ui;

public class IntroSlide {

    //Title of each slide
    public String Title;
    public String Description;
    public int ScreenImg;

    public IntroSlide(String title, String description, int screenImg) {
        Title = title;
        Description = description;
        ScreenImg = screenImg;
    }

    public String getDescription() {
        return Description;
    }

    public int getScreenImg() {
        return ScreenImg;
    }

    public String getTitle() {
        return Title;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setScreenImg(int screenImg) {
        ScreenImg = screenImg;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
