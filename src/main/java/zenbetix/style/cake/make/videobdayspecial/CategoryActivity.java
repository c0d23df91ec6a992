/*
 * Lists video categories as tabs over a swipeable pager, with an optional small native ad above
 * them. onCreate shows the ad unless the user is premium, looks up the views, starts the loading
 * shimmer and posts fetchVideosData. fetchVideosData asks the category API for the list and turns
 * each returned category into a name, an id and a BirthdayVideosFragment. When the loop ends, the
 * fragments go into one pager adapter, the tabs are tied to the pager and the shimmer is hidden.
 * The offline, error-status and failure paths show a dialog whose button runs the fetch again. The
 * ad path reads its settings from SplashActivity.adsData and a display counter kept in
 * MyApplication, then either shows a cross-promotion card or loads a Google Mobile Ads native ad.
 */
package zenbetix.style.cake.make.videobdayspecial;

import app.media.BirthdayVideoPagerAdapter;
import app.media.FileUtils;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import ads.AdsManager;
import api.ApiService;
import api.RetrofitClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.flags.AppConstants;
import app.flags.AppFlags;
import zenbetix.style.cake.make.Activity.SplashActivity;
import zenbetix.style.cake.make.R;
import zenbetix.style.cake.make.util.MyApplication;

public class CategoryActivity extends BaseActivity {
    /**
     * The native ad now on screen. A newly loaded ad destroys the one held here before taking its
     * place, and onDestroy destroys the last one.
     */
    private NativeAd mNativeAdFirst;

    public ShimmerFrameLayout shimmerFrameLayout;
    /**
     * One fragment per category, in the same order as categoryid, handed whole to the pager
     * adapter.
     */
    public final ArrayList<BirthdayVideosFragment> fragmentArrayList = new ArrayList<>();
    /**
     * Static, so these lists are shared by every instance of this screen in the process. The fetch
     * loop writes entry i of each list together.
     */
    public static final ArrayList<String> categoryname = new ArrayList<>();
    public static final ArrayList<Integer> categoryid = new ArrayList<>();
    public TabLayout tablayout;
    public ViewPager viewPager;
    public BirthdayVideoPagerAdapter fragmentVideospageradapter;


