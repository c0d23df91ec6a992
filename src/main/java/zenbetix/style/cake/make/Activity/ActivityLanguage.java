/*
 * Lets the user pick the app's display language from a fixed list, then applies and stores it and
 * moves on to the intro or main screen. The adapter reports taps through language(), which updates
 * selectedLanguageCode, and the Done button turns that code into a Locale. For non-premium users,
 * showNativeAdMain fills a frame with a native ad. The ad comes either from the ad network or as a
 * cross-promotion card built from SplashActivity.nativeAdsData. A display counter kept in
 * MyApplication decides whether the ad appears, and the loaded NativeAd is held in a field so
 * onDestroy can release it.
 */
package zenbetix.style.cake.make.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import app.cake.adapter.LanguageAdapter;
import listener.LanguageSelectListener;
import app.model.Language;
import ads.AdsManager;
import app.flags.AppConstants;
import app.flags.AppFlags;

import zenbetix.style.cake.make.MainActivity;
import zenbetix.style.cake.make.R;
import zenbetix.style.cake.make.util.MyApplication;

public class ActivityLanguage extends AppCompatActivity implements LanguageSelectListener {

    /**
     * Fixed display order of the languages; each entry carries the code later passed to Locale.
     */
    public ArrayList<Language> itemList = new ArrayList<>();
    public LanguageAdapter adapterLanguage;

    /**
     * Code currently picked in the list; starts as the stored code and changes on each tap through
     * language().
     */
    public String selectedLanguageCode = "en";
    public boolean isDoneClick = false;
    /**
     * Most recent network native ad, kept only so it can be destroyed when it is replaced or when
     * the activity ends.
     */
    public NativeAd nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        if (!AppFlags.getIsPremium(this)) {
            FrameLayout flNative = findViewById(R.id.flNative);
            showNativeAdMain(flNative);
        }

        itemList.add(new Language("English", "en",
                R.drawable.ic_english));
        itemList.add(new Language("हिन्दी (Hindi)", "hi",
                R.drawable.ic_hindi));
        itemList.add(new Language("Indonesia (Indonesian)", "in",
                R.drawable.ic_indonesian));
        itemList.add(new Language("Española (Spanish)", "es",
                R.drawable.ic_spanish));
        itemList.add(new Language("Tiếng Việt (Vietnamese)", "vi",
                R.drawable.ic_vietnamese));
        itemList.add(new Language("ไทย (Thai)", "th",
                R.drawable.ic_thai));
        itemList.add(new Language("Português (Portuguese)", "pt",
                R.drawable.ic_portuguese));
        itemList.add(new Language("Русский (Russian)", "ru",
                R.drawable.ic_russian));
        itemList.add(new Language("한국인 (Korean)", "ko",
                R.drawable.ic_korean));

        // Falls back to English when the stored code is empty or reading it throws.
        try {
            if (!MyApplication.getLanguageCode().equals("")) {
                selectedLanguageCode = MyApplication.getLanguageCode();
            } else {
                selectedLanguageCode = "en";
            }
        } catch (Exception e) {
            selectedLanguageCode = "en";
            e.printStackTrace();
        }

        RecyclerView rcy = findViewById(R.id.rcyLanguage);
        // A grid with a span count of 1 lays the languages out as a single column.
        rcy.setLayoutManager(new GridLayoutManager(ActivityLanguage.this, 1));
        // The adapter receives the starting code so it can mark the current choice.
        adapterLanguage = new LanguageAdapter(this, itemList, selectedLanguageCode);
        rcy.setAdapter(adapterLanguage);
        // Registering this activity makes a tap on a row call language().
        adapterLanguage.setLanguageListener(ActivityLanguage.this);


