/*
 * Runs the splash screen under different saved flags and checks which screen it opens next. launch
 * waits for that screen through AppHost.nextStarted, for up to a hundred settle steps.
 */
package zenbetix.style.cake.make.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import app.flags.AppFlags;
import zenbetix.style.cake.make.AppHost;
import zenbetix.style.cake.make.MainActivity;
import zenbetix.style.cake.make.util.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A null answer, when nothing starts in time, makes the callers' getComponent throw and
        // the test fail.
        return AppHost.nextStarted(splash);
    }

    @Test
    public void firstRunFetchesConfigThenGoesToLanguage() {
        Intent next = launch();
        assertEquals(ActivityLanguage.class.getName(), next.getComponent().getClassName());
        assertTrue(MyApplication.get_ShowAds());
        // A first run also leaves ads switched on, ad data loaded and premium off.
        assertFalse(SplashActivity.adsData.isEmpty());
        assertFalse(AppFlags.getIsPremium(MyApplication.getContext()));
    }

    @Test
    public void aConfigFetchThatFailsStillGoesOn() {
        // The server's down field is set before launch; the splash must still reach the language
        // screen.
        AppHost.server().down = "";
        assertEquals(ActivityLanguage.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void laterRunGoesStraightToMainInTheSavedLanguage() {
        MyApplication.setIsLanguage(true);
        MyApplication.setIsOnBordingScreen(true);
        MyApplication.setLanguageCode("es");
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The saved code becomes the default locale on launch.
        assertEquals("es", Locale.getDefault().getLanguage());
    }

    @Test
    public void onboardingNotDoneGoesToIntro() {
        MyApplication.setIsLanguage(true);
        // A chosen language with onboarding not recorded sends the user to the intro.
        assertEquals(IntroActivity.class.getName(), launch().getComponent().getClassName());
    }
}
