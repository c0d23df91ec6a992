/*
 * Image view that can tie its height to its width. When aspectRatio is positive, height is the
 * width spec's size times the ratio; otherwise normal measuring applies.
 */
package zenbetix.style.cake.make;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class DHImageView extends AppCompatImageView {
    /**
     * Defaults to 0.0, so measuring is standard until a positive value is set.
     */
    public double aspectRatio;

    public DHImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a positive ratio the height follows the measured width.
        if (this.aspectRatio > 0.0d) {
            int size = View.MeasureSpec.getSize(widthMeasureSpec);
            // Width 400 with ratio 0.75 gives height 300. The int cast truncates any fraction.
            setMeasuredDimension(size, (int) (size * this.aspectRatio));
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
