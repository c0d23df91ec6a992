/*
 * Shows quote categories from a remote service as swipeable tabs, with an optional small native ad
 * above them. onCreate starts the category request and then links the tab strip to the pager. When
 * the answer arrives, one tab is added per category and a pager adapter is built from the same
 * list, after which the loading overlay fades out. Failed or rejected answers open a dialog whose
 * button repeats the request with the same type. The ad path reads ad settings held statically by
 * SplashActivity, and a counter in MyApplication limits how often the ad appears.
 */
package zenbetix.style.cake.make;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.tabs.TabLayout;

import api.RetrofitClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.Response;

import retrofit2.converter.gson.GsonConverterFactory;

import app.ui.ViewAnimations;

import java.util.ArrayList;
import java.util.Objects;

import app.cake.adapter.QuotsPagerAdapter;

import ads.AdsManager;

import api.CakeApiService;

import app.model.CategoryResponse;

import zenbetix.style.cake.make.Activity.SplashActivity;
import zenbetix.style.cake.make.util.MyApplication;

import app.flags.AppConstants;
import app.flags.AppFlags;

public class QoutesActivity extends AppCompatActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Latest ad delivered by the SDK loader; it is destroyed when a newer one replaces it and in
     * onDestroy.
     */
    private NativeAd mNativeAdFirst;

    /**
     * Builds a new Retrofit client on every call, retries included, and asks for the categories of
     * the given type; type is captured so a retry repeats the same request.
     */
    private void insertCategories(final int type) {

        final CakeApiService apiService = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(CakeApiService.class);

        // Runs asynchronously; Retrofit on Android delivers these callbacks on the main thread, so
        // they may touch views directly.
        apiService.getCategories(type, AppConstants.CAKESECRET)
                .enqueue(new Callback<CategoryResponse>() {
                                           @Override
                                           public void onFailure(Call<CategoryResponse> call, Throwable t) {
                                               try {
                                                   // A null message makes requireNonNull throw. The
                                                   // catch below swallows it, so no toast is shown,
                                                   // but the retry dialog below still is.
                                                   if (Objects.requireNonNull(t.getMessage()).contains("failed to connect")) {
                                                       // The toast appears only when the failure text
                                                       // mentions a connection failure; other failures go
                                                       // straight to the dialog.
                                                       Toast.makeText(QoutesActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                                                   }
                                               } catch (Exception e) {
                                                   e.printStackTrace();
                                               }
                                               // Any failure also gets the retry dialog, as a non-200
                                               // answer does.
                                               onResponse(call, RetrofitClient.noAnswer());
                                           }

                                           @Override
                                           public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse>
 response) {
                                               try {
                                                   // The body null check comes before getStatus so an
                                                   // empty body is never dereferenced.
                                                   if (response.code() == 200) {
                                                       if (response.body() != null) {
                                                           if (response.body().getStatus() && response.isSuccessful()) {
                                                               // If getData returns null, size() throws and the
                                                               // catch below handles it; an empty list adds no tabs
                                                               // and gives an adapter with zero pages.
                                                               final ArrayList<CategoryResponse.Category> category = response.body().getData();

                                                               for (int i = 0; i < category.size(); i++) {
                                                                   tabLayout.addTab(tabLayout.newTab().setText(category.get(i).getCategory_name()));
                                                               }
                                                               // The adapter gets the tab count, which matches
                                                               // category.size() when no tabs existed before this
                                                               // loop.
                                                               QuotsPagerAdapter adapter = new QuotsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), category);
                                                               viewPager.setAdapter(adapter);
                                                               // Keeps up to five pages on each side of the current
                                                               // one alive, so nearby tabs are not rebuilt on every
                                                               // swipe.
                                                               viewPager.setOffscreenPageLimit(5);
                                                               new Handler().postDelayed(() -> ViewAnimations.fadeOut(findViewById(R.id.lyt_progress)), 200);
                                                           } else {
                                                               // Rejected key or failed status: offer a retry
                                                               final Dialog dialog = new Dialog(QoutesActivity.this);
                                                               dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                               dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                                               // dialog_keyerror must contain a view with id
                                                               // tryagain, otherwise setOnClickListener below
                                                               // throws and the catch reports a generic error.
                                                               dialog.setContentView(R.layout.dialog_keyerror);
                                                               Button tryagain = dialog.findViewById(R.id.tryagain);
                                                               // Each tap sends a new request; the request still
                                                               // goes out even when the activity is finishing and
                                                               // the dismiss is skipped.
                                                               tryagain.setOnClickListener(view -> {
                                                                   if (!isFinishing()) {
                                                                       dialog.dismiss();
                                                                   }
                                                                   insertCategories(type);
                                                               });
                                                               // Showing a dialog on an activity that is going away
                                                               // would attach a window to a dead activity, so it is
                                                               // skipped then.
                                                               if (!isFinishing()) {
                                                                   dialog.show();
                                                               }
                                                           }
                                                       }
                                                   } else {
                                                       // Same retry dialog as the rejected-status branch,
                                                       // reached for every HTTP code other than 200.
                                                       final Dialog dialog = new Dialog(QoutesActivity.this);
                                                       dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                       dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                                       dialog.setContentView(R.layout.dialog_keyerror);
                                                       Button tryagain = dialog.findViewById(R.id.tryagain);
                                                       tryagain.setOnClickListener(view -> {
                                                           if (!isFinishing()) {
                                                               dialog.dismiss();
                                                           }
                                                           insertCategories(type);
                                                       });
                                                       if (!isFinishing()) {
                                                           dialog.show();
                                                       }
                                                   }
                                               } catch (Exception e) {
                                                   // An answer that can't be used is told, and the
                                                   // overlay goes.
                                                   e.printStackTrace();
                                                   ViewAnimations.fadeOut(findViewById(R.id.lyt_progress));
                                                   Toast.makeText(QoutesActivity.this, getResources().getString(R.string.coman_error), Toast.LENGTH_SHORT).show();
                                               }
                                           }
                                       }
                );

    }

    /**
     * Fills the frame with a cross-promotion ad built from SplashActivity.nativeAdsData instead of
     * an SDK ad. The info button is visible only here. Links open through view intents, and the
     * counter is raised, so these ads count toward the same frequency limit as SDK ads.
     */
    private void showSmallCpAds(FrameLayout frameLayout) {
        frameLayout.setVisibility(View.VISIBLE);
        NativeAdView adView = (NativeAdView) getLayoutInflater()
                .inflate(R.layout.admob_small_native_ad_layout, null);
        adView.findViewById(R.id.information).setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(SplashActivity.nativeAdsData.getAdAppIcon())
                .into((AppCompatImageView) adView.findViewById(R.id.adAppIcon));

        ((AppCompatTextView) adView.findViewById(R.id.adHeadline)).setText(SplashActivity.nativeAdsData.getAdHeadline());
        ((AppCompatTextView) adView.findViewById(R.id.adBody)).setText(SplashActivity.nativeAdsData.getAdBody());
        ((AppCompatTextView) adView.findViewById(R.id.adCallToAction)).setText(SplashActivity.nativeAdsData.getAdCallToActionText());

        adView.findViewById(R.id.information).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // The info button opens the info URL, while both the whole ad view and the
            // call-to-action button open the call-to-action URL.
            intent.setData(Uri.parse(SplashActivity.nativeAdsData.getInfoUrl()));
            startActivity(intent);
        });
        adView.findViewById(R.id.adView).setOnClickListener(v ->       {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setData(Uri.parse(SplashActivity.nativeAdsData.getAdCallToActionUrl()));
            startActivity(intent);
        });
        adView.findViewById(R.id.adCallToAction).setOnClickListener(v -> {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setData(Uri.parse(SplashActivity.nativeAdsData.getAdCallToActionUrl()));
            startActivity(intent);
        });
        MyApplication.setQuotesNativeAdFrequency(MyApplication.getQuotesNativeAdFrequency() + 1);
        // Clearing first makes repeated calls replace the ad instead of stacking views.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);

    }

    @Override
    public void onBackPressed() {
        // finish() follows at once; nothing here waits for the interstitial to close.
        AdsManager.showInterstitialAd(QoutesActivity.this, "bday_quote_back_click");
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qutes_birthdaylist_activity);
        // Premium users get no ad request; the frame keeps the visibility the layout gives it.
        if(!AppFlags.getIsPremium(this)){
            FrameLayout frameLayout = findViewById(R.id.flNative);
            showNativeSmallAd(frameLayout);
        }

        // The fields used by the callback are assigned below; the callback runs on the main thread
        // after onCreate returns, so they are set by then. The value 6 is sent unchanged and
        // reused by every retry.
        insertCategories(6);

        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tablayout);

        tabLayout.setupWithViewPager(viewPager);
        // Keeps the selected tab in step with swipes on the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        findViewById(R.id.btnBack).setOnClickListener(v -> {
            // Only the on-screen back button raises Ads_count; the system back key reaches
            // onBackPressed without it.
            AppConstants.Ads_count++;

            onBackPressed();
        });
        ((TextView)findViewById(R.id.textView142)).setText(getResources().getString(R.string.bithday_quaztes));

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the SDK resources held by the last loaded ad.
        if (mNativeAdFirst != null) {
            mNativeAdFirst.destroy();
        }
    }

    /**
     * Scans the whole settings list and handles every entry named bday_quote_small_native. An
     * entry shows an ad while its frequency is at least the counter. For example, with frequency 2
     * the counter goes 0, 1, 2 across three shows, and on the fourth check 2 >= 3 fails, so the
     * frame turns invisible.
     */
    public void showNativeSmallAd(FrameLayout frameLayout) {
        for (int i = 0; i < SplashActivity.adsData.size(); i++) {
            if (SplashActivity.adsData.get(i).getAdsName().equals("bday_quote_small_native")) {
                if (SplashActivity.adsData.get(i).isEnableAds() && SplashActivity.adsData.get(i).getFrequency() >= MyApplication.getQuotesNativeAdFrequency()) {
                    // The publisher value picks the source; a value that is neither
                    // cross_promotion nor ad_unit leaves the frame untouched.
                    if (SplashActivity.adsData.get(i).getPublishers().equals("cross_promotion")) {
                        showSmallCpAds(frameLayout);
                    } else if (SplashActivity.adsData.get(i).getPublishers().equals("ad_unit")) {
                        // Uses the configured ad unit id, falling back to the native_ad string
                        // resource when the id is null.
                        AdLoader.Builder builder = new AdLoader.Builder(this, SplashActivity.adsData.get(i).getIdAds() != null ? SplashActivity.adsData.get(i).getIdAds()  :   getString(R.string.native_ad));
                        // Destroys the previous ad before keeping the new one, so only one SDK ad
                        // is held at a time; the info button is hidden for SDK ads.
                        builder.forNativeAd(nativeAd -> {
                            if (mNativeAdFirst != null) {
                                mNativeAdFirst.destroy();
                            }
                            mNativeAdFirst = nativeAd;
                            NativeAdView adView = (NativeAdView) getLayoutInflater()
                                    .inflate(R.layout.admob_small_native_ad_layout, null);
                            adViewSmallButtonRight(nativeAd, adView);
                            adView.findViewById(R.id.information).setVisibility(View.GONE);
                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);
                        });
                        // The anonymous listener can only capture an effectively final value, so
                        // the loop index is copied.
                        final int finalI = i;
                        AdLoader adLoader = builder.withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                // On failure the entry's fallback decides: cross promotion fills
                                // the frame, otherwise the frame hides and the counter resets to
                                // 0, so later screens start counting again.
                                if (SplashActivity.adsData.get(finalI).getAdFailed().equals("cross_promotion")) {
                                    showSmallCpAds(frameLayout);
                                } else {
                                    // INVISIBLE keeps the frame's space in the layout, unlike
                                    // GONE.
                                    frameLayout.setVisibility(View.INVISIBLE);
                                    MyApplication.setQuotesNativeAdFrequency(0);
                                }
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                frameLayout.setVisibility(View.VISIBLE);
                                // A successful SDK load counts as one show toward the frequency
                                // limit.
                                MyApplication.setQuotesNativeAdFrequency(MyApplication.getQuotesNativeAdFrequency() + 1);
                            }
                        }).build();
                        adLoader.loadAd(new AdRequest.Builder().build());
                    }

                } else {
                    frameLayout.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    /**
     * Registers the headline, body, call-to-action and icon views with the NativeAdView so the SDK
     * tracks them, fills them from the ad, and calls setNativeAd only after the views are set.
     */
    public void adViewSmallButtonRight(NativeAd nativeAd, NativeAdView adView) {

        TextView headlineView = adView.findViewById(R.id.adHeadline);
        adView.setHeadlineView(headlineView);

        TextView bodyView = adView.findViewById(R.id.adBody);
        adView.setBodyView(bodyView);

        TextView callToActionView = adView.findViewById(R.id.adCallToAction);
        adView.setCallToActionView(callToActionView);

        ImageView iconView = adView.findViewById(R.id.adAppIcon);
        adView.setIconView(iconView);


        headlineView.setText(nativeAd.getHeadline());

        if (nativeAd.getCallToAction() == null) {
            // A missing call to action keeps its space by going INVISIBLE, while a missing icon is
            // removed with GONE so the text can use its room.
            callToActionView.setVisibility(View.INVISIBLE);
        } else {
            callToActionView.setVisibility(View.VISIBLE);
            callToActionView.setText(nativeAd.getCallToAction());
        }

        bodyView.setText(nativeAd.getBody());


        if (nativeAd.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
            iconView.setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);

    }
}
