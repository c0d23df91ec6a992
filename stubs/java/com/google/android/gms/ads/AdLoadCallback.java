/* Stand-in for Google Mobile Ads (play-services-ads), which Maven Central does not serve: every load ends in a no-fill failure. */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /** Stand-in only: the answer every load gets. */
    public static void noFill(AdLoadCallback<?> callback) {
        LoadAdError.noFill(callback::onAdFailedToLoad);
    }
}
