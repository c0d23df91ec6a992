/*
 * Runs the app's splash screen. It shows a bouncing spinner, applies the stored language and
 * resets every per-screen native ad counter. When a network is available, it fetches one JSON
 * remote config value, stores its flags and cross-promotion creatives in MyApplication and in the
 * static fields, and checks subscriptions. Subscribers go to MainActivity; everyone else goes
 * through openAppLoad. There the "splash_open_app" entry decides between an AdMob app open ad, a
 * cross-promotion dialog or no ad, before launchActivity picks the next screen. A real-time config
 * listener refreshes the same stored state later but never routes.
 */
package zenbetix.style.cake.make.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.ybq.android.spinkit.style.ThreeBounce;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import ads.AdsData;
import ads.AdsManager;
import ads.AppInstallAd;
import ads.BannerAdData;
import ads.CompactNativeAd;
import ads.NativeAdDetails;

import app.flags.AppFlags;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zenbetix.style.cake.make.MainActivity;
import zenbetix.style.cake.make.R;
import zenbetix.style.cake.make.util.MyApplication;

/**
 * Acts as a hand-built splash activity, so lint's custom splash screen warning is suppressed.
 * Routing always ends in launchActivity or in the delayed MainActivity start in purchasedCheck.
 */
@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {
    public static InterstitialAd mInterstitialAd;
    /**
     * Ad placement entries from the config's "ads_data" array. It stays empty until getAdsData
     * replaces the whole list, and only does so when show_ads is true. openAppLoad scans it for
     * the "splash_open_app" entry.
     */
    public static ArrayList<AdsData> adsData = new ArrayList<>();
    /**
     * Cross-promotion creative for the open-app dialog; showCrossAppOpenAds reads its icon, media,
     * headline and both URLs. It starts as an empty instance, so reads made before a successful
     * fetch see that instance's defaults.
     */
    public static AppInstallAd openAppAdsData = new AppInstallAd();
    /**
     * The native, banner and interstitial creatives below are filled the same way from the config,
     * but nothing in this class reads them after assignment.
     */
    public static NativeAdDetails nativeAdsData = new NativeAdDetails();
    public static BannerAdData bannerAdsData = new BannerAdData();
    public static CompactNativeAd interstitialAdsData = new CompactNativeAd();
    public FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * A new client is built on each purchasedCheck call and is used only to query existing
     * subscriptions.
     */
    private BillingClient billingClient;
    /**
     * Holds the loaded app open ad while it is on screen; the dismiss and show-failure paths set
     * it back to null.
     */
    private AppOpenAd appOpenAd;

    /**
     * Runs only after the remote config has loaded with show_ads true, because openAppLoad walks
     * adsData, which is filled just before this call. A non-empty subscription list sends the user
     * to MainActivity after 2 s with no ads; an empty list or a failed query takes the ad path.
     */
    private void purchasedCheck() {
        // The purchase listener is empty because this client never starts a purchase; it only
        // reads purchases already made.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener((billingResult, list) -> {
                })
                .build();

        // Connecting is asynchronous, so the subscription query can only run once setup reports
        // OK.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    // Only subscription products are queried, so one-time in-app purchases never
                    // set the premium flag here.
                    billingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build(), (subResult, list) -> {

                                if (subResult.getResponseCode() == BillingResponseCode.OK) {
                                    // The premium flag is stored before branching so that
                                    // openAppLoad, which reads it first, sees false on the ad
                                    // path.
                                    AppFlags.setIsPremium(SplashActivity.this, !list.isEmpty());
                                    if (list.isEmpty()) {
                                        // openAppLoad loads ads and builds handlers on the current
                                        // looper, so it is posted to the UI thread; runOnUiThread
                                        // runs it at once if already there.
                                        runOnUiThread(() -> openAppLoad());
                                    } else {
                                        runOnUiThread(() -> {
                                            if (MyApplication.appOpenManager != null) {
                                                MyApplication.appOpenManager.isAdShow = false;
                                            }
                                            // The main screen opens after a 2000 ms pause on the
                                            // spinner, skipping launchActivity's language and
                                            // onboarding checks.
                                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                            }, 2000);
                                        });
                                    }
                                } else {
                                    runOnUiThread(() -> openAppLoad());
                                }
                            }
                    );
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /* Opens the language screen, the intro or the main screen */
    private void launchActivity() {
        // Checks run in a fixed order. Example: language chosen but onboarding not seen leads to
        // IntroActivity; both done leads to MainActivity.
        Intent intent;
        if (!MyApplication.getIsLanguage()) {
            intent = new Intent(this, ActivityLanguage.class);
        } else if (!MyApplication.getIsOnBordingScreen()) {
            intent = new Intent(this, IntroActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the next screen doesn't
        // return here.
        finish();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void setAnimation() {
        // The layout is built in code rather than inflated. The 110 by 110 size and the 50 bottom
        // margin are raw pixels, because LayoutParams and setMargins take pixels.
        RelativeLayout relativeLayout = new RelativeLayout(this);
        ProgressBar spinner = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
        // ThreeBounce replaces the progress bar's default indeterminate drawable, giving three
        // black bouncing dots centred near the bottom.
        ThreeBounce threeBounce = new ThreeBounce();
        threeBounce.setColor(getResources().getColor(R.color.black));
        spinner.setIndeterminateDrawable(threeBounce);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(110, 110);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0, 0, 0, 50);
        relativeLayout.addView(spinner, params);
        setContentView(relativeLayout);
    }

    /**
     * Decides how the splash ends for a non-premium user, based only on entries named
     * "splash_open_app". Example: an enabled entry with publisher "cross_promotion" shows the
     * dialog after 3000 ms. With "ad_unit", it loads an AdMob app open ad. A disabled entry routes
     * at once. When the premium flag is set, the method does nothing.
     */
    public void openAppLoad() {
        if (!AppFlags.getIsPremium(this)) {
            // The interstitial load starts before the splash entry is examined, and its result is
            // not awaited here.
            AdsManager.interstitialLoadAds(SplashActivity.this);
            // With no splash entry, or a publisher that neither branch handles, the splash routes
            // on at once after the loop.
            boolean routed = false;
            // The loop does not stop at the first match, so each "splash_open_app" entry in the
            // list acts on its own.
            for (int i = 0; i < adsData.size(); i++) {
                // The callbacks run after the loop has moved on, and the loop variable isn't
                // effectively final, so they capture this copy to reach the same entry's adFailed
                // value.
                final int finalI = i;
                if (adsData.get(i).getAdsName().equals("splash_open_app")) {
                    if (adsData.get(i).isEnableAds()) {
                        if (adsData.get(i).getPublishers().equals("cross_promotion")) {
                            routed = true;
                            // A no-argument Handler binds to the current thread's looper, which is
                            // the UI thread here because openAppLoad is posted there.
                            new Handler().postDelayed(this::showCrossAppOpenAds, 3000);
                        } else if (adsData.get(i).getPublishers().equals("ad_unit")) {
                            routed = true;
                            try {
                                AppOpenAdLoadCallback loadCallback = new AppOpenAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                                        // The ad is shown as soon as it loads, while the spinner
                                        // is still visible, and the open-ad flag in MyApplication
                                        // is raised for its duration.
                                        appOpenAd = ad;
                                        appOpenAd.show(SplashActivity.this);
                                        MyApplication.appOpenManager.isAdShow = true;
                                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                // Called when fullscreen content is dismissed.
                                                MyApplication.appOpenManager.isAdShow = false;
                                                appOpenAd = null;
                                                launchActivity();
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                                super.onAdFailedToShowFullScreenContent(adError);
                                                // An adFailed value of "cross_promotion" falls back
                                                // to the dialog after 3000 ms; any other value
                                                // routes on immediately.
                                                if (adsData.get(finalI).getAdFailed().equals("cross_promotion")) {
                                                    new Handler().postDelayed(SplashActivity.this::showCrossAppOpenAds, 3000);
                                                } else {
                                                    appOpenAd = null;
                                                    MyApplication.appOpenManager.isAdShow = false;
                                                    launchActivity();
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                        // Load failures use the same fallback rule as show
                                        // failures, keyed on the entry's adFailed value.
                                        if (adsData.get(finalI).getAdFailed().equals("cross_promotion")) {
                                            new Handler().postDelayed(SplashActivity.this::showCrossAppOpenAds, 3000);
                                        } else {
                                            appOpenAd = null;
                                            MyApplication.appOpenManager.isAdShow = false;
                                            launchActivity();
                                        }
                                    }

                                };
                                // The unit id comes from the config entry, falling back to the
                                // app's string resource only when the entry's id is null.
                                AppOpenAd.load(this, adsData.get(i).getIdAds() != null ? adsData.get(i).getIdAds() : getString(R.string.open_app_ad_id), new AdRequest.Builder().build(), loadCallback);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // A disabled splash entry skips ads entirely and routes on straight away.
                        routed = true;
                        launchActivity();
                    }
                }
            }
            if (!routed) {
                launchActivity();
            }
        }


    }

    /**
     * Fetches the config and parses it; its JSON lives as a string under the single key
     * "name_on_cake_ads". The top-level flags and the four creatives are stored in MyApplication
     * before the show_ads branch, so they are saved whatever show_ads says. When show_ads is true,
     * the ad entries are parsed and purchasedCheck runs; when it is false, routing happens after
     * 3000 ms.
     */
    public void getAdsData() {
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // A minimum fetch interval of 0 makes every launch go to the server rather than reuse
        // values cached within an interval.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0).build();
        firebaseRemoteConfig.setConfigSettings(configSettings);

        // fetchAndActivate makes the fetched values active, so the getString call inside the
        // listener reads this fetch's result.
        firebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        try {
                            // Every key is read with a getter that throws on a missing or mistyped
                            // field, so any gap in the config lands in the JSONException branch.
                            JSONObject jsonObject = new JSONObject(firebaseRemoteConfig.getString("name_on_cake_ads"));
                            List<AdsData> adsDataList = new ArrayList<>();

                            MyApplication.setUpdateStatus(jsonObject.getBoolean("updated_status"));
                            MyApplication.setAppLiveStatus(jsonObject.getBoolean("app_live_status"));
                            MyApplication.setNewPackage(jsonObject.getString("new_package"));
                            MyApplication.set_ShowAds(jsonObject.getBoolean("show_ads"));
                            MyApplication.set_HomeScreenAds(jsonObject.getBoolean("home_screen_ads"));
                            MyApplication.setUpdateType(jsonObject.getInt("updated_type"));
                            MyApplication.set_Ads_Count(jsonObject.getInt("user_click_counter"));
                            MyApplication.set_Admob_interstitial_Id(jsonObject.getString("interstitial_ad_id"));
                            MyApplication.set_Admob_rewarded_ads_Id(jsonObject.getString("rewarded_ad_id"));
                            // Each creative object is copied field by field into its model and
                            // then stored as Gson JSON in MyApplication.
                            JSONObject nativeAdsObject = jsonObject.getJSONObject("native");
                            NativeAdDetails nativeAdDetails = new NativeAdDetails();
                            nativeAdDetails.setAdAppIcon(nativeAdsObject.getString("ad_app_icon"));
                            nativeAdDetails.setAdCallToActionUrl(nativeAdsObject.getString("ad_call_to_action_url"));
                            nativeAdDetails.setAdCallToActionText(nativeAdsObject.getString("ad_call_to_action_text"));
                            nativeAdDetails.setAdHeadline(nativeAdsObject.getString("ad_headline"));
                            nativeAdDetails.setAdBody(nativeAdsObject.getString("ad_body"));
                            nativeAdDetails.setAdMedia(nativeAdsObject.getString("ad_media"));
                            nativeAdDetails.setInfoUrl(nativeAdsObject.getString("info_url"));
                            MyApplication.setCpNative(new Gson().toJson(nativeAdDetails));

                            JSONObject bannerAdsObject = jsonObject.getJSONObject("banner");
                            BannerAdData bannerAdData = new BannerAdData();
                            bannerAdData.setAdCallToActionUrl(bannerAdsObject.getString("ad_call_to_action_url"));
                            bannerAdData.setAdMedia(bannerAdsObject.getString("ad_media"));
                            MyApplication.setCpBanner(new Gson().toJson(bannerAdData));

                            JSONObject interstitialAdsObject = jsonObject.getJSONObject("interstitial");
                            CompactNativeAd compactNativeAd = new CompactNativeAd();
                            compactNativeAd.setAdMedia(interstitialAdsObject.getString("ad_media"));
                            compactNativeAd.setAdCallToActionUrl(interstitialAdsObject.getString("ad_call_to_action_url"));
                            compactNativeAd.setAdHeadline(interstitialAdsObject.getString("ad_headline"));
                            compactNativeAd.setInfoUrl(interstitialAdsObject.getString("info_url"));
                            MyApplication.setCpInterstitial(new Gson().toJson(compactNativeAd));

                            JSONObject openAppAdsObject = jsonObject.getJSONObject("openapp");
                            AppInstallAd appInstallAd = new AppInstallAd();
                            appInstallAd.setAdMedia(openAppAdsObject.getString("ad_media"));
                            appInstallAd.setAdAppIcon(openAppAdsObject.getString("ad_app_icon"));
                            appInstallAd.setAdCallToActionUrl(openAppAdsObject.getString("ad_call_to_action_url"));
                            appInstallAd.setAdHeadline(openAppAdsObject.getString("ad_headline"));
                            appInstallAd.setInfoUrl(openAppAdsObject.getString("info_url"));
                            MyApplication.setCpOpenApp(new Gson().toJson(appInstallAd));

                            if (MyApplication.get_ShowAds()) {
                                // Each array element becomes one AdsData; all seven fields are
                                // required, or the whole parse throws.
                                JSONArray jsonArray = jsonObject.getJSONArray("ads_data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject adsDataObject = jsonArray.getJSONObject(i);

                                    // This local shadows the static adsData only inside the loop
                                    // body; the assignment after the loop targets the static list.
                                    AdsData adsData = new AdsData();
                                    adsData.setAdsName(adsDataObject.getString("adsName"));
                                    adsData.setIdAds(adsDataObject.getString("idAds"));
                                    adsData.setAdsType(adsDataObject.getString("adsType"));
                                    adsData.setEnableAds(adsDataObject.getBoolean("enableAds"));
                                    adsData.setFrequency(adsDataObject.getInt("frequency"));
                                    adsData.setPublishers(adsDataObject.getString("publishers"));
                                    adsData.setAdFailed(adsDataObject.getString("adFailed"));
                                    adsDataList.add(adsData);
                                    // Each pass stores the list built so far, so after the last
                                    // pass the stored JSON holds every entry in array order.
                                    MyApplication.setRcAdUnits(new Gson().toJson(adsDataList));
                                }
                                // The static fields are rebuilt by deserializing what
                                // MyApplication now returns, so they match the stored JSON rather
                                // than the local objects.
                                adsData = new Gson().fromJson(MyApplication.getRcAdUnits(), new TypeToken<List<AdsData>>() {
                                }.getType());
                                openAppAdsData = new Gson().fromJson(MyApplication.getCpOpenApp(), AppInstallAd.class);
                                nativeAdsData = new Gson().fromJson(MyApplication.getCpNative(), NativeAdDetails.class);
                                bannerAdsData = new Gson().fromJson(MyApplication.getCpBanner(), BannerAdData.class);
                                interstitialAdsData = new Gson().fromJson(MyApplication.getCpInterstitial(), CompactNativeAd.class);
                                // Called only after adsData is filled, because the ad path in
                                // openAppLoad depends on it.
                                purchasedCheck();
                            } else {
                                // With ads switched off, the spinner stays for 3000 ms and the
                                // static ad fields keep their earlier contents.
                                new Handler().postDelayed(SplashActivity.this::launchActivity, 3000);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A config that can't be read routes on without it.
                            launchActivity();
                        }
                    } else {
                        // A fetch that fails routes on without the config.
                        launchActivity();
                    }
                })
                .addOnFailureListener(Throwable::printStackTrace);
        // Registered after the fetch starts. It re-parses the same key in the same way and updates
        // MyApplication and the statics, but it neither routes nor checks purchases, so it only
        // affects later reads.
        firebaseRemoteConfig.addConfigUpdateListener(new ConfigUpdateListener() {
            @Override
            public void onUpdate(@NonNull ConfigUpdate configUpdate) {
                // Updates that don't touch the config key are ignored.
                if (configUpdate.getUpdatedKeys().contains("name_on_cake_ads")) {
                    try {
                        JSONObject jsonObject = new JSONObject(firebaseRemoteConfig.getString("name_on_cake_ads"));
                        List<AdsData> adsDataList = new ArrayList<>();
                        MyApplication.setUpdateStatus(jsonObject.getBoolean("updated_status"));
                        MyApplication.setAppLiveStatus(jsonObject.getBoolean("app_live_status"));
                        MyApplication.setNewPackage(jsonObject.getString("new_package"));
                        MyApplication.set_HomeScreenAds(jsonObject.getBoolean("home_screen_ads"));
                        MyApplication.set_ShowAds(jsonObject.getBoolean("show_ads"));
                        MyApplication.setUpdateType(jsonObject.getInt("updated_type"));
                        MyApplication.set_Ads_Count(jsonObject.getInt("user_click_counter"));
                        MyApplication.set_Admob_interstitial_Id(jsonObject.getString("interstitial_ad_id"));
                        MyApplication.set_Admob_rewarded_ads_Id(jsonObject.getString("rewarded_ad_id"));
                        JSONObject nativeAdsObject = jsonObject.getJSONObject("native");
                        NativeAdDetails nativeAdDetails = new NativeAdDetails();
                        nativeAdDetails.setAdAppIcon(nativeAdsObject.getString("ad_app_icon"));
                        nativeAdDetails.setAdCallToActionUrl(nativeAdsObject.getString("ad_call_to_action_url"));
                        nativeAdDetails.setAdCallToActionText(nativeAdsObject.getString("ad_call_to_action_text"));
                        nativeAdDetails.setAdHeadline(nativeAdsObject.getString("ad_headline"));
                        nativeAdDetails.setAdBody(nativeAdsObject.getString("ad_body"));
                        nativeAdDetails.setAdMedia(nativeAdsObject.getString("ad_media"));
                        nativeAdDetails.setInfoUrl(nativeAdsObject.getString("info_url"));
                        MyApplication.setCpNative(new Gson().toJson(nativeAdDetails));

                        JSONObject bannerAdsObject = jsonObject.getJSONObject("banner");
                        BannerAdData bannerAdData = new BannerAdData();
                        bannerAdData.setAdCallToActionUrl(bannerAdsObject.getString("ad_call_to_action_url"));
                        bannerAdData.setAdMedia(bannerAdsObject.getString("ad_media"));
                        MyApplication.setCpBanner(new Gson().toJson(bannerAdData));

                        JSONObject interstitialAdsObject = jsonObject.getJSONObject("interstitial");
                        CompactNativeAd compactNativeAd = new CompactNativeAd();
                        compactNativeAd.setAdMedia(interstitialAdsObject.getString("ad_media"));
                        compactNativeAd.setAdCallToActionUrl(interstitialAdsObject.getString("ad_call_to_action_url"));
                        compactNativeAd.setAdHeadline(interstitialAdsObject.getString("ad_headline"));
                        compactNativeAd.setInfoUrl(interstitialAdsObject.getString("info_url"));
                        MyApplication.setCpInterstitial(new Gson().toJson(compactNativeAd));

                        JSONObject openAppAdsObject = jsonObject.getJSONObject("openapp");
                        AppInstallAd appInstallAd = new AppInstallAd();
                        appInstallAd.setAdMedia(openAppAdsObject.getString("ad_media"));
                        appInstallAd.setAdAppIcon(openAppAdsObject.getString("ad_app_icon"));
                        appInstallAd.setAdCallToActionUrl(openAppAdsObject.getString("ad_call_to_action_url"));
                        appInstallAd.setAdHeadline(openAppAdsObject.getString("ad_headline"));
                        appInstallAd.setInfoUrl(openAppAdsObject.getString("info_url"));
                        MyApplication.setCpOpenApp(new Gson().toJson(appInstallAd));
                        // When an update turns show_ads off, the static ad fields keep their
                        // previous values.
                        if (MyApplication.get_ShowAds()) {
                            JSONArray jsonArray = jsonObject.getJSONArray("ads_data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject adsDataObject = jsonArray.getJSONObject(i);


                                AdsData adsData = new AdsData();
                                adsData.setAdsName(adsDataObject.getString("adsName"));
                                adsData.setIdAds(adsDataObject.getString("idAds"));
                                adsData.setAdsType(adsDataObject.getString("adsType"));
                                adsData.setEnableAds(adsDataObject.getBoolean("enableAds"));
                                adsData.setFrequency(adsDataObject.getInt("frequency"));
                                adsData.setPublishers(adsDataObject.getString("publishers"));
                                adsData.setAdFailed(adsDataObject.getString("adFailed"));
                                adsDataList.add(adsData);
                                MyApplication.setRcAdUnits(new Gson().toJson(adsDataList));
                            }
                            adsData = new Gson().fromJson(MyApplication.getRcAdUnits(), new TypeToken<List<AdsData>>() {
                            }.getType());
                            openAppAdsData = new Gson().fromJson(MyApplication.getCpOpenApp(), AppInstallAd.class);
                            nativeAdsData = new Gson().fromJson(MyApplication.getCpNative(), NativeAdDetails.class);
                            bannerAdsData = new Gson().fromJson(MyApplication.getCpBanner(), BannerAdData.class);
                            interstitialAdsData = new Gson().fromJson(MyApplication.getCpInterstitial(), CompactNativeAd.class);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(FirebaseRemoteConfigException error) {
                // Listener errors are only logged; the stored state stays as it was.
                error.printStackTrace();
            }
        });
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the Mobile Ads SDK with an empty completion callback; later ad loads don't wait
        // for it to finish.
        MobileAds.initialize(this, initializationStatus -> {
        });

        // The stored language code becomes the default locale and the resource configuration, so
        // screens launched afterwards resolve strings in that language.
        Locale locale = new Locale(MyApplication.getLanguageCode());
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        MyApplication.setLanguageCode(MyApplication.getLanguageCode());

        // Called from onCreate, which already runs on the UI thread, so runOnUiThread executes
        // setAnimation immediately.
        runOnUiThread(this::setAnimation);

        // Every per-screen native ad frequency counter is reset to 0 each time the app starts
        // through this splash.
        MyApplication.setMainScreenNativeAdFrequency(0);
        MyApplication.setAgeCalNativeAdFrequency(0);
        MyApplication.setQuotesNativeAdFrequency(0);
        MyApplication.setGifViewNativeAdFrequency(0);
        MyApplication.setCategoryNativeAdFrequency(0);
        MyApplication.setBdayCardNativeAdFrequency(0);
        MyApplication.setCreativeNativeAdFrequency(0);
        MyApplication.setPhotoPickerNativeAdFrequency(0);
        MyApplication.setBdaySaveNativeAdFrequency(0);
        MyApplication.setCreativeSaveNativeAdFrequency(0);
        MyApplication.setShareNativeAdFrequency(0);
        MyApplication.setLanguageNativeAdFrequency(0);
        MyApplication.setExitNativeAdFrequency(0);

        // Offline launches skip the config fetch, the billing check and all ads, and route at
        // once.
        if (MyApplication.isNetworkAvailable(this)) {
            getAdsData();
        } else {
            launchActivity();
        }
    }

    @Override
    public void onStop() {
        // Removes the keep-screen-on window flag once the splash is no longer visible.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    @SuppressLint("ResourceType")
    public void showCrossAppOpenAds() {
        // The dialog fills the screen over a transparent background and can't be cancelled by Back
        // or an outside touch.
        Dialog crossAppOpenAds = new Dialog(this);
        crossAppOpenAds.setContentView(R.layout.cross_promotion_open_ad_layout);
        Objects.requireNonNull(crossAppOpenAds.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        crossAppOpenAds.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        crossAppOpenAds.setCanceledOnTouchOutside(false);
        crossAppOpenAds.setCancelable(false);

        ImageView imgIcon = crossAppOpenAds.findViewById(R.id.imgAdIcon);
        TextView continueText = crossAppOpenAds.findViewById(R.id.textContinueToApp);
        TextView headerText = crossAppOpenAds.findViewById(R.id.textAdName);
        ConstraintLayout topLayout = crossAppOpenAds.findViewById(R.id.adTopLayout);
        ConstraintLayout bottomLayout = crossAppOpenAds.findViewById(R.id.adBottomLayout);
        ImageView imgCrossAppOpenAds = crossAppOpenAds.findViewById(R.id.imgAdMedia);
        // The info button opens the creative's info URL in an ACTION_VIEW intent, with
        // REORDER_TO_FRONT set on it.
        crossAppOpenAds.findViewById(R.id.information).setOnClickListener(view -> {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setData(Uri.parse(openAppAdsData.getInfoUrl()));
            startActivity(intent);

        });
        // Glide loads the icon and media images asynchronously, so the dialog may appear before
        // they do.
        Glide.with(this).load(openAppAdsData.getAdAppIcon()).into(imgIcon);
        Glide.with(this).load(openAppAdsData.getAdMedia()).into(imgCrossAppOpenAds);
        headerText.setText(openAppAdsData.getAdHeadline());
        // Continue and the top area behave the same: close the dialog, lower the open-ad flag and
        // route to the next screen.
        continueText.setOnClickListener(view -> {
            crossAppOpenAds.dismiss();
            MyApplication.appOpenManager.isAdShow = false;
            launchActivity();
        });
        topLayout.setOnClickListener(view -> {
            crossAppOpenAds.dismiss();
            MyApplication.appOpenManager.isAdShow = false;
            launchActivity();
        });
        // The bottom area opens the call-to-action URL but leaves the dialog open, so the user
        // returns to it afterwards.
        bottomLayout.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(openAppAdsData.getAdCallToActionUrl()))));

        crossAppOpenAds.setOnDismissListener(DialogInterface::dismiss);
        // A dialog needs a live activity window, so it is shown only while the splash isn't
        // finishing, and the open-ad flag is raised only when it does show.
        if (!isFinishing()) {
            if (!crossAppOpenAds.isShowing()) {
                crossAppOpenAds.show();
                MyApplication.appOpenManager.isAdShow = true;
            }
        }
    }

}
