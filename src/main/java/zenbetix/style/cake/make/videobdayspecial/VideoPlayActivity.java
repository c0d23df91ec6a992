/*
 * Plays a preview of one cake video template, lets the user save or share the rendered video, and
 * downloads and unpacks the template archive before opening the create screen. onCreate picks what
 * to play from the saved-videos folder, the template's unpacked folder or the streamed preview
 * URL. It then wires the Create, Save, Share and back buttons. Save and Share run
 * FileDownloadTask, which copies or fetches the video into the saved folder. Create runs
 * VideoDownloadTask, which fetches and unzips the archive; DataLoadTask then reads the template's
 * JSON into the static lists before checkAndOpenCreateVideoActivity runs. The flags pendingOpen,
 * isPaused and flagstop link the download callbacks to the activity lifecycle.
 */
package zenbetix.style.cake.make.videobdayspecial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import app.flags.AppConstants;
import app.flags.AppFlags;
import app.media.FileUtils;
import app.media.TemplateField;
import app.media.TextFileReader;
import app.media.ZipUtils;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;

import com.google.android.exoplayer2.util.Util;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.OkHttpDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import zenbetix.style.cake.make.R;
import zenbetix.style.cake.make.util.MyApplication;

/**
 * The item being shown comes from selectedEffectClass, which the parent class provides. Most state
 * sits in public fields, so the inner tasks and listeners can read and write it directly.
 */
public class VideoPlayActivity extends BaseActivity {

    public MediaSource mediaSource;
    public SimpleExoPlayer simpleExoPlayer;
    public PlayerView playerView;
    /**
     * Nothing in the activity posts to this handler; onDestroy only clears its callbacks.
     */
    public final Handler adHandler = new Handler();
    public File filename;
    public static JSONObject jsonObject;
    public TrackSelector trackSelector;
    /**
     * Playback always seeks within window 0, since the player holds one progressive source.
     */
    public final int currentWindow = 0;
    /**
     * Reset to 0 when playback ends, so the next seek goes back to the start of the clip.
     */
    public long playbackPosition = 0;
    /**
     * Static name of the template archive and folder, taken from the file name in the asset URL.
     * VideoDownloadTask, downloadFile and DataLoadTask all build paths from it, so it must be set
     * before any of them runs.
     */
    public static String fileName = "";

    /**
     * Holds the "texts" array of the last template JSON that DataLoadTask parsed.
     */
    public static JSONArray textsJsonArray;

    /**
     * Static lists that DataLoadTask fills for the create screen. Being static, they outlive this
     * activity, so onCreate and each DataLoadTask run clear them first.
     */
    public static final ArrayList<String> imageArray = new ArrayList<>();
    /**
     * One TemplateField per entry of the template's "texts" array, in file order.
     */
    public static final ArrayList<TemplateField> textsArrayList = new ArrayList<>();
    public static final ArrayList<String> settextarraylist = new ArrayList<>();
    public static final ArrayList<String> imageArraytemp = new ArrayList<>();
    /**
     * Kept in step with the image entries: index i here and in imagewidth belongs to image i of
     * imageArray. imageArray may hold one extra "text" entry after them.
     */
    public static final ArrayList<Integer> imageheight = new ArrayList<>();
    public static final ArrayList<Integer> imagewidth = new ArrayList<>();
    /**
     * Stored as a string, not a boolean: it is copied straight from the template JSON, and
     * onCreate resets it to "false" on every launch.
     */
    public static String multipleHeightWidth ="false";
    /**
     * Makes the first STATE_READY reveal the action buttons once; later buffering and ready cycles
     * leave them alone.
     */
    public boolean isVideoStarted;
    public ProgressBar loaderView;
    /**
     * downloadProgress belongs to the create dialog and downloadProgress222 to the save/share
     * dialog, so each download drives its own bar.
     */
    public RoundedHorizontalProgressBar downloadProgress , downloadProgress222;
    public RelativeLayout createVideoBtn;
    public FileDownloadTask downloadTask;
    public VideoDownloadTask downloadFile;
    public TextView download_progrestext, download_progrestext222;
    public Dialog downloadDialog, createdialog;
    public DownloadManager downloadManager;
    /**
     * Passed to DownloadManager.cancel when either dialog is dismissed.
     */
    public int fileDownloadingId;
    private LinearLayout cv_share, cv_save, cv_saved;
    /**
     * Id returned by PRDownloader for the template download; the create dialog's cancel button
     * cancels by it.
     */
    private int downloadid;
    public VideoListResponse.ResponseData.VideoItem effectClass;
    public final Handler downloadHandler = new Handler();
    /**
     * Paths of saved videos larger than 1024 bytes. A saved video counts as belonging to this item
     * when its path contains the item's name.
     */
    public final ArrayList<String> downloadedVideos = new ArrayList<>();
    /**
     * True while a Save/Share download was started by Share, so FileDownloadTask's onPostExecute
     * opens the share sheet once the file is written.
     */
    public Boolean isshare = false;
    // Set once a template has been unpacked; onResume then opens the create screen.
    public Boolean pendingOpen = false;
    /**
     * True between onPause and onResume. The template download's completion callback reads it to
     * choose between opening the create screen now and deferring it.
     */
    public Boolean isPaused = false;
    /**
     * Starts true, and both cancel buttons set it back to true. FileDownloadTask and
     * VideoDownloadTask only finish their success path while it is true; otherwise they delete
     * what they wrote.
     */
    private boolean flagstop = true;

