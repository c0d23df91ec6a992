package zenbetix.style.cake.make.picker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import app.flags.AppConstants;
import app.flags.AppFlags;
import zenbetix.style.cake.make.Activity.SplashActivity;
import zenbetix.style.cake.make.CreativeActivity;
import zenbetix.style.cake.make.R;
import zenbetix.style.cake.make.picker.fragment.PhotoPickerFragment;
import zenbetix.style.cake.make.util.MyApplication;

public class PhotoPickerActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    private NativeAd nativeAds;
    public SelectedImageAdapter selectedImageAdapter;
     public final ArrayList<String> selectedImageList = new ArrayList<>();
     public TextView select;

    /**
     * Shows the picked paths as a horizontal strip. It keeps the list it is given rather than a
     * copy, so a delete here also empties the activity's selectedImageList and lets a new image be
     * picked.
     */
    public static class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.SelectedImageViewHolder> {

        public final ArrayList<String> selectedImageList;
        public final Context context;


        public SelectedImageAdapter(Context context, ArrayList<String> selectedImageList) {
            this.selectedImageList = selectedImageList;
            this.context = context;
        }

        @Override
        public SelectedImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new SelectedImageViewHolder(LayoutInflater.from(this.context).inflate(R.layout.pick_image_adapter, viewGroup, false));
        }


        public static class SelectedImageViewHolder extends RecyclerView.ViewHolder {
            public final ImageView imageView;
            public final RelativeLayout delete_img;

            public SelectedImageViewHolder(View view) {
                super(view);
                this.imageView = view.findViewById(R.id.imageView);
                this.delete_img = view.findViewById(R.id.delete_img);
            }
        }

        @Override
        public void onBindViewHolder(SelectedImageViewHolder selectedImageViewHolder, final int position) {

            Glide.with(this.context).load(this.selectedImageList.get(position)).placeholder(R.drawable.placeholder).into(selectedImageViewHolder.imageView);
            selectedImageViewHolder.delete_img.setOnClickListener(view -> {
                // The guard only stops a remove on an empty list. The index is the position
                // captured when the row was bound.
                if (SelectedImageAdapter.this.selectedImageList.size() > 0) {
                    SelectedImageAdapter.this.selectedImageList.remove(position);
                }
                SelectedImageAdapter.this.notifyDataSetChanged();
            });
        }


        @Override
        public int getItemCount() {
            return this.selectedImageList.size();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults: camera and preview on, GIFs off.
        boolean showCamera = getIntent().getBooleanExtra("SHOW_CAMERA", true);
        boolean showGif = getIntent().getBooleanExtra("SHOW_GIF", false);
        boolean previewEnabled = getIntent().getBooleanExtra("PREVIEW_ENABLED", true);
        setShowGif();



        setContentView(R.layout.__picker_activity_photo_picker);
        this.recyclerView = findViewById(R.id.recyclerselected);
        // Premium users never start an ad load, so the frame keeps its layout state.
        if (!AppFlags.getIsPremium(this)) {
            FrameLayout nativeAd = findViewById(R.id.flNative);
            showNativeSmallAd(nativeAd);
        }

        this.select = findViewById(R.id.select);
        this.select.setOnClickListener(view -> {
            // Counted on every tap, including taps with nothing selected.
            AppConstants.Ads_count++;
            if (PhotoPickerActivity.this.selectedImageList.size() == 0) {
                Toast.makeText(PhotoPickerActivity.this, "Please select image first", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(PhotoPickerActivity.this.getApplicationContext(), CreativeActivity.class);
                // Only the first path is returned, as a single String. The limit in the check
                // listener keeps the list at one entry. The intent only carries the result back to
                // the caller.
                intent.putExtra("SELECTED_PHOTOS", (String) PhotoPickerActivity.this.selectedImageList.get(0));
                PhotoPickerActivity.this.setResult(RESULT_OK, intent);
                PhotoPickerActivity.this.finish();
            }
        });

        // Defaults: up to 9 photos and 3 grid columns when the caller passes none.
        int maxCount = getIntent().getIntExtra("MAX_COUNT", 9);
        int column = getIntent().getIntExtra("column", 3);
        ArrayList<String> original = getIntent().getStringArrayListExtra("ORIGINAL_PHOTOS");
        // A new fragment is created and committed under the tag "tag" only when none is returned.
        // Otherwise the existing one is reused and only its check listener is attached again.
        PhotoPickerFragment pickerFragment = (PhotoPickerFragment) getSupportFragmentManager().findFragmentByTag("tag");
        if (pickerFragment == null) {
            pickerFragment = PhotoPickerFragment
                    .newInstance(showCamera, showGif, previewEnabled, column, maxCount, original);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, pickerFragment, "tag").commit();
            // Run the pending transaction now so the fragment is ready before its adapter is used
            getSupportFragmentManager().executePendingTransactions();
        }

        pickerFragment.getPhotoGridAdapter().setOnItemCheckListener((position, image, selectedItemCount) -> {

            // Only one image can be held at a time, whatever MAX_COUNT is. A further check only
            // shows a toast until the chip is deleted. A new adapter is built on every accepted
            // pick.
            if (PhotoPickerActivity.this.selectedImageList.size() >= 1) {
                Toast.makeText(PhotoPickerActivity.this, "Can't select more than 1 image", Toast.LENGTH_SHORT).show();
            } else {
                PhotoPickerActivity.this.selectedImageList.add(image.getPath());
                PhotoPickerActivity.this.selectedImageAdapter = new SelectedImageAdapter(PhotoPickerActivity.this, PhotoPickerActivity.this.selectedImageList);
                PhotoPickerActivity.this.recyclerView.setLayoutManager(new LinearLayoutManager(PhotoPickerActivity.this, LinearLayoutManager.HORIZONTAL, false));
                PhotoPickerActivity.this.recyclerView.setAdapter(PhotoPickerActivity.this.selectedImageAdapter);
            }
        });


    }

    public void setShowGif() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reports a menu as present without adding any items.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.nativeAds != null) {
            this.nativeAds.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button goes to the superclass back handling rather than the override above.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void adViewSmallButtonRight(NativeAd nativeAd, NativeAdView nativeAdView) {
        TextView headline = nativeAdView.findViewById(R.id.adHeadline);
        nativeAdView.setHeadlineView(headline);
        TextView body = nativeAdView.findViewById(R.id.adBody);
        nativeAdView.setBodyView(body);
        TextView callToAction = nativeAdView.findViewById(R.id.adCallToAction);
        nativeAdView.setCallToActionView(callToAction);
        ImageView icon = nativeAdView.findViewById(R.id.adAppIcon);
        nativeAdView.setIconView(icon);
        headline.setText(nativeAd.getHeadline());
        if (nativeAd.getCallToAction() == null) {
            callToAction.setVisibility(View.INVISIBLE);
        } else {
            callToAction.setVisibility(View.VISIBLE);
            callToAction.setText(nativeAd.getCallToAction());
        }
        body.setText(nativeAd.getBody());
        if (nativeAd.getIcon() == null) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageDrawable(nativeAd.getIcon().getDrawable());
            icon.setVisibility(View.VISIBLE);
        }
        nativeAdView.setNativeAd(nativeAd);
    }

    public void showNativeSmallAd(final FrameLayout nativeCardView) {
        int a = 0;
        // Every entry named "photo_picker_small_native" is acted on, so duplicate entries each
        // start their own load.
        while (a < SplashActivity.adsData.size()) {
            if (SplashActivity.adsData.get(a).getAdsName().equals("photo_picker_small_native")) {
                // The ad is hidden when it is disabled or the shared counter has passed its
                // frequency. With frequency 2, it shows at counter values 0, 1 and 2 and is hidden
                // once the counter reaches 3.
                if (!SplashActivity.adsData.get(a).isEnableAds() || SplashActivity.adsData.get(a).getFrequency() < MyApplication.getPhotoPickerNativeAdFrequency()) {
                    nativeCardView.setVisibility(View.INVISIBLE);
                } else if (SplashActivity.adsData.get(a).getPublishers().equals("cross_promotion")) {
                    showSmallCpAds(nativeCardView);
                } else if (SplashActivity.adsData.get(a).getPublishers().equals("ad_unit")) {
                    // Falls back to the native_ad string resource when no id is configured.
                    AdLoader.Builder builder = new AdLoader.Builder(this, SplashActivity.adsData.get(a).getIdAds() != null ? SplashActivity.adsData.get(a).getIdAds() : getString(R.string.native_ad));
                    // An effectively final copy is needed because the listener below reads the
                    // entry after the loop has moved on.
                    final int finalA = a;
                    builder.forNativeAd(nativeAd -> {
                        // An ad that arrives after onDestroy is released at once.
                        if (isDestroyed()) {
                            nativeAd.destroy();
                            return;
                        }
                        // Releases the previously held ad before replacing it. onDestroy releases
                        // the last one.
                        if (PhotoPickerActivity.this.nativeAds != null) {
                            PhotoPickerActivity.this.nativeAds.destroy();
                        }
                        PhotoPickerActivity.this.nativeAds = nativeAd;
                        // Inflated with no parent because it is added to the frame by hand below.
                        NativeAdView inflate = (NativeAdView) PhotoPickerActivity.this.getLayoutInflater().inflate(R.layout.admob_small_native_ad_layout, null);
                        PhotoPickerActivity.this.adViewSmallButtonRight(nativeAd, inflate);
                        // The information link only applies to cross-promotion content.
                        inflate.findViewById(R.id.information).setVisibility(View.GONE);
                        nativeCardView.removeAllViews();
                        nativeCardView.addView(inflate);
                    }).withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            // The cross-promotion fallback returns early, so the counter is not
                            // reset. showSmallCpAds increments it instead.
                            if (SplashActivity.adsData.get(finalA).getAdFailed().equals("cross_promotion")) {
                                PhotoPickerActivity.this.showSmallCpAds(nativeCardView);
                                return;
                            }
                            nativeCardView.setVisibility(View.INVISIBLE);
                            // A failure with no fallback resets the counter, so the next visit may
                            // try again.
                            MyApplication.setPhotoPickerNativeAdFrequency(0);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            nativeCardView.setVisibility(View.VISIBLE);
                            MyApplication.setPhotoPickerNativeAdFrequency(MyApplication.getPhotoPickerNativeAdFrequency() + 1);
                        }
                    }).build().loadAd(new AdRequest.Builder().build());

                }
            }
            a++;
        }
    }

    private void showSmallCpAds(final FrameLayout nativeCardView) {
        nativeCardView.setVisibility(View.VISIBLE);
        NativeAdView inflate = (NativeAdView) getLayoutInflater().inflate(R.layout.admob_small_native_ad_layout, null);
        inflate.findViewById(R.id.information).setVisibility(View.VISIBLE);
        // Content comes from SplashActivity.nativeAdsData. The card body and call-to-action open
        // the same URL, and the information icon opens the info URL.
        Glide.with(this).load(SplashActivity.nativeAdsData.getAdAppIcon()).into((AppCompatImageView) inflate.findViewById(R.id.adAppIcon));
        ((AppCompatTextView) inflate.findViewById(R.id.adHeadline)).setText(SplashActivity.nativeAdsData.getAdHeadline());
        ((AppCompatTextView) inflate.findViewById(R.id.adBody)).setText(SplashActivity.nativeAdsData.getAdBody());
        ((AppCompatTextView) inflate.findViewById(R.id.adCallToAction)).setText(SplashActivity.nativeAdsData.getAdCallToActionText());
        inflate.findViewById(R.id.information).setOnClickListener(view -> {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(0x00020000);
            intent.setData(Uri.parse(SplashActivity.nativeAdsData.getInfoUrl()));
            PhotoPickerActivity.this.startActivity(intent);
        });
        inflate.findViewById(R.id.adView).setOnClickListener(view -> {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(0x00020000);
            intent.setData(Uri.parse(SplashActivity.nativeAdsData.getAdCallToActionUrl()));
            PhotoPickerActivity.this.startActivity(intent);
        });

        inflate.findViewById(R.id.adCallToAction).setOnClickListener(view -> {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(0x00020000);
            intent.setData(Uri.parse(SplashActivity.nativeAdsData.getAdCallToActionUrl()));
            PhotoPickerActivity.this.startActivity(intent);
        });



        // Showing cross-promotion counts toward the same frequency limit as a loaded ad.
        MyApplication.setPhotoPickerNativeAdFrequency(MyApplication.getPhotoPickerNativeAdFrequency() + 1);
        nativeCardView.removeAllViews();
        nativeCardView.addView(inflate);
    }

}