        if (isDoneClick) {
            MyApplication.setLanguageCode(selectedLanguageCode);
            isDoneClick = false;
        }
        findViewById(R.id.imgLanguageDone).setOnClickListener(view -> {

            // Records that a language has been chosen, separately from the code saved below.
            MyApplication.setIsLanguage(true);
            AppConstants.Ads_count++;
            // Sets both the default Locale and this activity's resource configuration, so the next
            // screen inflates its strings in the chosen language.
            Locale locale = new Locale(selectedLanguageCode);

            Locale.setDefault(locale);

            Configuration config = new Configuration();

            config.locale = locale;

            getResources().updateConfiguration(config, getResources().getDisplayMetrics());

            MyApplication.setLanguageCode(selectedLanguageCode);

            isDoneClick = true;

            Intent intent;
            // Users who have not yet seen onboarding are sent to the intro first; otherwise they
            // go straight to the main screen.
            if (!MyApplication.getIsOnBordingScreen()) {
                intent = new Intent(ActivityLanguage.this, IntroActivity.class);
            } else {
                intent = new Intent(ActivityLanguage.this, MainActivity.class);
            }

            // The next screen starts before the interstitial is requested, and the language screen
            // finishes so Back does not return to it.
            startActivity(intent);

            AdsManager.showInterstitialAd(ActivityLanguage.this, "language_done");
            finish();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (nativeAd != null) {
            nativeAd.destroy();
        }

    }

    @Override
    public void language(String languageCode) {

        // Only this activity's copy of the code changes here; the whole list is then redrawn.
        selectedLanguageCode = languageCode;

        adapterLanguage.notifyDataSetChanged();

    }

    @Override
    public void onStart() {
        // Re-applies the stored language each time the screen becomes visible, before
        // super.onStart, so the resources match the saved choice.
        Locale locale = new Locale(MyApplication.getLanguageCode());

        Locale.setDefault(locale);

        Configuration config = new Configuration();

        config.locale = locale;

        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        MyApplication.setLanguageCode(MyApplication.getLanguageCode());

        super.onStart();
    }

    public void showNativeAdMain(FrameLayout flNative) {
        // Every config entry named "language_native" is handled. It shows while the configured
        // frequency is at least the stored counter. For example, with a frequency of 2 the counter
        // passes 0, 1 and 2, so three loads show the ad; at 3 the frame becomes invisible.
        for (int i = 0; i < SplashActivity.adsData.size(); i++) {
            if (SplashActivity.adsData.get(i).getAdsName().equals("language_native")) {
                if (SplashActivity.adsData.get(i).isEnableAds()
                        && SplashActivity.adsData.get(i).getFrequency() >= MyApplication.getLanguageNativeAdFrequency()) {

                    if (SplashActivity.adsData.get(i).getPublishers().equals("cross_promotion")) {
                        showCpAds(flNative);

                    } else if (SplashActivity.adsData.get(i).getPublishers().equals("ad_unit")) {

                        // Uses the ad unit id from the config entry, or the string resource when
                        // that id is null.
                        AdLoader.Builder builder = new AdLoader.Builder(ActivityLanguage.this, (SplashActivity.adsData.get(i).getIdAds() != null ? SplashActivity.adsData.get(i).getIdAds() : getString(R.string.native_ad)));

                        builder.forNativeAd(unifiedNativeAd -> {

                            // An ad that arrives after onDestroy is released at once.
                            if (isDestroyed()) {
                                unifiedNativeAd.destroy();
                                return;
                            }
                            // Destroys a previous ad before keeping the new one, so only one
                            // NativeAd is held at a time.
                            if (nativeAd != null) {
                                nativeAd.destroy();
                            }
                            nativeAd = unifiedNativeAd;
                            @SuppressLint("InflateParams")
                            NativeAdView nativeAdView = (NativeAdView) getLayoutInflater().inflate(R.layout.admob_native_main_ad_layout, null);
                            // A network ad uses the media view; the cross-promotion image and info
                            // icon are hidden.
                            nativeAdView.findViewById(R.id.ad_media_cross).setVisibility(View.GONE);
                            nativeAdView.findViewById(R.id.ad_media).setVisibility(View.VISIBLE);
                            nativeAdView.findViewById(R.id.information).setVisibility(View.GONE);
                            adViewNativeAdMain(unifiedNativeAd, nativeAdView);

                            // Clearing the frame first leaves exactly one ad view in it.
                            flNative.removeAllViews();
                            flNative.addView(nativeAdView);

                        });
                        final int finalI = i;
                        AdListener adListener = new AdListener() {
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                                super.onAdFailedToLoad(adError);

                                // On failure, the entry's adFailed setting chooses between a
                                // cross-promotion fallback and hiding the frame with the counter
                                // reset to 0, which lets later visits try again.
                                if (SplashActivity.adsData.get(finalI).getAdFailed().equals("cross_promotion")) {
                                    showCpAds(flNative);
                                } else {
                                    flNative.setVisibility(View.GONE);
                                    MyApplication.setLanguageNativeAdFrequency(0);
                                }

                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();

                                flNative.setVisibility(View.VISIBLE);
                                // Only a successful load counts toward the frequency limit.
                                MyApplication.setLanguageNativeAdFrequency(MyApplication.getLanguageNativeAdFrequency() + 1);
                            }
                        };

                        builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());
                    }
                } else {
                    // INVISIBLE keeps the frame's space in the layout, whereas a load failure uses
                    // GONE.
                    flNative.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private void showCpAds(FrameLayout flNative) {

        // Builds the same ad layout as the network ad but fills it from
        // SplashActivity.nativeAdsData, with images loaded through Glide.
        flNative.setVisibility(View.VISIBLE);
        NativeAdView nativeAdView = (NativeAdView) getLayoutInflater().inflate(R.layout.admob_native_main_ad_layout, null);
        nativeAdView.findViewById(R.id.ad_media_cross).setVisibility(View.VISIBLE);
        nativeAdView.findViewById(R.id.ad_media).setVisibility(View.GONE);
        Glide.with(this).load(SplashActivity.nativeAdsData.getAdMedia()).into((AppCompatImageView) nativeAdView.findViewById(R.id.ad_media_cross));
        Glide.with(this).load(SplashActivity.nativeAdsData.getAdAppIcon()).into((AppCompatImageView) nativeAdView.findViewById(R.id.ad_app_icon));
        ((AppCompatTextView) nativeAdView.findViewById(R.id.ad_headline)).setText(SplashActivity.nativeAdsData.getAdHeadline());
        ((AppCompatTextView) nativeAdView.findViewById(R.id.ad_body)).setText(SplashActivity.nativeAdsData.getAdBody());
        ((AppCompatTextView) nativeAdView.findViewById(R.id.ad_call_to_action)).setText(SplashActivity.nativeAdsData.getAdCallToActionText());
        nativeAdView.findViewById(R.id.information).setVisibility(View.VISIBLE);

        // The info icon opens the info URL and the button and image open the call-to-action URL,
        // each through an ACTION_VIEW intent.
        nativeAdView.findViewById(R.id.information).setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            i.setData(Uri.parse(SplashActivity.nativeAdsData.getInfoUrl()));
            startActivity(i);
        });

        nativeAdView.findViewById(R.id.ad_call_to_action).setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            i.setData(Uri.parse(SplashActivity.nativeAdsData.getAdCallToActionUrl()));
            startActivity(i);
        });

