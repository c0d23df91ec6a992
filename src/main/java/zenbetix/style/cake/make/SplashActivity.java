/*
 * Runs the launch screen: it shows a bouncing loader, fetches ad unit settings and the
 * subscription catalog from AppConstants.BASE_URL, checks store subscriptions through
 * BillingProcessor, and opens MainActivity after five seconds. getPurchase fills the shared
 * AppConstants product keys and then starts billing. onBillingInitialized checks one key per
 * initialization and recreates the processor until a subscription is found or the fifth pass ends,
 * storing the result with AppFlags.setIsPremium. The timer in onCreate reads that flag to decide
 * whether the interstitial from loadAdInterstitial may show, and isActivityLeft, kept by the
 * lifecycle callbacks, blocks it once the screen is paused or stopped.
 */
package zenbetix.style.cake.make;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import api.AppAdsService;
import api.SubscriptionService;
import app.flags.AppConstants;
import app.flags.AppFlags;
import app.model.AppAdsResponse;
import app.model.SubscriptionResponse;

import zenbetix.style.cake.make.util.MyApplication;

public class SplashActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    /**
     * Replaced on every pass of the billing chain and on every subscription broadcast; released in
     * onDestroy and by the receiver before it builds a new one.
     */
    private BillingProcessor billingProcessor;
    /**
     * True after onPause, onStop or onDestroy and false after onCreate or onResume; the splash
     * timer shows the interstitial only while it is false.
     */
    public boolean isActivityLeft = false;
    /**
     * Written by onBillingInitialized and read by hasSubscription.
     */
    private PurchaseInfo purchaseTransactionDetails = null;
    /**
     * Copied from AppConstants.monthlykey when the activity is built, before getPurchase can
     * update it, so a key fetched from the server is used only once the switch in
     * onBillingInitialized reassigns this field.
     */
    public String key = AppConstants.monthlykey;
    /**
     * Selects the case for the next billing pass: 0 to 4 pick a product key, and 5 ends the chain,
     * either after every case ran or as soon as a subscription is found.
     */
    private int purchaseCounter = 0;
    /**
     * Static, so the list outlives this activity; getPurchase clears it and refills it with the
     * active products only.
     */
    public static final ArrayList<SubscriptionResponse.Product> premiums = new ArrayList<>();
    /**
     * Holds an ad only from a successful load until that ad shows or is dismissed.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Set true once an ads response carries a publishers block; nothing in this class sets it back
     * to false.
     */
    public static boolean publisher_yes;

    /**
     * Does nothing, so no new processor is built from here and the stored premium flag stays as it
     * was.
     */
    @Override
    public void onBillingError(int i2, Throwable th) {
    }

    /**
     * Runs after each processor initializes and posts its work 200 ms later; the passes check the
     * monthly key twice, then the quarterly, half-year and weekly keys, one per pass.
     */
    @Override
    public void onBillingInitialized() {
        new Handler().postDelayed(() -> {
            try {
                // Uses the key left by the previous pass, and startCal below is built from this
                // info even after the switch changes the key; on pass 2 it reads the monthly
                // purchase and then adds three months.
                this.purchaseTransactionDetails = this.billingProcessor.getSubscriptionPurchaseInfo(key);
                final Calendar startCal = Calendar.getInstance();
                switch (this.purchaseCounter) {
                    case 0:
                        this.key = AppConstants.monthlykey;
                        try {
                            // With no purchase held, the info is null, the NullPointerException is
                            // caught and startCal keeps the current time.
                            startCal.setTime(this.purchaseTransactionDetails.purchaseData.purchaseTime);
                            // Field 2 is Calendar.MONTH, so one month is added; a purchase on the
                            // 10th of one month gives the 10th of the next.
                            startCal.add(2, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        this.key = AppConstants.monthlykey;
                        try {
                            startCal.setTime(this.purchaseTransactionDetails.purchaseData.purchaseTime);
                            startCal.add(2, 1);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        break;
                    case 2:
                        this.key = AppConstants.quarterlykey;
                        try {
                            startCal.setTime(this.purchaseTransactionDetails.purchaseData.purchaseTime);
                            // Calendar clamps the day when the target month is shorter, so the
                            // 31st of January plus three months becomes the 30th of April.
                            startCal.add(2, 3);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                        break;
                    case 3:
                        this.key = AppConstants.halfyearkey;
                        try {
                            startCal.setTime(this.purchaseTransactionDetails.purchaseData.purchaseTime);
                            // Six months are added, as the half-year case.
                            startCal.add(2, 6);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                        break;
                    case 4:
                        this.key = AppConstants.weeklykey;
                        try {
                            startCal.setTime(this.purchaseTransactionDetails.purchaseData.purchaseTime);
                            startCal.add(7, 1);
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        }
                        break;
                }
                // Advanced here so that the next pass, if one is started below, runs the following
                // case.
                this.purchaseCounter++;
                // This lookup with the key just chosen is the one hasSubscription tests.
                this.purchaseTransactionDetails = this.billingProcessor.getSubscriptionPurchaseInfo(this.key);
                // The listener is empty, so the check below runs at once without waiting for this
                // refresh to finish.
                this.billingProcessor.loadOwnedPurchasesFromGoogleAsync(new BillingProcessor.IPurchasesResponseListener() {
                    @Override
                    public void onPurchasesError() {
                    }

                    @Override
                    public void onPurchasesSuccess() {
                    }
                });
                if (hasSubscription()) {
                    // Its action differs from the one the receiver is registered for, so it does
                    // not restart this activity's own billing chain.
                    sendBroadcast(new Intent("cake_action_subscription_success__"));
                    // Setting 5 makes the test below skip building another processor, ending the
                    // chain.
                    this.purchaseCounter = 5;
                    AppFlags.setIsPremium(this, true);
                    // Stored as day, short month name and four-digit year in the device locale.
                    AppConstants.subscribe_time = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(startCal.getTime());
                } else {
                    // Every miss writes false, so the flag ends true only if a pass finds a
                    // subscription.
                    AppFlags.setIsPremium(this, false);
                }
                // Keep checking the remaining subscription products until one is found
                if (this.purchaseCounter < 5) {
                    // The new processor's initialization calls onBillingInitialized again, which
                    // runs the next pass.
                    BillingProcessor processor = new BillingProcessor(this, getResources().getString(R.string.premium_key), this);
                    this.billingProcessor = processor;
                    processor.initialize();
                }
            } catch (Resources.NotFoundException e6) {
                e6.printStackTrace();
            }
        }, 200);
    }

    /**
     * Starts both network requests and the ad load, registers the restart receiver, and schedules
     * the exit to MainActivity.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        transparentStatusAndNavigation();
        // The empty completion listener means the ad load below does not wait for the SDK to
        // finish starting.
        MobileAds.initialize(this, initializationStatus -> {
        });
        // Called on the main thread, so setAnimation runs at once and sets the content view.
        runOnUiThread(this::setAnimation);
        // Lets another screen restart the billing check by sending this action while the splash is
        // open.
        registerReceiver(broadcastReceiver, new IntentFilter("cake_action_subscription"));
        this.isActivityLeft = false;
        MyApplication.appOpenManager.isAdShow = Boolean.TRUE;
        // The response is delivered on the main thread, which is busy in onCreate, so the ad ids
        // it stores cannot be in place when loadAdInterstitial reads one two lines below.
        getAdsData();
        getPurchase();
        // Loads only for non-premium users, using whatever interstitial id MyApplication holds at
        // this moment.
        loadAdInterstitial();
        // After 5000 ms MainActivity always opens and the splash finishes. The premium flag is read at that moment, so
        // billing checks that finish before then decide whether an ad may be shown.
        new Handler().postDelayed(() -> {
            ActivityOptions transition = ActivityOptions.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out);
            // Read when the timer fires, so only billing passes that ended within five seconds
            // affect this choice.
            if (!AppFlags.getIsPremium(this)) {
                Intent i = new Intent(this, MainActivity.class);
                startActivity(i, transition.toBundle());
                try {
                    // Null when the load failed or has not finished yet, in which case
                    // MainActivity opens with no ad.
                    if (mInterstitialAd != null && !isActivityLeft) {
                        mInterstitialAd.show(this);
                        MyApplication.appOpenManager.isAdShow = Boolean.TRUE;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Premium users never get the interstitial; this flag is set directly instead.
                MainActivity.check_update = true;
                Intent i = new Intent(this, MainActivity.class);
                startActivity(i, transition.toBundle());
            }
            // The splash leaves the back stack once the main screen opens.
            finish();

        }, 5000);


    }

    /**
     * ORs the bits in or masks them out; with flags 0b0100 and bits 0b0001, on gives 0b0101 and
     * off gives 0b0100.
     */
    private void setWindowFlag(final int bits, boolean on) {
        final Window win = getWindow();
        final WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void transparentStatusAndNavigation() {
        // Lets the content lay out behind the status bar while keeping its insets stable.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The translucent flag has to be cleared for setStatusBarColor to take effect.
        setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void setAnimation() {
        RelativeLayout relativeLayout = new RelativeLayout(SplashActivity.this);
        ThreeBounce circularProgressDrawable = new ThreeBounce();
        final ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
        circularProgressDrawable.setColor(getResources().getColor(R.color.black));
        progressBar.setIndeterminateDrawable(circularProgressDrawable);
        // RelativeLayout.LayoutParams takes pixels, so the size and the 50 margin below scale with
        // screen density.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(110, 110);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0, 0, 0, 50);
        relativeLayout.addView(progressBar, params);
        setContentView(relativeLayout);
    }

    private boolean hasSubscription() {
        // True only when the purchase info and its purchase data are both non-null.
        return purchaseTransactionDetails != null && purchaseTransactionDetails.purchaseData != null;
    }

    @Override
    public void onProductPurchased(String str, PurchaseInfo purchaseInfo) {
    }

    /**
     * Without a call to super, the five-second timer is the only way off this screen.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on the splash screen
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.isActivityLeft = true;
        BillingProcessor processor = this.billingProcessor;
        if (processor != null) {
            processor.release();
        }
        if (broadcastReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; it is caught so teardown continues.
                unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        this.isActivityLeft = true;
    }

    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isActivityLeft = false;
    }

    public void onStop() {
        // Set before super.onStop so the flag is already true while the stop runs.
        this.isActivityLeft = true;
        super.onStop();
    }

    /**
     * Restarts the billing chain from its first key whenever a "cake_action_subscription"
     * broadcast arrives.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String str = intent.getAction();
            if (str.equalsIgnoreCase("cake_action_subscription")) {
                // Resetting to 0 makes the next onBillingInitialized start again at the first
                // case.
                purchaseCounter = 0;
                if (billingProcessor != null) {
                    // The old processor is released before a new one is built.
                    billingProcessor.release();
                    billingProcessor = null;
                }
                billingProcessor = new BillingProcessor(
                        SplashActivity.this, getResources().getString(R.string.premium_key), SplashActivity.this);
                billingProcessor.initialize();
            }
        }
    };

    /**
     * Skips loading for premium users, so the splash timer then finds mInterstitialAd null.
     */
    public void loadAdInterstitial() {
        if (!AppFlags.getIsPremium(this)) {
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(this, MyApplication.get_Admob_interstitial_Id(), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // On failure the ad gate is opened and check_update set, as if an ad had been
                    // dismissed.
                    mInterstitialAd = null;
                    MyApplication.appOpenManager.isAdShow = Boolean.FALSE;
                    MainActivity.check_update = true;
                }

                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    mInterstitialAd = interstitialAd;
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Dismissal records that the first ad was shown and hands control back
                            // by clearing isAdShow.
                            AppConstants.first_ads_time = true;
                            MyApplication.appOpenManager.isAdShow = Boolean.FALSE;
                            mInterstitialAd = null;
                            MainActivity.check_update = true;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            MyApplication.appOpenManager.isAdShow = Boolean.FALSE;
                            MainActivity.check_update = true;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Cleared once shown so the same ad object is not shown again.
                            mInterstitialAd = null;
                            MyApplication.appOpenManager.isAdShow = Boolean.TRUE;
                        }
                    });
                }
            });
        }
    }


    /**
     * Fetches ad settings and stores one id per ad unit in MyApplication, choosing server ids,
     * resource defaults or empty strings.
     */
    public void getAdsData() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        AppAdsService service = retrofit.create(AppAdsService.class);
        service.getAppAds(42)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppAdsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull AppAdsResponse adsResponse) {
                        // A false status or missing data falls to the branch that uses the
                        // resource defaults with qureka on.
                        if (adsResponse.isStatus() && adsResponse.getData() != null) {
                            // The stored publisher id decides below whether ad ids are filled in
                            // or blanked.
                            MyApplication.set_AdsInt(adsResponse.getData().getPublisher_id());

                            if (adsResponse.getData().getPublishers() != null) {
                                publisher_yes = true;

                                MyApplication.set_Ads_Count(adsResponse.getData().getUser_click_counter());

                                // Any value other than 1 blanks every ad id.
                                if (MyApplication.get_AdsInt() == 1) {

                                    if (adsResponse.getData().getPublishers().getAdmob() != null) {
                                        // Each unit takes the server id when its block exists and
                                        // otherwise the matching resource string.
                                        MyApplication.set_Admob_interstitial_Id(adsResponse.getData().getPublishers().getAdmob().getAdmob_interstitial() != null ? adsResponse.getData().getPublishers().getAdmob().getAdmob_interstitial().getAdmob_interstitial_id() : getResources().getString(R.string.interstitialAd_id));
                                        MyApplication.set_Admob_native_Id(adsResponse.getData().getPublishers().getAdmob().getAdmob_native() != null ? adsResponse.getData().getPublishers().getAdmob().getAdmob_native().getAdmob_Native_id() : getResources().getString(R.string.native_ad));
                                        MyApplication.set_Admob_banner_Id(adsResponse.getData().getPublishers().getAdmob().getAdmob_banner() != null ? adsResponse.getData().getPublishers().getAdmob().getAdmob_banner().getAdmob_banner_id() : getResources().getString(R.string.banner_id));
                                        MyApplication.set_Admob_openapp(adsResponse.getData().getPublishers().getAdmob().getAdmob_open() != null ? adsResponse.getData().getPublishers().getAdmob().getAdmob_open().getAdmob_Open_id() : getResources().getString(R.string.open_app_ad_id));
                                        MyApplication.set_Admob_rewarded_ads_Id(adsResponse.getData().getPublishers().getAdmob().getAdmob_rewarded_ads() != null ? adsResponse.getData().getPublishers().getAdmob().getAdmob_rewarded_ads().getAdmob_rewarded_ads_id() : getResources().getString(R.string.reward_ads_id));
                                        if (adsResponse.getData().getPublishers().getAdmob().getQureka_open() != null) {
                                            // Boolean.parseBoolean is true only for "true", case
                                            // ignored; any other text or null gives false.
                                            MyApplication.set_qureka(Boolean.parseBoolean(adsResponse.getData().getPublishers().getAdmob().getQureka_open().getQuerka_id()));
                                        } else {
                                            MyApplication.set_qureka(false);
                                        }
                                    } else {
                                        // With no admob block, every unit falls back to resource
                                        // defaults and qureka is turned on.
                                        MyApplication.set_Admob_interstitial_Id(getResources().getString(R.string.interstitialAd_id));
                                        MyApplication.set_Admob_native_Id(getResources().getString(R.string.native_ad));
                                        MyApplication.set_Admob_banner_Id(getResources().getString(R.string.banner_id));
                                        MyApplication.set_Admob_openapp(getResources().getString(R.string.open_app_ad_id));
                                        MyApplication.set_Admob_rewarded_ads_Id(getResources().getString(R.string.reward_ads_id));
                                        MyApplication.set_qureka(true);
                                    }

                                } else {
                                    // Empty ids are stored here and below rather than null.
                                    MyApplication.set_Admob_interstitial_Id("");
                                    MyApplication.set_Admob_native_Id("");
                                    MyApplication.set_Admob_banner_Id("");
                                    MyApplication.set_Admob_openapp("");
                                    MyApplication.set_Admob_rewarded_ads_Id("");
                                    MyApplication.set_qureka(false);

                                }
                            } else {
                                // A response without publishers blanks every id as well.
                                MyApplication.set_Admob_interstitial_Id("");
                                MyApplication.set_Admob_native_Id("");
                                MyApplication.set_Admob_banner_Id("");
                                MyApplication.set_Admob_openapp("");
                                MyApplication.set_Admob_rewarded_ads_Id("");
                                MyApplication.set_qureka(false);
                            }
                        } else {
                            MyApplication.set_Admob_interstitial_Id(getResources().getString(R.string.interstitialAd_id));
                            MyApplication.set_Admob_native_Id(getResources().getString(R.string.native_ad));
                            MyApplication.set_Admob_banner_Id(getResources().getString(R.string.banner_id));
                            MyApplication.set_Admob_openapp(getResources().getString(R.string.open_app_ad_id));
                            MyApplication.set_Admob_rewarded_ads_Id(getResources().getString(R.string.reward_ads_id));
                            MyApplication.set_qureka(true);
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        // A network or parse error uses the same defaults as a false status.
                        MyApplication.set_Admob_interstitial_Id(getResources().getString(R.string.interstitialAd_id));
                        MyApplication.set_Admob_native_Id(getResources().getString(R.string.native_ad));
                        MyApplication.set_Admob_banner_Id(getResources().getString(R.string.banner_id));
                        MyApplication.set_Admob_openapp(getResources().getString(R.string.open_app_ad_id));
                        MyApplication.set_Admob_rewarded_ads_Id(getResources().getString(R.string.reward_ads_id));
                        MyApplication.set_qureka(true);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Loads the subscription catalog, fills premiums and the AppConstants keys and prices, and on
     * success starts the billing chain.
     */
    public void getPurchase() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        SubscriptionService service = retrofit.create(SubscriptionService.class);
        // enqueue runs the call off the main thread and delivers the callback on Android's main
        // thread.
        service.getSubscriptions("abcdefg", 42).enqueue(new Callback<SubscriptionResponse>() {
            @Override
            public void onResponse(@NonNull Call<SubscriptionResponse> call, @NonNull Response<SubscriptionResponse> response) {
                try {
                    if (response.body() != null && response.body().isStatus()) {
                        // Clearing first keeps earlier responses from leaving duplicates in the
                        // shared list.
                        if (premiums.size() > 0) {
                            premiums.clear();
                        }
                        // A null data list throws here, the catch below handles it, and the
                        // billing chain never starts.
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            // Only products with is_active equal to 1 are kept or used to set
                            // keys.
                            if (response.body().getData().get(i).getIs_active() == 1) {
                                premiums.add(response.body().getData().get(i));

                                // Types match ignoring case; when two active products share a
                                // type, the later one's key and price win.
                                if (response.body().getData().get(i).getType().equalsIgnoreCase("Monthly") && response.body().getData().get(i).getIs_active() == 1) {
                                    AppConstants.monthlykey = response.body().getData().get(i).getProduct_id();
                                    AppConstants.monthly = response.body().getData().get(i).getPrice();
                                } else if (response.body().getData().get(i).getType().equalsIgnoreCase("quarterly") && response.body().getData().get(i).getIs_active() == 1) {
                                    AppConstants.quarterlykey = response.body().getData().get(i).getProduct_id();
                                    AppConstants.quarterly = response.body().getData().get(i).getPrice();
                                } else if (response.body().getData().get(i).getType().equalsIgnoreCase("Half Yearly") && response.body().getData().get(i).getIs_active() == 1) {
                                    AppConstants.halfyearkey = response.body().getData().get(i).getProduct_id();
                                    AppConstants.halfyear = response.body().getData().get(i).getPrice();
                                } else if (response.body().getData().get(i).getType().equalsIgnoreCase("Yearly") && response.body().getData().get(i).getIs_active() == 1) {
                                    // The yearly key is stored, but the billing chain's switch
                                    // checks only the monthly, quarterly, half-year and weekly
                                    // keys.
                                    AppConstants.yearlykey = response.body().getData().get(i).getProduct_id();
                                    AppConstants.yearly = response.body().getData().get(i).getPrice();
                                } else if (response.body().getData().get(i).getType().equalsIgnoreCase("Weekly") && response.body().getData().get(i).getIs_active() == 1) {
                                    AppConstants.weeklykey = response.body().getData().get(i).getProduct_id();
                                    AppConstants.weekly = response.body().getData().get(i).getPrice();
                                }
                            }
                        }
                        // Built only after the keys are set, so the chain's switch picks up the
                        // fetched product ids.
                        billingProcessor = new BillingProcessor(
                                SplashActivity.this, getResources().getString(R.string.premium_key), SplashActivity.this);
                        billingProcessor.initialize();
                    }
                } catch (Exception e) {
                    // Any exception during parsing ends here, leaving billing unstarted for this
                    // launch.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<SubscriptionResponse> call, @NonNull Throwable t) {

            }
        });
    }
}
