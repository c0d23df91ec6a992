/* Stand-in for DiscreteScrollView's transformer type (yarolegovich, not served by Maven Central). */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    /** position is -1 (one item left of centre) to 1 (one item right). */
    void transformItem(View item, float position);
}
