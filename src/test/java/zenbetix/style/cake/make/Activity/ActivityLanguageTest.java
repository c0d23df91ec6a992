/*
 * Drives the language screen as a user would: pick taps the list row with the given code and then
 * the done button. The tests check the saved code and language flag, and which screen comes next
 * depending on whether onboarding is recorded.
 */
package zenbetix.style.cake.make.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zenbetix.style.cake.make.AppHost;
import zenbetix.style.cake.make.MainActivity;
import zenbetix.style.cake.make.R;
import zenbetix.style.cake.make.util.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class ActivityLanguageTest {
    private ActivityLanguage pick(String code) {
        ActivityLanguage screen = Robolectric.buildActivity(ActivityLanguage.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcyLanguage);
        for (int i = 0; i < screen.itemList.size(); i++) {
            if (screen.itemList.get(i).langCode.equals(code)) {
                // The row must be scrolled into view and laid out before its holder can be found.
                // An unknown code taps no row and only presses done.
                list.scrollToPosition(i);
                AppHost.settle(100);
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        screen.findViewById(R.id.imgLanguageDone).performClick();
        return screen;
    }

    @Test
    public void pickingALanguageSavesItsCodeAndGoesToTheIntro() {
        ActivityLanguage screen = pick("ru");
        assertEquals("ru", MyApplication.getLanguageCode());
        assertTrue(MyApplication.getIsLanguage());
        assertEquals(IntroActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void afterOnboardingItGoesToMain() {
        // With onboarding already recorded, the same choice skips the intro.
        MyApplication.setIsOnBordingScreen(true);
        ActivityLanguage screen = pick("en");
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
