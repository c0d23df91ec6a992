/*
 * Point with vector helpers: scaling to unit length in place, and the signed angle in degrees
 * between two vectors.
 */
package zenbetix.style.cake.make.util;

import android.graphics.PointF;

public class Vector2D extends PointF {
    public Vector2D(float x, float y) {
        super(x, y);
    }

    public Vector2D() {
        super();
    }

    
    /**
     * Normalizes both arguments in place; (1,0) to (0,1) gives 90, and a zero-length vector gives
     * NaN.
     */
    public static float getAngle(Vector2D p1, Vector2D p2){
        p1.normalize();
        p2.normalize();
        return (float) ((Math.atan2(p2.y , p2.x) - Math.atan2(p1.y , p1.x))*(180/ Math.PI));
    }

    public void normalize() {
        float len = (float) Math.sqrt((x * x) + (y * y));
        x /= len;
        y /= len;
    }
}
