/*
 * Sets up process-wide state when the app starts and serves as a static settings store over one
 * private preferences file. onCreate fills the static context, the app open manager, the
 * preferences object and its single shared editor. Every static getter and setter below reads or
 * writes through those fields, so they can only be called after onCreate has run. Getters return a
 * fixed default when a key has never been written. The video cache proxy is built on first request
 * and then kept on the application instance.
 */
package zenbetix.style.cake.make.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.util.Base64;

import androidx.appcompat.app.AppCompatDelegate;

import com.danikula.videocache.HttpProxyCacheServer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import zenbetix.style.cake.make.AppOpenManager;
import zenbetix.style.cake.make.R;

import app.flags.AppConstants;

public class MyApplication extends Application {

    /**
     * Set in onCreate so that static getters can load string resources without being passed a
     * context.
     */
    private static Context context;
    /**
     * Null until the first getProxy call, which builds it; later calls reuse it.
     */
    private HttpProxyCacheServer proxy;
    @SuppressLint("StaticFieldLeak")
    public static AppOpenManager appOpenManager;
    /**
     * Backed by the private file opened in onCreate; null before that runs.
     */
    public static SharedPreferences preferences;
    /**
     * One editor is shared by every setter, and each setter puts a single value and commits or
     * applies it straight away.
     */
    public static SharedPreferences.Editor mEditor;


    public static Context getContext() {
        return context;
    }

    /**
     * The given context's application context is cast to MyApplication, so any context from this
     * app works; the proxy is stored on the application, not on the caller.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        MyApplication application = (MyApplication) context.getApplicationContext();
        HttpProxyCacheServer proxy = application.proxy;
        if (proxy == null) {
            proxy = application.newProxy();
            application.proxy = proxy;
        }
        return proxy;
    }

    private HttpProxyCacheServer newProxy() {
        // Limits the cache to a total size of 1024 and at most 10 files, as passed to the library
        // builder.
        return new HttpProxyCacheServer.Builder(this).maxCacheSize(1024L).maxCacheFilesCount(10).build();

    }


    @Override
    public void onCreate() {
        super.onCreate();
        MyApplication.context = getApplicationContext();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        appOpenManager = new AppOpenManager(MyApplication.this);
        // Saved values live under this file name; renaming it would make every getter fall back to
        // its default.
        preferences = this.getSharedPreferences("namePhotoOnBirthDayCake", MODE_PRIVATE);
        mEditor = preferences.edit();


        try {
            @SuppressLint("PackageManagerGetSignatures")
            PackageInfo info = getPackageManager().getPackageInfo("zenbetix.style.cake.make", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = (Base64.encodeToString(md.digest(), Base64.NO_WRAP)).replaceAll("[^a-zA-Z0-9]", "");
                AppConstants.CAKESECRET = "abcdefg";

            }

        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // A missing package or digest algorithm is only logged, and startup continues.
            e.printStackTrace();
        }
    }

    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable(Context context) {
        // True only when an active network exists and reports itself connected; with no active
        // network, the first check short-circuits to false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    public static int get_Ads_Count() {
        // Defaults to 3 when the count has never been stored.
        return preferences.getInt("adsInt_count", 3);
    }
    public static void set_Ads_Count(int count) {
        // commit writes to disk synchronously, and its success result is dropped; the new value is
        // visible to readers straight away either way.
        mEditor.putInt("adsInt_count", count).commit();
    }

    public static String get_Admob_interstitial_Id() {
        // Falls back to the interstitial id string resource, which needs the static context set in
        // onCreate.
        return preferences.getString("Admob_interstitial_Id", context.getString(R.string.interstitialAd_id));
    }

    public static void set_Admob_interstitial_Id(String admob_interstitial_id) {
        mEditor.putString("Admob_interstitial_Id", admob_interstitial_id).commit();
    }

    /** The ad publisher that the older splash was told to use; 1 is AdMob. */
    public static int get_AdsInt() {
        // Returns 0 until a publisher id has been stored.
        return preferences.getInt("publisher_id", 0);
    }

    public static void set_AdsInt(int publisherId) {
        mEditor.putInt("publisher_id", publisherId).commit();
    }

    public static void set_Admob_native_Id(String admob_native_id) {
        mEditor.putString("Admob_native_Id", admob_native_id).commit();
    }

    public static void set_Admob_banner_Id(String admob_banner_id) {
        mEditor.putString("Admob_banner_Id", admob_banner_id).commit();
    }

    public static void set_Admob_openapp(String admob_openapp_id) {
        mEditor.putString("Admob_openapp_Id", admob_openapp_id).commit();
    }

