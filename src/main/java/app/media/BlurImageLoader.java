package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Sets a blurred copy of a bitmap on an ImageView: the bitmap is shrunk by the radius and scaled
 * back up with filtering, which averages each radius-wide block into its neighbours.
 */
public class BlurImageLoader {
    private Bitmap bitmap;
    private float radius = 1;
    private boolean blurEnabled;

    public static BlurImageLoader with(Context context) {
        return new BlurImageLoader();
    }

    public BlurImageLoader load(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public BlurImageLoader radius(float radius) {
        this.radius = Math.max(1, radius);
        return this;
    }

    public BlurImageLoader setBlurEnabled(boolean blurEnabled) {
        this.blurEnabled = blurEnabled;
        return this;
    }

    public void into(ImageView imageView) {
        if (bitmap == null || !blurEnabled) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (width / radius)), Math.max(1, (int) (height / radius)), true);
        imageView.setImageBitmap(Bitmap.createScaledBitmap(small, width, height, true));
    }
}
