/* Stand-in for the QuadFlask colour picker (com.github.QuadFlask:colorpicker, JitPack only): a dialog with a strip of evenly spaced hues to tap. */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
