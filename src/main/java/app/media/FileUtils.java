/*
 * Static helpers for media files. The directory getters create their folder when it is missing and
 * return its path with a trailing separator, so a file name can be appended directly. The name
 * builders rely on this when they add a timestamp and ".mp4". The remaining helpers copy files,
 * tell the media scanner about a saved file, convert dp to pixels, and check connectivity and
 * whether a name looks like video.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import zenbetix.style.cake.make.R;

public class FileUtils {
  public static void broadcastForFileSave(Activity activity, File savedFile) {
    // The scan request carries a file Uri so the saved file gets indexed for gallery apps.
    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    Uri contentUri = Uri.fromFile(savedFile);
    mediaScanIntent.setData(contentUri);
    activity.sendBroadcast(mediaScanIntent);
  }

  public static void copyFile(String source, String destination) throws IOException {
    FileInputStream inputStream = new FileInputStream(source);
    FileOutputStream outputStream = new FileOutputStream(destination);
    FileChannel fromChannel = inputStream.getChannel();
    FileChannel toChannel = outputStream.getChannel();
    // Copies from position 0 for the source's size; FileOutputStream has already created or
    // emptied the destination.
    fromChannel.transferTo(0, fromChannel.size(), toChannel);
    inputStream.close();
    outputStream.close();
  }

  public static int dpToPx(Activity activity, float dp) {
    // Scales by display density and the cast drops any fraction, so 10 dp at density 1.5 gives 15,
    // and 7 dp at 1.5 gives 10.5, then 10.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
  }

  public static String getCacheDirectoryPath(Activity activity) {
    File directory = new File(activity.getCacheDir().getAbsolutePath() + File.separator + activity.getResources().getString(R.string.root_directory));
    if (!directory.exists()) {
      // mkdir makes only the last level, which is enough under the app's existing cache folder.
      directory.mkdir();
    }
    return directory.getAbsolutePath() + File.separator;
  }

  public static String getDataDirectoryPath(Activity activity) {
    File directory = new File(activity.getFilesDir().getAbsolutePath() + File.separator + activity.getResources().getString(R.string.root_directory));
    if (!directory.exists()) {
      directory.mkdir();
    }
    return directory.getAbsolutePath() + File.separator;
  }

  public static String getDownloadDirectoryPath() {
    // Points at the "Download" folder under the external storage root, created with mkdir if
    // absent.
    File directory = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "Download");
    if (!directory.exists()) {
      directory.mkdir();
    }
    return directory.getAbsolutePath() + File.separator;
  }

  public static String getExternalDirectoryPath() {
    File directory = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "DCIM/Nameoncake");
    if (!directory.exists()) {
      // mkdirs is needed here because both DCIM and Nameoncake may be missing.
      directory.mkdirs();
    }
    return directory.getAbsolutePath() + File.separator;
  }

  public static String getExternalOutputFileName() {
    // HH is the hour of the day, so 13:05:09 formats as 130509. Two calls in the same second give
    // the same name.
    String timestamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Calendar.getInstance().getTime());
    return FileUtils.getExternalDirectoryPath() + timestamp + ".mp4";
  }

  public static String getFileNameFromPath(String path) {
    // Gives the text after the last '/', so "/a/b/c.mp4" gives "c.mp4"; a path with no '/' comes
    // back whole, since lastIndexOf returns -1.
    return path.substring(path.lastIndexOf('/') + 1);
  }

  public static String getOutputFileName(Activity activity) {
    // Gives a 14-digit stamp in the app cache folder, which is private to the app, unlike the
    // external variants.
    String timestamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Calendar.getInstance().getTime());
    return getCacheDirectoryPath(activity) + timestamp + ".mp4";
  }
  public static String getOutputSavedFileName(String filename) {
    String timestamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Calendar.getInstance().getTime());
    // The caller's name is joined to the stamp with "_", so "cake" gives "cake_" plus 14 digits
    // plus ".mp4".
    return getSavedExternalDirectoryPath() + filename+"_"+timestamp + ".mp4";
  }

  public static String getSavedExternalDirectoryPath() {
    // Resolves to the same folder as getExternalDirectoryPath.
    File directory = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "DCIM/Nameoncake");
    if (!directory.exists()) {
      directory.mkdirs();
    }
    return directory.getAbsolutePath() + File.separator;
  }

  public static boolean isConnectingToInternet(Context context) {
    NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    // No active network yields null and so false.
    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
  }

  public static boolean isVideoFile(String url) {
    // Only the name's extension is looked at; an unrecognised extension gives null and so false.
    String type = URLConnection.guessContentTypeFromName(url);
    return type != null && type.startsWith("video");
  }
}
