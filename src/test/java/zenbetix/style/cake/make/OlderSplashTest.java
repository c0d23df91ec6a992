/*
 * Runs SplashActivity and checks what it sets up over the network: ad ids and subscription prices,
 * the fallback to resource ids when the request fails, premium status from an owned subscription,
 * and the delayed move to home. start() builds the splash and then waits on a condition. Each test
 * therefore reads shared state only after the splash's work has written it. That state is static
 * and lives in MyApplication, AppConstants and SplashActivity.premiums.
 */
package zenbetix.style.cake.make;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.util.Calendar;
import java.util.GregorianCalendar;

import app.flags.AppConstants;
import app.flags.AppFlags;
import zenbetix.style.cake.make.util.MyApplication;

/** The older version's splash, started directly as Android would start it. */
@RunWith(RobolectricTestRunner.class)
public class OlderSplashTest {

    /** Starts it and lets it run until the condition holds. */
    private static SplashActivity start(java.util.function.Predicate<SplashActivity> done) {
        // setup() runs create through resume, so the splash's work has begun before the wait.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.until(() -> done.test(splash));
        return splash;
    }

    @Test
    public void adIdsAndProductsComeFromTheServerAndNothingIsOwned() {
        // A known earlier id lets the tests see whether the splash replaced it.
        MyApplication.set_Admob_interstitial_Id("old");
        SplashActivity splash = start(s -> MyApplication.get_AdsInt() == 1 && SplashActivity.premiums.size() == 2);
        // The extra wait lets any later writes land, so the values checked below are the final
        // ones.
        AppHost.settle(1500);
        assertEquals(1, MyApplication.get_AdsInt());
        assertEquals("", MyApplication.get_Admob_interstitial_Id());
        assertEquals("", MyApplication.get_Admob_rewarded_ads_Id());
        assertEquals("week_cake", AppConstants.weeklykey);
        assertEquals("0.99", AppConstants.weekly);
        assertEquals("2.99", AppConstants.monthly);
        // The answer sets weekly and monthly prices but leaves yearly unset.
        assertNull(AppConstants.yearly);
        assertEquals(2, SplashActivity.premiums.size());
        assertFalse(AppFlags.getIsPremium(splash));
    }

    @Test
    public void aFailedAnswerFallsBackToTheResourceIds() throws IOException {
        int closed;
        // Port 0 takes a free port; closing the socket straight away leaves that port with no
        // listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        ProxySelector network = ProxySelector.getDefault();
        // A proxy on the closed port makes connections chosen by the default selector fail, so the
        // splash's request gets no answer.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", closed)));
        try {
            MyApplication.set_Admob_interstitial_Id("old");
            SplashActivity splash = start(s -> !"old".equals(MyApplication.get_Admob_interstitial_Id()));
            assertEquals(splash.getString(R.string.interstitialAd_id), MyApplication.get_Admob_interstitial_Id());
            assertEquals(splash.getString(R.string.reward_ads_id), MyApplication.get_Admob_rewarded_ads_Id());
        } finally {
            // The default selector is global to the JVM, so it is restored even when an assertion
            // fails.
            ProxySelector.setDefault(network);
        }
    }

    @Test
    public void anOwnedSubscriptionMakesPremiumUntilItsTermEnds() {
        // Registers an owned monthly product for the splash's purchase check to find.
        BillingProcessor.addPurchase("month_cake", new GregorianCalendar(2026, Calendar.NOVEMBER, 16).getTime());
        SplashActivity splash = start(AppFlags::getIsPremium);
        assertTrue(AppFlags.getIsPremium(splash));
        // subscribe_time is the purchase date moved on one month, in dd-MMM-yyyy with the default
        // locale.
        assertEquals(new java.text.SimpleDateFormat("dd-MMM-yyyy").format(new GregorianCalendar(2026, Calendar.DECEMBER, 16).getTime()),
                AppConstants.subscribe_time);
    }

    @Test
    public void afterItsDelayItOpensHome() {
        SplashActivity splash = start(s -> true);
        // Worked numbers: nothing has started at 2000 ms and MainActivity has by 5500 ms, so the
        // splash's delay falls between the two.
        AppHost.settle(2000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        AppHost.settle(3500);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
