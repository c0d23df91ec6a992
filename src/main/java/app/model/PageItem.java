package app.model;

/**
 * One entry of the page picker: its title and whether it is the page shown.
 */
public class PageItem {
    private final String title;
    private boolean selected;

    public PageItem(String title, boolean selected) {
        this.title = title;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
