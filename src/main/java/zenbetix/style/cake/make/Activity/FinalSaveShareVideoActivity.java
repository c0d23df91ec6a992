/*
 * Shows a finished video in an ExoPlayer view and lets the user save, share, delete or leave it.
 * onCreate reads the video path from the launching intent and builds the player with setExoPlayer.
 * Unless AppConstants.creationbool is set, it then saves at once through onClickDownload. Saving
 * copies the file to an output path from FileUtils, deletes the source, points savevideopath at
 * the copy and rebuilds the player; both share methods run that save first while isVideoSaved is
 * still false. Each play or pause toggle shows its icon and hides it again one second later
 * through a posted Handler task.
 */
package zenbetix.style.cake.make.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;

import app.ui.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import ads.AdsManager;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;

import zenbetix.style.cake.make.MainActivity;
import zenbetix.style.cake.make.R;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import app.flags.AppConstants;
import app.flags.AppFlags;

public class FinalSaveShareVideoActivity extends AppCompatActivity {
    /**
     * Window index used with playbackPosition in each seekTo here; a single progressive source has
     * only window 0.
     */
    public final int currentWindow = 0;
    /**
     * Toggle state for the full-screen tap area. It starts true because setExoPlayer starts
     * playback, and only the tap handler changes it, not the end of playback or onPause.
     */
    public boolean isPlayerIsPlaying = true;
    /**
     * Set by saveVideoToGallery once the copy succeeds and never cleared, so download and share
     * save first only while it is false.
     */
    public boolean isVideoSaved = false;
    public SimpleExoPlayer simpleExoPlayer;
    public DefaultHttpDataSourceFactory dataSourceFactory;
    public ExtractorsFactory extractorsFactory;
    public MediaSource mediaSource;
    /**
     * Only ever set to 0 in this class, so the seeks below return to the start.
     */
    public long playbackPosition = 0;
    public ImageView pauseBtn, playBtn;
    /**
     * Path of the video being shown: first the "saved_file_path" extra, then the copy's path after
     * a save.
     */
    public String savevideopath = "";
    public TrackSelector trackSelector;
    /**
     * Set at the start of each save attempt, so it can hold a path even when the copy then fails;
     * null before any save.
     */
    public String savenewpath;

    /**
     * Foreground marker: onPause, onStop and onDestroy set it and onResume clears it.
     */
    public boolean isActivityLeft = false;

    /*
     *
     * find view by id
     * */
    private void findViews() {
        pauseBtn = findViewById(R.id.iv_pause);
        playBtn = findViewById(R.id.iv_play);
    }

    public void callBroadCast(String filepath) {
        // Asks the media scanner to rescan the one path so the media index catches up with a
        // deleted or added file; the completion callback does nothing.
        MediaScannerConnection.scanFile(FinalSaveShareVideoActivity.this, new String[]{
                        filepath}, null,
                (path, uri) -> {
                });
    }

    @Override
    public void onBackPressed() {
        // Stops playback first so the video is not heard behind the interstitial shown next.
        this.simpleExoPlayer.setPlayWhenReady(false);
        AdsManager.showInterstitialAd(this, "show_video_back_click");
        finish();
    }

