package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import zenbetix.style.cake.make.R;

public class FileUtils {
    public static boolean checkactivity = false;

    public static void broadcastForFileSave(Activity context, File file) {

        // Asks the media scanner to index the saved file so media apps can list it.
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanFileIntent.setData(Uri.fromFile(file));
        context.sendBroadcast(scanFileIntent);
    }

    public static void copyFile(String inputPath, String outputPath) throws IOException {
        FileChannel src;
        FileChannel dst;
        // Both streams are closed however the copy ends.
        try (FileInputStream fis = new FileInputStream(inputPath);
             FileOutputStream fos = new FileOutputStream(outputPath)) {

            src = fis.getChannel();
            dst = fos.getChannel();

            // Copies from offset 0 up to the source size at call time. The output stream has
            // already created or truncated the target.
            src.transferTo(0, src.size(), dst);
        }
    }

    public static String getExternalDirectoryPath(Activity context) {

        // The external storage root joined with the saved_directory string, made with its
        // parents.
        String selectedOutputPath = Environment.getExternalStorageDirectory().toString() + File.separator + context.getResources().getString(R.string.saved_directory);
        File f = new File(selectedOutputPath);
        if (!f.exists()) {
            f.mkdirs();
        }
        // The trailing separator lets callers append a file name directly.
        return f.getAbsolutePath() + File.separator;
    }

    public static String getExternalOutputFileName(Activity context) {

        String selectedOutputPath = Environment.getExternalStorageDirectory().toString() + File.separator + context.getResources().getString(R.string.saved_directory);
        File f = new File(selectedOutputPath);
        if (!f.exists()) {
            f.mkdirs();
        }
        String path = f.getAbsolutePath() + File.separator;
        // Fourteen digits for year, month, day, hour of the day (00-23), minute and second, so
        // two calls in the same second produce the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Calendar.getInstance().getTime());
        return path + timeStamp + ".mp4";
    }
}
