package app.media;

/**
 * The size and file name of one photo slot of a video template.
 */
public class ImageData {
    private final int imgHeight;
    private final String imgName;
    private final int imgWidth;

    public ImageData(int imgHeight, String imgName, int imgWidth) {
        this.imgHeight = imgHeight;
        this.imgName = imgName;
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public String getImgName() {
        return imgName;
    }

    public int getImgWidth() {
        return imgWidth;
    }
}
