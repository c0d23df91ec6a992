/*
 * Base screen that stores a chosen video item and a saved-file path, then opens the create,
 * saved-share or player screen. Each checkAndOpen method sets the fields first and then calls the
 * matching open method. That open method reads savedVideoPath into the "saved_file_path" extra, so
 * the order matters. The item itself is not put in any intent. Two helpers pass a video file to
 * the system chooser through a FileProvider content URI.
 */
package zenbetix.style.cake.make.videobdayspecial;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

public class BaseActivity extends AppCompatActivity {

    /**
     * Static, so one value is shared by every instance and subclass, and each checkAndOpen call
     * overwrites it.
     */
    public static VideoListResponse.ResponseData.VideoItem selectedEffectClass;
    public Context context;
    public String savedVideoPath;
    /**
     * Bound to the thread that creates the activity; onStop empties its queue.
     */
    public final Handler fullScreenHandler = new Handler();


    public void checkAndOpenCreateVideoActivity(VideoListResponse.ResponseData.VideoItem videoItem) {
        selectedEffectClass = videoItem;
        openCreateVideoActivity();
    }

    public void checkAndOpenSavedVideoActivity(VideoListResponse.ResponseData.VideoItem item, String path) {
        savedVideoPath = path;
        selectedEffectClass = item;
        openSavedVideoActivity();
    }

    public void checkAndOpenVideoPlayerActivity(VideoListResponse.ResponseData.VideoItem videoItem, String videoPath) {
        selectedEffectClass = videoItem;
        savedVideoPath = videoPath;
        openVideoPlayerActivity();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = this;
    }

    @Override
    public void onStop() {
        super.onStop();
        // A null token removes every pending callback and message on this handler, so nothing
        // posted to it runs after the screen stops.
        this.fullScreenHandler.removeCallbacksAndMessages(null);
    }

    public void openCreateVideoActivity() {
        startActivity(new Intent(this, VideoCreatingActivity.class));
    }

    public void openSavedVideoActivity() {
        Intent savedPlayVideoIntent = new Intent(this, SaveShareVideoActivity.class);
        savedPlayVideoIntent.putExtra("saved_file_path", this.savedVideoPath);
        startActivity(savedPlayVideoIntent);
    }

    public void openVideoPlayerActivity() {
        Intent intent = new Intent(this, VideoPlayActivity.class);
        intent.putExtra("saved_file_path", this.savedVideoPath);
        startActivity(intent);
    }

    public void shareVideoWithDeeplinkShareIntent(String videoPath, String caption) {
        // The authority is the package name plus ".fileprovider" and must match a declared
        // provider; a file outside that provider's configured roots makes getUriForFile throw
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", new File(videoPath));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "share an Video");

        // Concatenating with "" turns a null caption into the text "null".
        intent.putExtra(Intent.EXTRA_TEXT, "" + caption);
        startActivity(Intent.createChooser(intent, "Share File Using!"));
    }

    public void shareVideoWithShareIntent(String videoPath) {
        // Here the authority is a fixed string, not one built from the package name, and the extra
        // text below is fixed too.
        Uri uri = FileProvider.getUriForFile(getApplicationContext(), "zenbetix.style.cake.make.fileprovider", new File(videoPath));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "share an Video");

        intent.putExtra(Intent.EXTRA_TEXT, "Download Name On Cake for create awesome videos" + " " + "https://play.google.com/store/apps/details?id=zenbetix.style.cake.make");
        startActivity(Intent.createChooser(intent, "Share File Using!"));
    }
}