    /**
     * Runs on every attempt, including each retry from the dialogs below. Pages are built only
     * from a 200 response whose body is present and whose status flag is true.
     */
    private void fetchVideosData() {
        int categoryApiType = 7;

        // Without a connection no request is made, and the no-internet dialog is shown instead.
        if (FileUtils.isConnectingToInternet(this)) {

            // The request runs in the background. Retrofit on Android delivers these callbacks on
            // the main thread, which is why they can touch the views directly.
            RetrofitClient.getClient().create(ApiService.class).getCategory(AppConstants.CAKESECRET, categoryApiType).enqueue(new Callback<CategoryResponse>() {
                @Override
                public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                    Dialog dialog;

                    try {
                        // b() is the HTTP status code, a() the parsed body
                        if (response.code() == 200) {
                            // A 200 response with no body ends here with no pages and no dialog,
                            // and the shimmer keeps running.
                            if (response.body() == null) {

                                return;
                            }
                            // Pages are built only when the body's status flag is true and
                            // response.isSuccessful() is true. Any other combination shows the retry dialog.
                            if (response.body().isStatus() && response.isSuccessful()) {
                                try {
                                    if (response.body().isStatus()) {
                                        // Example: two items with ids "3" and "8" give names at 0
                                        // and 1, ids 3 and 8, and fragments for 3 and 8, so tab i
                                        // shows category i. A non-numeric id makes Integer.valueOf
                                        // throw, and the catch below then leaves the pages
                                        // unbuilt.
                                        for (int i = 0; i < response.body().getDatas().size(); i++) {
                                            categoryname.add(i, response.body().getDatas().get(i).getCategory_name());
                                            categoryid.add(i, Integer.valueOf(response.body().getDatas().get(i).getId()));

                                            fragmentArrayList.add(BirthdayVideosFragment.newInstance(categoryid.get(i)));
                                        }
                                        // The adapter is made only after every fragment is in the
                                        // list. It has to be set on the pager before
                                        // setupWithViewPager, because the tabs are created from
                                        // the pager's adapter.
                                        fragmentVideospageradapter = new BirthdayVideoPagerAdapter(getSupportFragmentManager(), fragmentArrayList);
                                        viewPager.setAdapter(fragmentVideospageradapter);
                                        tablayout.setupWithViewPager(viewPager);
                                        // The shimmer is hidden only here, so every other path
                                        // leaves the placeholder showing.
                                        shimmerFrameLayout.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Retry dialog for a 200 response whose body says failure. Try
                                // again dismisses the dialog unless the activity is finishing,
                                // then fetches again. The dialog is not shown at all once the
                                // activity is finishing.
                                dialog = new Dialog(CategoryActivity.this);
                                dialog.requestWindowFeature(1);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                dialog.setContentView(R.layout.dialog_keyerror);
                                Button bt_try = dialog.findViewById(R.id.tryagain);
                                bt_try.setOnClickListener(view -> {
                                    if (!isFinishing()) {
                                        dialog.dismiss();
                                    }
                                    fetchVideosData();
                                });
                                if (isFinishing()) {
                                    return;
                                }
                                dialog.show();
                            }
                        } else {

                            // Same retry dialog for any status other than 200, including the
                            // response built for a transport failure.
                            dialog = new Dialog(CategoryActivity.this);
                            dialog.requestWindowFeature(1);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                            dialog.setContentView(R.layout.dialog_keyerror);
                            Button bt_try = dialog.findViewById(R.id.tryagain);
                            bt_try.setOnClickListener(view -> {
                                if (!isFinishing()) {
                                    dialog.dismiss();
                                }
                                fetchVideosData();
                            });
                            if (isFinishing()) {
                                return;
                            }
                            dialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Transport failures get the same retry dialog as a non-200 status.
                @Override
                public void onFailure(Call<CategoryResponse> call, Throwable t) {
                    onResponse(call, RetrofitClient.noAnswer());
                }
            });


        } else {
            // No-internet dialog. Touching outside it does not close it. Tapping its layout closes
            // it and fetches again, and that fetch checks the connection once more.
            Dialog dialog2 = new Dialog(this);
            dialog2.requestWindowFeature(1);
            dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog2.setContentView(R.layout.dialog_nointernet);
            dialog2.setCancelable(false);
            LinearLayout layout = (LinearLayout) dialog2.findViewById(R.id.dialog_ll);
            layout.setOnClickListener(v -> {
                dialog2.dismiss();

                fetchVideosData();
            });
            if (!isFinishing()) {
                dialog2.show();
            }
            // Back closes the dialog and consumes the key, with no new fetch. The empty pager and
            // the shimmer stay.
            dialog2.setOnKeyListener((dialog11, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog2.dismiss();
                    return true;
                }
                return false;
            });

        }
    }

    /**
     * Has to run before the fetch callback, which uses viewPager, tablayout and
     * shimmerFrameLayout.
     */
    private void findViews() {
        viewPager = findViewById(R.id.vpPager);
        tablayout = findViewById(R.id.tablayout);
        shimmerFrameLayout = findViewById(R.id.shimmer_view_container);
        shimmerFrameLayout.startShimmer();

    }

    @Override
    public void onBackPressed() {
        // Requests an interstitial under this placement key. finish follows at once, whatever
        // AdsManager does.
        AdsManager.showInterstitialAd(this, "category_back_click");
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pactivity_category);
        getWindow().setBackgroundDrawable(null);
        TextView tvHeader = findViewById(R.id.textView142);
        tvHeader.setText(R.string.video_maker);

        if (!AppFlags.getIsPremium(this)) {

            // Premium users get no native ad. The flNative frame keeps whatever visibility the
            // layout gives it.
            showNativeSmallAd((FrameLayout) findViewById(R.id.flNative));
        }
        findViewById(R.id.btnBack).setOnClickListener(view -> {
            // Ads_count is raised only by the on-screen back button, not by the system back key.
            AppConstants.Ads_count++;
            onBackPressed();
        });
        findViews();

        // Posted to a Handler on the main looper, so the fetch starts after onCreate has returned
        // and the views are in place.
        new Handler().postDelayed(() -> fetchVideosData(), 10);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the native ad held by this screen.
        if (this.mNativeAdFirst != null) {
            this.mNativeAdFirst.destroy();
        }
    }

    /**
     * Binds a loaded native ad into the small layout. The local CTA refers to the adBody view and
     * gets the body text, while body refers to adCallToAction and gets the call-to-action text.
     * With no call to action, that view becomes INVISIBLE and keeps its space. With no icon, the
     * icon becomes GONE. setNativeAd comes last, after every asset view is registered.
     */
    public void adViewSmallButtonRight(NativeAd data, NativeAdView adView) {
        TextView headline = adView.findViewById(R.id.adHeadline);
        adView.setHeadlineView(headline);
        TextView CTA = adView.findViewById(R.id.adBody);
        adView.setBodyView(CTA);
        TextView body = adView.findViewById(R.id.adCallToAction);
        adView.setCallToActionView(body);
        ImageView icon = adView.findViewById(R.id.adAppIcon);
        adView.setIconView(icon);

        headline.setText(data.getHeadline());
        if (data.getCallToAction() == null) {
            body.setVisibility(View.INVISIBLE);
        } else {
            body.setVisibility(View.VISIBLE);
            body.setText(data.getCallToAction());
        }
        CTA.setText(data.getBody());
        if (data.getIcon() == null) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageDrawable(data.getIcon().getDrawable());
            icon.setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(data);
    }

    /**
     * Fills the same small layout from SplashActivity.nativeAdsData. Its info button opens the
     * info URL, while both the whole card and its call-to-action open the call-to-action URL, each
     * through an ACTION_VIEW intent. It replaces anything already in flNative.
     */
    private void showSmallCpAds(FrameLayout flNative) {
        flNative.setVisibility(View.VISIBLE);

        NativeAdView myView = (NativeAdView) getLayoutInflater().inflate(R.layout.admob_small_native_ad_layout, null);

        myView.findViewById(R.id.information).setVisibility(View.VISIBLE);
        Glide.with(this).load(zenbetix.style.cake.make.Activity.SplashActivity.nativeAdsData.getAdAppIcon()).into((AppCompatImageView) myView.findViewById(R.id.adAppIcon));
        ((AppCompatTextView) myView.findViewById(R.id.adHeadline)).setText(zenbetix.style.cake.make.Activity.SplashActivity.nativeAdsData.getAdHeadline());
        ((AppCompatTextView) myView.findViewById(R.id.adBody)).setText(zenbetix.style.cake.make.Activity.SplashActivity.nativeAdsData.getAdBody());
        ((AppCompatTextView) myView.findViewById(R.id.adCallToAction)).setText(zenbetix.style.cake.make.Activity.SplashActivity.nativeAdsData.getAdCallToActionText());

        myView.findViewById(R.id.information).setOnClickListener(view -> {
            Intent in = new Intent(Intent.ACTION_VIEW);
            in.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            in.setData(Uri.parse(zenbetix.style.cake.make.Activity.SplashActivity.nativeAdsData.getInfoUrl()));
            startActivity(in);

        });

        myView.findViewById(R.id.adView).setOnClickListener(view -> {
            Intent in = new Intent(Intent.ACTION_VIEW);
            in.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            in.setData(Uri.parse(zenbetix.style.cake.make.Activity.SplashActivity.nativeAdsData.getAdCallToActionUrl()));
            startActivity(in);

        });
        myView.findViewById(R.id.adCallToAction).setOnClickListener(view -> {
            Intent in = new Intent(Intent.ACTION_VIEW);
            in.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            in.setData(Uri.parse(zenbetix.style.cake.make.Activity.SplashActivity.nativeAdsData.getAdCallToActionUrl()));
            startActivity(in);

        });

        // Each cross-promotion shown counts toward the frequency limit checked in
        // showNativeSmallAd.
        MyApplication.setCategoryNativeAdFrequency(MyApplication.getCategoryNativeAdFrequency() + 1);

        flNative.removeAllViews();
        flNative.addView(myView);

    }

    /**
     * Scans every adsData entry and acts on each one named "category_small_native". The ad shows
     * while the entry is enabled and its frequency is at least the counter. For example, frequency
     * 2 shows at counter 2 and hides at counter 3. A publisher other than cross_promotion or
     * ad_unit changes nothing.
     */
    public void showNativeSmallAd(FrameLayout flNative) {

        for (int i = 0; i < zenbetix.style.cake.make.Activity.SplashActivity.adsData.size(); i++) {

            if (zenbetix.style.cake.make.Activity.SplashActivity.adsData.get(i).getAdsName().equals("category_small_native")) {

                if (zenbetix.style.cake.make.Activity.SplashActivity.adsData.get(i).isEnableAds() && zenbetix.style.cake.make.Activity.SplashActivity.adsData.get(i).getFrequency() >= MyApplication.getCategoryNativeAdFrequency()) {

                    if (zenbetix.style.cake.make.Activity.SplashActivity.adsData.get(i).getPublishers().equals("cross_promotion")) {
                        showSmallCpAds(flNative);
                    } else if (zenbetix.style.cake.make.Activity.SplashActivity.adsData.get(i).getPublishers().equals("ad_unit")) {


                        // Uses the entry's ad unit id, or the native_ad string resource when that
                        // id is null.
                        AdLoader.Builder builder = new AdLoader.Builder(this, zenbetix.style.cake.make.Activity.SplashActivity.adsData.get(i).getIdAds() != null ? zenbetix.style.cake.make.Activity.SplashActivity.adsData.get(i).getIdAds() : getString(R.string.native_ad));
                        builder.forNativeAd(nativeAd -> {
                            // A reload can deliver a new ad while an old one is held, so the old
                            // one is destroyed first.
                            if (mNativeAdFirst != null) {
                                mNativeAdFirst.destroy();
                            }
                            mNativeAdFirst = nativeAd;
                            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.admob_small_native_ad_layout, null);
                            adViewSmallButtonRight(nativeAd, adView);
                            // The info button is shown only on cross-promotion cards, so it is
                            // hidden here.
                            adView.findViewById(R.id.information).setVisibility(View.GONE);
                            flNative.removeAllViews();
                            flNative.addView(adView);

                        });

                        // An index copy that the listener below can capture, since the loop
                        // variable changes.
                        int finalI = i;
                        builder.withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);


                                // The entry's getAdFailed value decides the fallback.
                                // cross_promotion shows the cross-promotion card. Anything else
                                // hides the frame and resets the counter to 0, so the next check
                                // allows the ad again.
                                if (zenbetix.style.cake.make.Activity.SplashActivity.adsData.get(finalI).getAdFailed().equals("cross_promotion")) {
                                    showSmallCpAds(flNative);
                                } else {
                                    flNative.setVisibility(View.INVISIBLE);
                                    MyApplication.setCategoryNativeAdFrequency(0);

                                }

                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                flNative.setVisibility(View.VISIBLE);
                                // A successful load counts toward the frequency, in the same way
                                // as a cross-promotion shown.
                                MyApplication.setCategoryNativeAdFrequency(MyApplication.getCategoryNativeAdFrequency() + 1);

                            }
                        }).build().loadAd(new AdRequest.Builder().build());


                    }
                } else {
                    // Disabled, or the counter is past the frequency. INVISIBLE hides the frame
                    // and keeps its space in the layout.
                    flNative.setVisibility(View.INVISIBLE);

                }
            }
        }
    }
}