    public void onClickDownload() {
        // A repeat call only reports the path again; the file is copied at most once per screen
        // because isVideoSaved is never reset.
        if (isVideoSaved) {
            Toast.makeText(this, getString(R.string.video_is_saved) + " " + savevideopath, Toast.LENGTH_SHORT).show();
        } else {
            saveVideoToGallery();
            // saveVideoToGallery reports failure only by leaving isVideoSaved false, so the flag
            // is checked again to pick the message.
            if (isVideoSaved) {
                Toast.makeText(this, "Video Saved to " + savevideopath, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(R.string.coman_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        savevideopath = getIntent().getStringExtra("saved_file_path");
        findViews();
        if (!AppFlags.getIsPremium(this)) {
            AdsManager.showBannerAd(this, "show_video_banner", (FrameLayout) findViewById(R.id.flBanner), (AppCompatImageView) findViewById(R.id.ad_media), (AppCompatTextView) findViewById(R.id.adText));
        }
        findViewById(R.id.back).setOnClickListener(v -> {
            // Each tap on back, share or next adds one to the shared AppConstants.Ads_count before
            // acting.
            AppConstants.Ads_count += 1;
            onBackPressed();
        });
        // The player must exist before onClickDownload, because a save releases it and builds a
        // new one.
        setExoPlayer();
        // When creationbool is set, this visit skips the automatic save and clears the flag, so
        // the next opening of this screen saves automatically.
        if (!AppConstants.creationbool) {
            onClickDownload();
        } else {
            AppConstants.creationbool = false;
        }

        findViewById(R.id.iv_whatsapp).setOnClickListener(v -> {
            AppConstants.Ads_count += 1;
            shareVideoWithPackage("com.whatsapp");
        });
        findViewById(R.id.iv_facebook).setOnClickListener(v -> {
            AppConstants.Ads_count += 1;
            shareVideoWithPackage("com.facebook.katana");
        });
        findViewById(R.id.iv_instagram).setOnClickListener(v -> {
            AppConstants.Ads_count += 1;
            shareVideoWithPackage("com.instagram.android");
        });
        findViewById(R.id.iv_more).setOnClickListener(v -> {
            AppConstants.Ads_count += 1;
            // savenewpath is still null here if no save has run; shareVideoWithShareIntent then
            // uses the path the save produced instead.
            shareVideoWithShareIntent(savenewpath);
        });
        findViewById(R.id.bt_full_player).setOnClickListener(v -> {
            if (isPlayerIsPlaying) {
                isPlayerIsPlaying = false;
                pauseVideoPlaying();
            } else {
                isPlayerIsPlaying = true;
                playVideoPlaying();
            }
        });
        findViewById(R.id.cv_next).setOnClickListener(v -> {
            AppConstants.Ads_count += 1;
            // Pauses before leaving; FLAG_ACTIVITY_CLEAR_TOP closes activities above a running
            // MainActivity instead of stacking a new one on top.
            pauseVideoPlaying();
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        });
        findViewById(R.id.delete).setOnClickListener(v -> {
            // Delete is offered only when a path came in with the intent.
            if (savevideopath != null) {
                AlertDialog.Builder alertdialogbox = new AlertDialog.Builder(this);
                alertdialogbox.setMessage("Delete Video ?");
                alertdialogbox.setPositiveButton(R.string.yes, (dialog, which) -> {
                    File file = new File(savevideopath);
                    // The rescan and closing the screen happen only when the file exists at that
                    // path.
                    if (file.exists()) {
                        file.delete();
                        callBroadCast(String.valueOf(file));
                        finish();
                    }
                    Toast.makeText(FinalSaveShareVideoActivity.this, "Video Deleted", Toast.LENGTH_SHORT).show();
                });
                alertdialogbox.setNegativeButton(R.string.no, (arg0, arg1) -> {
                    arg0.dismiss();
                });
                // Not cancelable, so the dialog closes only through yes or no; show is skipped
                // while the activity is finishing.
                alertdialogbox.setCancelable(false);
                if (!isFinishing()) {
                    alertdialogbox.show();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActivityLeft = true;
        // However the screen goes, its player is released.
        if (simpleExoPlayer != null) {
            simpleExoPlayer.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses on every onPause; onResume does not restart playback, so the user resumes it by
        // tapping the player.
        pauseVideoPlaying();
        isActivityLeft = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivityLeft = false;
    }
    @Override
    public void onStop() {
        isActivityLeft = true;
        super.onStop();
    }

    public void pauseVideoPlaying() {
        if (simpleExoPlayer != null) {
            // Shows the play icon as feedback, then hides it one second later.
            pauseBtn.setVisibility(View.GONE);
            playBtn.setVisibility(View.VISIBLE);
            this.simpleExoPlayer.setPlayWhenReady(false);
            // new Handler() binds to the looper of the calling thread, the main thread in these
            // callbacks, so the hide runs on the UI thread.
            new Handler().postDelayed(() -> playBtn.setVisibility(View.GONE), 1000);
        }
    }

    public void playVideoPlaying() {
        // Same pattern as pauseVideoPlaying: the pause icon shows for one second while playback
        // resumes.
        playBtn.setVisibility(View.GONE);
        pauseBtn.setVisibility(View.VISIBLE);
        this.simpleExoPlayer.setPlayWhenReady(true);
        new Handler().postDelayed(() -> pauseBtn.setVisibility(View.GONE), 1000);
    }

    /**
     * Used when playback ends: the play icon stays visible with no timed hide, showing that the
     * video can be played again.
     */
    public void resetVideoPlaying() {
        if (simpleExoPlayer != null) {
            pauseBtn.setVisibility(View.GONE);
            playBtn.setVisibility(View.VISIBLE);
            this.simpleExoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * The copy must finish before the source is deleted, and the player is rebuilt afterwards so
     * it reads the new path. isVideoSaved is set once the copy is made, so a copy that throws
     * leaves it false and the video where it was.
     */
    public void saveVideoToGallery() {
        try {
            savenewpath = FileUtils.getExternalOutputFileName(this);
            FileUtils.copyFile(savevideopath, savenewpath);
            isVideoSaved = true;
            FileUtils.broadcastForFileSave(this, new File(savenewpath));
            new File(savevideopath).delete();
            savevideopath = savenewpath;
            // The old instance is released before setExoPlayer assigns a new one to the field, so
            // no second player holds resources.
            simpleExoPlayer.release();
            this.simpleExoPlayer = null;
            setExoPlayer();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh player with an adaptive track selector and a stub bandwidth meter that
     * reports a bitrate of 0 and takes no listeners, then loads savevideopath and starts playback.
     */
    public void setExoPlayer() {
        try {
            BandwidthMeter bandwidthMeter = new BandwidthMeter() {
                @Override
                public void addEventListener(Handler handler, EventListener eventListener) {
                }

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
            simpleExoPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();
        } catch (Exception e) {
            e.toString();
        }
        dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
        extractorsFactory = new DefaultExtractorsFactory();

        // savevideopath is treated as a plain path. If a file exists there, for example a path
        // under the device's external storage, it is read through DefaultDataSourceFactory, which
        // handles local files. Otherwise the same string goes to the HTTP data source as a URL.
        Uri contentUri = Uri.parse(savevideopath);
        File videoFile = new File(contentUri.toString());
        if (videoFile.exists()) {
            mediaSource = new ProgressiveMediaSource.Factory(
                    new DefaultDataSourceFactory(this, "ua"),
                    new DefaultExtractorsFactory()).createMediaSource(contentUri);
        } else
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(Uri.parse(savevideopath));

        PlayerView video_player = findViewById(R.id.pv_video_player);
        video_player.setPlayer(simpleExoPlayer);
        // resetPosition true and resetState false make playback start at the beginning with the
        // current state kept; the listeners are attached only after this.
        simpleExoPlayer.prepare(mediaSource, true, false);
        simpleExoPlayer.setPlayWhenReady(true);
        setExoPlayerListeners();
    }

    /**
     * Needs a built player. It registers a listener whose only active callback rewinds at the end,
     * then seeks to playbackPosition and prepares the same source again.
     */
    public void setExoPlayerListeners() {
        simpleExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                try {
                    // On STATE_ENDED the position goes back to 0 and playback is held, so the next
                    // play starts from the beginning; resetVideoPlaying leaves the play icon
                    // showing.
                    if (simpleExoPlayer != null && playbackState == Player.STATE_ENDED) {
                        playbackPosition = 0;
                        simpleExoPlayer.seekTo(currentWindow, playbackPosition);
                        simpleExoPlayer.setPlayWhenReady(false);
                        resetVideoPlaying();
                    }
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });
        // playbackPosition is 0 here, so this starts the freshly prepared source from its
        // beginning.
        simpleExoPlayer.seekTo(currentWindow, playbackPosition);
        simpleExoPlayer.prepare(mediaSource, true, false);
    }

    public void shareVideoWithShareIntent(String saveImagePath) {
        if (!isVideoSaved) {
            saveVideoToGallery();
            // The caller passed the path before the save made it; the copy is what is shared, or
            // the video where it was when no copy could be made.
            saveImagePath = savevideopath;
        }
        try {
            // The authority string must match the FileProvider declared for this app;
            // getUriForFile throws IllegalArgumentException for a file outside its configured
            // paths, which the catch turns into the toast.
            Uri contentUri = FileProvider.getUriForFile(this, "zenbetix.style.cake.make.fileprovider", new File(saveImagePath));
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            shareIntent.setType("video/*");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "share an Video");

            String shareMessage = "Download Name photo on cake for create awesome videos, Photos And Morehttps://play.google.com/store/apps/details?id=zenbetix.style.cake.make";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            // createChooser shows the app picker every time instead of using a default app.
            startActivity(Intent.createChooser(shareIntent, "Share File Using!"));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Error sharing file", Toast.LENGTH_LONG).show();
        }
    }

    @SuppressLint({"LongLogTag", "WrongConstant"})
    public void shareVideoWithPackage(String packageName) {
        if (!isVideoSaved) {
            saveVideoToGallery();
        }
        // The saved copy, or the video where it was when no copy could be made.
        File mediaFile = new File(savevideopath);
        getApplicationContext().getPackageName();
        // getUriForFile runs outside the try, so its exceptions are not caught by the handler
        // below and reach the click listener.
        Uri uri = FileProvider.getUriForFile(
                this, "zenbetix.style.cake.make.fileprovider", mediaFile);

        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // setPackage limits the targets to the given app package; the chooser is built around
            // that restricted intent.
            intent.setPackage(packageName);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TEXT, "Download Name photo on cake for create awesome videos, Photos And More" + " " + "https://play.google.com/store/apps/details?id=zenbetix.style.cake.make");
            intent.setType("video/*");
            startActivity(Intent.createChooser(intent, "Share File Using!"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
