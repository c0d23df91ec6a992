package zenbetix.style.cake.make;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.time.Duration;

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
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (SystemClock.uptimeMillis() < end);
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
}
