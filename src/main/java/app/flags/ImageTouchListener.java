/*
 * Turns touch events into view transforms. A one-finger move shifts the translation by the raw
 * screen delta. Once a second finger lands, later moves set scale and rotation relative to a
 * snapshot taken at that moment. The fields carry state from one event of a gesture to the next,
 * so ACTION_DOWN and ACTION_POINTER_DOWN must arrive before the moves that read them.
 */
package app.flags;

import android.view.MotionEvent;
import android.view.View;

import zenbetix.style.cake.make.util.Vector2D;

/**
 * Lets the user move the touched view with one finger, and scale and rotate it with two.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private float lastX, lastY;
    private float startDistance, startScale;
    private Vector2D startVector;
    private float startRotation;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger takes the snapshot; a third finger landing keeps the one
                // already taken.
                if (event.getPointerCount() == 2) {
                    startVector = vector(view, event);
                    startDistance = length(startVector);
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A zero start distance, when both fingers begin on the same point, would divide
                // by zero in the scale below.
                if (event.getPointerCount() >= 2 && startVector != null && startDistance > 0) {
                    Vector2D current = vector(view, event);
                    // Example: fingers 200 px apart at the start with scale 1, now 300 px apart,
                    // give 1 * 300 / 200 = 1.5.
                    float scale = startScale * length(current) / startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setRotation(startRotation + Vector2D.getAngle(new Vector2D(startVector.x, startVector.y), current));
                } else if (event.getPointerCount() == 1) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                startVector = null;
                // lastX and lastY are not updated during the pinch, so without this reset the next
                // one-finger move would add all movement since ACTION_DOWN.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
        }
        // Returning true on ACTION_DOWN is what makes Android deliver the rest of the gesture to
        // this listener.
        return true;
    }

    /**
     * From the first finger to the second, where they are in the view's parent. The event comes in
     * the view's own coordinates, which the scale and rotation set here already change.
     */
    private static Vector2D vector(View view, MotionEvent event) {
        float[] fingers = {event.getX(0), event.getY(0), event.getX(1), event.getY(1)};
        view.getMatrix().mapPoints(fingers);
        return new Vector2D(fingers[2] - fingers[0], fingers[3] - fingers[1]);
    }

    private static float length(Vector2D vector) {
        return (float) Math.hypot(vector.x, vector.y);
    }
}