    /** Whether the older splash may show Qureka's open ad. */
    public static void set_qureka(boolean qureka) {
        mEditor.putBoolean("qureka", qureka).commit();
    }

    public static String get_Admob_rewarded_ads_Id() {
        // Uses the same fallback pattern as the interstitial id, with the reward ads id resource
        // as the default.
        return preferences.getString("Admob_rewarded_ads_Id", context.getString(R.string.reward_ads_id));
    }


    public static void set_Admob_rewarded_ads_Id(String admob_rewarded_ads_id) {
        mEditor.putString("Admob_rewarded_ads_Id", admob_rewarded_ads_id).commit();
    }





    public static boolean get_HomeScreenAds() {
        // Stored under the key adsInt, which is not the key used by get_Ads_Count or get_AdsInt;
        // defaults to true, so these ads stay on until turned off.
        return preferences.getBoolean("adsInt", true);
    }

    public static void set_HomeScreenAds(boolean homeScreenAds) {
        mEditor.putBoolean("adsInt", homeScreenAds).commit();
    }

    public static boolean get_ShowAds() {
        // Defaults to true when never set.
        return preferences.getBoolean("showAds", true);
    }

    public static void set_ShowAds(boolean showAds) {
        mEditor.putBoolean("showAds", showAds).commit();
    }



    public static boolean getIsLanguage() {
        return preferences.getBoolean("isLanguage", false);
    }

    public static void setIsLanguage(boolean isLanguage) {
        mEditor.putBoolean("isLanguage", isLanguage).commit();
    }
    public static boolean getIsOnBordingScreen() {
        // The key keeps the spelling onBordingScreen; changing it would make saved values read as
        // the default false.
        return preferences.getBoolean("onBordingScreen", false);
    }

    public static void setIsOnBordingScreen(boolean isOnBoardingScreen) {
        mEditor.putBoolean("onBordingScreen", isOnBoardingScreen).commit();
    }

    public static String getLanguageCode() {
        // Defaults to en when no language has been chosen.
        return preferences.getString("isLanguageCode", "en");
    }

    public static void setLanguageCode(String code) {
        // Uses apply, unlike most setters here: the disk write happens in the background, while
        // the in-memory value changes at once.
        mEditor.putString("isLanguageCode", code).apply();
    }


    public static String getCpOpenApp() {
        // This getter and the other Cp getters below return an empty string when nothing has been
        // stored.
        return preferences.getString("CpOpenApp", "");
    }

    public static void setCpOpenApp(String openApp) {
        mEditor.putString("CpOpenApp", openApp).commit();
    }

    public static String getCpNative() {
        return preferences.getString("CpNative", "");
    }

    public static void setCpNative(String cpNative) {
        mEditor.putString("CpNative", cpNative).commit();
    }

    public static String getCpBanner() {
        return preferences.getString("CpBanner", "");
    }

    public static void setCpBanner(String cpBanner) {
        mEditor.putString("CpBanner", cpBanner).commit();
    }

    public static String getCpInterstitial() {
        return preferences.getString("CpInterstitial", "");
    }

    public static void setCpInterstitial(String cpInterstitial) {
        mEditor.putString("CpInterstitial", cpInterstitial).commit();
    }


    public static boolean getAppLiveStatus() {
        // Defaults to true, as updateStatus does, while updateType defaults to 0.
        return preferences.getBoolean("appLiveStatus", true);
    }

    public static void setAppLiveStatus(boolean appLiveStatus) {
        mEditor.putBoolean("appLiveStatus", appLiveStatus).commit();
    }


    public static String getNewPackage() {
        // An empty string means no package name has been stored.
        return preferences.getString("newPackage", "");
    }

    public static void setNewPackage(String packageName) {
        mEditor.putString("newPackage", packageName).commit();
    }

    public static boolean getUpdateStatus() {
        return preferences.getBoolean("updateStatus", true);
    }

    public static void setUpdateStatus(boolean updateStatus) {
        mEditor.putBoolean("updateStatus", updateStatus).commit();
    }


    public static int getUpdateType() {
        return preferences.getInt("updateType", 0);
    }

    public static void setUpdateType(int updateType) {
        mEditor.putInt("updateType", updateType).commit();
    }


    //RemoteConfigAdsUnits
    public static String getRcAdUnits() {
        // Returns the string last passed to setRcAdUnits unchanged, or an empty string if none has
        // been saved.
        return preferences.getString("remoteConfigAdUnits", "");
    }

    public static void setRcAdUnits(String rcAdUnitData) {
        mEditor.putString("remoteConfigAdUnits", rcAdUnitData).commit();
    }

