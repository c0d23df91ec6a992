/*
 * Draws a list of stickers over the child views and turns touches that start on a sticker into
 * selection, drag, or two-finger scale and rotate. onInterceptTouchEvent decides per gesture
 * whether the stickers take it. onTouchEvent rebuilds the current sticker's matrix from a snapshot
 * taken when a finger lands, and dispatchDraw paints the result with a border around the current
 * sticker. List order is stacking order: later stickers are drawn on top and hit first. The add
 * methods place stickers from the view's size, so they expect a laid-out view.
 */
package zenbetix.style.cake.make.newStickerLib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;

import sticker.Sticker;

/**
 * Holds the editor's canvas views as children and draws stickers over them. A tap on a sticker
 * selects it and reports it; one finger drags it, two fingers scale and rotate it. Touches
 * elsewhere go to the children. While locked, stickers neither take touches nor show a border.
 */
public class StickerView extends FrameLayout {

    /**
     * Of these callbacks, the touch code calls click, drag-finished and zoom-finished on finger
     * up, and removeCurrentSticker calls deleted.
     */
    public interface OnStickerOperationListener {
        void onStickerClicked(Sticker sticker);

        void onStickerFlipped();

        void onStickerDeleted();

        void onStickerDragFinished();

        void onStickerZoomFinished();

        void onStickerDoubleTapped();
    }

    private final ArrayList<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The current sticker's matrix as it was when the gesture or its second finger began. Every
     * move rebuilds from it, so changes do not pile up between events.
     */
    private final Matrix downMatrix = new Matrix();
    private Sticker currentSticker;
    private OnStickerOperationListener onStickerOperationListener;
    private boolean locked;
    /**
     * When set, each move pulls the sticker back so its centre stays inside the view.
     */
    private boolean constrained;
    private float downX, downY, downDistance, downAngle;
    /**
     * moved marks a drag past the tap threshold and zoomed a two-finger gesture. Finger up decides
     * what to report from these two.
     */
    private boolean moved, zoomed;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.BLUE);
        borderPaint.setStrokeWidth(3);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        onStickerOperationListener = listener;
    }

    /** Clears the selection, so no border is drawn and no sticker is current. */
    public void removeAllline() {
        currentSticker = null;
        invalidate();
    }

    public void removeCurrentSticker() {
        if (currentSticker != null) {
            stickers.remove(currentSticker);
            currentSticker = null;
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerDeleted();
            }
            invalidate();
        }
    }

    /** Adds the sticker at its own size in the middle of the view and selects it. */
    public void addSticker(Sticker sticker) {
        // setTranslate drops any earlier scale or rotation. Example: a 200 by 100 sticker in a
        // 1000 by 800 view lands at (400, 350).
        sticker.getMatrix().setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    /** Adds a picture sticker scaled to half the view, in the middle, and selects it. */
    public void addStickerCustom(Sticker sticker) {
        // Fits the sticker to the view, then halves it: a 400 by 400 sticker in a 1000 by 800 view
        // gets min(2.5, 2) / 2 = 1 and is placed at (300, 200).
        float scale = Math.min(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight()) / 2;
        sticker.getMatrix().setScale(scale, scale);
        sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth() * scale) / 2f, (getHeight() - sticker.getHeight() * scale) / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    /** Makes the sticker the current one, keeping its place. */
    public void replace(Sticker sticker) {
        if (!stickers.contains(sticker)) {
            stickers.add(sticker);
        }
        currentSticker = sticker;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (!locked && currentSticker != null) {
            float w = currentSticker.getWidth(), h = currentSticker.getHeight();
            // Four segments, each as x0, y0, x1, y1: top, right, bottom and left edges. They are
            // mapped through the matrix so the border follows scale and rotation.
            float[] corners = {0, 0, w, 0, w, 0, w, h, w, h, 0, h, 0, h, 0, 0};
            currentSticker.getMatrix().mapPoints(corners);
            canvas.drawLines(corners, borderPaint);
        }
    }

    private Sticker findSticker(float x, float y) {
        // Searches from the top of the stack, so where stickers overlap, the one drawn last is
        // hit.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only a first finger landing on a sticker takes the gesture from the children; any other
        // touch passes through to them.
        return !locked && event.getActionMasked() == MotionEvent.ACTION_DOWN && findSticker(event.getX(), event.getY()) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentSticker = findSticker(event.getX(), event.getY());
                if (currentSticker == null) {
                    invalidate();
                    // A miss clears the selection and returns false, so the rest of the gesture is
                    // not claimed.
                    return false;
                }
                downX = event.getX();
                downY = event.getY();
                downMatrix.set(currentSticker.getMatrix());
                moved = zoomed = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch. The snapshot is retaken so any drag done
                // so far becomes the starting point.
                if (currentSticker != null && event.getPointerCount() == 2) {
                    downDistance = distance(event);
                    downAngle = angle(event);
                    downMatrix.set(currentSticker.getMatrix());
                    zoomed = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentSticker == null) {
                    break;
                }
                Matrix matrix = currentSticker.getMatrix();
                matrix.set(downMatrix);
                if (zoomed && event.getPointerCount() >= 2) {
                    // Scale is the ratio of finger distances and rotation the change in their
                    // angle, both about the fingers' midpoint: fingers 100 apart that spread to
                    // 150 give scale 1.5.
                    float scale = distance(event) / downDistance;
                    float midX = (event.getX(0) + event.getX(1)) / 2, midY = (event.getY(0) + event.getY(1)) / 2;
                    matrix.postScale(scale, scale, midX, midY);
                    matrix.postRotate(angle(event) - downAngle, midX, midY);
                } else if (!zoomed) {
                    // A summed x and y distance over 8 pixels counts as a drag: moves of 5 and 4
                    // give 9. Once set, it stays set until the next first finger down.
                    moved |= Math.abs(event.getX() - downX) + Math.abs(event.getY() - downY) > 8;
                    matrix.postTranslate(event.getX() - downX, event.getY() - downY);
                }
                if (constrained) {
                    keepInside(matrix);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (currentSticker != null && onStickerOperationListener != null) {
                    // A pinch outranks a drag, and either outranks a click, so each gesture
                    // reports one of the three.
                    if (zoomed) {
                        onStickerOperationListener.onStickerZoomFinished();
                    } else if (moved) {
                        onStickerOperationListener.onStickerDragFinished();
                    } else {
                        onStickerOperationListener.onStickerClicked(currentSticker);
                    }
                }
                invalidate();
                break;
        }
        return true;
    }

    /** Moves the sticker back so that its centre stays within the view. */
    private void keepInside(Matrix matrix) {
        float[] centre = {currentSticker.getWidth() / 2f, currentSticker.getHeight() / 2f};
        matrix.mapPoints(centre);
        // Clamps the mapped centre into the view and shifts by the difference: a centre at (-30,
        // 50) in a 500 wide view moves by (30, 0).
        float dx = Math.min(Math.max(centre[0], 0), getWidth()) - centre[0];
        float dy = Math.min(Math.max(centre[1], 0), getHeight()) - centre[1];
        matrix.postTranslate(dx, dy);
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }
}
