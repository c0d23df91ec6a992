/*
 * Shows the finished image held in the shared AppConstants.bitmap and lets the user share it,
 * preview it full screen, go home or open other creation tools, and fills a native ad slot for
 * non-premium users. Each share action first writes that bitmap as a JPEG to one fixed file in the
 * cache's images folder. It then wraps that file in a FileProvider content URI and sends it
 * through a chooser, in some cases narrowed to a single package. The ad slot is driven by the
 * share_native_banner entry in SplashActivity.adsData, which picks cross-promotion data or a
 * loaded native ad. A counter kept in MyApplication caps how often that ad appears.
 */
package zenbetix.style.cake.make;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import util.RateDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

import ads.AdsManager;

import app.flags.AppConstants;
import app.flags.AppFlags;

import androidx.core.content.ContextCompat;

import zenbetix.style.cake.make.Activity.Activity_InAppPurchase;
import zenbetix.style.cake.make.Activity.SplashActivity;
import zenbetix.style.cake.make.util.MyApplication;
import zenbetix.style.cake.make.videobdayspecial.CategoryActivity;

public class ShareActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult matches, together with RESULT_OK, before it offers the
     * rating dialog.
     */
    private static final int PRIVIEW_INTENT = 111;
    /**
     * Native ad currently shown in the slot; it is destroyed when a newer ad replaces it and in
     * onDestroy.
     */
    public NativeAd nativeAds;
    /**
     * Set to true by onPause, onStop and onDestroy, and back to false by onResume.
     */
    public boolean isActivityLeft = false;

    /**
     * More-tools dialog, built once in onCreate; its entry listeners are attached each time it is
     * opened.
     */
    public Dialog dialogView;

    /**
     * Wires the four entries of the more-tools dialog. Each entry bumps the ad counter, clears
     * AppConstants.cakename and opens its screen with a fade transition. The story and poster
     * entries both open CreativeActivity and differ only by BtnClick (7 or 9) and by the isStory
     * and isPoster extras.
     */
    private void moreTools() {
        dialogView.findViewById(R.id.video_status).setOnClickListener(v -> {
            AppConstants.Ads_count++;
            AppConstants.cakename = null;
            ActivityOptions options = ActivityOptions.makeCustomAnimation(ShareActivity.this, R.anim.fade_in, R.anim.fade_out);
            startActivity(new Intent(ShareActivity.this, CategoryActivity.class), options.toBundle());
        });
        dialogView.findViewById(R.id.cardiv).setOnClickListener(view -> {
            AppConstants.Ads_count++;
            AppConstants.cakename = null;
            ActivityOptions options = ActivityOptions.makeCustomAnimation(ShareActivity.this, R.anim.fade_in, R.anim.fade_out);
            startActivity(new Intent(ShareActivity.this, BirthdayCardActivity.class), options.toBundle());
        });
        dialogView.findViewById(R.id.ll_story).setOnClickListener(view -> {
            AppConstants.Ads_count++;
            AppConstants.BtnClick = 7;
            AppConstants.cakename = null;
            ActivityOptions options = ActivityOptions.makeCustomAnimation(ShareActivity.this, R.anim.fade_in, R.anim.fade_out);
            startActivity(new Intent(ShareActivity.this, CreativeActivity.class).putExtra("isStory", true), options.toBundle());
        });
        dialogView.findViewById(R.id.ll_poster).setOnClickListener(view -> {
            AppConstants.Ads_count++;
            AppConstants.BtnClick = 9;
            AppConstants.cakename = null;
            ActivityOptions options = ActivityOptions.makeCustomAnimation(ShareActivity.this, R.anim.fade_in, R.anim.fade_out);
            startActivity(new Intent(ShareActivity.this, CreativeActivity.class)
                    .putExtra("isStory", false)
                    .putExtra("isPoster", true), options.toBundle());
        });
    }

    /**
     * Shows the rating dialog only when AppFlags does not record the app as already rated.
     */
    private void finalRateUsDialog() {
        if (!AppFlags.isRated(ShareActivity.this)) {
            RateDialog rateDialog = new RateDialog(this, false);
            rateDialog.show();
        }
    }

    /**
     * Writes the current bitmap to cache/images/image.JPEG and offers it to one target package
     * through a chooser. When the bitmap is null or recycled, the stream is opened and closed
     * without writing, so the file is left empty. An IOException during the write is only logged,
     * and the URI is still built.
     */
    private void instaClick() {
        try {
            File imagePath = new File(this.getCacheDir(), "images");
            // Creates the images folder on first use; the result is ignored, so an existing folder
            // is fine.
            imagePath.mkdirs();

            FileOutputStream stream = new FileOutputStream(imagePath + "/image.JPEG");
            if (AppConstants.bitmap != null && !AppConstants.bitmap.isRecycled())
                AppConstants.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        File imagePath = new File(this.getCacheDir(), "images");
        // The authority must match the app's declared FileProvider, and the file must lie under a
        // path that provider exposes, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(ShareActivity.this, "zenbetix.style.cake.make.fileprovider", new File(imagePath, "image.JPEG"));
        if (uri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // Lets the receiving app read the content URI without holding storage permission
            // itself.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(uri, getContentResolver().getType(uri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Limits delivery to one installed package, so the chooser lists only that app's
            // matching targets.
            shareIntent.setPackage("com.instagram.android");
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        }
    }

    private void share() {
        try {
            File imagePath = new File(this.getCacheDir(), "images");
            imagePath.mkdirs();

            FileOutputStream stream = new FileOutputStream(imagePath + "/image.JPEG");
            if (AppConstants.bitmap != null && !AppConstants.bitmap.isRecycled())
                AppConstants.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        File imagePath = new File(this.getCacheDir(), "images");
        Uri uri = FileProvider.getUriForFile(ShareActivity.this, "zenbetix.style.cake.make.fileprovider", new File(imagePath, "image.JPEG"));
        if (uri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(uri, getContentResolver().getType(uri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        }
    }

    /**
     * Fills the ad slot with cross-promotion content from SplashActivity.nativeAdsData instead of
     * a network ad. Headline, body, call-to-action text and icon all come from that data. The info
     * button opens the info URL, while the call-to-action and the whole ad view both open the
     * call-to-action URL with an ACTION_VIEW intent.
     */
    private void showCpAds(FrameLayout flNative) {
        flNative.setVisibility(View.VISIBLE);
        // Inflated without a parent; it takes its place in the layout only when it is added to
        // flNative below.
        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.admob_banner_native_ad_layout, null);

        Glide.with(ShareActivity.this)
                .load(SplashActivity.nativeAdsData.getAdAppIcon())
                .into((AppCompatImageView) adView.findViewById(R.id.adAppIcon));
        ((AppCompatTextView) adView.findViewById(R.id.adHeadline)).setText(SplashActivity.nativeAdsData.getAdHeadline());
        ((AppCompatTextView) adView.findViewById(R.id.adBody)).setText(SplashActivity.nativeAdsData.getAdBody());
        ((AppCompatTextView) adView.findViewById(R.id.adCallToAction)).setText(SplashActivity.nativeAdsData.getAdCallToActionText());

        adView.findViewById(R.id.information).setVisibility(View.VISIBLE);
        adView.findViewById(R.id.information).setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // REORDER_TO_FRONT brings an existing instance of the target activity forward instead
            // of stacking a new one.
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            i.setData(Uri.parse(SplashActivity.nativeAdsData.getInfoUrl()));
            startActivity(i);
        });
        adView.findViewById(R.id.adCallToAction).setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            i.setData(Uri.parse(SplashActivity.nativeAdsData.getAdCallToActionUrl()));
            startActivity(i);
        });
        adView.findViewById(R.id.adView).setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            i.setData(Uri.parse(SplashActivity.nativeAdsData.getAdCallToActionUrl()));
            startActivity(i);
        });

        // Counts this display toward the share_native_banner frequency cap checked in
        // showNativeBannerAd.
        MyApplication.setShareNativeAdFrequency(MyApplication.getShareNativeAdFrequency() + 1);
        // Removes any earlier ad view so the slot holds a single ad.
        flNative.removeAllViews();
        flNative.addView(adView);
    }

    /**
     * Opens a full-screen, untitled dialog with a white background showing the shared bitmap. If
     * the bitmap is null or recycled, the image view is left unset. The close button only
     * dismisses the dialog.
     */
    private void showPreviewDialog() {
        Dialog dialog = new Dialog(ShareActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.img_show_save);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Turns off dimming, since the opaque white window already covers the whole screen.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(getColor(R.color.white)));
        ImageView itemView = dialog.findViewById(R.id.main_img);
        ImageView frameclose = dialog.findViewById(R.id.close);

        try {
            // A recycled bitmap throws when it is drawn, which is why it is checked here.
            if (AppConstants.bitmap != null && !AppConstants.bitmap.isRecycled())
                itemView.setImageBitmap(AppConstants.bitmap);

        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        frameclose.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Binds a loaded native ad into the ad view. Each asset view is registered with the
     * NativeAdView before setNativeAd, which comes last so the SDK tracks clicks and impressions
     * on those views. A missing call-to-action makes its view INVISIBLE, keeping its space, while
     * a missing icon makes the icon GONE, collapsing its space.
     */
    public void adViewSmallButtonBottom(NativeAd nativeAd, NativeAdView adView) {
        TextView headlineView = adView.findViewById(R.id.adHeadline);
        adView.setHeadlineView(headlineView);
        TextView bodyView = adView.findViewById(R.id.adBody);
        adView.setBodyView(bodyView);
        TextView callToActionView = adView.findViewById(R.id.adCallToAction);
        adView.setCallToActionView(callToActionView);
        adView.setIconView(adView.findViewById(R.id.adAppIcon));

        headlineView.setText(nativeAd.getHeadline());
        if (nativeAd.getCallToAction() == null) {
            callToActionView.setVisibility(View.INVISIBLE);
        } else {
            callToActionView.setVisibility(View.VISIBLE);
            callToActionView.setText(nativeAd.getCallToAction());
        }
        bodyView.setText(nativeAd.getBody());
        if (nativeAd.getIcon() == null) {
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else {
            ((AppCompatImageView) Objects.requireNonNull(adView.getIconView())).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The rate prompt appears only for a successful PRIVIEW_INTENT result and not while
            // the activity is finishing. Any exception is logged so that super still runs.
            if (resultCode == RESULT_OK && requestCode == PRIVIEW_INTENT && !isFinishing()) {
                finalRateUsDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // finish is called as soon as the interstitial call for this placement returns.
        AdsManager.showInterstitialAd(ShareActivity.this, "share_back_click");
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_share);
        if (Build.VERSION.SDK_INT >= 24) {
            // lets file:// URIs be handed to other apps without a crash
            try {
                // Reflection is needed because this StrictMode method is hidden from the public
                // SDK. On failure the exception is only logged and creation continues.
                StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Premium users get no ad and the remove-ads button is hidden; everyone else gets the
        // share banner slot.
        if (!AppFlags.getIsPremium(ShareActivity.this)) {
            showNativeBannerAd(findViewById(R.id.flNative));
        } else {
            findViewById(R.id.adremove).setVisibility(View.GONE);
        }

        try {
            if (AppConstants.bitmap != null && !AppConstants.bitmap.isRecycled())
                ((ImageView) findViewById(R.id.finalimag)).setImageBitmap(AppConstants.bitmap);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        findViewById(R.id.btnShare).setOnClickListener(view -> share());
        findViewById(R.id.homebtn).setOnClickListener(view -> {
            AppConstants.Ads_count++;
            try {
                // Drops the shared bitmap reference before going home, so any screen reading
                // AppConstants.bitmap afterwards sees null.
                if (AppConstants.bitmap != null) {
                    AppConstants.bitmap = null;
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception printFailure) {
                    printFailure.printStackTrace();
                    return;
                }
            }
            try {
                // finish after starting MainActivity removes this screen, so back from home does
                // not return here.
                ActivityOptions options = ActivityOptions.makeCustomAnimation(ShareActivity.this, R.anim.fade_in, R.anim.fade_out);
                startActivity(new Intent(ShareActivity.this, MainActivity.class), options.toBundle());
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        findViewById(R.id.btninsta).setOnClickListener(view -> instaClick());

        findViewById(R.id.btnwhatshare).setOnClickListener(view -> whatsClick());
        findViewById(R.id.viewImage).setOnClickListener(view -> showPreviewDialog());

        findViewById(R.id.adremove).setOnClickListener(view -> {
            AppConstants.Ads_count++;
            // The purchase screen opens only when a network is available; otherwise a toast asks
            // the user to check the connection.
            if (MyApplication.isNetworkAvailable(ShareActivity.this)) {
                ActivityOptions options = ActivityOptions.makeCustomAnimation(ShareActivity.this, R.anim.fade_in, R.anim.fade_out);
                startActivity(new Intent(ShareActivity.this, Activity_InAppPurchase.class), options.toBundle());
            } else {
                Toast.makeText(this, "Please check your internet connection ", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.imageViewBack).setOnClickListener(view -> {
            AppConstants.Ads_count++;
            onBackPressed();
        });

        // Built once and reused on every open. Its width is 80% of the screen, for example
        // (int)(1080 * 0.8) = 864 px on a 1080 px wide display, and its height wraps the content.
        dialogView = new Dialog(this);
        dialogView.setContentView(R.layout.dialog_moretools);
        dialogView.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogView.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bgdialogshape));

        findViewById(R.id.iv_more).setOnClickListener(view -> {
            dialogView.show();
            // Listeners are set again on every open; setOnClickListener replaces the previous one,
            // so they do not stack.
            moreTools();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActivityLeft = true;
        // Releases the held native ad, if one ever loaded.
        if (nativeAds != null) {
            nativeAds.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityLeft = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivityLeft = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isActivityLeft = true;
    }

    /**
     * Scans SplashActivity.adsData for every entry named share_native_banner. For an enabled entry
     * whose frequency is at least the current share counter, the publisher decides the source.
     * cross_promotion shows local data, while ad_unit loads a native ad using the entry's id, or
     * the native_ad string resource when that id is null. A disabled or over-cap entry hides the
     * slot with INVISIBLE, which keeps its space, and any other publisher value leaves the slot as
     * it is.
     */
    public void showNativeBannerAd(FrameLayout flNative) {
        for (int i = 0; i < SplashActivity.adsData.size(); i++) {
            if (SplashActivity.adsData.get(i).getAdsName().equals("share_native_banner")) {
                if (SplashActivity.adsData.get(i).isEnableAds() &&
                        SplashActivity.adsData.get(i).getFrequency() >= MyApplication.getShareNativeAdFrequency()) {
                    if (SplashActivity.adsData.get(i).getPublishers().equals("cross_promotion")) {
                        showCpAds(flNative);
                    } else if (SplashActivity.adsData.get(i).getPublishers().equals("ad_unit")) {
                        AdLoader.Builder builder = new AdLoader.Builder(
                                ShareActivity.this,
                                SplashActivity.adsData.get(i).getIdAds() != null ?
                                        SplashActivity.adsData.get(i).getIdAds() :
                                        getString(R.string.native_ad));
                        // Effectively final copy of i, so the failure listener can read the same
                        // adsData entry.
                        int finalI = i;
                        builder.forNativeAd(nativeAd -> {
                            // An ad that arrives after onDestroy is released at once.
                            if (isDestroyed()) {
                                nativeAd.destroy();
                                return;
                            }
                            // Destroys the previous ad before replacing it, so only one NativeAd
                            // is held at a time.
                            NativeAd nAd = nativeAds;
                            if (nAd != null) {
                                nAd.destroy();
                            }

                            nativeAds = nativeAd;
                            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.admob_banner_native_ad_layout, null);
                            adViewSmallButtonBottom(nativeAd, adView);
                            // The info button is used by cross-promotion ads and is hidden for
                            // network ads.
                            adView.findViewById(R.id.information).setVisibility(View.GONE);
                            flNative.removeAllViews();
                            flNative.addView(adView);
                        });
                        builder.withAdListener(new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                        super.onAdFailedToLoad(loadAdError);
                                        // On failure, the entry's adFailed value decides what
                                        // happens. cross_promotion falls back to local content.
                                        // Any other value hides the slot and resets the counter to
                                        // 0, so a later visit passes the frequency check again.
                                        if (SplashActivity.adsData.get(finalI).getAdFailed().equals("cross_promotion")) {
                                            showCpAds(flNative);
                                        } else {
                                            flNative.setVisibility(View.GONE);
                                            MyApplication.setShareNativeAdFrequency(0);
                                        }
                                    }

                                    @Override
                                    public void onAdLoaded() {
                                        super.onAdLoaded();
                                        flNative.setVisibility(View.VISIBLE);
                                        // Counts a loaded network ad toward the cap, as showCpAds
                                        // does for cross-promotion.
                                        MyApplication.setShareNativeAdFrequency(MyApplication.getShareNativeAdFrequency() + 1);
                                    }
                                }).build()
                                .loadAd(new AdRequest.Builder().build());
                    }
                } else {
                    flNative.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Same write-then-share path as instaClick, narrowed to a different target package.
     */
    public void whatsClick() {
        try {
            File imagePath = new File(this.getCacheDir(), "images");
            imagePath.mkdirs();

            FileOutputStream stream = new FileOutputStream(imagePath + "/image.JPEG");

            if (AppConstants.bitmap != null && !AppConstants.bitmap.isRecycled())
                AppConstants.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        File imagePath = new File(this.getCacheDir(), "images");
        Uri uri = FileProvider.getUriForFile(ShareActivity.this, "zenbetix.style.cake.make.fileprovider", new File(imagePath, "image.JPEG"));
        if (uri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(uri, getContentResolver().getType(uri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setPackage("com.whatsapp");
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        }
    }
}