    //Main Screen Native Ad Frequency
    public static int getMainScreenNativeAdFrequency() {
        // This getter and each native ad frequency getter below default to 0 when unset, and each
        // matching setter writes with apply.
        return preferences.getInt("MainScreenNativeAdFrequency", 0);
    }

    public static void setMainScreenNativeAdFrequency(int value) {
        mEditor.putInt("MainScreenNativeAdFrequency", value).apply();
    }



    //Language Native Ad Frequency
    public static int getLanguageNativeAdFrequency() {
        return preferences.getInt("languageNativeAdFrequency", 0);
    }

    public static void setLanguageNativeAdFrequency(int value) {
        mEditor.putInt("languageNativeAdFrequency", value).apply();
    }

    //Quotes Native Ad Frequency
    public static int getQuotesNativeAdFrequency() {
        return preferences.getInt("QuotesNativeAdFrequency", 0);
    }

    public static void setQuotesNativeAdFrequency(int value) {
        mEditor.putInt("QuotesNativeAdFrequency", value).apply();
    }


    //Category Native Ad Frequency
    public static int getCategoryNativeAdFrequency() {
        return preferences.getInt("CategoryNativeAdFrequency", 0);
    }

    public static void setCategoryNativeAdFrequency(int value) {
        mEditor.putInt("CategoryNativeAdFrequency", value).apply();
    }


    //GifView Native Ad Frequency
    public static int getGifViewNativeAdFrequency() {
        return preferences.getInt("GifViewNativeAdFrequency", 0);
    }

    public static void setGifViewNativeAdFrequency(int value) {
        mEditor.putInt("GifViewNativeAdFrequency", value).apply();
    }


    //PhotoPicker Native Ad Frequency
    public static int getPhotoPickerNativeAdFrequency() {
        return preferences.getInt("PhotoPickerNativeAdFrequency", 0);
    }

    public static void setPhotoPickerNativeAdFrequency(int value) {
        mEditor.putInt("PhotoPickerNativeAdFrequency", value).apply();
    }


    //Share Native Ad Frequency
    public static int getShareNativeAdFrequency() {
        return preferences.getInt("ShareNativeAdFrequency", 0);
    }

    public static void setShareNativeAdFrequency(int value) {
        mEditor.putInt("ShareNativeAdFrequency", value).apply();
    }


    //Creative Native Ad Frequency
    public static int getCreativeNativeAdFrequency() {
        // Stored under CreativeNativeAdFrequency, which is separate from the
        // creativeSaveNativeAdFrequency key further down.
        return preferences.getInt("CreativeNativeAdFrequency", 0);
    }

    public static void setCreativeNativeAdFrequency(int value) {
        mEditor.putInt("CreativeNativeAdFrequency", value).apply();
    }


    //BdayCard Native Ad Frequency
    public static int getBdayCardNativeAdFrequency() {
        return preferences.getInt("BdayCardNativeAdFrequency", 0);
    }

    public static void setBdayCardNativeAdFrequency(int value) {
        mEditor.putInt("BdayCardNativeAdFrequency", value).apply();
    }


    //Exit Native Ad Frequency
    public static int getExitNativeAdFrequency() {
        return preferences.getInt("exitNativeAdFrequency", 0);
    }

    public static void setExitNativeAdFrequency(int value) {
        mEditor.putInt("exitNativeAdFrequency", value).apply();
    }


    //Age Cal Native Ad Frequency
    public static int getAgeCalNativeAdFrequency() {
        return preferences.getInt("ageCalNativeAdFrequency", 0);
    }

    public static void setAgeCalNativeAdFrequency(int value) {
        mEditor.putInt("ageCalNativeAdFrequency", value).apply();
    }


    //Bday Save Native Ad Frequency
    public static int getBdaySaveNativeAdFrequency() {
        return preferences.getInt("bdaySaveNativeAdFrequency", 0);
    }

    public static void setBdaySaveNativeAdFrequency(int value) {
        mEditor.putInt("bdaySaveNativeAdFrequency", value).apply();
    }


    //creative Save Native Ad Frequency
    public static int getCreativeSaveNativeAdFrequency() {
        // This key starts with a lowercase letter, like the language, exit, age calc and bday save
        // keys; keys are case-sensitive, so the exact spelling must be kept.
        return preferences.getInt("creativeSaveNativeAdFrequency", 0);
    }

    public static void setCreativeSaveNativeAdFrequency(int value) {
        mEditor.putInt("creativeSaveNativeAdFrequency", value).apply();
    }
}
