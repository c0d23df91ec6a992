/*
 * Builds every activity the manifest declares, one at a time, each from an intent that carries the
 * image lists and video path that callers pass. Each failure's class name and throwable are
 * gathered, so a single assertion reports them all instead of stopping at the first.
 */
package zenbetix.style.cake.make;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManifestActivitiesTest {

    /** Opens every activity of the manifest with the extras its callers send, and lists those that throw. */
    @Test
    public void everyActivityOpens() throws Exception {
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // The same two image paths go under all three list keys, because different screens read
        // different keys.
        ArrayList<String> images = new ArrayList<>(Arrays.asList("stubs/data/files/cake.png", "stubs/data/files/card.png"));
        // The video save screens move the video they are given into the gallery, so they get a copy.
        File video = File.createTempFile("saved", ".mp4");
        // createTempFile has already made an empty file, so the copy must replace it.
        java.nio.file.Files.copy(new File("stubs/data/files/preview.mp4").toPath(), video.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : activities) {
            Intent intent = new Intent().setClassName(info.packageName, info.name)
                    .putStringArrayListExtra("ALL_PATH", images)
                    .putStringArrayListExtra("ARRAY", images)
                    .putStringArrayListExtra("gidarray", images)
                    .putExtra("saved_file_path", video.getAbsolutePath());
            // Catching Throwable records errors as well as exceptions, including the cast failure
            // for an entry that is not an Activity, and lets the loop go on to the next entry.
            try {
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
                AppHost.settle(1000);
            } catch (Throwable t) {
                failed.add(info.name + ": " + t);
            }
        }
        // Comparing with an empty list prints every failed name and cause in the assertion
        // message.
        assertEquals(List.of(), failed);
    }
}
