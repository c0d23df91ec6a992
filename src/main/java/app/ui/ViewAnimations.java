/*
 * Fades a view from fully opaque to transparent over 300 ms, optionally calling back when the fade
 * ends.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ViewAnimations {
    public static void fadeOut(View view) {
        fadeOut(view, null);
    }

    public static void fadeOut(View view, final OnFinishListener finishListener) {
        // Alpha is reset to 1 first, so the fade always starts from opaque even if the view was
        // partly faded.
        view.setAlpha(1f);

        view.animate()
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The listener is optional; the one-argument fadeOut passes null, which
                        // skips the callback.
                        if (finishListener != null)
                            finishListener.onFinish();
                        super.onAnimationEnd(animation);
                    }
                })
                .alpha(0f);
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
