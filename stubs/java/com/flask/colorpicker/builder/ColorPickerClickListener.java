/* Stand-in for the QuadFlask colour picker (com.github.QuadFlask:colorpicker, JitPack only): a dialog with a strip of evenly spaced hues to tap. */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int lastSelectedColor, Integer[] allColors);
}
