/* Stand-in for Google Mobile Ads (play-services-ads), which Maven Central does not serve: every load ends in a no-fill failure. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** Delivers a no-fill failure on the main thread, after the caller has finished wiring its listeners. */
    static void noFill(Consumer callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.accept(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.")));
    }

    interface Consumer {
        void accept(LoadAdError error);
    }
}
