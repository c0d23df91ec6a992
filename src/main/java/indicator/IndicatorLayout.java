/*
 * Computes geometry for a row or column of indicator dots from IndicatorParams: item centers along
 * the main axis, a fixed offset across it, hit testing for touches, and the target item and
 * progress while a pager scrolls. Touch lookup goes through getPosition, which swaps the axes for
 * vertical layouts before findItemIndex walks the items. computeScrollTarget also writes the
 * selected position back into params.
 */
package indicator;

import android.util.Pair;

import indicatormodel.IndicatorParams;
import indicatormodel.Orientation;
import indicatoranimation.AnimationType;

public class IndicatorLayout {

    /**
     * Indicator item offset on the X or Y coordinate. Offset calculation depends on
     * the item position, radius and stroke size, padding, animation type and orientation of
     * the View.
     */
    public static int getItemOffset(IndicatorParams params, int position) {
        // A null params gives 0 here and in both offset helpers, while getPosition gives -1.
        if (params == null) {
            return 0;
        }

        if (params. getOrientation() == Orientation.HORIZONTAL) {
            return getHorizontalOffset(params, position);
        } else {
            return getVerticalOffset(params, position);
        }
    }

    /**
     * Params must be non-null; getPosition checks this before calling. Items are scanned along x,
     * and y is checked against the cross-axis size.
     */
    public static int findItemIndex(IndicatorParams params, float x, float y) {
        int count = params. getCount();
        int radius = params. getRadius();
        int stroke = params. getStroke();
        int padding = params. getPadding();
        int height =
                (params. getOrientation() == Orientation.HORIZONTAL) ? params. getHeight() : params. getWidth();

        int coordinate = 0;
        for (int i = 0; i < count; i++) {
            int currAxis;

            if (i > 0) {
                // The first item's span starts with half the padding and later ones with full
                // padding. With radius 6, stroke 2 and padding 8, item 0 covers 0 to 17 and item 1
                // covers 17 to 38. Bounds are inclusive, so an x of 17 matches item 0 first.
                currAxis = coordinate + radius * 2 + stroke / 2 + padding;

            } else {
                currAxis = coordinate + padding / 2 + radius * 2 + stroke / 2;
            }

            boolean isXInItem = x >= coordinate && x <= currAxis;
            boolean isYInItem = y >= 0 && y <= height;

            if (isXInItem && isYInItem) {
                return i;
            }

            coordinate = currAxis;
        }

        return -1;
    }

    /**
     * Coordinate of the item's center along the main axis for the given position.
     */

    public static int getItemPosition(IndicatorParams params, int position) {
        int selectedRadius = params. getRadius();
        int radius = params. getRadius();
        int stroke = params. getStroke();
        int padding = params. getPadding();
        int coordinate = 0;
        int count = params. getCount();

        for (int i = 0; i < count; i++) {
            int stroke2 = stroke / 2;
            // Each center is the previous span end plus the radius and half the stroke. With
            // radius 6, stroke 2 and padding 8, the centers are 7, 29 and 51, a step of 22.
            int animationType = coordinate + (selectedRadius + stroke2);

            if (position == i) {
                return animationType;
            }

            coordinate = animationType + (radius + padding + stroke2);
        }

        // Reached only when position is outside 0 to count-1. It returns the end of the last span,
        // such as 66 for three items above, plus two radii for DROP.
        if (params. getAnimationType() == AnimationType.DROP) {
            return coordinate + selectedRadius * 2;
        } else {
            return coordinate;
        }
    }

    /**
     * Index of the item at the given touch point; x and y are swapped for vertical orientation.
     */
    public static int getPosition(IndicatorParams params, float x, float y) {
        if (params == null) {
            return -1;
        }

        if (params. getOrientation() != Orientation.HORIZONTAL) {
            float temp = y;
            y = x;
            x = temp;
        }

        return findItemIndex(params, x, y);
    }

    /**
     * Returns the position being scrolled to and the scroll progress clamped to [0, 1].
     */
    public static Pair<Integer, Float> computeScrollTarget(final IndicatorParams params,
                                                           final int position, float positionOffset,
                                                           boolean isRtl) {

        int count = params. getCount();
        int freezedPosition = params. getSelectedPosition();

        // Right-to-left pagers are mirrored first, so with count 5 position 1 becomes 3; the
        // result is then clamped into 0 to count-1.
        int tempPosition = isRtl ? ((count - 1) - position) : position;

        if (tempPosition < 0) {
            tempPosition = 0;

        } else if (tempPosition > count - 1) {
            tempPosition = count - 1;
        }

        // The stored selection moves when the pager passes beyond it, or when the pager falls more
        // than one item behind it on the leading side. This write to params lasts after the call
        // returns.
        boolean isLastPosition = tempPosition > freezedPosition;
        boolean isFirstPosition;

        if (isRtl) {
            isFirstPosition = ((tempPosition - 1) < freezedPosition);

        } else {
            isFirstPosition = ((tempPosition + 1) < freezedPosition);
        }

        if (isLastPosition || isFirstPosition) {
            params. setSelectedPosition(tempPosition);
            freezedPosition = tempPosition;
        }

        // Once the selection matches, a nonzero offset means the pager is moving toward the next
        // item (the previous one in RTL), and the offset is the progress; otherwise the offset is
        // inverted. In LTR with selection 2: position 2 and offset 0.3 give (3, 0.3); position 1
        // and offset 0.7 give (1, 0.3); position 2 and offset 0 give (2, 1).
        if ((freezedPosition == tempPosition) && (positionOffset != 0)) {
            if (isRtl) {
                tempPosition--;
            } else {
                tempPosition++;
            }

        } else {
            positionOffset = 1 - positionOffset;
        }

        if (positionOffset > 1) {
            positionOffset = 1;

        } else if (positionOffset < 0) {
            positionOffset = 0;
        }

        return new Pair<>(tempPosition, positionOffset);
    }

    /**
     * The cross-axis size, used as the offset perpendicular to the dots: three radii for DROP,
     * otherwise one radius.
     */
    public static int getItemSize(IndicatorParams params) {
        int radius = params. getRadius();
        if (params. getAnimationType() == AnimationType.DROP) {
            return radius * 3;

        } else {
            return radius;
        }
    }

    /**
     * Horizontal layouts use the item center and vertical ones the constant cross-axis size,
     * shifted by the left padding; getVerticalOffset mirrors this with the top padding.
     */
    public static int getHorizontalOffset(IndicatorParams params, int position) {
        if (params == null) {
            return 0;
        }

        int offset;
        if (params. getOrientation() == Orientation.HORIZONTAL) {
            offset = getItemPosition(params, position);

        } else {
            offset = getItemSize(params);
        }

        return offset + params. getPaddingLeft();
    }

    public static int getVerticalOffset(IndicatorParams params, int position) {
        if (params == null) {
            return 0;
        }

        int offset;
        if (params. getOrientation() == Orientation.HORIZONTAL) {
            offset = getItemSize(params);

        } else {
            offset = getItemPosition(params, position);
        }

        return offset + params. getPaddingTop();
    }
}
