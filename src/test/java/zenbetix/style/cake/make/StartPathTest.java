/*
 * Walks a first run from SplashActivity through the language list and intro to MainActivity,
 * opening each screen from the intent the previous one started. open() checks an intent's target
 * and builds it. shows() scrolls a view into place and checks that part of it is visible, and
 * started() searches the started intents for one screen. Along the way it checks that native ad
 * frames are filled and that each language row and home button gets room. It also checks that one
 * of the first five taps brings up the interstitial and that home still works after it closes.
 */
package zenbetix.style.cake.make;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenbetix.style.cake.make.Activity.ActivityLanguage;
import zenbetix.style.cake.make.Activity.InterstitialAd_Activity;
import zenbetix.style.cake.make.Activity.IntroActivity;
import zenbetix.style.cake.make.Activity.SplashActivity;

/** A new user's way from the launcher through language and intro to home, with the ads the config turns on. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    private static <T extends Activity> T open(Intent intent, Class<T> screen) {
        // Fails here, naming both classes, if the previous screen started something other than the
        // expected one.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        AppHost.settle(1000);
        return activity;
    }

    /** Brings the view into its screen and checks that some of it shows there. */
    private static void shows(View view) {
        // With the immediate flag, scrolling parents move at once; idling the main looper then
        // applies the layout.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Rect seen = new Rect();
        // getGlobalVisibleRect returns false when the view is clipped away entirely, so a row
        // scrolled out of sight or a button of zero height fails.
        assertTrue(view + " has no room", view.getHeight() > 0 && view.getGlobalVisibleRect(seen) && seen.height() > 0);
    }

    private static Intent started(Activity from, Class<?> screen) {
        // Each call consumes the queue up to the match, so earlier intents such as interstitials
        // are dropped and cannot be read again; null if none matches.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void launcherToHomeWithAdsLeavesRoomForEachScreen() throws Exception {
        String[] permissions = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // Granting every requested permission first keeps the walk on the path of a device that
        // already allowed them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        ActivityLanguage language = open(AppHost.nextStarted(splash), ActivityLanguage.class);
        // A child in flNative means an ad view was placed on the language screen.
        assertTrue(((ViewGroup) language.findViewById(R.id.flNative)).getChildCount() > 0);
        RecyclerView list = language.findViewById(R.id.rcyLanguage);
        assertEquals(9, list.getAdapter().getItemCount());
        // Scrolling to each of the nine rows and waiting lets the list bind that row before its
        // holder is read.
        for (int i = 0; i < 9; i++) {
            list.scrollToPosition(i);
            AppHost.settle(100);
            shows(list.findViewHolderForAdapterPosition(i).itemView);
        }
        // Row 8, the last of the nine, is picked before Done is tapped.
        list.findViewHolderForAdapterPosition(8).itemView.performClick();
        language.findViewById(R.id.imgLanguageDone).performClick();

        IntroActivity intro = open(started(language, IntroActivity.class), IntroActivity.class);
        // Three Next taps move the intro from its first page to its fourth, where Get started is
        // tapped.
        for (int page = 1; page < 4; page++) {
            intro.findViewById(R.id.btn_next).performClick();
        }
        intro.findViewById(R.id.btn_get_started).performClick();

        MainActivity main = open(started(intro, MainActivity.class), MainActivity.class);
        assertTrue(((ViewGroup) main.findViewById(R.id.native_frame)).getChildCount() > 0);
        int[] buttons = {R.id.adremove, R.id.settinglay, R.id.cake_main_btn, R.id.video_status, R.id.stories_main_btn,
                R.id.poster_main_btn, R.id.bdaycardbtn, R.id.gif_btn, R.id.birthdayquote_btn, R.id.agecalculator_btn,
                R.id.creation, R.id.rateus_lin, R.id.share_lin_bottom};
        for (int button : buttons) {
            shows(main.findViewById(button));
        }

        // Taps add up to the config's click count; then the cross-promotion interstitial covers home until closed.
        Intent ad = null;
        // At most five taps; the loop stops at the first tap whose started intents include the
        // interstitial, and started() drops the GIF screen intents in between.
        for (int tap = 0; tap < 5 && ad == null; tap++) {
            main.findViewById(R.id.gif_btn).performClick();
            AppHost.settle(200);
            ad = started(main, InterstitialAd_Activity.class);
        }
        InterstitialAd_Activity interstitial = open(ad, InterstitialAd_Activity.class);
        interstitial.findViewById(R.id.closeAds).performClick();
        // Closing the ad finishes only the interstitial; home stays to take the next tap.
        assertTrue(interstitial.isFinishing());

        main.findViewById(R.id.birthdayquote_btn).performClick();
        AppHost.settle(200);
        // After the ad closes, the quotes button still reaches its screen.
        assertTrue(started(main, QoutesActivity.class) != null);
    }
}
