/*
 * Shows a photo grid from PhotoPickerFragment and fills the video's image slots one at a time.
 * Each tapped photo goes to CropActivity with request code 125, and a RESULT_OK reply writes the
 * returned path into both static VideoPlayActivity image lists at
 * VideoCreatingActivity.tappedImageIndex, refreshes the row of chosen images and moves the index
 * on. Once the index reaches the effect's image count, taps only show a toast. Unless the user is
 * premium, a small native ad fills flNative, chosen from the settings in SplashActivity.adsData as
 * a cross-promotion card or an AdMob ad.
 */
package zenbetix.style.cake.make.videobdayspecial.picker;

import app.media.ImageSelectionAdapter;
import app.flags.AppConstants;
import app.flags.AppFlags;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

import zenbetix.style.cake.make.Activity.SplashActivity;
import zenbetix.style.cake.make.MainActivity;
import zenbetix.style.cake.make.R;
import zenbetix.style.cake.make.util.MyApplication;
import zenbetix.style.cake.make.videobdayspecial.BaseActivity;
import zenbetix.style.cake.make.videobdayspecial.Crop.CropActivity;
import zenbetix.style.cake.make.videobdayspecial.VideoCreatingActivity;
import zenbetix.style.cake.make.videobdayspecial.VideoPlayActivity;
import zenbetix.style.cake.make.picker.fragment.PhotoPickerFragment;

public class PhotoPickerActivity extends AppCompatActivity {
    /**
     * Number of slots the selected effect needs; taps at or past it are refused.
     */
    private int imagecount;
    private ImageSelectionAdapter imageSelectAdapter;
    /**
     * The AdMob ad now shown, held so it can be destroyed when replaced or in onDestroy.
     */
    private NativeAd nativeAds;
    public TextView select;
    public RecyclerView selectedimagerecyclerview;

