package zenbetix.style.cake.make;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.CakeServer;

/**
 * The app's host for tests: the stand-in server, and waiting for the work that the app hands to
 * other threads (network, billing, config) to come back to the main looper.
 */
public final class AppHost {

    public static CakeServer server() {
        try {
            return CakeServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Advances the main looper's clock by this many milliseconds in steps, running what falls due,
     * and sleeps a little at each step so that other threads can post their answers.
     */
    public static void settle(long millis) {
        long end = SystemClock.uptimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (SystemClock.uptimeMillis() < end);
    }

    /** Lets the app run until the condition holds, for up to twenty looper seconds. */
    public static void until(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            settle(100);
        }
    }

    /** The next activity that this one starts, waiting up to ten looper seconds for it. */
    public static Intent nextStarted(Activity activity) {
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            settle(100);
        }
        return null;
    }

    /** A finger's tap on the list's item, which both its click and touch listeners see. */
    public static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // A list still moving takes a finger's touch as a stop, not a tap.
        for (int i = 0; i < 30 && (i == 0 || list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE); i++) {
            settle(100);
        }
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        float x = item.getX() + item.getWidth() / 2f, y = item.getY() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(1500);
    }

    /** A finger put down on the view at one point and lifted at another: a tap where they are the same. */
    public static void stroke(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, toY, 0));
        settle(100);
    }

    /** Saves from the editor while a file stands where its DCIM/Nameoncake folder would be, and waits for the toast. */
    public static void saveWhereNoFolderCanBeMade(Activity editor) {
        java.io.File dcim = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        try {
            java.nio.file.Files.write(new java.io.File(dcim, "Nameoncake").toPath(), new byte[]{1});
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        editor.findViewById(R.id.imageViewSave).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.saveBtn).performClick();
        until(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        settle(500);
    }

    /** What the view shows now. */
    public static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Adds a text sticker with the editor's add button and its dialog's save, and drags it down from the middle. */
    public static void addTextBelow(View canvas, View add, java.util.function.Supplier<sticker.TextSticker> current) {
        add.performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        settle(100);
        float x = canvas.getWidth() / 2f, y = canvas.getHeight() / 2f;
        stroke(canvas, x, y, x, y + 2 * current.get().getHeight());
    }

    /** A tap on the middle of the sticker. */
    public static void tap(View canvas, sticker.Sticker sticker) {
        float[] centre = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
        sticker.getMatrix().mapPoints(centre);
        stroke(canvas, centre[0], centre[1], centre[0], centre[1]);
    }

    /** How many pixels the sticker alone covers on the view. */
    public static int ink(sticker.Sticker sticker, View view) {
        Bitmap alone = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(alone));
        int count = 0;
        for (int y = 0; y < alone.getHeight(); y++) {
            for (int x = 0; x < alone.getWidth(); x++) {
                count += alone.getPixel(x, y) != 0 ? 1 : 0;
            }
        }
        return count;
    }

    /** The device has no network. */
    public static void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** The tab titles, in order, with a space between. */
    public static String tabs(TabLayout tabs) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.append(tabs.getTabAt(i).getText()).append(' ');
        }
        return names.toString().trim();
    }

    /** Taps the share button and answers what is sent, unwrapped from the chooser if there is one. */
    public static Intent shared(Activity screen, View button) {
        button.performClick();
        Intent sent = shadowOf(screen).getNextStartedActivity();
        return Intent.ACTION_CHOOSER.equals(sent.getAction()) ? sent.getParcelableExtra(Intent.EXTRA_INTENT) : sent;
    }
}