    /**
     * Must run before any method that touches these views. onCreate calls it right after
     * setContentView.
     */
    private void findViews() {
        loaderView = findViewById(R.id.pb_loader);
        createVideoBtn = findViewById(R.id.create_button);
        cv_share = findViewById(R.id.cv_share);
        cv_save = findViewById(R.id.cv_save);
        cv_saved = findViewById(R.id.cv_saved);
    }

    /**
     * Rebuilds downloadedVideos from the saved folder. It keeps only video files over 1024 bytes,
     * so a 500-byte file is skipped even when its name matches.
     */
    private void getdownloadedvideos() {
        try {
            // The list is cleared first, so repeated scans from the Save and Share taps never add
            // duplicates.
            downloadedVideos.clear();
            // listFiles gives null when the folder is missing or unreadable. requireNonNull then
            // throws, and the catch below leaves the list empty.
            for (File file : Objects.requireNonNull(new File(FileUtils.getSavedExternalDirectoryPath()).listFiles())) {
                if (FileUtils.isVideoFile(file.getPath())) {
                    if (file.length() > 1024) {
                        downloadedVideos.add(file.getPath());
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the app's caching proxy for the preview URL's proxied form and drops the result.
     * setExoPlayer calls it just before it asks for the same URL again.
     */
    public void Call_cache() {

        zenbetix.style.cake.make.util.MyApplication.getProxy(this).getProxyUrl(effectClass.getVideo_url());
    }

    /**
     * Returns true only when the mobile or Wi-Fi network reports CONNECTED and the active network
     * also reports connected. Any exception while querying leaves the result false.
     */
    public boolean GetNetworkStatus(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = false;
        try {
            // A device without a mobile radio, or without Wi-Fi, has no info for it.
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED
                    || wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
                // Both checks must agree. A Wi-Fi link in the CONNECTED state is not enough when
                // no active network is connected.
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    isConnected = true;
                }
            }
        } catch (Exception ignored) {
        }
        return isConnected;
    }

    public String videoUrl = "";

    /**
     * Resets the static template state and finds out whether this item was already saved. It then
     * starts playback, either at once for a saved item or through setupExoplayer, and wires the
     * buttons.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        findViews();
        // The static lists may still hold a previous template's entries, so they are emptied
        // before anything reads them.
        imageArray.clear();
        textsArrayList.clear();
        imagewidth.clear();
        imageheight.clear();
        multipleHeightWidth="false";
        settextarraylist.clear();
        imageArraytemp.clear();
        getdownloadedvideos();
        // Set before setDownloadDialog and setCreateDialog, since both return without building
        // their dialog when effectClass is null.
        effectClass = selectedEffectClass;
        // Starting value only. The loop below or setupExoplayer usually replaces it with a saved
        // file, the template's output.mp4 or the preview URL.
        videoUrl = getIntent().getStringExtra("saved_file_path");
        effectClass = selectedEffectClass;
        setDownloadDialog();
        setCreateDialog();
        boolean flag = false;
        try {
            // The loop has no break, so each matching saved file calls setExoPlayer again.
            // setExoPlayer stops and releases the earlier player before it builds a new one.
            for (int z = 0; z < downloadedVideos.size(); z++) {
                // Matching uses substring containment. A saved path "/…/Cake_Rose.mp4" matches an
                // item named "Rose", and would also match one named "Ros".
                if (downloadedVideos.get(z).contains(effectClass.getName())) {
                    videoUrl = downloadedVideos.get(z);
                    flag = true;
                    cv_save.setVisibility(View.GONE);
                    cv_saved.setVisibility(View.VISIBLE);
                    // Playback starts before videoUrl is changed below. With an effect present,
                    // setExoPlayer plays the proxied preview URL rather than videoUrl.
                    setExoPlayer();
                    if (effectClass != null) {
                        fileName = FileUtils.getFileNameFromPath(effectClass.getAsset_url());
                        String data_path_output = FileUtils.getDataDirectoryPath(this) + fileName;
                        File file5 = new File(data_path_output);
                        if (file5.exists()) {
                            // When the template has been unpacked before, its output.mp4 is the
                            // file that Save and Share copy, in place of the saved path.
                            for (File file : Objects.requireNonNull(file5.listFiles())) {
                                if (file.getName().equals("output.mp4")) {
                                    videoUrl = file.getAbsolutePath();
                                    break;
                                }
                            }
                        }
                    }
                }

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Only an item with no saved copy goes through the network check and background lookup in
        // setupExoplayer.
        if (!flag) {
            setupExoplayer(effectClass);
        }
        try {
            // The premium badge shows only for a non-premium user viewing a paid item (is_paid
            // equal to 1). Any failure, such as a null item, lands in the catch, and the badge
            // keeps the visibility set in the layout.
            if (!AppFlags.getIsPremium(context)) {
                if (effectClass.getIs_paid() == 1) {
                    findViewById(R.id.img_premium).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.img_premium).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.img_premium).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        createVideoBtn.setOnClickListener(v -> {
            // Each button tap adds one to the shared Ads_count counter before it does its work.
            AppConstants.Ads_count++;
            onStartButtonTap();
        });

        findViewById(R.id.ib_icon_back).setOnClickListener(v -> {
            AppConstants.Ads_count++;
            onBackPressed();
        });
        // Rescans the saved folder first, since a download may have finished since onCreate. Only
        // when no saved copy matches does it start FileDownloadTask on the current videoUrl.
        cv_save.setOnClickListener(v -> {
            AppConstants.Ads_count++;
            boolean flag1 = false;
            getdownloadedvideos();
            for (int x = 0; x < downloadedVideos.size(); x++) {
                if (downloadedVideos.get(x).contains(effectClass.getName())) {
                    flag1 = true;
                    videoUrl = downloadedVideos.get(x);
                    {
                        Toast.makeText(VideoPlayActivity.this, "Video Downloaded", Toast.LENGTH_SHORT).show();
                        cv_save.setVisibility(View.GONE);
                        cv_saved.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }

            if (!flag1) {
                newDownload(videoUrl);
            }

        });

        cv_saved.setOnClickListener(v -> {
            Toast.makeText(VideoPlayActivity.this, "Video Downloaded", Toast.LENGTH_SHORT).show();
        });
        // isshare is raised before the scan. If a saved copy exists, it is lowered and the file is
        // shared at once. If not, it stays raised, so the download that follows shares the file
        // when it finishes.
        cv_share.setOnClickListener(v -> {
            AppConstants.Ads_count++;
            boolean flag12 = false;
            getdownloadedvideos();
            isshare = true;
            for (int x = 0; x < downloadedVideos.size(); x++) {
                if (downloadedVideos.get(x).contains(effectClass.getName())) {
                    flag12 = true;
                    isshare = false;
                    videoUrl = downloadedVideos.get(x);
                    onShareButtonClicked();
                    break;
                }
            }

            if (!flag12) {
                newDownload(videoUrl);
            }
        });
    }


    /**
     * Copies a local file, or fetches a URL, into the saved folder under the item's name. It
     * returns null on success and an error text otherwise, and reports progress to the save/share
     * dialog.
     */
    public class FileDownloadTask extends AsyncTask<String, Integer, String> {

        private final Context context;
        private PowerManager.WakeLock mWakeLock;

        public FileDownloadTask(Context context) {
            this.context = context;
        }

        @Override
        public String doInBackground(String... sUrl) {
            InputStream input = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;
            try {
                // The argument is treated as a local path when it names an existing file; anything
                // else is parsed as an HTTP URL.
                File local = new File(sUrl[0]);
                int fileLength;
                if (local.isFile()) {
                    // The template's own output.mp4 is a file here, not a URL, so it is copied.
                    fileLength = (int) local.length();
                    input = new FileInputStream(local);
                } else {
                    URL url = new URL(sUrl[0]);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();
                    // A non-200 response becomes the error result, for example "Server returned
                    // HTTP 404 Not Found", and no output file is created.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
                    }
                    // getContentLength gives -1 when the server does not send a length. In that
                    // case no progress is published and the bar stays where it was.
                    fileLength = connection.getContentLength();
                    input = connection.getInputStream();
                }
                // The target goes in the outer filename field, which onCancelled and onPostExecute
                // use to delete a failed or cancelled copy.
                filename = new File(FileUtils.getOutputSavedFileName(effectClass.getName()));

                output = new FileOutputStream(filename);

                byte[] data = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // Cancellation is checked once per 4096-byte chunk. The partial file remains
                    // until onCancelled deletes it.
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    // For example, 2048 bytes of an 8192-byte file gives 2048 × 100 / 8192 = 25
                    // percent. The sum is done in long, so it cannot overflow on large files.
                    if (fileLength > 0) publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any failure, including a malformed URL, becomes the result text. onPostExecute
                // then deletes the partial file and shows this text in a toast.
                return e.toString();
            } finally {
                // Both streams close on every exit path. A close failure is ignored, so it cannot
                // replace the result.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException ignored) {
                }

                if (connection != null) connection.disconnect();
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            // The partial wake lock keeps the CPU running during the transfer. It is taken without
            // a timeout and released at the start of onPostExecute, or in onCancelled.
            mWakeLock.acquire();
            downloadDialog.show();
        }

        @Override
        public void onCancelled(String result) {
            // A cancelled download releases the wake lock and leaves no partial file behind, so
            // no later scan takes it for a saved video.
            mWakeLock.release();
            if (filename != null && filename.exists()) {
                filename.delete();
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onProgressUpdate(Integer... progress) {
            try {
                // A value above 100 only pins the bar at 100 and leaves the percentage text as it
                // was.
                if (Integer.parseInt(String.valueOf(progress[0])) <= 100) {
                    downloadProgress222.setProgress(Integer.parseInt(String.valueOf(progress[0])));
                    download_progrestext222.setText(Integer.parseInt(String.valueOf(progress[0])) + "%");
                } else {
                    downloadProgress222.setProgress(100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onProgressUpdate(progress);
        }

        /**
         * Three outcomes: an error result deletes the partial file and shows the error; success
         * while flagstop is true marks the item saved and maybe shares it; success with flagstop
         * false deletes the file and reports a failure.
         */
        @Override
        public void onPostExecute(String result) {
            mWakeLock.release();
            if (result != null) {
                try {
                    // filename is still null if the failure came before the output path was
                    // chosen. The resulting exception is caught, and the dialog and toast below
                    // still run.
                    if (filename.exists()) {
                        filename.delete();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                if (VideoPlayActivity.this.downloadDialog != null) {
                    VideoPlayActivity.this.downloadDialog.cancel();
                }
                Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
            } else if (VideoPlayActivity.this.flagstop) {
                Toast.makeText(context, "File downloaded", Toast.LENGTH_SHORT).show();

                try {
                    // videoUrl now points at the saved copy, so the share and any later Save tap
                    // use the file just written.
                    videoUrl = Uri.fromFile(filename).getPath();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Either way the Save button turns into Saved and the dialog's bar and text are
                // reset to 0 for its next use. The Share path also opens the share sheet.
                if (isshare) {
                    cv_save.setVisibility(View.GONE);
                    cv_saved.setVisibility(View.VISIBLE);
                    onShareButtonClicked();
                    downloadProgress222.setProgress(0);
                    download_progrestext222.setText("00%");
                    if (VideoPlayActivity.this.downloadDialog != null) {
                        VideoPlayActivity.this.downloadDialog.cancel();
                    }
                    VideoPlayActivity.this.downloadProgress222.setProgress(0);
                    VideoPlayActivity.this.download_progrestext222.setText("00%");
                } else {
                    cv_save.setVisibility(View.GONE);
                    cv_saved.setVisibility(View.VISIBLE);
                    downloadProgress222.setProgress(0);
                    download_progrestext222.setText("00%");
                    if (VideoPlayActivity.this.downloadDialog != null) {
                        VideoPlayActivity.this.downloadDialog.cancel();
                    }
                }
            } else {
                try {
                    if (filename.exists()) {
                        filename.delete();
                        Toast.makeText(context, "Download Failed", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Pauses the preview so it does not play on behind the progress dialog. A fresh task is made
     * each time because an AsyncTask runs only once.
     */
    public void newDownload(String videoUrl) {
        pauseVideoPlaying();
        downloadTask = new FileDownloadTask(this);

        downloadTask.execute(videoUrl);
    }

    /**
     * Downloads the template archive with PRDownloader, then unpacks it into the app's data
     * folder. It reports progress to the create dialog and, after a successful unpack, opens the
     * create screen or defers that to onResume.
     */
    @SuppressLint("StaticFieldLeak")
    public class VideoDownloadTask extends AsyncTask<String, String, String> {

        public final String VideoPath;
        public final String downloadVideoPath;
        public final TextView txtProgress;
        public final RoundedHorizontalProgressBar downloadProgress;
        public final Dialog createdialog;

        /**
         * videoPathOld must match where PRDownloader writes, the download folder plus fileName.
         * The completion callback tests and deletes that exact path.
         */
        public VideoDownloadTask(String url, String videoPathOld, TextView textViewProgress, RoundedHorizontalProgressBar progressBar, Dialog createdialog) {
            this.downloadVideoPath = videoPathOld;
            this.VideoPath = url;
            this.txtProgress = textViewProgress;
            this.downloadProgress = progressBar;
            this.createdialog = createdialog;
        }

        /**
         * Only starts the download and returns null at once. PRDownloader drives the work and
         * calls back through the listeners, so onPostExecute fires before the download ends.
         */
        @Override
        public String doInBackground(final String... strings) {
            // The returned id is kept so the create dialog's cancel button can pass it to PRDownloader.cancel.
            downloadid = PRDownloader.download(VideoPath, FileUtils.getDownloadDirectoryPath(), fileName)
                    .build()
                    .setOnStartOrResumeListener(() -> {
                    })
                    .setOnPauseListener(() -> {
                    })
                    .setOnCancelListener(() -> {
                    })
                    .setOnProgressListener(progress -> {
                        // For example, currentBytes of 512 over totalBytes of 2048 gives 25. With o at 0 the double
                        // division yields NaN or Infinity, which the int cast turns into 0 or
                        // Integer.MAX_VALUE.
                        double progressPercentage = (((double) progress.currentBytes / (double) progress.totalBytes) * 100);
                        final int currentProgress = (int) progressPercentage;
                        downloadProgress.setProgress(currentProgress);
                        txtProgress.setText(currentProgress + "%");
                    })
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            // Unpacks only while flagstop is true. The archive is deleted
                            // afterwards whether or not the unpack worked, since the unpacked
                            // folder is what downloadFile checks.
                            if (new File(downloadVideoPath).exists() && flagstop) {
                                try {
                                    // The folder path matches the one downloadFile and
                                    // DataLoadTask build from fileName, so the next Create tap
                                    // finds the template already unpacked.
                                    String outpath = FileUtils.getDataDirectoryPath(VideoPlayActivity.this) + fileName + File.separator;
                                    boolean unpacked = ZipUtils.unZipDirectory(downloadVideoPath, outpath);
                                    new File(downloadVideoPath).delete();
                                    // An archive that can't be unpacked is told, as a failed
                                    // download is, and the next tap fetches it again.
                                    if (!unpacked) {
                                        Toast.makeText(VideoPlayActivity.this, "network error", Toast.LENGTH_SHORT).show();
                                        createdialog.dismiss();
                                    } else if (isPaused) {
                                        pendingOpen = true;
                                        createdialog.dismiss();
                                    } else {
                                        pendingOpen = true;
                                        createdialog.dismiss();
                                        // When not paused, onResume is called directly so it
                                        // consumes pendingOpen and opens the create screen at
                                        // once.
                                        onResume();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else if (new File(downloadVideoPath).exists()) {
                                flagstop = false;
                                downloadProgress.setProgress(0);
                                txtProgress.setText(0 + " %");
                                new File(downloadVideoPath).delete();
                                createdialog.dismiss();
                            }

                        }

                        @Override
                        public void onError(Error error) {
                            // Removes any partial archive, so the next Create tap downloads afresh
                            // instead of finding a broken file.
                            File file = new File(downloadVideoPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            Toast.makeText(VideoPlayActivity.this, "network error", Toast.LENGTH_SHORT).show();
                            createdialog.dismiss();
                        }
                    });
            return null;
        }

        @Override
        public void onPostExecute(String result) {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Looks in the background for a previously rendered output.mp4 in the template folder and
     * makes it the video that Save and Share use. It then builds the player on the main thread.
     */
    private class LocalVideoTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Also sets the static fileName from the asset URL. downloadFile and the create
            // download rely on this when the item has no saved copy.
            if (effectClass != null) {
                fileName = FileUtils.getFileNameFromPath(effectClass.getAsset_url());
                String data_path_output = FileUtils.getDataDirectoryPath(VideoPlayActivity.this) + fileName;
                File file = new File(data_path_output);
                if (file.exists()) {
                    for (File file2 : Objects.requireNonNull(file.listFiles())) {
                        if (file2.getName().equals("output.mp4")) {
                            videoUrl = file2.getAbsolutePath();
                            break;
                        }
                    }
                }
            }
            return null;
        }


        /**
         * setExoPlayer touches views, so it runs here on the main thread once the folder lookup is
         * done.
         */
        @Override
        public void onPostExecute(Void unused) {
            setExoPlayer();
        }
    }

    /**
     * Both handlers are cleared so no queued callback runs against the finished activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        adHandler.removeCallbacksAndMessages(null);
        downloadHandler.removeCallbacksAndMessages(null);
        // However the screen goes, its player is released.
        if (simpleExoPlayer != null) {
            simpleExoPlayer.release();
        }
    }

    /**
     * Only clears play-when-ready. The player keeps its position and buffer, so playback can
     * resume where it stopped.
     */
    public void pauseVideoPlaying() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Same effect as pauseVideoPlaying; it is called when playback reaches its end.
     */
    public void resetVideoPlaying() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * With no network, a no-internet dialog appears whose tap closes it and tries the whole check
     * again. Each retry builds a new dialog.
     */
    public void onStartButtonTap() {
        if (GetNetworkStatus(this)) {
            downloadFile();
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_nointernet);
            LinearLayout dialog_ll = dialog.findViewById(R.id.dialog_ll);
            dialog_ll.setOnClickListener(v -> {
                dialog.dismiss();
                onStartButtonTap();
            });
            // The dialog is skipped when the activity is finishing, since a window cannot be shown
            // for a finishing activity.
            if (!(((Activity) this).isFinishing())) dialog.show();
        }
    }

    /**
     * If the template folder already exists, it loads the template data and opens the create
     * screen. Otherwise it shows the create dialog and downloads the archive, and the download's
     * callbacks take over from there.
     */
    public void downloadFile() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
        }
        String output = FileUtils.getDataDirectoryPath(this) + fileName;
        File file3 = new File(output);
        if (file3.exists()) {
            // DataLoadTask runs in the background, and checkAndOpenCreateVideoActivity is called
            // right after it starts, without waiting for it to finish.
            DataLoadTask dataLoadTask = new DataLoadTask();
            dataLoadTask.execute();
            checkAndOpenCreateVideoActivity(effectClass);
        } else {
            pauseVideoPlaying();
            createdialog.show();
            // The archive is saved under the same fileName that the unzip step and this existence
            // check use.
            String downloadVideoPath = FileUtils.getDownloadDirectoryPath() + fileName;
            downloadFile = new VideoDownloadTask(effectClass.getAsset_url(), downloadVideoPath, download_progrestext, downloadProgress, createdialog);
            downloadFile.execute();
        }
    }

    /**
     * Parses the unpacked template's JSON into the static lists: text fields from "texts", image
     * paths and sizes from "images", and the multiple-size flag.
     */
    private class DataLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Each run reads the template afresh, so a second Create tap does not add its
            // entries again.
            imageArray.clear();
            textsArrayList.clear();
            imagewidth.clear();
            imageheight.clear();
            imageArraytemp.clear();
            // The folder name is worked out again from the asset URL, so the method does not
            // depend on an earlier caller having set fileName.
            fileName = FileUtils.getFileNameFromPath(effectClass.getAsset_url());
            String templatePath = FileUtils.getDataDirectoryPath(VideoPlayActivity.this) + fileName;
            File file = new File(templatePath);
            if (file.exists()) {
                for (File templateFile : Objects.requireNonNull(file.listFiles())) {
                    // Any file whose name contains system_log is parsed as the template JSON. With
                    // several such files, the last one read leaves its data in jsonObject and its
                    // texts added on top.
                    if (templateFile.getName().contains("system_log")) {
                        try {
                            jsonObject = new JSONObject(TextFileReader.readJsonFile(templateFile.getAbsolutePath()));
                            textsJsonArray = jsonObject.getJSONArray("texts");
                            for (int j = 0; j < textsJsonArray.length(); j++) {
                                final JSONObject textObject = textsJsonArray.getJSONObject(j);
                                final TemplateField data = new TemplateField();
                                // Each text entry must have label, value, type and text_transform.
                                // A missing key stops the loop, keeping the fields already added.
                                data.setLabel(textObject.getString("label"));
                                data.setValue(textObject.getString("value"));
                                data.setType(textObject.getString("type"));
                                data.setText_transform(textObject.getString("text_transform"));
                                textsArrayList.add(data);

                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
                // Images are read from jsonObject after the file loop. If no system_log file was
                // parsed, jsonObject holds an earlier template's JSON or null, and a null lands in
                // the catch.
                try {
                    JSONArray imgarray = jsonObject.getJSONArray("images");
                    for (int i = 0; i < imgarray.length(); i++) {
                        final JSONObject imageObject = imgarray.getJSONObject(i);
                        String item = imageObject.getString("name");
                        // For example, {"name":"a.png","w":500,"h":400} adds
                        // "<templatePath>/a.png" to both image lists, 400 to imageheight and 500
                        // to imagewidth.
                        imageArray.add(templatePath + "/" + item);
                        imageheight.add(imageObject.getInt("h"));
                        imagewidth.add(imageObject.getInt("w"));
                        imageArraytemp.add(templatePath + "/" + item);
                    }
                    // A single "text" marker follows the images when the template has any text
                    // fields, so the lists end with one entry more than imageheight and
                    // imagewidth.
                    if (textsArrayList.size() > 0) {
                        imageArray.add("text");
                        imageArraytemp.add("text");

                    }
                    // If this key is missing, multipleHeightWidth keeps the "false" set in
                    // onCreate; the images read above are already stored by then.
                    multipleHeightWidth = jsonObject.getString("image_multiple_hightwidth");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
        }
    }

    /**
     * Clearing pendingOpen here means only a template download that completes during this pause
     * raises it again for the next onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        pendingOpen = false;
        pauseVideoPlaying();
    }

    /**
     * Pauses and stops the player, releases the DownloadManager, then finishes the activity
     * without calling super. The manager is released only when a player exists.
     */
    @Override
    public void onBackPressed() {
        pauseVideoPlaying();
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
            if (downloadManager != null) {
                downloadManager.release();
            }
            if (simpleExoPlayer != null) {
                simpleExoPlayer.stop();
                simpleExoPlayer.release();
            }
        }
        finish();
    }

    /**
     * Runs the template load and opens the create screen once per completed download: pendingOpen
     * is cleared right after, so a second resume does nothing.
     */
    @Override
    public void onResume() {
        isPaused = false;
        if (pendingOpen) {
            DataLoadTask dataLoadTask = new DataLoadTask();
            dataLoadTask.execute();
            checkAndOpenCreateVideoActivity(effectClass);
            pendingOpen = false;
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Shares whatever videoUrl holds at that moment: the matched saved file or the copy
     * FileDownloadTask just wrote.
     */
    public void onShareButtonClicked() {
        shareVideoWithShareIntent(videoUrl);
    }

    /**
     * Builds the non-cancelable create dialog and its progress views, and installs the
     * DownloadManager kept in the field. It runs after setDownloadDialog, so this manager replaces
     * the one built there.
     */
    public void setCreateDialog() {
        if (effectClass != null) {
            DownloadManager downloadManager = new DownloadManager.Builder()
                    .context(this)
                    .downloader(OkHttpDownloader.create(new OkHttpClient.Builder().build()))
                    .threadPoolSize(3)
                    .build();
            this.downloadManager = downloadManager;
            createdialog = new Dialog(this);
            createdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            createdialog.setContentView(R.layout.download_dialog);
            Objects.requireNonNull(createdialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            createdialog.setCanceledOnTouchOutside(false);
            createdialog.setCancelable(false);
            // The listener reads the field when the dialog is dismissed, so both dialogs cancel
            // through the manager set here.
            createdialog.setOnDismissListener(dialog -> this.downloadManager.cancel(fileDownloadingId));
            ((TextView) createdialog.findViewById(R.id.tv_effect_name)).setText(effectClass.getName());
            downloadProgress = createdialog.findViewById(R.id.rh_progress_bar);
            download_progrestext = createdialog.findViewById(R.id.download_progress);
            // Cancelling both the task and the PRDownloader id matters, because the task has
            // already returned and the transfer runs inside PRDownloader. flagstop is set back to
            // true so the next download can finish normally.
            createdialog.findViewById(R.id.bt_cancel).setOnClickListener(v -> {
                try {
                    createdialog.cancel();
                    downloadFile.cancel(true);
                    PRDownloader.cancel(downloadid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                downloadProgress.setProgress(0);
                download_progrestext.setText("00%");
                flagstop = true;
            });
        }
    }

    /**
     * Builds the save/share progress dialog from the same layout as the create dialog, with its
     * own bar and text in downloadProgress222 and download_progrestext222.
     */
    public void setDownloadDialog() {
        if (effectClass != null) {
            DownloadManager downloadManager = new DownloadManager.Builder()
                    .context(this)
                    .downloader(OkHttpDownloader.create(new OkHttpClient.Builder().build()))
                    .threadPoolSize(3)
                    .build();
            this.downloadManager = downloadManager;
            downloadDialog = new Dialog(this);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.setContentView(R.layout.download_dialog);
            Objects.requireNonNull(downloadDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setCancelable(false);
            downloadDialog.setOnDismissListener(dialog -> this.downloadManager.cancel(fileDownloadingId));
            ((TextView) downloadDialog.findViewById(R.id.tv_effect_name)).setText(effectClass.getName());
            downloadProgress222 = downloadDialog.findViewById(R.id.rh_progress_bar);
            download_progrestext222 = downloadDialog.findViewById(R.id.download_progress);

            // Cancels the running FileDownloadTask, whose onCancelled deletes the partial file,
            // then closes and resets the dialog.
            downloadDialog.findViewById(R.id.bt_cancel).setOnClickListener(v -> {
                AppConstants.Ads_count++;
                try {
                    flagstop = true;
                    // Throws if no save/share download has been started, since downloadTask is
                    // then null. The catch skips the dialog cancel and reset that follow.
                    downloadTask.cancel(true);
                    downloadDialog.cancel();
                    downloadProgress222.setProgress(0);
                    download_progrestext222.setText("00%");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Builds a new player for the preview, releasing any earlier one. It prepares it on a
     * progressive source and starts looping playback. With an effect present, it plays the
     * effect's video URL through the caching proxy; otherwise it plays videoUrl.
     */
    public void setExoPlayer() {
        String playerUrl;
        if (effectClass != null) {
            Call_cache();
            playerUrl = MyApplication.getProxy(this).getProxyUrl(effectClass.getVideo_url());
        } else {
            playerUrl = videoUrl;
        }
        // Buffers in short windows: 1024 ms minimum and maximum, 500 ms before the first frame,
        // 1024 ms after a rebuffer. Time limits take priority over the byte target.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setAllocator(new DefaultAllocator(
                true,
                16))
                .setBufferDurationsMs(1024, 1024, 500, 1024).setTargetBufferBytes(-1).setPrioritizeTimeOverSizeThresholds(true).createDefaultLoadControl();
        try {
            // A bandwidth meter that reports a zero estimate and no transfer listener, handed to
            // the player in place of the default one.
            BandwidthMeter bandwidthMeter = new BandwidthMeter() {
                @Override
                public void addEventListener(Handler eventHandler, BandwidthMeter.EventListener eventListener) {
                }

                public long getBitrateEstimate() {
                    return 0;
                }

                @Override
                public TransferListener getTransferListener() {

                    return null;
                }

                @Override
                public void removeEventListener(BandwidthMeter.EventListener eventListener) {
                }
            };
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory();
            trackSelector =
                    new DefaultTrackSelector(videoTrackSelectionFactory);
            // The old player is stopped and released first, so repeated calls, such as from
            // onCreate's loop, leave only one player alive.
            if (simpleExoPlayer != null) {
                simpleExoPlayer.stop();
                simpleExoPlayer.release();
            }
            simpleExoPlayer =
                    new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).build();
        } catch (Exception e) {
            e.toString();
        }

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "Nameoncake"));
        // ProgressiveMediaSource treats the URL as one plain media file, which fits a single MP4
        // preview.
        mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(playerUrl));
        playerView = findViewById(R.id.pv_video_player);
        playerView.setPlayer(simpleExoPlayer);
        // The arguments ask the player to reset its position and to keep its state while
        // preparing.
        simpleExoPlayer.prepare(mediaSource, true, false);
        // Repeat mode 2 is REPEAT_MODE_ALL, so the preview loops.
        simpleExoPlayer.setRepeatMode(2);

        simpleExoPlayer.setPlayWhenReady(true);
        setExoPlayerListeners();
    }

    /**
     * Registers a listener that shows the loader while buffering, reveals the action buttons on
     * the first ready state, and rewinds and pauses at the end. It then seeks to the saved
     * position and prepares the source a second time.
     */
    public void setExoPlayerListeners() {
        simpleExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                try {
                    SimpleExoPlayer player = simpleExoPlayer;
                    if (player != null) {
                        switch (playbackState) {
                            // States are Player constants: 2 is buffering, 3 is ready, 4 is ended,
                            // and 1 is idle, which is ignored.
                            case 2:
                                loaderView.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                if (!isVideoStarted && effectClass != null) {
                                    isVideoStarted = true;
                                    createVideoBtn.setVisibility(View.VISIBLE);
                                    cv_share.setVisibility(View.VISIBLE);
                                    cv_save.setVisibility(View.VISIBLE);
                                    // The Save button is hidden again when a saved copy of this
                                    // item exists, the same name-containment match used in
                                    // onCreate.
                                    for (int z = 0; z < downloadedVideos.size(); z++) {
                                        if (downloadedVideos.get(z).contains(effectClass.getName())) {
                                            cv_save.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                loaderView.setVisibility(View.GONE);
                                break;
                            case 1:
                                break;
                            // At the end, playback rewinds to position 0 of window 0 and pauses,
                            // so the next play starts from the start.
                            case 4:
                                playbackPosition = 0;
                                player.seekTo(currentWindow, playbackPosition);
                                simpleExoPlayer.setPlayWhenReady(false);
                                resetVideoPlaying();
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

        });
        // Seeking before the second prepare places playback at currentWindow and playbackPosition,
        // both 0 in practice.
        simpleExoPlayer.seekTo(currentWindow, playbackPosition);
        simpleExoPlayer.prepare(mediaSource, true, false);
    }

    /**
     * Without an item, it hides the action buttons and plays videoUrl directly. With an item and a
     * network, it plays the preview URL and lets LocalVideoTask pick up a rendered output.mp4.
     * Without a network, it blocks the screen with a retry dialog.
     */
    public void setupExoplayer(final VideoListResponse.ResponseData.VideoItem effectClass) {
        if (effectClass == null) {
            createVideoBtn.setVisibility(View.GONE);
            cv_saved.setVisibility(View.GONE);
            cv_save.setVisibility(View.GONE);
            setExoPlayer();
        } else {
            if (GetNetworkStatus(this)) {
                // Starting value for Save and Share. LocalVideoTask replaces it when the template
                // folder holds an output.mp4.
                videoUrl = effectClass.getVideo_url();
                LocalVideoTask localVideoTask = new LocalVideoTask();
                localVideoTask.execute();
            } else {
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_nointernet);
                // Unlike the Create retry dialog, this one cannot be dismissed by Back or an
                // outside tap. The user must tap it, which retries the check.
                dialog.setCancelable(false);
                LinearLayout dialog_ll = dialog.findViewById(R.id.dialog_ll);
                dialog_ll.setOnClickListener(v -> {
                    dialog.dismiss();
                    setupExoplayer(effectClass);
                });

                if (!(((Activity) this).isFinishing())) dialog.show();
            }
        }
    }

}