        nativeAdView.findViewById(R.id.ad_media_cross).setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            i.setData(Uri.parse(SplashActivity.nativeAdsData.getAdCallToActionUrl()));
            startActivity(i);
        });

        // A cross-promotion card counts as a shown ad, just as a network load does.
        MyApplication.setLanguageNativeAdFrequency(MyApplication.getLanguageNativeAdFrequency() + 1);
        flNative.removeAllViews();
        flNative.addView(nativeAdView);
    }

    public void adViewNativeAdMain(NativeAd unifiedNativeAd, NativeAdView adView) {
        // Registers each child view with NativeAdView so the SDK can associate them with the ad's
        // assets.
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((AppCompatTextView) Objects.requireNonNull(adView.getHeadlineView())).setText(unifiedNativeAd.getHeadline());

        // Missing body or call-to-action text leaves its view INVISIBLE so it keeps its space,
        // while a missing icon uses GONE.
        if (unifiedNativeAd.getBody() == null) {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((AppCompatTextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        }

        if (unifiedNativeAd.getCallToAction() == null) {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((AppCompatTextView) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }

        if (unifiedNativeAd.getIcon() == null) {
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else {
            ((AppCompatImageView) Objects.requireNonNull(adView.getIconView())).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Attaches the ad only after all asset views are filled.
        adView.setNativeAd(unifiedNativeAd);

    }
}
