/*
 * Runs the app's home screen. It asks for ad consent, picks the media permissions for the device's
 * SDK level, and wires each feature button so that a Dexter permission check gates the next
 * screen, which is followed by an interstitial ad. Unless the user is premium, it fills a native
 * ad frame on the home screen and another on an exit bottom sheet, choosing per entry of
 * SplashActivity.adsData between an AdMob unit and a cross promotion, with counters in
 * MyApplication limiting how often each appears. It also drives Google Play in-app updates,
 * flexible or immediate by MyApplication.getUpdateType(), through one update manager and install
 * listener held in fields. onCreate builds the permission dialog that onResume later shows or
 * dismisses, and onResume rebuilds the exit sheet that onBackPressed shows.
 */
package zenbetix.style.cake.make;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.onesignal.OneSignal;

import util.RateDialog;

import app.ui.PermissionDialogs;

import app.flags.AppConstants;
import app.flags.AppFlags;
import flags.PermissionSettings;

import ads.AdsManager;

import callbacks.AppCallbacks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import zenbetix.style.cake.make.Activity.Activity_InAppPurchase;
import zenbetix.style.cake.make.Activity.Activity_Setting;
import zenbetix.style.cake.make.Activity.CreationTabActivity;
import zenbetix.style.cake.make.Activity.SplashActivity;
import zenbetix.style.cake.make.agecalculater.AgeCalculatorActivity;
import zenbetix.style.cake.make.util.MyApplication;
import zenbetix.style.cake.make.videobdayspecial.CategoryActivity;

/**
 * The public static fields here (permissionIds, check_update) outlive any one instance. The
 * instance fields hold the dialogs, ads and update manager that the lifecycle methods create, show
 * and release.
 */
public class MainActivity extends AppCompatActivity implements AppCallbacks {

    /**
     * Built once in onCreate. onResume shows it while no listed permission is granted and
     * dismisses it otherwise, and its button starts the Dexter request.
     */
    private Dialog permissionDialog;
    /**
     * Passed to startUpdateFlowForResult for both the flexible and the immediate flow, so
     * onActivityResult matches either flow with this one value.
     */
    private static final int FLEXIBLE_APP_UPDATE_REQ_CODE = 123;
    /**
     * Created anew by every startUpdateCheck call and null until the first one, which is why the
     * snackbar action and removeInstallStateUpdateListener test it for null.
     */
    private AppUpdateManager appUpdateManager;
    private InstallStateUpdatedListener installStateUpdatedListener;

    /**
     * Starts empty and is replaced in onCreate by one of the two lists below. Every Dexter request
     * in this class asks for exactly its entries.
     */
    public static List<String> permissionIds = new ArrayList<>();
    /**
     * Storage permissions used below SDK 33. onResume reads entries 0 and 1 by index, so both the
     * order and the count of two matter.
     */
    public static final List<String> permission = Arrays.asList(
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    );

    /**
     * Media permissions used from SDK 33 up. onResume reads indexes 0 to 2, so this list must keep
     * its three entries.
     */
    public static final List<String> permission33 = Arrays.asList(
            "android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO",
            "android.permission.READ_MEDIA_AUDIO"
    );

    /**
     * The main screen's native ad; the exit sheet keeps its own in exitNativeAds, so neither
     * loader destroys the other's ad while it shows. onDestroy releases both.
     */
    private NativeAd nativeAds;
    private NativeAd exitNativeAds;
    /**
     * Set to false in onResume and to true in onPause, onStop and onDestroy. This class only
     * writes it and never reads it.
     */
    public boolean isActivityLeft = false;
    /**
     * Replaced by a new sheet on each onResume through exitDialog, and onBackPressed shows the
     * latest one. The exit-ad code reaches exitImage through this field, so the field must be
     * assigned before showExitNativeAdMain runs.
     */
    public BottomSheetDialog bottomSheetDialog;
    /**
     * Static flag that something outside this activity can set. onResume runs startUpdateCheck() once when
     * it is true and then clears it.
     */
    public static boolean check_update = false;

    /**
     * Guards MobileAds.initialize. Both consent paths in requestConsentForm can see
     * canRequestAds() as true, so without this guard the SDK could be started twice by one
     * activity instance.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    /*For Consent Information set up*/
    private ConsentInformation consentInformation;

