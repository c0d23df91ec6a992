/*
 * Shows a finished video, moves it to the output folder when first created, and offers sharing.
 * onCreate takes the path from the intent, or from saved state after recreation, and builds a
 * paused player for it through setExoPlayer. On first creation onClickDownload runs
 * saveVideoToGallery. That method copies the file to a new output name, announces it for saving,
 * deletes the source, points videoUrl at the copy and builds a new player. The share buttons send
 * newFilePath through FileProvider. The player is paused in onPause and released in onDestroy, and
 * videoUrl is kept in the instance state under the same key as the intent extra.
 */
package zenbetix.style.cake.make.videobdayspecial;

import app.media.FileUtils;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;

import util.RateDialog;

import java.io.File;
import java.io.IOException;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import app.flags.AppConstants;
import app.flags.AppFlags;
import zenbetix.style.cake.make.MainActivity;
import zenbetix.style.cake.make.R;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

public class SaveShareVideoActivity extends BaseActivity {
    /**
     * Set to the target name before the copy starts, so it holds that name even when the copy
     * fails. The share buttons read it.
     */
    public String newFilePath;

    public VideoListResponse.ResponseData.VideoItem effectClass;
    public TrackSelector trackSelector;
    public SimpleExoPlayer simpleExoPlayer;
    /**
     * Window index used to rewind when playback ends.
     */
    public final int currentWindow = 0;
    public long playbackPosition = 0;
    public MediaSource mediaSource;
    public DefaultHttpDataSourceFactory dataSourceFactory;
    public ExtractorsFactory extractorsFactory;
    /**
     * The file the player plays. It starts as the intent's saved_file_path and becomes the new
     * path once the save succeeds.
     */
    public String videoUrl = "";

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The save runs on the calling thread, which is the main thread when called from onCreate.
     * Success is judged by whether videoUrl now equals newFilePath.
     */
    public void onClickDownload() {
        {
            saveVideoToGallery();

            // On success, videoUrl already names the new path here. After an IOException it still
            // names the original file, and the failure is told.
            if (videoUrl.equals(newFilePath)) {
                Toast.makeText(SaveShareVideoActivity.this, "Video Saved to " + videoUrl, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(SaveShareVideoActivity.this, getString(R.string.coman_error), Toast.LENGTH_SHORT).show();
            }
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pactivity_save_share);
        findViewById(R.id.back).setOnClickListener(view -> {
            AppConstants.Ads_count++;
            onBackPressed();
        });


        effectClass = selectedEffectClass;
        videoUrl = getIntent().getStringExtra("saved_file_path");
        // A screen made again, as after a turn, shows the file that the first one saved and moves
        // nothing.
        if (savedInstanceState != null) {
            newFilePath = videoUrl = savedInstanceState.getString("saved_file_path");
        }

        // Built before the save so there is a player to release. The save then builds a second
        // player for the moved file.
        setExoPlayer();

        // Only a first creation moves the file, because after recreation the file is already in
        // place.
        if (savedInstanceState == null) {
            onClickDownload();
        }


        findViewById(R.id.home).setOnClickListener(view -> {
            AppConstants.Ads_count++;
            // Playback is paused before MainActivity opens, and this screen finishes.
            pauseVideoPlaying();
            ActivityOptions options = ActivityOptions.makeCustomAnimation(SaveShareVideoActivity.this, R.anim.fade_in, R.anim.fade_out);
            startActivity(new Intent(SaveShareVideoActivity.this, MainActivity.class), options.toBundle());
            finish();
        });
        // Each of these three buttons sends the video to one fixed app package through
        // shareVideoWithPackage.
        findViewById(R.id.iv_whatsapp).setOnClickListener(view -> shareVideoWithPackage("com.whatsapp"));

        findViewById(R.id.iv_facebook).setOnClickListener(view -> shareVideoWithPackage("com.facebook.katana"));

        findViewById(R.id.iv_instagram).setOnClickListener(view -> shareVideoWithPackage("com.instagram.android"));

        findViewById(R.id.iv_more).setOnClickListener(view -> shareVideoWithShareIntent(newFilePath));

        // The rate dialog appears on every creation, recreations included, until AppFlags reports
        // the app as rated.
        if (!AppFlags.isRated(this)) {
            RateDialog rateDialog = new RateDialog(this, false);
            rateDialog.show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // On recreation this value replaces the intent extra and also fills newFilePath, so
        // sharing still finds the file.
        outState.putString("saved_file_path", videoUrl);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops playback but keeps the player and its position.
        pauseVideoPlaying();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // However the screen goes, its player is released.
        if (simpleExoPlayer != null) {
            simpleExoPlayer.release();
        }
    }

    public void pauseVideoPlaying() {
        if (this.simpleExoPlayer != null) {
            this.simpleExoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Only stops playback. The rewind to the start is done by the end-of-playback listener before
     * this call.
     */
    public void resetVideoPlaying() {
        if (this.simpleExoPlayer != null) {
            this.simpleExoPlayer.setPlayWhenReady(false);
        }

    }

    /**
     * The order is: new name, copy, announce, delete source, switch path, rebuild player. An
     * IOException from any of the first steps skips everything after it, so the source file,
     * videoUrl and the current player stay as they were.
     */
    public void saveVideoToGallery() {
        try {
            newFilePath = FileUtils.getExternalOutputFileName();
            FileUtils.copyFile(videoUrl, newFilePath);
            FileUtils.broadcastForFileSave(SaveShareVideoActivity.this, new File(newFilePath));
            (new File(videoUrl)).delete();
            videoUrl = newFilePath;
            // The old player is released and dropped, and setExoPlayer builds a fresh one for the
            // moved file.
            simpleExoPlayer.release();
            simpleExoPlayer = null;
            setExoPlayer();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each call makes a new SimpleExoPlayer with an adaptive track selector and a bandwidth meter
     * that always estimates 0 and reports no transfer listener. It then attaches the player to the
     * view, prepares it paused and adds the end-of-playback listener.
     */
    public void setExoPlayer() {
        try {
            BandwidthMeter bandwidthMeter = new BandwidthMeter() {
                @Override
                public void addEventListener(Handler handler, BandwidthMeter.EventListener eventListener) {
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
            this.trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());
            this.simpleExoPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(this.trackSelector).setBandwidthMeter(bandwidthMeter).build();

        } catch (Exception e) {

            e.toString();
        }
        // The HTTP factory, with user agent "exoplayer_video", is used only when videoUrl does not
        // name an existing file.
        this.dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
        this.extractorsFactory = new DefaultExtractorsFactory();
        Uri video = Uri.parse(videoUrl);

        // For a plain filesystem path, Uri.toString gives the same string back, so the existence
        // check below tests that path directly.
        File videoFile = new File(video.toString());

        // An existing file on disk gets a source built with DefaultDataSourceFactory and "ua". Any other path uses the
        // dataSourceFactory and extractorsFactory fields.
        this.mediaSource = videoFile.exists() ? new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(SaveShareVideoActivity.this, "ua"), new DefaultExtractorsFactory()).createMediaSource(video) : new ProgressiveMediaSource.Factory(this.dataSourceFactory, this.extractorsFactory).createMediaSource(Uri.parse(videoUrl));

        ((PlayerView) findViewById(R.id.pv_video_player)).setPlayer(this.simpleExoPlayer);

        // resetPosition true starts at the beginning. setPlayWhenReady(false) keeps it paused
        // until the user presses play.
        this.simpleExoPlayer.prepare(this.mediaSource, true, false);
        this.simpleExoPlayer.setPlayWhenReady(false);
        setExoPlayerListeners();

    }

    /**
     * Adds one listener per player built. Only onPlayerStateChanged acts: when playback ends, it
     * rewinds to window 0 at position 0 and pauses, so the next play starts from the beginning.
     */
    public void setExoPlayerListeners() {
        this.simpleExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                try {
                    if (simpleExoPlayer != null && playbackState == Player.STATE_ENDED) {
                        playbackPosition = 0;
                        SaveShareVideoActivity.this.simpleExoPlayer.seekTo(currentWindow, playbackPosition);
                        SaveShareVideoActivity.this.simpleExoPlayer.setPlayWhenReady(false);
                        resetVideoPlaying();
                    }
                } catch (Error error) {
                    error.printStackTrace();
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
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelections) {
            }
        });
        // Seeks to playbackPosition and calls prepare again, now with the listener attached.
        this.simpleExoPlayer.seekTo(0, this.playbackPosition);
        this.simpleExoPlayer.prepare(this.mediaSource, true, false);

    }

    @SuppressLint({"LongLogTag", "WrongConstant"})
    public void shareVideoWithPackage(String packageName) {
        try {
            File video = new File(newFilePath);
            // getUriForFile throws IllegalArgumentException for a file outside the provider's
            // configured paths. The outer catch takes it, and nothing is shown.
            Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", video);

            try {
                Intent waIntent = new Intent(Intent.ACTION_SEND);
                waIntent.setPackage(packageName);
                // NEW_TASK launches the target app in its own task.
                waIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                waIntent.putExtra(Intent.EXTRA_STREAM, uri);
                waIntent.putExtra(Intent.EXTRA_TEXT, "Download Name On Cake for create awesome videos" + " " + "https://play.google.com/store/apps/details?id=com.example.videomaker");
                waIntent.setType("video/*");
                startActivity(Intent.createChooser(waIntent, "Share File Using!"));
            } catch (Exception ex) {
                // A failed launch, for example when the package is not installed, is swallowed
                // with no message to the user.
                ex.toString();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
