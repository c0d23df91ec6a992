package zenbetix.style.cake.make.videobdayspecial.picker;

import zenbetix.style.cake.make.picker.PhotoPicker;

/**
 * The video editor's picker builder: the same options, opening this package's PhotoPickerActivity.
 */
public class ImagePicker {

    public static PhotoPicker.PhotoPickerBuilder builder() {
        return new PhotoPicker.PhotoPickerBuilder(PhotoPickerActivity.class);
    }
}