    /**
     * Replaces, by remove then insert at the same index, the tapped slot's entry in both lists
     * with the path part of the returned URI, then advances the index so the next tap fills the
     * following slot. If the index is past the end of imageArray, its remove throws before any
     * list changes and the catch swallows the error.
     */
    private void handleCropResult(Intent intent) {
        try {
            Uri parse = Uri.parse(intent.getStringExtra("cropUrl"));
            if (parse != null) {
                parse.getPath();
                VideoPlayActivity.imageArray.remove(VideoCreatingActivity.tappedImageIndex);
                VideoPlayActivity.imageArray.add(VideoCreatingActivity.tappedImageIndex, parse.getPath());
                VideoPlayActivity.imageArraytemp.remove(VideoCreatingActivity.tappedImageIndex);
                VideoPlayActivity.imageArraytemp.add(VideoCreatingActivity.tappedImageIndex, parse.getPath());
                // The row of chosen images shows imageArraytemp, so the adapter is refreshed from
                // that list.
                this.imageSelectAdapter.setImages(VideoPlayActivity.imageArraytemp);
                VideoCreatingActivity.tappedImageIndex++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the cross-promotion card from SplashActivity.nativeAdsData rather than an AdMob ad:
     * icon through Glide, then headline, body and button text. The info icon opens the info URL,
     * and both the card and its button open the call-to-action URL in a viewing app. The display
     * is counted against the frequency limit before the card replaces the frame's contents.
     */
    private void showSmallCpAds(FrameLayout frameLayout) {
        frameLayout.setVisibility(View.VISIBLE);
        // This card reuses the AdMob layout but never calls setNativeAd, so its views are filled
        // by hand.
        FrameLayout nativeAdLayout = (NativeAdView) getLayoutInflater().inflate(R.layout.admob_small_native_ad_layout, null);
        nativeAdLayout.findViewById(R.id.information).setVisibility(View.VISIBLE);
        Glide.with(this).load(SplashActivity.nativeAdsData.getAdAppIcon()).into((AppCompatImageView) nativeAdLayout.findViewById(R.id.adAppIcon));
        ((AppCompatTextView) nativeAdLayout.findViewById(R.id.adHeadline)).setText(SplashActivity.nativeAdsData.getAdHeadline());
        ((AppCompatTextView) nativeAdLayout.findViewById(R.id.adBody)).setText(SplashActivity.nativeAdsData.getAdBody());
        ((AppCompatTextView) nativeAdLayout.findViewById(R.id.adCallToAction)).setText(SplashActivity.nativeAdsData.getAdCallToActionText());
        nativeAdLayout.findViewById(R.id.information).setOnClickListener(view -> {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(131072);
            intent.setData(Uri.parse(SplashActivity.nativeAdsData.getInfoUrl()));
            startActivity(intent);
        });
        nativeAdLayout.findViewById(R.id.adView).setOnClickListener(view -> {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(131072);
            intent.setData(Uri.parse(SplashActivity.nativeAdsData.getAdCallToActionUrl()));
            startActivity(intent);
        });
        nativeAdLayout.findViewById(R.id.adCallToAction).setOnClickListener(view -> {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(131072);
            intent.setData(Uri.parse(SplashActivity.nativeAdsData.getAdCallToActionUrl()));
            startActivity(intent);
        });
        MyApplication.setPhotoPickerNativeAdFrequency(MyApplication.getPhotoPickerNativeAdFrequency() + 1);
        frameLayout.removeAllViews();
        frameLayout.addView(nativeAdLayout);
    }

    /**
     * Registers the headline, body, call-to-action and icon views with the NativeAdView so the SDK
     * can attribute clicks, then fills them from the ad. A missing call to action hides the button
     * but keeps its space, and a missing icon removes the icon's space. setNativeAd comes last,
     * after all assets are bound.
     */
    public void adViewSmallButtonRight(NativeAd nativeAd, NativeAdView nativeAdView) {
        TextView textView = nativeAdView.findViewById(R.id.adHeadline);
        nativeAdView.setHeadlineView(textView);
        TextView textView2 = nativeAdView.findViewById(R.id.adBody);
        nativeAdView.setBodyView(textView2);
        TextView textView3 = nativeAdView.findViewById(R.id.adCallToAction);
        nativeAdView.setCallToActionView(textView3);
        ImageView imageView = nativeAdView.findViewById(R.id.adAppIcon);
        nativeAdView.setIconView(imageView);
        textView.setText(nativeAd.getHeadline());
        if (nativeAd.getCallToAction() == null) {
            textView3.setVisibility(4);
        } else {
            textView3.setVisibility(0);
            textView3.setText(nativeAd.getCallToAction());
        }
        textView2.setText(nativeAd.getBody());
        if (nativeAd.getIcon() == null) {
            imageView.setVisibility(8);
        } else {
            imageView.setImageDrawable(nativeAd.getIcon().getDrawable());
            imageView.setVisibility(View.VISIBLE);
        }
        nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Only RESULT_OK replies with request code 125, the code startCrop sends, are handled; a
     * cancelled crop leaves the lists and the index as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 125) {
            handleCropResult(data);
            return;
        }
    }

    @Override
    public void onBackPressed() {
        // Pops one fragment back-stack entry if there is one; only with an empty stack does the
        // activity close with a fade.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Grid options read from the intent and passed to PhotoPickerFragment.newInstance; missing
        // extras default to true, false and true.
        boolean booleanExtra = getIntent().getBooleanExtra("SHOW_CAMERA", true);
        boolean booleanExtra2 = getIntent().getBooleanExtra("SHOW_GIF", false);
        boolean booleanExtra3 = getIntent().getBooleanExtra("PREVIEW_ENABLED", true);
        setShowGif();
        setContentView(R.layout.__picker_activity_photo_picker);
        this.select = findViewById(R.id.select);
        // Premium users get no ad in the frame.
        if (!AppFlags.getIsPremium(this)) {
            showNativeSmallAd((FrameLayout) findViewById(R.id.flNative));
        }
        try {
            try {
                // If no effect is selected, a dialog sends the user to MainActivity and onCreate
                // returns before the Select button, the row of chosen images and the grid listener
                // are set up.
                this.imagecount = BaseActivity.selectedEffectClass.getNo_of_image();
            } catch (NullPointerException e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Data Not Found!").setCancelable(false).setPositiveButton("OK", (dialogInterface, i) -> {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                });
                builder.create().show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.select.setOnClickListener(view -> {
            AppConstants.Ads_count++;
            // -1 is RESULT_OK; the chosen paths already live in the static lists, so no data is
            // attached.
            setResult(-1);
            finish();
        });
        this.selectedimagerecyclerview = findViewById(R.id.recyclerselected);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // 0 is LinearLayoutManager.HORIZONTAL, giving a single row of chosen images.
        linearLayoutManager.setOrientation(0);
        this.selectedimagerecyclerview.setLayoutManager(linearLayoutManager);
        this.imageSelectAdapter = new ImageSelectionAdapter(this);
        this.selectedimagerecyclerview.setAdapter(this.imageSelectAdapter);
        this.imageSelectAdapter.setImages(VideoPlayActivity.imageArraytemp);
        // Up to nine photos and three grid columns unless the caller says otherwise.
        int intExtra = getIntent().getIntExtra("MAX_COUNT", 9);
        int intExtra2 = getIntent().getIntExtra("column", 3);
        ArrayList<String> stringArrayListExtra = getIntent().getStringArrayListExtra("ORIGINAL_PHOTOS");
        // Reuses a fragment the system restored under the same tag, so a recreated activity does
        // not add a second grid.
        PhotoPickerFragment photoPickerFragment = (PhotoPickerFragment) getSupportFragmentManager().findFragmentByTag("tag");
        if (photoPickerFragment == null) {
            photoPickerFragment = PhotoPickerFragment.newInstance(booleanExtra, booleanExtra2, booleanExtra3, intExtra2, intExtra, stringArrayListExtra);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, photoPickerFragment, "tag").commit();
            // Runs the commit at once so the fragment's grid adapter exists for the listener call
            // below.
            getSupportFragmentManager().executePendingTransactions();
        }
        photoPickerFragment.getPhotoGridAdapter().setOnItemCheckListener((position, photo, selectedItemCount) -> {
            // Each tap crops into the current slot while tappedImageIndex is below imagecount;
            // otherwise only a toast is shown and nothing changes.
            if (VideoCreatingActivity.tappedImageIndex < this.imagecount) {
                startCrop(photo.getPath());
            } else {
                Toast.makeText(this, "select any image from list to change", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the bar shows no items.
        return true;
    }

    @Override
    public void onDestroy() {
        // Releases the last AdMob ad; an ad that arrives later is destroyed in the load callback.
        super.onDestroy();
        NativeAd nativeAd = this.nativeAds;
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The Up button calls the base back handling directly, skipping the fragment back-stack
        // pop and the fade used by onBackPressed.
        if (menuItem.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void setShowGif() {
    }

    /**
     * Scans every ad setting for the entry named photo_picker_small_native. An ad shows only while
     * that entry is enabled and its frequency is at least the stored display count, which each
     * shown ad raises by one: with frequency 2, counts 0, 1 and 2 show an ad and count 3 hides the
     * frame. A failed AdMob load with no cross-promotion fallback resets the count to 0. Other
     * publisher values leave the frame untouched.
     */
    public void showNativeSmallAd(FrameLayout frameLayout) {
        for (int i = 0; i < SplashActivity.adsData.size(); i++) {
            if (SplashActivity.adsData.get(i).getAdsName().equals("photo_picker_small_native")) {
                if (SplashActivity.adsData.get(i).isEnableAds() && SplashActivity.adsData.get(i).getFrequency() >= MyApplication.getPhotoPickerNativeAdFrequency()) {
                    if (SplashActivity.adsData.get(i).getPublishers().equals("cross_promotion")) {
                        showSmallCpAds(frameLayout);
                    } else if (SplashActivity.adsData.get(i).getPublishers().equals("ad_unit")) {
                        // Copied into a variable that never changes so the listener class below
                        // can still index adsData.
                        int adIndex = i;
                        // Uses the configured ad unit id, or the app's string resource when the
                        // setting has none.
                        new AdLoader.Builder(this, SplashActivity.adsData.get(i).getIdAds() != null ? SplashActivity.adsData.get(i).getIdAds() : getString(R.string.native_ad)).forNativeAd(nativeAd -> {
                            // An ad that arrives after onDestroy is released at once.
                            if (isDestroyed()) {
                                nativeAd.destroy();
                                return;
                            }
                            // Destroys the previously held ad before keeping the new one, so at
                            // most one is retained.
                            NativeAd nativeAd2 = this.nativeAds;
                            if (nativeAd2 != null) {
                                nativeAd2.destroy();
                            }
                            this.nativeAds = nativeAd;
                            NativeAdView nativeAdView = (NativeAdView) getLayoutInflater().inflate(R.layout.admob_small_native_ad_layout, null);
                            adViewSmallButtonRight(nativeAd, nativeAdView);
                            // The AdMob version hides the info icon, which only the
                            // cross-promotion card uses.
                            nativeAdView.findViewById(R.id.information).setVisibility(View.GONE);
                            frameLayout.removeAllViews();
                            frameLayout.addView(nativeAdView);
                        }).withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                // On failure, falls back to the cross-promotion card when the
                                // setting names it; otherwise hides the frame and resets the
                                // display count.
                                if (SplashActivity.adsData.get(adIndex).getAdFailed().equals("cross_promotion")) {
                                    PhotoPickerActivity.this.showSmallCpAds(frameLayout);
                                    return;
                                }
                                frameLayout.setVisibility(4);
                                MyApplication.setPhotoPickerNativeAdFrequency(0);
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                frameLayout.setVisibility(View.VISIBLE);
                                // Counts each loaded AdMob ad toward the frequency limit.
                                MyApplication.setPhotoPickerNativeAdFrequency(MyApplication.getPhotoPickerNativeAdFrequency() + 1);
                            }
                        }).build().loadAd(new AdRequest.Builder().build());
                    }
                } else {
                    // 4 is View.INVISIBLE, so the hidden frame still keeps its space in the
                    // layout.
                    frameLayout.setVisibility(4);
                }
            }
        }
    }

    /**
     * Opens CropActivity for one photo path. Request code 125 must match the check in
     * onActivityResult, and the slot written is the one given by the static tapped index, not by
     * anything in this intent.
     */
    public void startCrop(String path) {
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("mUrl", path);
        startActivityForResult(intent, 125);
    }
}