    /**
     * The consent request starts first. The permission list is chosen before any Dexter request
     * can use it. The permission dialog is built here, before onResume, which runs after this
     * method and calls show() on it without a null check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new_set);


        //request consent form before ads loading
        requestConsentForm();

        //pick the permissions for this SDK level
        if (Build.VERSION.SDK_INT >= 33) {
            // On SDK 33 and up the media permissions replace the storage ones. On SDK 34, for
            // example, Dexter asks for the three READ_MEDIA entries.
            permissionIds = permission33;
        } else {
            permissionIds = permission;
        }

        // The dialog is cancelable, so the user can dismiss it. onResume shows it again on a later
        // resume while no listed permission is granted.
        permissionDialog = PermissionDialogs.createPermissionDialog(this, false);
        permissionDialog.setCancelable(true);

        // Tapping the dialog's button runs the Dexter request. A full grant dismisses the dialog,
        // and a permanent denial of any entry opens the settings dialog, which can happen even
        // when other entries were granted.
        permissionDialog.findViewById(R.id.btn_permission).setOnClickListener(view -> Dexter.withContext(this)
                .withPermissions(permissionIds)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            if (permissionDialog != null) {
                                permissionDialog.dismiss();
                            }
                        }
                        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                            PermissionSettings.showSettingDialog(MainActivity.this);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // Continuing the token lets the system prompt appear, and the permission
                        // dialog is shown again alongside it.
                        permissionToken.continuePermissionRequest();
                        if (permissionDialog != null) {
                            permissionDialog.show();
                        }
                    }

                }).withErrorListener(dexterError -> Toast.makeText(this, "Error occurred! ", Toast.LENGTH_SHORT).show())
                .onSameThread()
                .check());

        // Firebase is initialized here, before onStart calls initAnalytics and fetches the
        // FirebaseAnalytics instance.
        com.google.firebase.FirebaseApp.initializeApp(this);

        com.google.firebase.FirebaseApp.getInstance();
        //ads Show
        if (!AppFlags.getIsPremium(this)) {
            // Non-premium users get the home native ad in native_frame.
            FrameLayout frameLayout = findViewById(R.id.native_frame);
            showNativeAdMain(frameLayout);
        } else {
            // Premium users see the static mainImage instead, and the remove-ads button is hidden.
            findViewById(R.id.mainImage).setVisibility(View.VISIBLE);
            findViewById(R.id.adremove).setVisibility(View.GONE);
        }
        //check update
        if (MyApplication.getAppLiveStatus()) {
            // The in-app update check runs only when the app is live and the update status flag is
            // on. A live app with the flag off skips both update paths.
            if (MyApplication.getUpdateStatus()) {
                startUpdateCheck();
            }
        } else {
            MyApplication.getNewPackage();
            // When the app is not live, a non-cancelable dialog points to the Play Store page of
            // the package that MyApplication.getNewPackage() returns.
            showUpdateDialog(MyApplication.getNewPackage());
        }
        // The buttons are wired last, after the ad frame and the update work have started.
        clickListeners();
    }

    /**
     * Each feature button follows one pattern. It raises the shared counters, resets the
     * AppConstants fields it touches, and runs a Dexter check on permissionIds. On a full grant it
     * starts the screen with a fade animation and then asks AdsManager for an interstitial tagged
     * with that button's placement name. A permanently denied entry opens the settings dialog
     * instead, and a Dexter error shows a toast.
     */
    private void clickListeners() {
        findViewById(R.id.cake_main_btn).setOnClickListener(v -> {
            // ReviewCount feeds the rate prompt in onResume, and only the cake, video, card, gif
            // and creation buttons raise it. For example, five taps spread across those buttons
            // followed by a return to this screen reach the threshold of 5.
            AppConstants.Ads_count++;
            AppConstants.ReviewCount++;
            // Cleared so the creative screen opens without a cake name, or the story or poster
            // label, carried over from an earlier visit.
            AppConstants.cakename = null;
            // BtnClick is reset to 0 for the plain cake flow, so a value left by an earlier story
            // or poster tap does not carry over.
            AppConstants.BtnClick = 0;
            Dexter.withContext(MainActivity.this)
                    .withPermissions(permissionIds)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                            if (multiplePermissionsReport.areAllPermissionsGranted()) {
                                ActivityOptions options = ActivityOptions.makeCustomAnimation(MainActivity.this, R.anim.fade_in, R.anim.fade_out);
                                // CreativeActivity opens with both isStory and isPoster false. The
                                // story and poster buttons reuse the same screen with one of these
                                // set to true.
                                startActivity(new Intent(MainActivity.this, CreativeActivity.class)
                                        .putExtra("isStory",false)
                                        .putExtra("isPoster",false),options.toBundle());
                                // Called after startActivity. The placement string tells
                                // AdsManager which button triggered the interstitial.
                                AdsManager.showInterstitialAd(MainActivity.this,"set_photo_click");
                            }
                            // Checked separately from the grant test. When any entry is
                            // permanently denied, not all are granted, so no screen opens and only
                            // the settings dialog appears.
                            if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                                PermissionSettings.showSettingDialog(MainActivity.this);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                            // Continuing lets the system prompt show again. Unlike the permission
                            // dialog's own listener, these button listeners show nothing else
                            // here.
                            permissionToken.continuePermissionRequest();
                        }

                    }).withErrorListener(dexterError -> Toast.makeText(MainActivity.this, "Error occurred! ", Toast.LENGTH_SHORT).show())
                    .onSameThread()
                    .check();
        });

        // The video status button opens CategoryActivity and leaves BtnClick at whatever value it
        // already held.
        findViewById(R.id.video_status).setOnClickListener(v -> {
            AppConstants.Ads_count++;
            AppConstants.ReviewCount++;
            AppConstants.cakename = null;
            Dexter.withContext(MainActivity.this)
                    .withPermissions(permissionIds)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                            if (multiplePermissionsReport.areAllPermissionsGranted()) {
                                ActivityOptions options = ActivityOptions.makeCustomAnimation(MainActivity.this, R.anim.fade_in, R.anim.fade_out);
                                startActivity(new Intent(MainActivity.this, CategoryActivity.class), options.toBundle());
                                AdsManager.showInterstitialAd(MainActivity.this,"video_status_click");
                            }
                            if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                                PermissionSettings.showSettingDialog(MainActivity.this);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                            permissionToken.continuePermissionRequest();

                        }

                    }).withErrorListener(dexterError -> Toast.makeText(MainActivity.this, "Error occurred! ", Toast.LENGTH_SHORT).show())
                    .onSameThread()
                    .check();
        });

        // The story flow raises Ads_count but not ReviewCount.
        findViewById(R.id.stories_main_btn).setOnClickListener(v -> {
            AppConstants.Ads_count++;
            // BtnClick 7 and 9 label the story and poster flows. The two flows also differ by
            // the isStory and isPoster extras.
            AppConstants.BtnClick = 7;
            AppConstants.cakename = null;

            Dexter.withContext(MainActivity.this)
                    .withPermissions(permissionIds)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                            if (multiplePermissionsReport.areAllPermissionsGranted()) {
                                ActivityOptions options = ActivityOptions.makeCustomAnimation(MainActivity.this, R.anim.fade_in, R.anim.fade_out);
                                // isStory true with isPoster false selects the story variant of
                                // CreativeActivity.
                                startActivity(new Intent(MainActivity.this, CreativeActivity.class)
                                        .putExtra("isStory",true)
                                        .putExtra("isPoster",false),options.toBundle());
                                AdsManager.showInterstitialAd(MainActivity.this,"b'day_story_click");
                            }
                            if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                                PermissionSettings.showSettingDialog(MainActivity.this);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                            permissionToken.continuePermissionRequest();

                        }

                    }).withErrorListener(dexterError -> Toast.makeText(MainActivity.this, "Error occurred! ", Toast.LENGTH_SHORT).show())
                    .onSameThread()
                    .check();
        });

        // The poster flow mirrors the story flow with the two extras swapped, and it also leaves
        // ReviewCount unchanged.
        findViewById(R.id.poster_main_btn).setOnClickListener(v -> {
            AppConstants.Ads_count++;
            AppConstants.BtnClick = 9;
            AppConstants.cakename = null;

            Dexter.withContext(MainActivity.this)
                    .withPermissions(permissionIds)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                            if (multiplePermissionsReport.areAllPermissionsGranted()) {
                                ActivityOptions options = ActivityOptions.makeCustomAnimation(MainActivity.this, R.anim.fade_in, R.anim.fade_out);
                                startActivity(new Intent(MainActivity.this, CreativeActivity.class)
                                        .putExtra("isPoster",true)
                                        .putExtra("isStory",false),options.toBundle());
                                AdsManager.showInterstitialAd(MainActivity.this,"b'day_poster_click");
                            }
                            if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                                PermissionSettings.showSettingDialog(MainActivity.this);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                            permissionToken.continuePermissionRequest();
                        }

                    }).withErrorListener(dexterError -> Toast.makeText(MainActivity.this, "Error occurred! ", Toast.LENGTH_SHORT).show())
                    .onSameThread()
                    .check();
        });

        //card
        findViewById(R.id.bdaycardbtn).setOnClickListener(v -> {
            // The card button raises both counters and clears cakename before the same permission
            // gate as the other buttons, and BirthdayCardActivity opens with no extras.
            AppConstants.Ads_count++;
            AppConstants.ReviewCount++;
            AppConstants.cakename = null;
            Dexter.withContext(MainActivity.this)
                    .withPermissions(permissionIds)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                            if (multiplePermissionsReport.areAllPermissionsGranted()) {
                                ActivityOptions options = ActivityOptions.makeCustomAnimation(MainActivity.this, R.anim.fade_in, R.anim.fade_out);
                                startActivity(new Intent(MainActivity.this, BirthdayCardActivity.class), options.toBundle());
                                AdsManager.showInterstitialAd(MainActivity.this,"b'day_card_click");
                            }
                            if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                                PermissionSettings.showSettingDialog(MainActivity.this);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                            permissionToken.continuePermissionRequest();
                        }

                    }).withErrorListener(dexterError -> Toast.makeText(MainActivity.this, "Error occurred! ", Toast.LENGTH_SHORT).show())
                    .onSameThread()
                    .check();
        });
