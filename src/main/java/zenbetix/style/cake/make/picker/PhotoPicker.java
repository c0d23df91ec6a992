/*
 * Collects picker options into a Bundle and starts the chosen activity with them for a result, so
 * the caller's onActivityResult receives it under REQUEST_CODE.
 */
package zenbetix.style.cake.make.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts a photo picker activity for result 233 with its options as extras.
 */
public class PhotoPicker {
    /**
     * Callers match this request code in onActivityResult.
     */
    public static final int REQUEST_CODE = 233;

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder(PhotoPickerActivity.class);
    }

    public static class PhotoPickerBuilder {
        private final Class<? extends Activity> picker;
        private final Bundle extras = new Bundle();

        /**
         * Any activity class can be opened; builder() supplies the default picker.
         */
        public PhotoPickerBuilder(Class<? extends Activity> picker) {
            this.picker = picker;
        }

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            extras.putInt("MAX_COUNT", photoCount);
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            extras.putBoolean("PREVIEW_ENABLED", previewEnabled);
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            extras.putBoolean("SHOW_CAMERA", showCamera);
            return this;
        }

        /**
         * The extras are put on the intent when start runs, so options set after that do not reach
         * it.
         */
        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(activity, picker).putExtras(extras), REQUEST_CODE);
        }
    }
}
