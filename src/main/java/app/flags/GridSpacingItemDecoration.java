/*
 * Supplies per-item offsets so a RecyclerView grid gets even gaps between columns and rows. Each
 * item's column is its adapter position modulo spanCount, and includeEdge decides whether the
 * outer edges also get spacing.
 */
package app.flags;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration ( int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount ; // item column

        if (includeEdge) {
            // The left and right shares add up to spacing between neighbours and leave a full
            // spacing at the edges: with spanCount 3 and spacing 30, columns 0, 1 and 2 get left
            // 30, 20, 10 and right 10, 20, 30.
            outRect.left = spacing - column * spacing / spanCount ; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount ; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            outRect.left = column * spacing / spanCount; //  column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            // Without edges, only rows after the first get a top gap, column 0 has left 0 and the
            // last column has right 0.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }

}
