/*
 * Checks that the account screen's plan label reads Free until the premium flag is set, and
 * Premium on a screen built after that.
 */
package zenbetix.style.cake.make.Activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.flags.AppFlags;
import zenbetix.style.cake.make.R;

@RunWith(RobolectricTestRunner.class)
public class MyAccoutActivityTest {
    @Test
    public void showsPlanFromPremiumFlag() {
        MyAccoutActivity free = Robolectric.buildActivity(MyAccoutActivity.class).setup().get();
        assertEquals("Free", ((TextView) free.findViewById(R.id.connectiontype)).getText().toString());
        AppFlags.setIsPremium(free, true);
        // A second screen is built because the label is checked as it stands after setup, and
        // setup here follows the flag change.
        MyAccoutActivity paid = Robolectric.buildActivity(MyAccoutActivity.class).setup().get();
        assertEquals("Premium", ((TextView) paid.findViewById(R.id.connectiontype)).getText().toString());
    }
}
