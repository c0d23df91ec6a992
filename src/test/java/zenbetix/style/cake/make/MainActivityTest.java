/*
 * Checks home's buttons and back key under Robolectric. open() grants the permissions the manifest
 * requests and builds MainActivity before each test. tap() clicks one button and returns the first
 * screen that click started, and opens() compares that screen's class with the expected one. The
 * second test checks that back shows the exit sheet instead of closing home.
 */
package zenbetix.style.cake.make;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenbetix.style.cake.make.Activity.Activity_InAppPurchase;
import zenbetix.style.cake.make.Activity.Activity_Setting;
import zenbetix.style.cake.make.Activity.CreationTabActivity;
import zenbetix.style.cake.make.agecalculater.AgeCalculatorActivity;
import zenbetix.style.cake.make.videobdayspecial.CategoryActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;

    @Before
    public void open() throws Exception {
        // Every requested permission is granted before the activity is built, so home starts as it
        // would with all permissions already given.
        String[] permissions = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The first screen that a tap on the button starts; an interstitial may follow it. */
    private Intent tap(int button) {
        // Drains intents left from setup or an earlier tap, so only what this tap starts is read
        // below.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what opened before the tap
        }
        main.findViewById(button).performClick();
        AppHost.settle(200);
        Intent first = null;
        // Example: a tap that starts its screen and then an interstitial yields the interstitial
        // first and the screen last, so first ends as the screen; it stays null if nothing
        // started.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            first = next; // the shadow hands out the latest first
        }
        return first;
    }

    private void opens(int button, Class<? extends Activity> screen) {
        // Throws a NullPointerException instead of an assertion failure if the tap started nothing
        // or an intent with no component.
        assertEquals(screen.getName(), tap(button).getComponent().getClassName());
    }

    @Test
    public void eachButtonStartsItsScreen() {
        Intent cake = tap(R.id.cake_main_btn);
        assertEquals(CreativeActivity.class.getName(), cake.getComponent().getClassName());
        // Both defaults are true, so both extras must be present and false: the cake editor is
        // told explicitly that it is neither story nor poster.
        assertFalse(cake.getBooleanExtra("isStory", true) || cake.getBooleanExtra("isPoster", true));
        // With a default of false, the flag must be present and true; its mere absence fails.
        assertTrue(tap(R.id.stories_main_btn).getBooleanExtra("isStory", false));
        assertTrue(tap(R.id.poster_main_btn).getBooleanExtra("isPoster", false));
        opens(R.id.video_status, CategoryActivity.class);
        opens(R.id.bdaycardbtn, BirthdayCardActivity.class);
        opens(R.id.gif_btn, GifActivity.class);
        opens(R.id.birthdayquote_btn, QoutesActivity.class);
        opens(R.id.agecalculator_btn, AgeCalculatorActivity.class);
        opens(R.id.adremove, Activity_InAppPurchase.class);
        opens(R.id.settinglay, Activity_Setting.class);
        opens(R.id.creation, CreationTabActivity.class);
        // Share starts a send intent with no target class, so only its action is checked.
        assertEquals(Intent.ACTION_SEND, tap(R.id.share_lin_bottom).getAction());
    }

    @Test
    public void backOpensTheExitSheet() {
        // Back must show the bottom sheet and keep the activity running; finishing here fails the
        // second check.
        main.onBackPressed();
        assertTrue(main.bottomSheetDialog.isShowing());
        assertFalse(main.isFinishing());
    }
}