//Gif
        findViewById(R.id.gif_btn).setOnClickListener(v -> {
            // The gif button does not clear cakename, so whatever value it held stays in place
            // while GifActivity opens.
            AppConstants.Ads_count++;
            AppConstants.ReviewCount++;
            Dexter.withContext(MainActivity.this)
                    .withPermissions(permissionIds)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                            if (multiplePermissionsReport.areAllPermissionsGranted()) {
                                ActivityOptions options = ActivityOptions.makeCustomAnimation(MainActivity.this, R.anim.fade_in, R.anim.fade_out);
                                startActivity(new Intent(MainActivity.this, GifActivity.class), options.toBundle());
                                AdsManager.showInterstitialAd(MainActivity.this,"b'day_gif_click");
                            }
                            if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                                PermissionSettings.showSettingDialog(MainActivity.this);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                            permissionToken.continuePermissionRequest();

                        }

                    }).withErrorListener(dexterError -> Toast.makeText(MainActivity.this, "Error occurred! ", Toast.LENGTH_SHORT).show())
                    .onSameThread()
                    .check();
        });

        //quote
        findViewById(R.id.birthdayquote_btn).setOnClickListener(v -> {
            // The quote button raises only Ads_count and, like the gif button, keeps cakename.
            AppConstants.Ads_count++;
            Dexter.withContext(MainActivity.this)
                    .withPermissions(permissionIds)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                            if (multiplePermissionsReport.areAllPermissionsGranted()) {
                                ActivityOptions options = ActivityOptions.makeCustomAnimation(MainActivity.this, R.anim.fade_in, R.anim.fade_out);
                                startActivity(new Intent(MainActivity.this, QoutesActivity.class), options.toBundle());
                                AdsManager.showInterstitialAd(MainActivity.this,"b'day_quote_click");
                            }
                            if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                                PermissionSettings.showSettingDialog(MainActivity.this);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                            permissionToken.continuePermissionRequest();

                        }

                    }).withErrorListener(dexterError -> Toast.makeText(MainActivity.this, "Error occurred! ", Toast.LENGTH_SHORT).show())
                    .onSameThread()
                    .check();
        });

        //age calculator
        findViewById(R.id.agecalculator_btn).setOnClickListener(v -> {
            // The age calculator opens without any permission check, because no Dexter request
            // wraps it.
            AppConstants.Ads_count++;
            ActivityOptions options = ActivityOptions.makeCustomAnimation(MainActivity.this, R.anim.fade_in, R.anim.fade_out);
            startActivity(new Intent(MainActivity.this, AgeCalculatorActivity.class), options.toBundle());
            AdsManager.showInterstitialAd(MainActivity.this,"age_calculator_click");
        });

        findViewById(R.id.adremove).setOnClickListener(view -> {
            AppConstants.Ads_count++;
            // The purchase screen opens only while MyApplication reports a network. Offline, a
            // toast is shown and nothing opens.
            if (MyApplication.isNetworkAvailable(MainActivity.this)) {
                ActivityOptions options = ActivityOptions.makeCustomAnimation(MainActivity.this, R.anim.fade_in, R.anim.fade_out);
                startActivity(new Intent(MainActivity.this, Activity_InAppPurchase.class), options.toBundle());
            } else {
                Toast.makeText(MainActivity.this, "Please check your internet connection ", Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.rateus_lin).setOnClickListener(view -> {
            AppConstants.Ads_count++;
            try {
                // Users who have already rated get a toast instead of the dialog. Any exception
                // from the check or the dialog is printed and swallowed, so the tap then does
                // nothing more.
                if (!AppFlags.isRated(MainActivity.this)) {
                    new RateDialog(MainActivity.this, false).show();
                } else {
                    Toast.makeText(MainActivity.this, "You have already rated this application! ", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        // Settings opens with no counter change and no permission check.
        findViewById(R.id.settinglay).setOnClickListener(view -> {
            ActivityOptions options = ActivityOptions.makeCustomAnimation(MainActivity.this, R.anim.fade_in, R.anim.fade_out);
            startActivity(new Intent(MainActivity.this, Activity_Setting.class), options.toBundle());

        });
        findViewById(R.id.share_lin_bottom).setOnClickListener(view -> {
            try {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // A plain-text share carrying the app name and its Play Store link. startActivity
                // sits inside the try, so a device with no share target only prints a stack trace.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Here is a great app: " + "Name Photo On Cake" + "\n" + " It can create various beautiful Birthday cake,story and videos.Install on Google Play:" + "\n" + " https://play.google.com/store/apps/details?id=" + "zenbetix.style.cake.make");
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // The creation list uses the full permission gate and raises both counters.
        findViewById(R.id.creation).setOnClickListener(v -> {
            AppConstants.Ads_count++;
            AppConstants.ReviewCount++;
            Dexter.withContext(MainActivity.this)
                    .withPermissions(permissionIds)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                            if (multiplePermissionsReport.areAllPermissionsGranted()) {
                                ActivityOptions options = ActivityOptions.makeCustomAnimation(MainActivity.this, R.anim.fade_in, R.anim.fade_out);
                                startActivity(new Intent(MainActivity.this, CreationTabActivity.class), options.toBundle());
                                AdsManager.showInterstitialAd(MainActivity.this,"creation_click");
                            }
                            if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                                PermissionSettings.showSettingDialog(MainActivity.this);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                            permissionToken.continuePermissionRequest();
                        }

                    }).withErrorListener(dexterError -> Toast.makeText(MainActivity.this, "Error occurred! ", Toast.LENGTH_SHORT).show())
                    .onSameThread()
                    .check();
        });


        // Sets the selected state on six views once, when the listeners are wired. Nothing in this
        // class clears it.
        findViewById(R.id.bdayCard).setSelected(true);
        findViewById(R.id.bdayStory).setSelected(true);
        findViewById(R.id.bdayPostare).setSelected(true);
        findViewById(R.id.bdayGif).setSelected(true);
        findViewById(R.id.bdayQuote).setSelected(true);
        findViewById(R.id.ageCalc).setSelected(true);
    }

    /**
     * Returns true in every case, so hasPermission rests only on the checkSelfPermission result.
     */
    private boolean isAboveLollipop() {
        return true;
    }

    // true when the permission is not granted yet
    private boolean hasPermission(String permissionName) {

        // The sense is inverted: true means not granted. A granted READ_MEDIA_IMAGES, for example,
        // gives false here, so onResume's !hasPermission(...) is true for it.
        return isAboveLollipop() && androidx.core.content.ContextCompat.checkSelfPermission(MainActivity.this, permissionName) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A non-cancelable dialog whose one button opens the Play Store page for appPackageName
     * through ACTION_VIEW. The button does not dismiss the dialog, so it is still up when the user
     * comes back.
     */
    private void showUpdateDialog(String appPackageName) {
        final Dialog dialog = new Dialog(MainActivity.this, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update);
        // The layout params are copied from the window first, so only width, height and gravity
        // change. They are applied after the background is set.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        View btnUpdate = dialog.findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            startActivity(intent);
        });
        // Colour value 0 is fully transparent, so only the layout's own background shows around
        // the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Each call builds a new AppUpdateManager and a new listener and overwrites both fields, then
     * picks a flow: update type 0 means flexible and any other value means immediate. The listener
     * shows the install snackbar once a download finishes, and unregisters itself after
     * installation.
     */
    public void startUpdateCheck() {

        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
        installStateUpdatedListener = state -> {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackBarForCompleteUpdate();
            } else if (state.installStatus() == InstallStatus.INSTALLED) {
                removeInstallStateUpdateListener();
            }
        };
        // This is the same listener object that removeInstallStateUpdateListener unregisters.
        appUpdateManager.registerListener(installStateUpdatedListener);
        // For example, an update type of 1 or 2 takes the immediate path here, and only 0 takes
        // the flexible one.
        if (MyApplication.getUpdateType() == 0) {
            checkUpdate_flexible();
        } else {
            checkUpdate_IMMEDIATE();
        }

    }

    /**
     * LENGTH_INDEFINITE keeps the bar up until the Install action is tapped. appUpdateManager is
     * null if startUpdateCheck has never run.
     */
    private void popupSnackBarForCompleteUpdate() {
        Snackbar.make(findViewById(R.id.main_rel), "New app is ready!", Snackbar.LENGTH_INDEFINITE)
                .setAction("Install", view -> {
                    if (appUpdateManager != null) {
                        // completeUpdate asks Play to install the downloaded update.
                        appUpdateManager.completeUpdate();
                    }
                }).setActionTextColor(getResources().getColor(R.color.white)).show();
    }

    /**
     * The null test lets onStop call this even when no update check has run. It removes only the
     * listener currently held in the field.
     */
    private void removeInstallStateUpdateListener() {
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installStateUpdatedListener);
        }
    }

    /**
     * Update info arrives asynchronously, and only a success listener is attached, so a failed
     * lookup does nothing. An available update that does not allow IMMEDIATE falls through to the
     * DOWNLOADED check.
     */
    private void checkUpdate_IMMEDIATE() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            // The immediate path passes IMMEDIATE to both isUpdateTypeAllowed and startUpdateFlow.
            // The flexible path below passes FLEXIBLE in the same two places.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                startUpdateFlow(appUpdateInfo, AppUpdateType.IMMEDIATE);
            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackBarForCompleteUpdate();
            }
        });
    }

    /**
     * Starts the Play update UI for the given type with the shared request code, and the result
     * comes back through onActivityResult. On a SendIntentException the stack trace is printed and
     * no flow starts.
     */
    private void startUpdateFlow(AppUpdateInfo appUpdateInfo, int updateType) {
        {
            try {
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, updateType, MainActivity.this, FLEXIBLE_APP_UPDATE_REQ_CODE);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The flexible counterpart. A download left over from an earlier flow that is found here goes
     * straight to the install snackbar instead of starting a new flow.
     */
    private void checkUpdate_flexible() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                startUpdateFlow(appUpdateInfo, AppUpdateType.FLEXIBLE);
            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackBarForCompleteUpdate();
            }
        });
    }

    /**
     * Handles the update flow's result. A cancel matters only when the update type is 1, which
     * forces the required-update dialog. RESULT_OK only reports progress. Any other code counts as
     * a failure and reruns the check for the current type, which can start the flow again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == FLEXIBLE_APP_UPDATE_REQ_CODE) {

            // For example, with type 0 a cancel leads to nothing, and the user keeps the current
            // version until the next check. With type 2 a cancel also leads to nothing, because
            // only 1 is tested here.
            if (resultCode == RESULT_CANCELED) {
                if (MyApplication.getUpdateType() == 1) {
                    showRequiredUpdateDialog();
                }
            } else if (resultCode == RESULT_OK) {
                Toast.makeText(getApplicationContext(), "Update running in the background please wait!", Toast.LENGTH_LONG).show();
            } else {
                // Any code other than cancel or OK lands here, such as a failed in-app update
                // result. The recheck reuses the manager from the last startUpdateCheck.
                Toast.makeText(getApplicationContext(), "Update Failed!", Toast.LENGTH_LONG).show();
                if (MyApplication.getUpdateType() == 0) {
                    checkUpdate_flexible();
                } else {
                    checkUpdate_IMMEDIATE();
                }
            }

        }


    }

    /**
     * Non-cancelable. The only exit is the button, which restarts startUpdateCheck() and then closes the
     * dialog.
     */
    private void showRequiredUpdateDialog() {
        final Dialog dialog = new Dialog(MainActivity.this, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_required_update);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        View btnUpdate = dialog.findViewById(R.id.btnRequiredUpdate);
        btnUpdate.setOnClickListener(v -> {
            // startUpdateCheck registers a fresh listener and requests update info again before
            // the dialog closes.
            startUpdateCheck();
            dialog.dismiss();

        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * On each resume this method rebuilds the exit sheet, brings the permission dialog in line
     * with the current grants, runs a pending update check, and may show the rate prompt.
     */
    @Override
    public void onResume() {
        super.onResume();
        isActivityLeft = false;
        // A new exit sheet is built on every resume, not only the first, and for non-premium users
        // it starts a new exit-ad load.
        exitDialog();

        if (Build.VERSION.SDK_INT >= 33) {
            // The dialog is dismissed when at least one of the three is granted and shown only
            // when none is. For example, images granted but video and audio denied dismisses it.
            if (!hasPermission(permission33.get(0)) || !hasPermission(permission33.get(1)) || !hasPermission(permission33.get(2))) {
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                // check_update is consumed only in this branch. While no permission is granted it
                // stays true until a later resume.
                if (check_update) {
                        startUpdateCheck();
                    check_update = false;
                }

            } else {

                // permissionDialog is built in onCreate, which runs before the first onResume, so
                // it is not null here.
                permissionDialog.show();

            }
        } else {
            // The same rule with two entries: one granted storage permission is enough to dismiss
            // the dialog.
            if (!hasPermission(permission.get(0)) || !hasPermission(permission.get(1))) {
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                if (check_update) {
                    startUpdateCheck();
                    check_update = false;
                }

            } else {

                permissionDialog.show();

            }
        }

        // The rate prompt needs a network and a ReviewCount of at least 5. The counter is reset to
        // 0 whether or not the dialog showed, for example when the app was already rated. Offline,
        // the counter keeps growing until a resume with a network.
        if (MyApplication.isNetworkAvailable(MainActivity.this) && AppConstants.ReviewCount >= 5) {
            try {
                if (!AppFlags.isRated(MainActivity.this)) {
                    new RateDialog(MainActivity.this, false).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppConstants.ReviewCount = 0;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Only records that the activity has left the foreground.
        isActivityLeft = true;

    }

    /**
     * The update listener is removed on every stop. It is attached again only when startUpdateCheck runs,
     * for example through check_update in onResume.
     */
    @Override
    public void onStop() {
        isActivityLeft = true;
        removeInstallStateUpdateListener();
        super.onStop();
    }

    /**
     * Runs on every onStart, so these calls repeat each time the screen returns. OneSignal is set
     * to unsubscribe when notifications are disabled, to keep in-app messages paused, and not to
     * share location.
     */
    public void initAnalytics() {
        FirebaseAnalytics.getInstance(this);

        OneSignal.initWithContext(MainActivity.this);
        // The OneSignal app id comes from a string resource.
        OneSignal.setAppId(getString(R.string.onesignal_app_ad_id));
        OneSignal.unsubscribeWhenNotificationsAreDisabled(true);
        OneSignal.pauseInAppMessages(true);
        OneSignal.setLocationShared(false);

    }

    @Override
    public void onStart() {
        super.onStart();
        initAnalytics();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActivityLeft = true;
        // The main screen's and the exit sheet's ads are each released here.
        if (nativeAds != null) {
            nativeAds.destroy();
        }
        if (exitNativeAds != null) {
            exitNativeAds.destroy();
        }
    }

    /**
     * getAndSet returns the old value, so only the first caller sees false and goes on to
     * initialize. Every later call returns at once.
     */
    private void initializeMobileAdsSdk() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(MainActivity.this);
    }

    /**
     * Consent is first updated, then a form may be shown. canRequestAds() is checked both after the form and
     * straight away, so ads can start for a user whose earlier consent already allows them.
     */
    private void requestConsentForm() {
        // Default parameters, with no debug geography or test device settings supplied.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();

        // Kept in a field because the form callback below reads canRequestAds() from it later.
        consentInformation = UserMessagingPlatform.getConsentInformation(MainActivity.this);
        // The consent update is asynchronous. Its success callback loads a form only if consent
        // requires one, and the form callback runs once the form is dismissed or found to be
        // unneeded.
        consentInformation.requestConsentInfoUpdate(
                MainActivity.this,
                params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(MainActivity.this, formError -> {
                    if (formError != null) {
                        // A form error is only logged. Initialization still depends on canRequestAds() below.
                        Log.e("TAG", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                    }
                    if (consentInformation.canRequestAds()) {
                        initializeMobileAdsSdk();
                    }
                }),
                requestConsentError -> Log.e("TAG", String.format("%s: %s", requestConsentError.getErrorCode(), requestConsentError.getMessage())));

        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
        }
    }

    /**
     * Fills the frame with a cross-promotion ad built from SplashActivity.nativeAdsData instead of
     * an AdMob NativeAd. The Glide-loaded image replaces the AdMob media view, the information
     * icon is shown, and the image, call-to-action and information views each open a URL. Each
     * display raises the main-screen counter by one, the same counter that showNativeAdMain
     * compares with the entry's frequency.
     */
    @SuppressLint("SetTextI18n")
    private void showCpAds(FrameLayout flNative) {
        flNative.setVisibility(View.VISIBLE);
        // Inflated without a parent. The removeAllViews and addView calls at the end place it in
        // the frame.
        @SuppressLint({"MissingInflatedId", "LocalSuppress"}) NativeAdView adView = (NativeAdView) getLayoutInflater()
                .inflate(R.layout.admob_native_main_ad_layout, null);

        adView.findViewById(R.id.ad_media_cross).setVisibility(View.VISIBLE);
        adView.findViewById(R.id.ad_media).setVisibility(View.GONE);

        Glide.with(MainActivity.this).load(SplashActivity.nativeAdsData.getAdMedia()).into((AppCompatImageView) adView.findViewById(R.id.ad_media_cross));
        Glide.with(MainActivity.this).load(SplashActivity.nativeAdsData.getAdAppIcon()).into((AppCompatImageView) adView.findViewById(R.id.ad_app_icon));
        findViewById(R.id.mainImage).setVisibility(View.GONE);

        ((AppCompatTextView) adView.findViewById(R.id.ad_headline)).setText(SplashActivity.nativeAdsData.getAdHeadline());
        ((AppCompatTextView) adView.findViewById(R.id.ad_body)).setText(SplashActivity.nativeAdsData.getAdBody());
        ((AppCompatTextView) adView.findViewById(R.id.ad_call_to_action)).setText(SplashActivity.nativeAdsData.getAdCallToActionText());

        adView.findViewById(R.id.information).setVisibility(View.VISIBLE);
        adView.findViewById(R.id.information).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // REORDER_TO_FRONT brings an existing instance of the target activity forward instead
            // of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setData(Uri.parse(SplashActivity.nativeAdsData.getInfoUrl()));
            startActivity(intent);
        });

        adView.findViewById(R.id.ad_call_to_action).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setData(Uri.parse(SplashActivity.nativeAdsData.getAdCallToActionUrl()));
            startActivity(intent);
        });

        adView.findViewById(R.id.ad_media_cross).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setData(Uri.parse(SplashActivity.nativeAdsData.getAdCallToActionUrl()));
            startActivity(intent);
        });

        MyApplication.setMainScreenNativeAdFrequency(MyApplication.getMainScreenNativeAdFrequency() + 1);
        flNative.removeAllViews();
        flNative.addView(adView);
    }

    /**
     * Scans SplashActivity.adsData and acts on every entry named main_screen_native, not only the
     * first. An enabled entry whose frequency is at least the current counter shows an ad:
     * cross_promotion goes to showCpAds, ad_unit loads an AdMob native ad, and any other publisher
     * value leaves the frame as it is. For example, with frequency 2 and the counter at 0, three
     * successful shows lift the counter to 3, after which 2 >= 3 fails and the frame is hidden.
     */
    public void showNativeAdMain(FrameLayout flNative) {
        for (int i = 0; i < SplashActivity.adsData.size(); i++) {
            if (SplashActivity.adsData.get(i).getAdsName().equals("main_screen_native")) {
                if (SplashActivity.adsData.get(i).isEnableAds() && SplashActivity.adsData.get(i).getFrequency() >= MyApplication.getMainScreenNativeAdFrequency()) {
                    if (SplashActivity.adsData.get(i).getPublishers().equals("cross_promotion")) {
                        showCpAds(flNative);
                    } else if (SplashActivity.adsData.get(i).getPublishers().equals("ad_unit")) {
                        // The entry's own unit id is used when it is set, and the native_ad string
                        // resource otherwise.
                        AdLoader.Builder builder = new AdLoader.Builder(MainActivity.this, SplashActivity.adsData.get(i).getIdAds() != null ? SplashActivity.adsData.get(i).getIdAds() : getString(R.string.native_ad))
                                .forNativeAd(nativeAd -> {

                                    // The previous main-screen ad is destroyed before the new one
                                    // takes its place in nativeAds, so only one is held at a time.
                                    // The exit sheet's ad is untouched.
                                    if (nativeAds != null) {
                                        nativeAds.destroy();
                                    }
                                    nativeAds = nativeAd;
                                    NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.admob_native_main_ad_layout, null);
                                    // AdMob ads use the real media view and hide the
                                    // cross-promotion image and the information icon, the reverse
                                    // of what showCpAds does.
                                    adView.findViewById(R.id.ad_media_cross).setVisibility(View.GONE);
                                    adView.findViewById(R.id.ad_media).setVisibility(View.VISIBLE);
                                    adView.findViewById(R.id.information).setVisibility(View.GONE);
                                    adViewNativeAdMain(nativeAd, adView);
                                    flNative.removeAllViews();
                                    flNative.addView(adView);

                                });

                        // A copy of the loop index, because the anonymous listener can only
                        // capture an effectively final value.
                        int finalI = i;
                        @SuppressLint("NotifyDataSetChanged") AdLoader adLoader = builder.withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                // A failed load falls back to cross promotion when the entry's
                                // failure setting says so. Otherwise the placeholder image returns
                                // and the counter resets to 0, so later calls count from 0 again.
                                if (SplashActivity.adsData.get(finalI).getAdFailed().equals("cross_promotion")) {
                                    showCpAds(flNative);
                                } else {
                                    flNative.setVisibility(View.GONE);
                                    findViewById(R.id.mainImage).setVisibility(View.VISIBLE);
                                    MyApplication.setMainScreenNativeAdFrequency(0);
                                }
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                flNative.setVisibility(View.VISIBLE);
                                findViewById(R.id.mainImage).setVisibility(View.GONE);
                                // The counter rises on load, not when the view is filled in
                                // forNativeAd, so a failed load never advances it.
                                MyApplication.setMainScreenNativeAdFrequency(MyApplication.getMainScreenNativeAdFrequency() + 1);
                            }
                        }).build();
                        adLoader.loadAd(new AdRequest.Builder().build());
                    }
                } else {
                    // Entries that are disabled or over their frequency hide the frame with
                    // INVISIBLE, which keeps its space, and show mainImage.
                    flNative.setVisibility(View.INVISIBLE);
                    findViewById(R.id.mainImage).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    //Native Ads
    public void adViewNativeAdMain(NativeAd nativeAd,
                                   NativeAdView adView
    ) {
        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        // The asset views must be registered on the NativeAdView before the getters below can
        // return them. The casts assume the layout uses AppCompat views for these ids.
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((AppCompatTextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // These assets may be missing from a NativeAd, so check before displaying them.
        if (nativeAd.getBody() == null) {
            // Body and call-to-action are hidden with INVISIBLE, which keeps their space, while a
            // missing icon uses GONE, which frees its space.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((AppCompatTextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((AppCompatTextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((AppCompatImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // setNativeAd comes last, after every asset view is registered and filled, so the SDK
        // attaches the ad to the finished view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Uses the same selection as showNativeAdMain, but for entries named exit_dialog_native and
     * with the exit counter. The fallback image is exitImage inside bottomSheetDialog, so that
     * field must already hold the sheet this frame belongs to. exitDialog makes sure of this by
     * assigning the field first.
     */
    @SuppressLint("SetTextI18n")
    public void showExitNativeAdMain(FrameLayout flNative) {
        for (int i = 0; i < SplashActivity.adsData.size(); i++) {
            if (SplashActivity.adsData.get(i).getAdsName().equals("exit_dialog_native")) {
                if (SplashActivity.adsData.get(i).isEnableAds() && SplashActivity.adsData.get(i).getFrequency() >= MyApplication.getExitNativeAdFrequency()) {
                    if (SplashActivity.adsData.get(i).getPublishers().equals("cross_promotion")) {
                        showCpExitAds(flNative);
                    } else if (SplashActivity.adsData.get(i).getPublishers().equals("ad_unit")) {
                        // The unit id falls back to the native_ad resource when the entry has
                        // none, as on the main screen.
                        AdLoader.Builder builder = new AdLoader.Builder(MainActivity.this, SplashActivity.adsData.get(i).getIdAds() != null ? SplashActivity.adsData.get(i).getIdAds() : getString(R.string.native_ad))
                                .forNativeAd(nativeAd -> {


                                    // This destroys only the exit sheet's earlier ad.
                                    if (exitNativeAds != null) {
                                        exitNativeAds.destroy();
                                    }
                                    exitNativeAds = nativeAd;
                                    NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.admob_native_main_ad_layout, null);
                                    adView.findViewById(R.id.ad_media_cross).setVisibility(View.GONE);
                                    adView.findViewById(R.id.ad_media).setVisibility(View.VISIBLE);
                                    adView.findViewById(R.id.information).setVisibility(View.GONE);
                                    adViewNativeAdMain(nativeAd, adView);
                                    flNative.removeAllViews();
                                    flNative.addView(adView);

                                });
                        int finalI = i;
                        @SuppressLint("NotifyDataSetChanged") AdLoader adLoader = builder.withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                // A failure follows the same rule as on the main screen: either
                                // the cross-promotion fallback, or the placeholder plus a counter
                                // reset to 0.
                                if (SplashActivity.adsData.get(finalI).getAdFailed().equals("cross_promotion")) {
                                    showCpExitAds(flNative);
                                } else {
                                    flNative.setVisibility(View.GONE);
                                    bottomSheetDialog.findViewById(R.id.exitImage).setVisibility(View.VISIBLE);
                                    MyApplication.setExitNativeAdFrequency(0);
                                }
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                flNative.setVisibility(View.VISIBLE);
                                bottomSheetDialog.findViewById(R.id.exitImage).setVisibility(View.GONE);
                                // Loads raise the exit counter. Because the sheet is rebuilt on
                                // each resume, a frequency of 0, for example, allows only the
                                // first load, and at the next rebuild 0 >= 1 fails.
                                MyApplication.setExitNativeAdFrequency(MyApplication.getExitNativeAdFrequency() + 1);
                            }
                        }).build();
                        adLoader.loadAd(new AdRequest.Builder().build());
                    }

                } else {

                    // INVISIBLE keeps the frame's space in the sheet while exitImage is shown.
                    flNative.setVisibility(View.INVISIBLE);
                    bottomSheetDialog.findViewById(R.id.exitImage).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The exit-sheet counterpart of showCpAds. It hides exitImage instead of mainImage and raises
     * the exit counter instead of the main one.
     */
    @SuppressLint("SetTextI18n")
    private void showCpExitAds(FrameLayout flNative) {
        flNative.setVisibility(View.VISIBLE);
        @SuppressLint({"MissingInflatedId", "LocalSuppress"}) NativeAdView adView = (NativeAdView) getLayoutInflater()
                .inflate(R.layout.admob_native_main_ad_layout, null);

        adView.findViewById(R.id.ad_media_cross).setVisibility(View.VISIBLE);
        adView.findViewById(R.id.ad_media).setVisibility(View.GONE);

        Glide.with(MainActivity.this).load(SplashActivity.nativeAdsData.getAdMedia()).into((AppCompatImageView) adView.findViewById(R.id.ad_media_cross));
        Glide.with(MainActivity.this).load(SplashActivity.nativeAdsData.getAdAppIcon()).into((AppCompatImageView) adView.findViewById(R.id.ad_app_icon));
        bottomSheetDialog.findViewById(R.id.exitImage).setVisibility(View.GONE);

        ((AppCompatTextView) adView.findViewById(R.id.ad_headline)).setText(SplashActivity.nativeAdsData.getAdHeadline());
        ((AppCompatTextView) adView.findViewById(R.id.ad_body)).setText(SplashActivity.nativeAdsData.getAdBody());
        ((AppCompatTextView) adView.findViewById(R.id.ad_call_to_action)).setText(SplashActivity.nativeAdsData.getAdCallToActionText());

        adView.findViewById(R.id.information).setVisibility(View.VISIBLE);
        adView.findViewById(R.id.information).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setData(Uri.parse(SplashActivity.nativeAdsData.getInfoUrl()));
            MainActivity.this.startActivity(intent);
        });

        adView.findViewById(R.id.ad_call_to_action).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setData(Uri.parse(SplashActivity.nativeAdsData.getAdCallToActionUrl()));
            MainActivity.this.startActivity(intent);
        });

        adView.findViewById(R.id.ad_media_cross).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setData(Uri.parse(SplashActivity.nativeAdsData.getAdCallToActionUrl()));
            MainActivity.this.startActivity(intent);
        });

        MyApplication.setExitNativeAdFrequency(MyApplication.getExitNativeAdFrequency() + 1);
        flNative.removeAllViews();
        flNative.addView(adView);
    }

    /**
     * Builds the exit sheet and stores it in bottomSheetDialog before loading its ad, because
     * showExitNativeAdMain and its callbacks reach exitImage through that field. This method does
     * not show the sheet; onBackPressed does.
     */
    public void exitDialog() {
        bottomSheetDialog = new BottomSheetDialog(MainActivity.this, R.style.BaseBottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.dialog_exit);

        bottomSheetDialog.findViewById(R.id.exit).setOnClickListener(v -> {

            // Set before finishAffinity, which finishes this activity and every activity below it
            // that shares its affinity.
            MyApplication.appOpenManager.isAdShow = true;
            bottomSheetDialog.dismiss();
            finishAffinity();

        });

        // No only dismisses the sheet. The sheet object stays in the field for the next back
        // press.
        bottomSheetDialog.findViewById(R.id.no).setOnClickListener(v -> bottomSheetDialog.dismiss());

        if (!AppFlags.getIsPremium(MainActivity.this)) {
            FrameLayout frameLayout3 = bottomSheetDialog.findViewById(R.id.flNative);
            showExitNativeAdMain(frameLayout3);
        } else {
            // Premium users skip the ad load and see exitImage.
            bottomSheetDialog.findViewById(R.id.exitImage).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back never finishes the activity directly. It shows the exit sheet, and leaving the app goes
     * through the sheet's exit button. If no sheet has been built yet, the press does nothing.
     */
    @Override
    public void onBackPressed() {
        if (bottomSheetDialog != null) {
            bottomSheetDialog.show();
        }
    }

}
