/*
 * Decides whether image loading may proceed for an Activity, Context or Fragment, each reducing to
 * an activity liveness check.
 */
package util;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

public class ImageUtils {

    public static boolean canLoadImage(Activity activity) {
        if (activity == null) {
            // A null activity gives true, and so does a fragment with no activity, through this
            // overload.
            return true;
        }
        return !activity.isDestroyed() && !activity.isFinishing();
    }

    public static boolean canLoadImage(Context context) {
        if (!(context instanceof Activity)) {
            // Non-activity contexts, and null, always allow loading.
            return true;
        }
        return canLoadImage((Activity) context);
    }

    public static boolean canLoadImage(Fragment fragment) {
        if (fragment == null) {
            return true;
        }
        return canLoadImage(fragment.getActivity());
    }
}
