/*
 * Walks the four intro pages with the next button, then checks that the get-started button records
 * onboarding, opens the main screen and finishes the intro.
 */
package zenbetix.style.cake.make.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zenbetix.style.cake.make.AppHost;
import zenbetix.style.cake.make.MainActivity;
import zenbetix.style.cake.make.R;
import zenbetix.style.cake.make.util.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    @Test
    public void nextWalksThePagesThenGetStartedRecordsOnboarding() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.screen_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Three clicks move from page 0 to the last page, 3.
        for (int page = 1; page < 4; page++) {
            intro.findViewById(R.id.btn_next).performClick();
            // Half a looper second lets the page change finish before the current item is read.
            AppHost.settle(500);
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals(View.VISIBLE, intro.findViewById(R.id.linear_layout_get_started).getVisibility());
        // The flag is still unset on the last page, so only the get-started click sets it.
        assertFalse(MyApplication.getIsOnBordingScreen());
        intro.findViewById(R.id.btn_get_started).performClick();
        assertTrue(MyApplication.getIsOnBordingScreen());
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
