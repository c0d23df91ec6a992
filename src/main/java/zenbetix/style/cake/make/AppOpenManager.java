/*
 * Loads and shows an app-open full-screen ad when the app returns to the foreground, driven by the
 * "onresume_open_app" entry in SplashActivity.adsData. Activity callbacks keep currentActivity
 * pointing at the last started or resumed activity. The process-lifecycle ON_START event calls
 * showAdIfAvailable unless isAdShow is set. That method does one of three things: after three
 * seconds it shows a cross-promotion dialog when the entry's publisher is "cross_promotion", it
 * shows the cached appOpenAd, or it calls fetchAd. Dismissing the ad or failing to show it clears
 * the cache and fetches again. Premium users skip both loading and showing.
 */
package zenbetix.style.cake.make;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Objects;

import zenbetix.style.cake.make.Activity.SplashActivity;
import zenbetix.style.cake.make.util.MyApplication;

import app.flags.AppFlags;

/**
 * Registers itself in the constructor, so it is built once with the application and stays
 * registered.
 */
public class AppOpenManager
        implements LifecycleObserver,
        Application.ActivityLifecycleCallbacks {

    private final MyApplication myApplication;
    /**
     * Set by onAdLoaded and cleared after the ad is dismissed or fails to show. Non-null is the
     * only test isAdAvailable makes.
     */
    public AppOpenAd appOpenAd = null;
    /**
     * Set on start and resume, and reset to null when any activity is destroyed, even if another
     * one is still running.
     */
    public Activity currentActivity;
    /**
     * True while the cross-promotion dialog is up. It stops onStart from showing anything until a
     * continue view is clicked.
     */
    public Boolean isAdShow = false;
    /**
     * Static, so it is shared by every instance. It is true between onAdShowedFullScreenContent
     * and the dismiss or fail callbacks.
     */
    private static boolean isShowingAd = false;

    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Returns at once if an ad is cached. Otherwise each enabled "onresume_open_app" entry starts
     * its own load, using the entry's ID or the open_app_ad_id resource when that ID is null. Any
     * exception in the scan is caught and printed, leaving appOpenAd unchanged.
     */
    public void fetchAd() {

        try {
            if (isAdAvailable()) {
                return;
            }
            for (int i = 0; i < SplashActivity.adsData.size(); i++) {
                if (SplashActivity.adsData.get(i).getAdsName().equals("onresume_open_app")) {
                    if (SplashActivity.adsData.get(i).isEnableAds()) {
                        // Copied into a final local so the callback can read the entry that
                        // triggered this load.
                        int finalI = i;
                        AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull AppOpenAd ad) {
                                appOpenAd = ad;
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Only an entry whose fallback is "cross_promotion" shows the
                                // dialog, three seconds after the failure. Otherwise nothing
                                // happens until the next ON_START calls fetchAd again.
                                if (SplashActivity.adsData.get(finalI).getAdFailed().equals("cross_promotion")) {
                                    new Handler().postDelayed(() -> {
                                        showCrossAppOpenAds();
                                    }, 3000);
                                }
                            }
                        };
                        AdRequest request = getAdRequest();
                        if (!AppFlags.getIsPremium(currentActivity)) {
                            // Loads through the application context. The result arrives
                            // asynchronously, so showAdIfAvailable never waits for it, and a
                            // loaded ad is shown on a later ON_START.
                            AppOpenAd.load(myApplication,
                                    SplashActivity.adsData.get(i).getIdAds() != null ? SplashActivity.adsData.get(i).getIdAds() : currentActivity.getString(R.string.open_app_ad_id),
                                    request,
                                    loadCallback);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        currentActivity = null;
    }

    /**
     * Observes the process lifecycle, so this runs when the app as a whole moves to the
     * foreground, not for each activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (!isAdShow) {
            showAdIfAvailable();
        }
    }

    public void showAdIfAvailable() {
        if (!AppFlags.getIsPremium(currentActivity)) {
            for (int i = 0; i < SplashActivity.adsData.size(); i++) {
                if (SplashActivity.adsData.get(i).getAdsName().equals("onresume_open_app")) {
                    if (SplashActivity.adsData.get(i).isEnableAds()) {
                        // Checks getPublishers here, while the load callback checks getAdFailed. A
                        // cross-promotion publisher never loads or shows the real ad on this path.
                        if (SplashActivity.adsData.get(i).getPublishers().equals("cross_promotion")) {
                            new Handler().postDelayed(this::showCrossAppOpenAds, 3000);
                        } else {
                            // If an ad is already showing or none is cached, a fetch is started
                            // instead.
                            if (!isShowingAd && isAdAvailable()) {
                                FullScreenContentCallback fullScreenContentCallback =
                                        new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                try {
                                                    // Clearing the cache first makes isAdAvailable
                                                    // false, so the fetchAd call below actually loads a
                                                    // new ad.
                                                    appOpenAd = null;
                                                    isShowingAd = false;
                                                    fetchAd();
                                                } catch (Exception exception) {
                                                    exception.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                // An ad that could not show is dropped too, and a
                                                // new one is fetched.
                                                appOpenAd = null;
                                                isShowingAd = false;
                                                fetchAd();
                                            }

                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                                isShowingAd = true;
                                            }
                                        };
                                // The callback is attached before show so that
                                // onAdShowedFullScreenContent can set isShowingAd.
                                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                                appOpenAd.show(currentActivity);

                            } else {
                                fetchAd();
                            }
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("ResourceType")
    public void showCrossAppOpenAds() {
        // With no tracked activity the dialog is skipped and isAdShow stays unchanged.
        if (currentActivity != null) {
            Dialog dialog = new Dialog(currentActivity);
            dialog.setContentView(R.layout.cross_promotion_open_ad_layout);
            // MATCH_PARENT for both dimensions makes the dialog full screen.
            Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The dialog ignores back presses and outside touches. Only the top layout and the
            // continue text close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            ImageView imageAdIcon = dialog.findViewById(R.id.imgAdIcon);
            TextView textContinueToApp = dialog.findViewById(R.id.textContinueToApp);
            TextView textAdName = dialog.findViewById(R.id.textAdName);
            ConstraintLayout adTopLayout = dialog.findViewById(R.id.adTopLayout);
            ConstraintLayout adBottomLayout = dialog.findViewById(R.id.adBottomLayout);
            ImageView imgAdMedia = dialog.findViewById(R.id.imgAdMedia);
            Glide.with(currentActivity).load(SplashActivity.openAppAdsData.getAdAppIcon()).into(imageAdIcon);
            Glide.with(currentActivity).load(SplashActivity.openAppAdsData.getAdMedia()).into(imgAdMedia);
            textAdName.setText(SplashActivity.openAppAdsData.getAdHeadline());
            // Opens the ad's info URL in a viewer activity, leaving the dialog open.
            dialog.findViewById(R.id.information).setOnClickListener(view -> {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                browserIntent.setData(Uri.parse(SplashActivity.openAppAdsData.getInfoUrl()));
                currentActivity.startActivity(browserIntent);
            });
            textContinueToApp.setOnClickListener(view -> {
                dialog.dismiss();
                // isAdShow is reset through the MyApplication.appOpenManager static, not through
                // this, so onStart can show ads again.
                MyApplication.appOpenManager.isAdShow = false;
            });
            adTopLayout.setOnClickListener(view -> {
                dialog.dismiss();
                MyApplication.appOpenManager.isAdShow = false;
            });
            adBottomLayout.setOnClickListener(view -> {
                // The call-to-action click opens its URL but does not dismiss the dialog.
                currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SplashActivity.openAppAdsData.getAdCallToActionUrl())));
            });
            dialog.setOnDismissListener(DialogInterface::dismiss);
            // A finishing activity gets no dialog. Otherwise isAdShow becomes true right after
            // show.
            if (!currentActivity.isFinishing()) {
                if (!dialog.isShowing()) {
                    dialog.show();
                    MyApplication.appOpenManager.isAdShow = true;
                }
            }
        }

    }
}
