/*
 * Shows a swipeable pager of GIFs whose URLs come from the launching intent, lets the user save
 * the current GIF to a DCIM folder or share it, and fills a small native ad slot for non-premium
 * users. onCreate builds one GifImageView per URL, loads each through Glide and hands the list to
 * GifPagerAdapter, while page scrolls keep gifpos in step. The save and share tasks read gifpos to
 * pick which URL to download. Both tasks show the shared progressDialog on the UI thread, download
 * on a worker thread, then dismiss it and report through a toast or a share chooser. The ad slot
 * is filled from cross-promotion data held by SplashActivity or by an ad loader, gated by an
 * app-wide counter compared with the configured frequency.
 */
package zenbetix.style.cake.make;

import com.bumptech.glide.request.target.Target;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import com.bumptech.glide.load.engine.GlideException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.bumptech.glide.load.DataSource;

import org.apache.http.util.ByteArrayBuffer;

import pl.droidsonroids.gif.GifImageView;

import zenbetix.style.cake.make.Activity.SplashActivity;
import zenbetix.style.cake.make.util.MyApplication;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import app.cake.adapter.GifPagerAdapter;
import app.flags.AppConstants;
import app.flags.AppFlags;
import ads.AdsManager;

public class GifViewActivity extends AppCompatActivity {

    public ViewPager viewpager;
    /**
     * One view per entry of gifarray, in the same order, so a pager index is also an index into
     * gifarray.
     */
    public List<GifImageView> images;
    /**
     * After onCreate this holds the view built for the last URL.
     */
    public GifImageView imageView;
    public ArrayList<String> gifarray = new ArrayList<String>();
    /**
     * Index of the page shown; save and share download gifarray.get(gifpos).
     */
    private int gifpos;
    /**
     * Kept so the previous native ad can be destroyed when a new one arrives, and again in
     * onDestroy.
     */
    private NativeAd mNativeAdFirst;
    /**
     * Shared by both tasks: each onPreExecute replaces it, and the next onPostExecute or onDestroy
     * dismisses whichever dialog was shown last.
     */
    private ProgressDialog progressDialog;
    private ProgressBar progressBar_loading;

