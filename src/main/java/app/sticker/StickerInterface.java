/*
 * StickerAdapter calls getSticker with the tapped sticker decoded as a Bitmap.
 */
package app.sticker;

import android.graphics.Bitmap;

public interface StickerInterface {
    void getSticker(Bitmap bitmap);
}
