/*
 * Image view whose width and height are both set to the width the superclass measures, so it
 * always draws square, unless the measured height is 0.
 */
package zenbetix.style.cake.make.Sticker;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = getMeasuredWidth();

        // A zero measured height collapses the view to 0×0; otherwise, for example, a 120×80
        // measurement becomes 120×120.
        final int newSize = getMeasuredHeight() == 0 ? 0 : width;

        setMeasuredDimension(newSize, newSize);
    }
}
