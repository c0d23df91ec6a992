/*
 * Decides, per named ad placement, whether to show a banner or interstitial and from which source,
 * reading the placement list SplashActivity.adsData and the promo data
 * SplashActivity.bannerAdsData. Each entry picks a cross-promotion image or activity, or a Google
 * Mobile Ads unit, and its adFailed value decides whether an unavailable unit falls back to
 * cross-promotion. interstitialLoadAds preloads into the shared static
 * SplashActivity.mInterstitialAd, which showInterstitialAd consumes, and its callbacks reload
 * after each dismissal or show failure. appOpenManager.isAdShow is raised whenever a full-screen
 * ad or the promo activity starts here, and cleared by the SDK callbacks.
 */
package ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import zenbetix.style.cake.make.Activity.InterstitialAd_Activity;
import zenbetix.style.cake.make.Activity.SplashActivity;
import zenbetix.style.cake.make.R;
import zenbetix.style.cake.make.util.MyApplication;

import app.flags.AppConstants;
import app.flags.AppFlags;

public class AdsManager {

    /**
     * Size used for each ad-unit banner, recomputed per call so it follows the current orientation
     * and width.
     */
    private static AdSize getAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent pixels; for example 1080 px at density 2.75 gives
        // 392.7, which the int cast truncates to 392.
        int adWidth = (int) (widthPixels / density);

