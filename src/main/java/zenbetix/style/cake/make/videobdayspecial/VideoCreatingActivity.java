/*
 * Previews a template video, lets the user fill its photo and text slots, and renders the final
 * video with ffmpeg. onCreate checks the selected effect and builds the slot strip, then
 * PlayerSetupTask starts a looping ExoPlayer preview. The Next button checks the premium state,
 * the paid flag and whether text was entered, then onClickNextButton checks that every photo slot
 * file exists. createVideo then assembles ffmpeg arguments from VideoPlayActivity's template JSON
 * and its shared static lists. execFFmpegBinary runs them with a progress dialog, and the paused
 * and videoReady flags decide whether the save screen opens at once or in the next onResume.
 */
package zenbetix.style.cake.make.videobdayspecial;

import app.media.FileUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.OkHttpDownloader;

import com.danikula.videocache.HttpProxyCacheServer;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zenbetix.style.cake.make.videobdayspecial.picker.ImagePicker;

import app.flags.AppConstants;
import app.flags.AppFlags;

import zenbetix.style.cake.make.Activity.Activity_InAppPurchase;
import zenbetix.style.cake.make.R;
import zenbetix.style.cake.make.util.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

public class VideoCreatingActivity extends BaseActivity {
    /**
     * Rebuilt by each onClickNextButton call with one entry per missing photo slot; every entry is
     * the value of nullposition at that moment, so only its size is used to decide whether
     * rendering may start.
     */
    public static final ArrayList<String> checking = new ArrayList<>();
    /**
     * Tasks drained by runnable; any thread may add to it because the queue is a
     * ConcurrentLinkedQueue.
     */
    public static final Queue<Callable<Object>> actionQueue = new ConcurrentLinkedQueue<>();
    public static final Handler handler = new Handler();
    // Runs all queued actions, then checks the queue again after 250 ms.
    public static final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each task's exception is caught and printed so one failing task does not stop the
            // drain; the loop ends only when poll returns null, and the runnable then reposts
            // itself, so it keeps checking until onDestroy removes it.
            while (true) {
                Callable<Object> task = actionQueue.poll();
                if (task != null) {
                    try {
                        task.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    handler.postDelayed(this, 250);
                    return;
                }
            }
        }
    };
    /**
     * Index of the slot the user chose to replace; it is set before the image picker is launched
     * and is static, so it outlives this instance.
     */
    public static int tappedImageIndex = 0;
    /**
     * This handler, processDialogHandler and backDialogHandler have all their pending messages
     * cleared in onDestroy.
     */
    public final Handler adHandler = new Handler();
    public final Handler backDialogHandler = new Handler();
    /**
     * Window index passed to every seekTo on the preview player.
     */
    public final int currentWindow = 0;
    public final Handler processDialogHandler = new Handler();
    /**
     * Length in seconds that serves as the 100 percent mark for render progress; the statistics
     * callback converts it to 23000 ms.
     */
    public final int videoDuration = 23;
    /**
     * Progress dialog shown while ffmpeg runs; any dismissal of it also cancels ffmpeg through the
     * listener set in onPreExecute.
     */
    public Dialog downloadDialog;
    public RoundedHorizontalProgressBar downloadProgress;
    public DownloadManager downloadManager;
    public int fileDownloadingId;
    /**
     * The task that runs FFmpeg.execute; the cancel button and the result handler cancel it
     * through this field.
     */
    public AsyncTask downloadTask;
    /**
     * Copied from VideoPlayActivity.jsonObject at the start of each createVideo call.
     */
    public JSONObject jsonObject;
    public VideoListResponse.ResponseData.VideoItem effectClass;
    public TrackSelector trackSelector;
    public SimpleExoPlayer simpleExoPlayer;
    public MediaSource mediaSource;
    public ImageSelectionAdapter imageSelectionAdapter;
    public RecyclerView imageSelectionRecyclerView;
    /**
     * Output file chosen by FileUtils.getOutputFileName for the current render and passed on to
     * the save screen.
     */
    public String createdVideoPath = "";
    public Dialog goBackDialog;
    /**
     * True from onPause until the next onResume; a finished render only sets videoReady while this
     * is true instead of opening the save screen.
     */
    public Boolean paused = false;
    /**
     * Index of the first missing photo slot, or null when it has not been found yet; it is cleared
     * each time the picker is launched so the next check finds the slot again.
     */
    public Integer nullposition;
    /**
     * Set when ffmpeg returns 0 and consumed by onResume, which opens the save screen once and
     * resets it.
     */
    public Boolean videoReady = false;
    public long playbackPosition = 0;
    /**
     * Null until an ad has loaded and again after a load failure; the watch button checks it
     * before showing.
     */
    private RewardedAd rewardedAd;


    private void findViews() {
        imageSelectionRecyclerView = findViewById(R.id.rv_image_selection);
    }

    /**
     * Expands one "b" filter entry: the same four fixed tokens that mkString handles, then each
     * text's replace_key becomes the user text at the same index, then {folder_path} becomes the
     * template's data folder with a trailing separator. For example, a key "NAME1" paired with the
     * entry "Happy" turns every "NAME1" in the entry into "Happy". settextarraylist needs at least
     * as many entries as textsJsonArray; otherwise get throws, which is not a JSONException and so
     * reaches createVideo's catch.
     */
    private String resolvePlaceholders(String bItem) {
        bItem = bItem.replace("{pythoncomplex}", "filter_complex");
        bItem = bItem.replace("{pythonmerge}", "alphamerge");
        bItem = bItem.replace("{pythono}", "overlay");
        bItem = bItem.replace("{pythonz}", "zoom");
        // With no text definitions, only the fixed tokens and the folder path are replaced.
        if (VideoPlayActivity.textsJsonArray != null) {
            for (int i = 0; i < VideoPlayActivity.textsJsonArray.length(); i++) {
                try {
                    bItem = bItem.replace(VideoPlayActivity.textsJsonArray.getJSONObject(i).getString("replace_key"), VideoPlayActivity.settextarraylist.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        bItem = bItem.replace("{folder_path}", FileUtils.getDataDirectoryPath(VideoCreatingActivity.this) + VideoPlayActivity.fileName + File.separator);
        return bItem.replace("{pythonf}", "fade");
    }


    /**
     * Does nothing for premium users. On load it hides the spinner, stores the ad and installs a
     * callback that keeps MyApplication.appOpenManager.isAdShow matching the full-screen state; on
     * failure it clears the ad, so the watch button then shows a toast.
     */
    private void loadRewarded(ProgressBar loadingpb, Dialog dialog) {

        if (!AppFlags.getIsPremium(context)) {
            RewardedAd.load(context, MyApplication.get_Admob_rewarded_ads_Id(), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull RewardedAd ad) {
                    loadingpb.setVisibility(View.GONE);
                    rewardedAd = ad;
                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            MyApplication.appOpenManager.isAdShow = false;

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            // Called when fullscreen content failed to show.
                            MyApplication.appOpenManager.isAdShow = false;

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            MyApplication.appOpenManager.isAdShow = true;

                        }

                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    MyApplication.appOpenManager.isAdShow = false;
                    rewardedAd = null;
                }

            });

        }

    }

    /**
     * Non-cancelable dialog for paid effects. Buy opens the purchase screen, watch plays the
     * rewarded ad, and rendering starts from the reward callback only once the reward is earned;
     * cancel just closes. The ad starts loading as soon as the dialog is built, so the spinner
     * shows until it arrives.
     */
    private void showPremiumDialog() {

        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.premium_dialog);
        dialog.setCancelable(false);
        ProgressBar loadingpb = dialog.findViewById(R.id.loading);
        LottieAnimationView buyBtn = dialog.findViewById(R.id.buyBtn);
        TextView tv_buy = dialog.findViewById(R.id.tv_buy);
        tv_buy.setVisibility(View.VISIBLE);


        loadRewarded(loadingpb, dialog);

        buyBtn.setOnClickListener(view -> {
            if (!isFinishing()) {
                dialog.dismiss();
            }
            ActivityOptions options = ActivityOptions.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out);
            startActivity(new Intent(this, Activity_InAppPurchase.class), options.toBundle());

        });


        View watchbtn = dialog.findViewById(R.id.watchbtn);
        watchbtn.setOnClickListener(view -> {


            // Null while the ad is still loading or after it failed, so tapping too early gives
            // the toast.
            if (rewardedAd != null) {

                rewardedAd.show((Activity) context, rewardItem -> {

                    onClickNextButton();

                });
                // The flag is set right after show is called, before the ad's own shown callback
                // can set it.
                MyApplication.appOpenManager.isAdShow = true;
                if (!isFinishing()) {
                    dialog.dismiss();
                }

            } else {
                Toast.makeText(context, "No Video Ad  Found Please Try again later.", Toast.LENGTH_SHORT).show();

            }


        });

        View cancelbtn = dialog.findViewById(R.id.canelBtn);
        cancelbtn.setOnClickListener(view -> {

            if (!isFinishing()) {
                dialog.dismiss();
            }

        });
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;

        // Dialogs are only shown or dismissed while the activity is not finishing, so no window is
        // touched on a closing screen.
        if (!isFinishing()) {
            dialog.show();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the logo is copied before any render can need it, views are found before
        // the adapter is attached, and the back dialog exists before any back press.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_creating);

        getBitmapFromAsset(this);
        findViews();
        initWantToBackDialog();
        FileUtils.getExternalDirectoryPath();
        FileUtils.getSavedExternalDirectoryPath();
        effectClass = selectedEffectClass;
        // An empty URL and a NullPointerException from a missing effect or URL lead to the same
        // alert, whose OK opens CategoryActivity and finishes; the return skips the player, the
        // strip and the button setup.
        try {
            if (effectClass.getVideo_url().equals("")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(VideoCreatingActivity.this);

                builder.setMessage("Data Not Found!")
                        .setCancelable(false)
                        .setPositiveButton("OK", (dialog, id) -> {
                            ActivityOptions options = ActivityOptions.makeCustomAnimation(VideoCreatingActivity.this, R.anim.fade_in, R.anim.fade_out);
                            startActivity(new Intent(VideoCreatingActivity.this, CategoryActivity.class), options.toBundle());
                            finish();
                        });
                AlertDialog alert = builder.create();
                alert.show();
                return;
            }
        } catch (NullPointerException e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(VideoCreatingActivity.this);

            builder.setMessage("Data Not Found!")
                    .setCancelable(false)
                    .setPositiveButton("OK", (dialog, id) -> {
                        ActivityOptions options = ActivityOptions.makeCustomAnimation(VideoCreatingActivity.this, R.anim.fade_in, R.anim.fade_out);
                        startActivity(new Intent(VideoCreatingActivity.this, CategoryActivity.class), options.toBundle());
                        finish();
                    });
            AlertDialog alert = builder.create();
            alert.show();
            return;
        }

        // The adapter must exist before PlayerSetupTask runs, because its onPostExecute hands the
        // image list to it.
        setRecyclerViewAdapter();
        // The task has no background work; its onPostExecute runs setExoPlayer on the main thread
        // after the current setup finishes.
        new PlayerSetupTask().execute();

        // The premium badge shows only when the user is not premium and the effect is paid.
        if (!AppFlags.getIsPremium(context)) {
            if (effectClass.getIs_paid() == 1) {
                findViewById(R.id.img_premium).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.img_premium).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.img_premium).setVisibility(View.GONE);
        }

        // All three branches share one rule: if the template has a "text" slot and no text has
        // been entered, only a toast is shown. Otherwise a non-premium user on a paid effect gets
        // the premium dialog, and every other case goes straight to onClickNextButton. Ads_count
        // rises on every tap, whatever the branch.
        findViewById(R.id.cv_next).setOnClickListener(view -> {
            AppConstants.Ads_count++;


            if (!AppFlags.getIsPremium(context)) {


                if (effectClass.getIs_paid() == 1) {
                    if (VideoPlayActivity.imageArray.contains("text") && VideoPlayActivity.settextarraylist.size() == 0) {
                        Toast.makeText(context, getResources().getString(R.string.please_add_text), Toast.LENGTH_SHORT).show();
                    } else {


                        showPremiumDialog();

                    }
                } else {
                    if (VideoPlayActivity.imageArray.contains("text") && VideoPlayActivity.settextarraylist.size() == 0) {
                        Toast.makeText(context, getResources().getString(R.string.please_add_text), Toast.LENGTH_SHORT).show();
                    } else {
                        onClickNextButton();

                    }


                }

            } else {
                if (VideoPlayActivity.imageArray.contains("text") && VideoPlayActivity.settextarraylist.size() == 0) {
                    Toast.makeText(context, getResources().getString(R.string.please_add_text), Toast.LENGTH_SHORT).show();


                } else {

                    onClickNextButton();

                }

            }

        });


        // The back icon takes the same path as the system back key: the confirmation dialog.
        findViewById(R.id.ib_icon_back).setOnClickListener(view -> {
            AppConstants.Ads_count++;


            onBackButtonPressed();

        });


    }

    /**
     * Called from the slot strip and from the missing-photo dialog; it opens the picker for one
     * photo with no camera and no preview.
     */
    public void clickedOnImageSelectionAdapter(int position) {
        tappedImageIndex = position;
        ImagePicker.builder().setPhotoCount(1).setPreviewEnabled(false).setShowCamera(false).start(VideoCreatingActivity.this);
        // Clearing this makes the next onClickNextButton look for the first missing slot again
        // rather than reuse an old index.
        nullposition = null;

    }

    /**
     * Builds the ffmpeg argument list in a fixed order: each template image's prefix, its photo
     * path and its postfix; then each initial input's prefix, data-folder path and postfix; the
     * optional watermark input; the "a" entries; the "b1" or "b" entries; the "c" and "d" entries;
     * the encoder flags; and finally the output path. For example, an image
     * {prefix:["-loop","1","-i"], postfix:[]} with photo "/x/p.jpg" adds
     * "-loop","1","-i","/x/p.jpg". Any missing JSON key or short image list throws, and the throw
     * is caught below, so no ffmpeg run or dialog starts.
     */
    public void createVideo() {
        ArrayList<String> filterComplex = new ArrayList<>();
        createdVideoPath = FileUtils.getOutputFileName(this);
        jsonObject = VideoPlayActivity.jsonObject;
        try {
            JSONArray imageAdapter = jsonObject.getJSONArray("images");
            for (int count = 0; count < imageAdapter.length(); count++) {
                JSONObject imageinfo = imageAdapter.getJSONObject(count);
                JSONArray prefix = imageinfo.getJSONArray("prefix");
                if (prefix.length() > 0) {
                    for (int index = 0; index < prefix.length(); index++) {
                        filterComplex.add(prefix.getString(index));

                    }
                }
                // Photos are matched to template inputs by position in imageArray, so reordering
                // the strip changes which photo fills which input.
                filterComplex.add(VideoPlayActivity.imageArray.get(count));
                JSONArray postfix = imageinfo.getJSONArray("postfix");
                if (postfix.length() > 0) {
                    for (int index = 0; index < postfix.length(); index++) {
                        filterComplex.add(postfix.getString(index));

                    }
                }


            }

            JSONArray ininput = jsonObject.getJSONArray("initial_inputs");
            for (int count = 0; count < ininput.length(); count++) {
                JSONObject jsonObjectts = ininput.getJSONObject(count);
                JSONArray prefix = jsonObjectts.getJSONArray("prefix");
                if (prefix.length() > 0) {
                    for (int index = 0; index < prefix.length(); index++) {
                        filterComplex.add(prefix.getString(index));
                    }
                }
                String setFolderName = FileUtils.getDataDirectoryPath(this) + VideoPlayActivity.fileName;
                // Initial inputs are files read from the template's folder under the data
                // directory, named by their "name" field.
                filterComplex.add(setFolderName + File.separator + jsonObjectts.getString("name"));


                JSONArray postfix = jsonObjectts.getJSONArray("postfix");
                if (postfix.length() > 0) {
                    for (int index = 0; index < postfix.length(); index++) {
                        filterComplex.add(postfix.getString(index));

                    }
                }
            }


            // The watermark gif is added after all template inputs, and only in that case is "b1"
            // used instead of "b", so the filter graph is chosen together with this extra input.
            if (effectClass.getIs_watermark() == 1) {
                // "-ignore_loop 0" makes ffmpeg honour the gif's own looping instead of reading it
                // only once.
                filterComplex.add("-ignore_loop");
                filterComplex.add("0");
                filterComplex.add("-i");
                filterComplex.add(FileUtils.getDataDirectoryPath(this) + "logo.gif");
            }

            JSONArray aItems = jsonObject.getJSONArray("a");
            if (aItems.length() > 0) {
                for (int aIndex = 0; aIndex < aItems.length(); aIndex++) {
                    filterComplex.add(mkString(aItems.getString(aIndex)));
                }

            }


            JSONArray B_Array;
            if (effectClass.getIs_watermark() == 1) {
                B_Array = jsonObject.getJSONArray("b1");
            } else {
                B_Array = jsonObject.getJSONArray("b");
            }


            if (B_Array.length() > 0) {
                for (int bIndex = 0; bIndex < B_Array.length(); bIndex++) {
                    String bItem = B_Array.getString(bIndex);

                    // Only "b" entries go through resolvePlaceholders, which adds the user texts
                    // and the folder path; "a", "c" and "d" get only the fixed token mapping.
                    filterComplex.add(resolvePlaceholders(bItem));

                }

            }


            JSONArray cItems = jsonObject.getJSONArray("c");
            if (cItems.length() > 0) {
                for (int cIndex = 0; cIndex < cItems.length(); cIndex++) {
                    filterComplex.add(mkString(cItems.getString(cIndex)));
                }

            }

            JSONArray dItems = jsonObject.getJSONArray("d");
            if (dItems.length() > 0) {
                for (int dIndex = 0; dIndex < dItems.length(); dIndex++) {
                    filterComplex.add(mkString(dItems.getString(dIndex)));
                }

            }


            // These trailing options are fixed and not taken from the template; "ultrafast" trades
            // file size for encoding speed.
            filterComplex.add("-flags");
            filterComplex.add("+global_header");
            filterComplex.add("-preset");
            filterComplex.add("ultrafast");


            filterComplex.add(createdVideoPath);


            // Execution is asynchronous, so the preview is paused right after the run is
            // scheduled, not after it ends.
            execFFmpegBinary(filterComplex.toArray(new String[0]));

            pauseVideoPlaying();

        } catch (Throwable e) {

            e.printStackTrace();
        }


    }

    /**
     * onPreExecute builds the progress dialog on the calling thread, doInBackground runs
     * FFmpeg.execute and returns its int code, and onPostExecute handles 0 as success, 255 as a
     * cancelled run and any other code as failure. AsyncTask.execute runs onPreExecute before it
     * returns, so downloadProgress is already set when the statistics callback is registered
     * below.
     */
    @SuppressLint("StaticFieldLeak")
    public void execFFmpegBinary(final String[] commandArray) {
        downloadTask = new AsyncTask<Object, Object, Object>() {
            @Override
            public Object doInBackground(Object[] params) {
                return FFmpeg.execute(commandArray);
            }

            @Override
            public void onPostExecute(Object object) {
                super.onPostExecute(object);
                // FFmpeg.execute returns an int, which arrives here boxed.
                int data = (int) object;
                if (data == 0) {

                    // While paused, only the flag is set and the next real onResume opens the save
                    // screen; otherwise onResume is called directly so both cases share the same
                    // opening code.
                    if (paused) {
                        videoReady = true;

                        if (downloadDialog != null && downloadDialog.isShowing()) {
                            downloadDialog.dismiss();
                        }
                    } else {
                        videoReady = true;

                        try {
                            if (downloadDialog != null && downloadDialog.isShowing()) {
                                downloadDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Dismissing the dialog also runs its dismiss listener, which calls
                            // FFmpeg.cancel and cancels the download id after the run has ended;
                            // the field is cleared before onResume.
                            downloadDialog = null;
                            onResume();
                        }
                    }


                } else if (data == 255) {

                    FFmpeg.cancel();
                    downloadTask.cancel(true);
                    if (downloadDialog != null && downloadDialog.isShowing()) {
                        downloadDialog.dismiss();
                    }
                } else {
                    Toast.makeText(VideoCreatingActivity.this, "Creation Failed", Toast.LENGTH_SHORT).show();
                    downloadTask.cancel(true);

                    try {
                        if (downloadDialog != null && downloadDialog.isShowing()) {
                            downloadDialog.dismiss();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    FFmpeg.cancel();
                }
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                downloadManager = new DownloadManager.Builder().context(VideoCreatingActivity.this)
                        .downloader(OkHttpDownloader.create(new OkHttpClient.Builder().build()))
                        .threadPoolSize(3).build();
                downloadDialog = new Dialog(VideoCreatingActivity.this);
                downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                downloadDialog.setContentView(R.layout.pdownload_dialogcreating);
                downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                downloadDialog.setCanceledOnTouchOutside(false);
                downloadDialog.setCancelable(false);
                // The listener ties the dialog to the run: success, failure and the cancel button
                // all end in FFmpeg.cancel plus a cancel of fileDownloadingId, and any exception
                // from the latter is only printed.
                downloadDialog.setOnDismissListener(dialogInterface -> {
                    FFmpeg.cancel();
                    try {
                        downloadManager.cancel(fileDownloadingId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                TextView textView = downloadDialog.findViewById(R.id.tv_effect_name);
                textView.setText(effectClass.getName());
                downloadProgress = downloadDialog.findViewById(R.id.rh_progress_bar);
                // Because the task is cancelled, AsyncTask calls onCancelled instead of
                // onPostExecute, so the dialog is closed and the bar reset here rather than in the
                // 255 branch.
                downloadDialog.findViewById(R.id.bt_cancel).setOnClickListener(view -> {

                    AppConstants.Ads_count++;



                    try {
                        FFmpeg.cancel();
                        downloadTask.cancel(true);
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    }
                    downloadProgress.setProgress(0);
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                });
                if (downloadDialog != null) {
                    downloadDialog.show();
                }
            }
        }.execute();

        // Progress in percent of the video length, which is given in seconds.
        Config.enableStatisticsCallback(newStatistics -> {
            // Statistics time is in milliseconds, so percent = time × 100 / 23000, rounded half up
            // to a whole number. For example, 11615 ms gives 1161500 / 23000 = 50.5, which becomes
            // 51; an output longer than 23 s would pass 100.
            int time = newStatistics.getTime();
            // A zero time, as reported before encoding starts, is skipped.
            if (time > 0) {
                BigDecimal lptr = new BigDecimal(time);
                BigDecimal rptr = new BigDecimal(100);
                BigDecimal percentage = lptr.multiply(rptr);
                BigDecimal max = new BigDecimal(videoDuration * 1000);
                String step = percentage.divide(max, 0, RoundingMode.HALF_UP).toString();
                downloadProgress.setProgress(Integer.parseInt(step));
            }

        });
    }

    /**
     * Copies the logo.gif asset into the data directory once; if the file is already there,
     * nothing happens. createVideo's watermark input reads this copy.
     */
    public void getBitmapFromAsset(Context context) {
        File file = new File(FileUtils.getDataDirectoryPath(this), "logo.gif");
        if (file.exists()) {
        } else {
            AssetManager assetManager = context.getAssets();
            try {
                InputStream is = assetManager.open("logo.gif");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                try {
                    OutputStream stream = new FileOutputStream(file.getAbsolutePath());
                    stream.write(buffer);
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears every shared slot, text and size list in VideoPlayActivity and resets
     * multipleHeightWidth to "false" so the next template starts empty, then stops and releases
     * the player and finishes.
     */
    public void goBackToActivity() {
        try {
            VideoPlayActivity.imageArray.clear();
            VideoPlayActivity.textsArrayList.clear();
            VideoPlayActivity.imagewidth.clear();
            VideoPlayActivity.imageheight.clear();
            VideoPlayActivity.multipleHeightWidth = "false";

            VideoPlayActivity.settextarraylist.clear();
            VideoPlayActivity.imageArraytemp.clear();
            pauseVideoPlaying();
            if (simpleExoPlayer != null) {
                simpleExoPlayer.setPlayWhenReady(false);
                simpleExoPlayer.stop();
                simpleExoPlayer.release();
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Built once in onCreate and reused for each back press. Cancel resumes the preview and needs
     * simpleExoPlayer to be set; yes closes the dialog and leaves through goBackToActivity.
     */
    public void initWantToBackDialog() {
        goBackDialog = new Dialog(this);
        goBackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        goBackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        goBackDialog.setContentView(R.layout.dialog_go_back);
        goBackDialog.findViewById(R.id.bt_cancel).setOnClickListener(view -> {
            goBackDialog.dismiss();
            simpleExoPlayer.setPlayWhenReady(true);
        });
        goBackDialog.findViewById(R.id.bt_yes).setOnClickListener(view -> {
            goBackDialog.dismiss();
            goBackToActivity();

        });
    }

    // Replaces the template placeholders with ffmpeg option and filter names.
    public String mkString(String key) {
        key = key.replace("{pythoncomplex}", "filter_complex");
        key = key.replace("{pythonmerge}", "alphamerge");
        key = key.replace("{pythono}", "overlay");
        key = key.replace("{pythonz}", "zoom");
        key = key.replace("{pythonf}", "fade");
        // "{system}" maps to the option flag with its dash, "-filter_complex", while
        // "{pythoncomplex}" gives the bare name. No replacement text contains a brace, so the
        // order of these calls cannot create a new placeholder.
        key = key.replace("{system}", "-filter_complex");
        key = key.replace("{systembeta}", "alphamerge");
        key = key.replace("{sarlog}", "setsar");
        key = key.replace("{alphaversion}", "zoompan");
        key = key.replace("{scancode}", "fade");
        key = key.replace("{syscon}", "concat");
        key = key.replace("{logdash}", "overlay");
        key = key.replace("{dashcode}", "-map");

        return key;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned data is not read here; any OK result redraws the whole slot strip.
        if (resultCode == Activity.RESULT_OK) {
            try {
                imageSelectionAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Used by the back icon; like onBackPressed, it shows the confirmation dialog instead of
     * leaving at once.
     */
    public void onBackButtonPressed() {
        showGoBackDialog();
    }

    @Override
    public void onBackPressed() {
        showGoBackDialog();
    }

    /**
     * A slot counts as missing when its path in imageArraytemp is not an existing file and is not
     * "text". For example, [existing "/p/a.jpg", "text", missing "/p/c.jpg"] gives nullposition 2
     * and checking ["2"], so the dialog appears and its yes button opens the picker for slot 2. An
     * index kept from an earlier call stays in place, because it is only set while null.
     */
    public void onClickNextButton() {
        checking.clear();
        for (int i = 0; i < VideoPlayActivity.imageArraytemp.size(); i++) {
            if (!(new File((VideoPlayActivity.imageArraytemp.get(i)))).exists()) {
                // The remembered position is the first missing photo; a text slot is no photo.
                if (!VideoPlayActivity.imageArraytemp.get(i).equals("text")) {
                    if (nullposition == null) {
                        nullposition = i;
                    }
                    checking.add(String.valueOf(nullposition));
                }

            }

        }
        // With no missing photos, rendering starts at once; otherwise the preview pauses and the
        // user is sent to the first missing slot.
        if (checking.size() == 0) {
            createVideo();
        } else {
            pauseVideoPlaying();
            final Dialog nextDialog = new Dialog(this);
            nextDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            nextDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            nextDialog.setContentView(R.layout.dialog_next_confirm);
            nextDialog.findViewById(R.id.bt_yes).setOnClickListener(view -> {
                try {
                    clickedOnImageSelectionAdapter(nullposition);
                    nextDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            nextDialog.show();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The runnable is static and posted on a static handler, so it must be removed here or it
        // would keep polling after this screen is gone.
        handler.removeCallbacks(runnable);
        adHandler.removeCallbacksAndMessages(null);
        processDialogHandler.removeCallbacksAndMessages(null);
        backDialogHandler.removeCallbacksAndMessages(null);
        // However the screen goes, its player is released.
        if (simpleExoPlayer != null) {
            simpleExoPlayer.release();
        }
    }

    @Override
    public void onPause() {
        // Paused is set and any earlier ready flag is cleared, so only a render that finishes
        // while the screen is in the background is carried to the next onResume.
        paused = true;
        videoReady = false;

        super.onPause();
        pauseVideoPlaying();


    }

    @Override
    public void onResume() {
        // Also called directly from execFFmpegBinary after a successful run; resetting videoReady
        // after opening makes the save screen open once per render.
        super.onResume();
        paused = false;
        if (videoReady) {
            openSaveActivity();

            videoReady = false;


        }
    }

    public void openSaveActivity() {
        // Hands the effect and this render's output path to the inherited
        // checkAndOpenSavedVideoActivity.
        checkAndOpenSavedVideoActivity(effectClass, createdVideoPath);


    }

    public void pauseVideoPlaying() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Streams the effect's video through the HttpProxyCacheServer URL; if that fails, the same
     * "Data Not Found!" alert is shown and setup stops. Any existing player is stopped and
     * released before a new one is built, then the preview is prepared, set to repeat all and
     * started before listeners are added.
     */
    public void setExoPlayer() {
        HttpProxyCacheServer proxy = MyApplication.getProxy(this);
        String url;
        try {
            url = proxy.getProxyUrl(effectClass.getVideo_url());
        } catch (Exception e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(VideoCreatingActivity.this);

            builder.setMessage("Data Not Found!")
                    .setCancelable(false)
                    .setPositiveButton("OK", (dialog, id) -> {
                        ActivityOptions options = ActivityOptions.makeCustomAnimation(VideoCreatingActivity.this, R.anim.fade_in, R.anim.fade_out);
                        startActivity(new Intent(VideoCreatingActivity.this, CategoryActivity.class), options.toBundle());
                        finish();
                    });
            AlertDialog alert = builder.create();
            alert.show();
            return;
        }
        // Buffers are kept short: 1024 ms minimum and maximum, 500 ms before playback starts and
        // 1024 ms after a rebuffer; a target of -1 leaves the byte target to be computed, and time
        // thresholds take priority over size.
        DefaultLoadControl config = new DefaultLoadControl.Builder()
                .setAllocator(new DefaultAllocator(true, 16))
                .setBufferDurationsMs(1024, 1024, 500, 1024)
                .setTargetBufferBytes(-1)
                .setPrioritizeTimeOverSizeThresholds(true)
                .createDefaultLoadControl();
        try {
            // A stub meter that reports a 0 bitrate estimate and no transfer listener, and ignores
            // event listeners.
            BandwidthMeter bandwidthMeter = new BandwidthMeter() {
                @Override
                public void addEventListener(Handler eventHandler, EventListener eventListener) {

                }

                @Override
                public long getBitrateEstimate() {
                    return 0;
                }

                @Override
                public TransferListener getTransferListener() {
                    return null;
                }

                @Override
                public void removeEventListener(EventListener eventListener) {

                }
            };
            trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());

            if (simpleExoPlayer != null) {
                simpleExoPlayer.stop();
                simpleExoPlayer.release();
            }

            simpleExoPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).setLoadControl(config).setBandwidthMeter(bandwidthMeter).build();
        } catch (Exception e) {
            e.toString();

        }

        // The user agent passed to the data source is built from the string "Nameoncake".
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "Nameoncake"));
        mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));
        PlayerView player = findViewById(R.id.pv_video_player);
        player.setPlayer(simpleExoPlayer);
        simpleExoPlayer.prepare(mediaSource, true, true);
        simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        simpleExoPlayer.setPlayWhenReady(true);
        setExoPlayerListeners();

    }

    /**
     * Only STATE_ENDED is acted on: the player seeks back to position 0 and pauses. After adding
     * the listener, it seeks to the stored position and prepares again with resetPosition true and
     * resetState false.
     */
    public void setExoPlayerListeners() {
        simpleExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onIsPlayingChanged(boolean b) {
                Player.EventListener.super.onIsPlayingChanged(b);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
                Player.EventListener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                try {
                    // Nothing is done while the player field is null.
                    if (simpleExoPlayer == null) {
                    } else if (playbackState == Player.STATE_ENDED) {
                        playbackPosition = 0;
                        simpleExoPlayer.seekTo(currentWindow, playbackPosition);
                        simpleExoPlayer.setPlayWhenReady(false);

                    }
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                Player.EventListener.super.onTimelineChanged(timeline, reason);
            }

            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

        });
        simpleExoPlayer.seekTo(currentWindow, playbackPosition);
        simpleExoPlayer.prepare(mediaSource, true, false);
    }

    /**
     * Sets up a horizontal slot strip that items can be dragged along left and right, with no
     * swipe actions.
     */
    @SuppressLint("WrongConstant")
    public void setRecyclerViewAdapter() {
        LinearLayoutManager imageSelectionLayoutManger = new LinearLayoutManager(this);
        imageSelectionLayoutManger.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageSelectionRecyclerView.setLayoutManager(imageSelectionLayoutManger);
        imageSelectionAdapter = new ImageSelectionAdapter(this, this);
        imageSelectionRecyclerView.setAdapter(imageSelectionAdapter);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // Each drag step swaps the same two indices in imageArray and imageArraytemp,
                // which keeps them aligned. For example, [A,B,C] with A dragged right twice gives
                // swap(0,1) → [B,A,C], then swap(1,2) → [B,C,A].
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                Collections.swap(VideoPlayActivity.imageArray, fromPosition, toPosition);
                Collections.swap(VideoPlayActivity.imageArraytemp, fromPosition, toPosition);

                imageSelectionAdapter.notifyItemMoved(fromPosition, toPosition);

                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {


                // The dragged item gets the bg highlight when a drag starts, and clearView puts
                // back the transparent background; both casts require every holder to be an
                // ImageViewHolder.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {

                    final ImageSelectionAdapter.ImageViewHolder imagevh = (ImageSelectionAdapter.ImageViewHolder) viewHolder;

                    imagevh.backgroudselect.setBackgroundResource(R.drawable.bg);

                }


                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                final ImageSelectionAdapter.ImageViewHolder imagevh = (ImageSelectionAdapter.ImageViewHolder) viewHolder;


                imagevh.backgroudselect.setBackgroundResource(R.color.transparent);
            }

        });
        itemTouchHelper.attachToRecyclerView(imageSelectionRecyclerView);
    }

    /**
     * Pauses the preview before showing the dialog; the dialog's cancel button restarts it.
     */
    public void showGoBackDialog() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
        }
        if (goBackDialog != null) {
            goBackDialog.show();
        }
    }

    /**
     * Used only to defer player setup: doInBackground does nothing, and onPostExecute runs
     * setExoPlayer and passes imageArray to the adapter on the main thread.
     */
    public class PlayerSetupTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            setExoPlayer();
            imageSelectionAdapter.setImagesText(VideoPlayActivity.imageArray);
        }

    }


}
