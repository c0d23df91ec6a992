package sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * One sticker on a StickerView: its content, its size before transformation, and the matrix
 * that places it (move, scale, rotate). The id lets the editors find a sticker again.
 */
public abstract class Sticker {
    final Matrix matrix = new Matrix();
    private int id;

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the content in its own coordinates, from (0, 0) to (getWidth(), getHeight()). */
    protected abstract void drawContent(Canvas canvas);

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    public Matrix getMatrix() {
        return matrix;
    }

    /** Whether the point, in the view's coordinates, falls on this sticker. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getWidth() && point[1] <= getHeight();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