        // Return the anchored adaptive banner size for the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Requests one interstitial with the application's interstitial unit id; the result arrives
     * asynchronously in the callback, and the activity passed in is captured for every later
     * reload.
     */
    public static void interstitialLoadAds(Activity activity) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, MyApplication.get_Admob_interstitial_Id(), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        SplashActivity.mInterstitialAd = interstitialAd;
                        // Attaching the callback right after storing the ad means each dismissal
                        // or show failure starts a new load, keeping one ad ready for
                        // showInterstitialAd.
                        SplashActivity.mInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        MyApplication.appOpenManager.isAdShow = Boolean.FALSE;
                                        SplashActivity.mInterstitialAd = null;
                                        // Reloads with the activity captured at the first load, so
                                        // a chain of shows keeps reusing it.
                                        AdsManager.interstitialLoadAds(activity);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show. The
                                        // used ad is dropped and a new one loaded, as on dismissal.
                                        MyApplication.appOpenManager.isAdShow = Boolean.FALSE;
                                        SplashActivity.mInterstitialAd = null;
                                        AdsManager.interstitialLoadAds(activity);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        SplashActivity.mInterstitialAd = null;
                                        // Clearing the reference once the ad is on screen means a
                                        // showInterstitialAd call meanwhile finds null and cannot
                                        // show this ad again.
                                        MyApplication.appOpenManager.isAdShow = Boolean.TRUE;
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // No retry here: the slot stays null until another interstitialLoadAds
                        // call, and showInterstitialAd then falls back to the promo activity only
                        // when the placement's adFailed says cross_promotion.
                        SplashActivity.mInterstitialAd = null;
                        MyApplication.appOpenManager.isAdShow = Boolean.FALSE;
                    }
                });
    }

    /**
     * Fills one banner slot with either the cross-promotion image in adMedia (with adText) or a
     * live AdView in flBanner, hiding whichever is unused; if no enabled entry has this name, the
     * views are left untouched.
     */
    public static void showBannerAd(Activity activity, String adsName, FrameLayout flBanner, AppCompatImageView adMedia, AppCompatTextView adText) {

        // The loop does not stop at the first match, so every enabled entry with this name is
        // applied in turn.
        for (int i = 0; i < SplashActivity.adsData.size(); i++) {
            if (SplashActivity.adsData.get(i).getAdsName().equals(adsName) && SplashActivity.adsData.get(i).isEnableAds()) {
                // Publishers values other than cross_promotion and ad_unit match neither branch
                // and leave the views as they are.
                if (SplashActivity.adsData.get(i).getPublishers().equals("cross_promotion")) {
                    adMedia.setVisibility(View.VISIBLE);
                    adText.setVisibility(View.VISIBLE);
                    flBanner.setVisibility(View.GONE);

                    // Glide loads the image from the media URL in bannerAdsData, which all
                    // placements share; tapping it opens that object's call-to-action URL with
                    // ACTION_VIEW.
                    Glide.with(activity).load(SplashActivity.bannerAdsData.getAdMedia()).into(adMedia);
                    adMedia.setOnClickListener(view -> {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Brings an existing instance of the handling activity to the front
                        // instead of starting another.
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.setData(Uri.parse(SplashActivity.bannerAdsData.getAdCallToActionUrl()));
                        activity.startActivity(intent);
                    });
                } else if (SplashActivity.adsData.get(i).getPublishers().equals("ad_unit")) {
                    adMedia.setVisibility(View.GONE);
                    adText.setVisibility(View.GONE);
                    flBanner.setVisibility(View.VISIBLE);

                    AdView mAdView = new AdView(activity);
                    String BANNER_ID;
                    // The entry's own unit id wins; only a null id falls back to the banner_id
                    // resource.
                    if (SplashActivity.adsData.get(i).getIdAds() != null) {
                        BANNER_ID = SplashActivity.adsData.get(i).getIdAds();
                    } else {
                        BANNER_ID = activity.getString(R.string.banner_id);
                    }

                    mAdView.setAdUnitId(BANNER_ID);
                    flBanner.addView(mAdView);
                    mAdView.setAdListener(new AdListener() {
                    });
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // Unit id and size must be set before loadAd; the size is the anchored
                    // adaptive one from getAdSize.
                    mAdView.setAdSize(getAdSize(activity));
                    mAdView.loadAd(adRequest);
                    // Copy of the loop index, since the anonymous listener can only capture an
                    // effectively final variable; it is used to re-read this entry's adFailed on
                    // failure.
                    int finalI = i;
                    mAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            // On a failed load, adFailed equal to cross_promotion swaps to the
                            // promo image exactly as the cross_promotion branch does; any other
                            // value keeps the banner frame visible.
                            if (SplashActivity.adsData.get(finalI).getAdFailed().equals("cross_promotion")) {
                                adMedia.setVisibility(View.VISIBLE);
                                adText.setVisibility(View.VISIBLE);
                                flBanner.setVisibility(View.GONE);

                                Glide.with(activity).load(SplashActivity.bannerAdsData.getAdMedia()).into(adMedia);
                                adMedia.setOnClickListener(view -> {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    intent.setData(Uri.parse(SplashActivity.bannerAdsData.getAdCallToActionUrl()));
                                    activity.startActivity(intent);
                                });
                            } else {
                                adMedia.setVisibility(View.GONE);
                                adText.setVisibility(View.GONE);
                                flBanner.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }
                    });
                }
            }
        }

    }

    /**
     * Shows a full-screen ad for adsName unless the user is premium. Timing has two gates: the
     * one-shot home-screen flag, which shows at once and is then cleared, or else
     * AppConstants.Ads_count reaching MyApplication.get_Ads_Count(). Each show or promo launch
     * resets the counter to 0; this method never increments it.
     */
    public static void showInterstitialAd(Activity activity, String adsName) {

        if (!AppFlags.getIsPremium(activity)) {
            for (int i = 0; i < SplashActivity.adsData.size(); i++) {
                if (SplashActivity.adsData.get(i).getAdsName().equals(adsName) && SplashActivity.adsData.get(i).isEnableAds()) {

                    if (SplashActivity.adsData.get(i).getPublishers().equals("cross_promotion")) {
                        if (MyApplication.get_HomeScreenAds()) {
                            Intent intent = new Intent(activity, InterstitialAd_Activity.class);
                            activity.startActivity(intent);
                            MyApplication.set_HomeScreenAds(false);
                            MyApplication.appOpenManager.isAdShow = Boolean.TRUE;
                            AppConstants.Ads_count = 0;
                        } else {
                            // Example: with a threshold of 3, a count of 2 shows nothing and keeps
                            // the count, while a count of 3 or more starts the promo activity and
                            // resets it to 0.
                            if (AppConstants.Ads_count >= MyApplication.get_Ads_Count()) {
                                Intent intent = new Intent(activity, InterstitialAd_Activity.class);
                                activity.startActivity(intent);
                                AppConstants.Ads_count = 0;
                                MyApplication.appOpenManager.isAdShow = Boolean.TRUE;
                            }
                        }
                    } else if (SplashActivity.adsData.get(i).getPublishers().equals("ad_unit")) {
                        if (MyApplication.get_HomeScreenAds()) {
                            // Uses the ad preloaded by interstitialLoadAds; with none ready, the
                            // promo activity opens only if adFailed is cross_promotion, otherwise
                            // nothing happens and the home-screen flag stays set for the next
                            // call.
                            if (SplashActivity.mInterstitialAd != null) {
                                SplashActivity.mInterstitialAd.show(activity);
                                MyApplication.appOpenManager.isAdShow = Boolean.TRUE;
                                MyApplication.set_HomeScreenAds(false);
                                AppConstants.Ads_count = 0;
                            } else {
                                if (SplashActivity.adsData.get(i).getAdFailed().equals("cross_promotion")) {
                                    Intent intent = new Intent(activity, InterstitialAd_Activity.class);
                                    activity.startActivity(intent);
                                    MyApplication.set_HomeScreenAds(false);
                                    MyApplication.appOpenManager.isAdShow = Boolean.TRUE;
                                    AppConstants.Ads_count = 0;
                                }
                            }
                        } else {
                            // Same threshold gate as the cross_promotion branch; if no ad is
                            // loaded and adFailed is not cross_promotion, the counter is not
                            // reset, so the next call at or over the threshold tries again.
                            if (AppConstants.Ads_count >= MyApplication.get_Ads_Count()) {
                                if (SplashActivity.mInterstitialAd != null) {
                                    SplashActivity.mInterstitialAd.show(activity);
                                    MyApplication.appOpenManager.isAdShow = Boolean.TRUE;
                                    AppConstants.Ads_count = 0;
                                } else {
                                    if (SplashActivity.adsData.get(i).getAdFailed().equals("cross_promotion")) {
                                        Intent intent = new Intent(activity, InterstitialAd_Activity.class);
                                        activity.startActivity(intent);
                                        AppConstants.Ads_count = 0;
                                        MyApplication.appOpenManager.isAdShow = Boolean.TRUE;
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
    }

}
