/*
 * Turns raw touches on a RecyclerView into item taps and long presses. A GestureDetector
 * classifies each event, onInterceptTouchEvent finds the child under the finger and reports a tap
 * with that child's position, and the detector's long-press callback reports long presses without
 * a position.
 */
package app.flags;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final OnItemClickListener clickListener;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, final OnItemClickListener listener) {
        this.clickListener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent return true for the finger-up
                // of a single tap, which is the event that triggers onClick below.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A long press fires only when a child lies under the press point, but the
                // listener is not told which child it was.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && listener != null) {
                    listener.onLongClick();
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        if (childView != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            // Click receives the layout position of the child under the tap.
            clickListener.onClick(rv.getChildLayoutPosition(childView));

        }
        // Always returns false, so the RecyclerView still gets every event and keeps scrolling;
        // taps are observed, not consumed.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public interface OnItemClickListener {
        void onClick(int position);

        void onLongClick();
    }
}