    /**
     * Checks isShowing so that calls from onPostExecute and onDestroy are harmless when nothing is
     * on screen.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @SuppressLint("SetTextI18n")
    private void showSmallCpAds(FrameLayout flNative) {
        // Renders a cross-promotion ad from SplashActivity.nativeAdsData into the slot. Unlike the
        // ad-unit path, the information link stays visible.
        flNative.setVisibility(View.VISIBLE);
        @SuppressLint("InflateParams") NativeAdView adView = (NativeAdView) getLayoutInflater()
                .inflate(R.layout.admob_small_native_ad_layout, null);

        adView.findViewById(R.id.information).setVisibility(View.VISIBLE);

        Glide.with(GifViewActivity.this)
                .load(SplashActivity.nativeAdsData.getAdAppIcon())
                .into((AppCompatImageView) adView.findViewById(R.id.adAppIcon));

        ((AppCompatTextView) adView.findViewById(R.id.adHeadline))
                .setText(SplashActivity.nativeAdsData.getAdHeadline());

        ((AppCompatTextView) adView.findViewById(R.id.adBody))
                .setText(SplashActivity.nativeAdsData.getAdBody());

        ((AppCompatTextView) adView.findViewById(R.id.adCallToAction))
                .setText(SplashActivity.nativeAdsData.getAdCallToActionText());

        // The information link opens the info URL, while both the ad body and its button open the
        // call-to-action URL.
        adView.findViewById(R.id.information).setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            i.setData(Uri.parse(SplashActivity.nativeAdsData.getInfoUrl()));
            startActivity(i);
        });

        adView.findViewById(R.id.adView).setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            i.setData(Uri.parse(SplashActivity.nativeAdsData.getAdCallToActionUrl()));
            startActivity(i);
        });

        adView.findViewById(R.id.adCallToAction).setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            i.setData(Uri.parse(SplashActivity.nativeAdsData.getAdCallToActionUrl()));
            startActivity(i);
        });
        // Counts this showing, so showNativeSmallAd can compare the count with the configured
        // frequency the next time the slot is filled.
        MyApplication.setGifViewNativeAdFrequency(MyApplication.getGifViewNativeAdFrequency() + 1);
        // Clears any earlier ad so the slot holds exactly one view.
        flNative.removeAllViews();
        flNative.addView(adView);
    }

    /**
     * Blocking network and disk work; it runs from SaveGifTask.doInBackground, off the UI thread.
     * Answers whether the GIF was saved; a failed download or write leaves no file behind.
     */
    public boolean downloadFromUrl(String gifUrl) {
        File file = null;
        try {
            // The file is named from the current time, e.g. "03-07-24 14-15-09.gif"; HH is the
            // hour of the day.
            CharSequence date = DateFormat.format("MM-dd-yy HH-mm-ss", new Date().getTime());
            // The folder is DCIM/<save_name> on external storage; mkdirs is harmless when it
            // already exists.
            File direct = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/"
                    + getResources().getString(R.string.save_name));
            direct.mkdirs();
            URL url = new URL(gifUrl);
            file = new File(direct, date.toString() + ".gif");

            try {
                /* Open a connection to that URL. */
                URLConnection ucon = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

                /*
                 * Define InputStreams to read from the URLConnection.
                 */
                InputStream is = ucon.getInputStream();
                // The whole GIF is buffered in memory, one byte at a time, before any of it
                // reaches the file, so an interrupted download never writes a partial file.
                BufferedInputStream bis = new BufferedInputStream(is);

                /*
                 * Read bytes to the Buffer until there is nothing more to read(-1).
                 */
                ByteArrayBuffer baf = new ByteArrayBuffer(50);
                // The initial capacity of 50 is only a starting size; the buffer grows as bytes
                // are appended.
                int current = 0;
                while ((current = bis.read()) != -1) {
                    baf.append((byte) current);
                }

                /* Write the bytes read to the file. */
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(baf.toByteArray());
                fos.close();
            } catch (IOException e) {
                // A failed download or write removes what was written, and nothing is scanned.
                e.printStackTrace();
                file.delete();
                return false;
            }
        } catch (IOException e) {
            // This catches failures before the inner try, such as a malformed URL thrown by new
            // URL; at that point nothing has been written, so no delete is needed.
            return false;
        } catch (AssertionError ae) {
            ae.printStackTrace();
            return false;
        }
        // This is reached after success only, so the gallery is asked to scan the saved file.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        sendBroadcast(intent);
        return true;
    }

    /**
     * Each asset view is registered with the NativeAdView before setNativeAd, so the ad library
     * can attribute clicks and impressions to them.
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
        // A missing call to action is made INVISIBLE, which keeps its space, while a missing icon
        // is made GONE, which collapses it.
        if (nativeAd.getCallToAction() == null) {
            callToActionView.setVisibility(View.INVISIBLE);
        } else {
            callToActionView.setVisibility(View.VISIBLE);
            callToActionView.setText(nativeAd.getCallToAction());
        }

        bodyView.setText(nativeAd.getBody());

        if (nativeAd.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        } else {
            ((ImageView) iconView).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            iconView.setVisibility(View.VISIBLE);
        }
        // Binding comes last, after all assets are set.
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void onBackPressed() {
        // The interstitial is requested under the "gif_view_back_click" key before the activity
        // finishes. Both the system back key and btnBack come through here.
        AdsManager.showInterstitialAd(this, "gif_view_back_click");
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gifview);

        progressBar_loading = findViewById(R.id.progressBar_loading);

        // Premium users never reach the ad code, so mNativeAdFirst stays null for them.
        if (!AppFlags.getIsPremium(GifViewActivity.this)){
            FrameLayout flNative = findViewById(R.id.flNative);
            showNativeSmallAd(flNative);
        }
        ((TextView) findViewById(R.id.textView142)).setText(getResources().getString(R.string.gif_view));

        findViewById(R.id.btnBack).setOnClickListener(view -> {
            // Only the on-screen back button bumps the ad counter; the system back key goes
            // straight to onBackPressed.
            AppConstants.Ads_count++;
            onBackPressed();
        });
        viewpager = findViewById(R.id.displayimage);
        // The launching intent must carry the starting index under "gifpos", which defaults to 0,
        // and the URL list under "gidarray".
        gifpos = getIntent().getIntExtra("gifpos", 0);
        gifarray = getIntent().getStringArrayListExtra("gidarray");

        images = new ArrayList<GifImageView>();

        for (int i = 0; i < gifarray.size(); i++) {
            imageView = new GifImageView(GifViewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            images.add(imageView);

            String url = gifarray.get(i);

            // The spinner is shown once per URL, but the first GIF to finish loading hides it,
            // whichever page that is.
            progressBar_loading.setVisibility(View.VISIBLE);

            Glide
                    .with(GifViewActivity.this)
                    .load(url)
                    .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false lets Glide carry on with its default failure
                                // handling for the target; the spinner stays visible if nothing
                                // ever loads.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                progressBar_loading.setVisibility(View.GONE);
                                // Returning false lets Glide still place the drawable into the
                                // view.
                                return false;
                            }
                    })
                    .apply(new RequestOptions()
                            .skipMemoryCache(true))
                    .into(imageView);

        }

        // setCurrentItem runs after setAdapter, because the pager needs pages before it can jump
        // to gifpos.
        GifPagerAdapter adapter = new GifPagerAdapter(images);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(gifpos);

        findViewById(R.id.share_btn).setOnClickListener(view -> {
            // The string argument is ignored by both tasks; each reads gifarray and gifpos
            // directly.
            new ShareGifTask().execute("");
        });

        findViewById(R.id.save_btn).setOnClickListener(view -> {
            new SaveGifTask().execute("");
        });

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager reports the left of the two pages visible during a drag, so mid-swipe
                // from page 2 to 3 gifpos stays 2 until page 3 fills the screen.
                gifpos = position;
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Destroying the native ad frees its resources, and dismissing the dialog keeps a running
        // task's dialog from outliving the window.
        super.onDestroy();
        if (mNativeAdFirst != null) {
            mNativeAdFirst.destroy();
        }
        dismissProgressDialog();
    }

    /**
     * Only entries named "gif_view_small_native" are acted on. An entry is shown when enabled and
     * when its frequency is at least the shared counter. For example, with frequency 3 and a
     * counter of 3 the ad shows and the counter becomes 4, so the next check (3 >= 4) hides the
     * slot until a failed load resets the counter to 0.
     */
    public void showNativeSmallAd(FrameLayout flNative) {
        for (int i = 0; i < SplashActivity.adsData.size(); i++) {
            switch (SplashActivity.adsData.get(i).getAdsName()) {
                case "gif_view_small_native":
                    if (SplashActivity.adsData.get(i).isEnableAds()
                            && SplashActivity.adsData.get(i).getFrequency() >= MyApplication.getGifViewNativeAdFrequency()) {
                        switch (SplashActivity.adsData.get(i).getPublishers()) {
                            case "cross_promotion":
                                showSmallCpAds(flNative);
                                break;
                            case "ad_unit":
                                // An ad unit id from the config is used when present, otherwise
                                // the native_ad string resource.
                                AdLoader.Builder builder = new AdLoader.Builder(this, SplashActivity.adsData.get(i).getIdAds() != null ? SplashActivity.adsData.get(i).getIdAds() : getString(R.string.native_ad));

                                builder.forNativeAd(nativeAd -> {
                                    // Destroying the ad it replaces keeps only one live native ad
                                    // per activity.
                                    if (mNativeAdFirst != null) {
                                        mNativeAdFirst.destroy();
                                    }
                                    mNativeAdFirst = nativeAd;
                                    @SuppressLint("InflateParams") NativeAdView adView = (NativeAdView) getLayoutInflater()
                                            .inflate(R.layout.admob_small_native_ad_layout, null);
                                    adViewSmallButtonRight(nativeAd, adView);
                                    // The information link belongs to cross-promotion ads only, so
                                    // it is hidden for loaded ads.
                                    adView.findViewById(R.id.information).setVisibility(View.GONE);
                                    flNative.removeAllViews();
                                    flNative.addView(adView);
                                });

                                // The listener runs later, so it needs an effectively final copy
                                // of the loop index to find this entry's fallback setting.
                                int finalI = i;
                                builder.withAdListener(new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        super.onAdFailedToLoad(loadAdError);
                                        // A failed load falls back to cross-promotion when
                                        // configured. Otherwise the slot is hidden and the counter
                                        // is reset to 0, which lets the next check pass again.
                                        if (SplashActivity.adsData.get(finalI).getAdFailed().equals("cross_promotion")) {
                                            showSmallCpAds(flNative);
                                        } else {
                                            flNative.setVisibility(View.INVISIBLE);
                                            MyApplication.setGifViewNativeAdFrequency(0);
                                        }
                                    }

                                    @Override
                                    public void onAdLoaded() {
                                        super.onAdLoaded();
                                        flNative.setVisibility(View.VISIBLE);
                                        // The counter grows only when an ad actually loads, not
                                        // when the request is made.
                                        MyApplication.setGifViewNativeAdFrequency(MyApplication.getGifViewNativeAdFrequency() + 1);
                                    }
                                });

                                AdLoader adLoader = builder.build();
                                adLoader.loadAd(new AdRequest.Builder().build());
                                break;
                            // Any other publisher value leaves the slot as it is.
                            default:
                                break;
                        }
                    } else {
                        // INVISIBLE rather than GONE keeps the slot's layout space.
                        flNative.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
    }

    public class SaveGifTask extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is already showing while
            // the download runs.
            progressDialog = new ProgressDialog(GifViewActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.gif_downloading));
            progressDialog.show();

            runOnUiThread(() -> Toast.makeText(GifViewActivity.this, getResources().getString(R.string.gif_downloading), Toast.LENGTH_SHORT).show());
        }

        @Override
        public String doInBackground(String... f_url) {
            // Reads gifpos when the background work starts, not when the button was tapped. A
            // null result tells onPostExecute that nothing was saved.
            return downloadFromUrl(gifarray.get(gifpos)) ? gifarray.get(gifpos) : null;
        }

        @Override
        public void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // When the activity is finishing, the result is dropped and onDestroy takes care of
            // the dialog.
            if (isFinishing())
                return;
            dismissProgressDialog();
            // A non-null result means downloadFromUrl reported success; null shows the common
            // error message.
            runOnUiThread(() -> Toast.makeText(GifViewActivity.this, getResources().getString(file_url != null ? R.string.gif_downloded : R.string.coman_error), Toast.LENGTH_SHORT).show());
        }
    }

    public class ShareGifTask extends AsyncTask<String, String, String> {

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the worker thread's
         * writes visible to the UI-thread callback.
         */
        public File file;

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(GifViewActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.gif_downloading));
            progressDialog.show();

            runOnUiThread(() -> Toast.makeText(GifViewActivity.this, getResources().getString(R.string.please_wait), Toast.LENGTH_LONG).show());
        }

        @Override
        public String doInBackground(String... params) {
            try {
                // Every share writes to the same DCIM/sharingGif.gif, replacing the previous one.
                file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/", "sharingGif.gif");
                // Like saving, the URL is taken from gifpos when the background work starts.
                URL url = new URL(gifarray.get(gifpos));

                /* Open a connection to that URL. */
                URLConnection ucon = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

                // A fixed chunk of 512 * 1000 = 512000 bytes is reused on each read; only count
                // bytes, the number actually read, are written each time.
                int lenghtOfFile = 512 * 1000;
                byte[] data = new byte[lenghtOfFile];
                int count = 0;
                InputStream is = ucon.getInputStream();
                FileOutputStream fos = new FileOutputStream(file);

                while ((count = is.read(data)) != -1) {
                    fos.write(data, 0, count);
                }
                fos.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
            // The result is unused, since onPostExecute always shares whatever file it set.
            return null;
        }

        @Override
        public void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            if (isFinishing())
                return;
            try {
                dismissProgressDialog();

                // The authority must match a FileProvider declared for this package, and the file
                // must lie under one of its configured paths. Any exception here or below is
                // caught and logged, so no chooser appears.
                Uri uri = FileProvider.getUriForFile(GifViewActivity.this, "zenbetix.style.cake.make.fileprovider", file);

                if (uri != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("image/gif");
                    // The read grant lets the receiving app open the content URI without storage
                    // permission.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // setDataAndType replaces the earlier setType, using the MIME type the
                    // provider reports for this file.
                    shareIntent.setDataAndType(uri, getContentResolver().getType(uri));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
