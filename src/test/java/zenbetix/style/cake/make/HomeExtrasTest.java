/*
 * Drives the age calculator, feedback form, settings, account, purchase, rating and saved-photos
 * screens through Robolectric and checks what each tap shows or starts. Most tests build an
 * activity, set inputs or flags, tap a view, and then read a dialog, toast, started intent or
 * AppHost's recorded server state. The premium flag and subscription time are set through AppFlags
 * and AppConstants before the screens are rebuilt, and a purchase is added through
 * BillingClient.addPurchase before the purchase screen is rebuilt.
 */
package zenbetix.style.cake.make;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import app.flags.AppConstants;
import app.flags.AppFlags;
import util.RateDialog;
import zenbetix.style.cake.make.Activity.ActivityLanguage;
import zenbetix.style.cake.make.Activity.Activity_InAppPurchase;
import zenbetix.style.cake.make.Activity.Activity_Setting;
import zenbetix.style.cake.make.Activity.CreationTabActivity;
import zenbetix.style.cake.make.Activity.MyAccoutActivity;
import zenbetix.style.cake.make.Activity.PhotoFragment;
import zenbetix.style.cake.make.agecalculater.AgeCalculatorActivity;
import zenbetix.style.cake.make.agecalculater.ContactUsActivity;

/** The age calculator, feedback, settings, account, purchase, rating and saved-photos screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeExtrasTest {

    /**
     * There are two overloads because Activity and Dialog each have findViewById but share no type
     * that declares it.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Types both dates, taps calculate and answers the result: years months days, then next birthday months days. */
    private static String age(AgeCalculatorActivity screen, String birth, String now) {
        // Both dates are "dd-MM-yyyy", and the six fields take day, month and year of the birth
        // date, then of the current date, in that order.
        String[] b = birth.split("-"), n = now.split("-");
        int[] fields = {R.id.etbdate, R.id.etbmonth, R.id.etbyear, R.id.curdate, R.id.etcurmonth, R.id.etcuryear};
        String[] values = {b[0], b[1], b[2], n[0], n[1], n[2]};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) screen.findViewById(fields[i])).setText(values[i]);
        }
        screen.findViewById(R.id.calculateage).performClick();
        // The latest dialog is read before the error check, so on an error it may be a dialog from
        // an earlier call. In that case the error text is returned instead and the dialog is never
        // used.
        Dialog result = ShadowDialog.getLatestDialog();
        if (!text(screen, R.id.texterror).isEmpty()) {
            return text(screen, R.id.texterror);
        }
        return text(result, R.id.textyearvalue) + " " + text(result, R.id.textmonthvalue) + " " + text(result, R.id.textdayvalue)
                + ", next in " + text(result, R.id.txtnbdaymonth) + " " + text(result, R.id.txtnbdayday);
    }

    @Test
    public void theAgeCalculatorStartsOnTodayAndCountsAges() {
        AgeCalculatorActivity screen = Robolectric.buildActivity(AgeCalculatorActivity.class).setup().get();
        // The current date fields start on today. Day and month are compared as numbers, so
        // leading zeros in the field do not matter.
        String[] today = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date()).split("-");
        assertEquals(Integer.parseInt(today[0]), Integer.parseInt(text(screen, R.id.curdate)));
        assertEquals(Integer.parseInt(today[1]), Integer.parseInt(text(screen, R.id.etcurmonth)));
        assertEquals(today[2], text(screen, R.id.etcuryear));

        // From 15-08-1990 to 20-11-2024 is 34 years, 3 months and 5 days. From 20-11-2024 to
        // 15-08-2025 is 8 months to 20-07, then 31-20+15 = 26 days, which gives "08 26". The
        // fields are padded to two digits.
        assertEquals("34 03 05, next in 08 26", age(screen, "15-08-1990", "20-11-2024"));
        Dialog result = ShadowDialog.getLatestDialog();
        // The next-birthday date in this view is not zero-padded: "15-8-2025".
        assertEquals("15-8-2025", text(result, R.id.nd1));
        assertEquals("Friday", text(result, R.id.nv1));
        assertEquals("Saturday", text(result, R.id.nv2));
        AppHost.settle(100);
        result.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertNotNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        // Day 32 cannot be a date, so the helper returns the error text and no result dialog is
        // used.
        assertEquals("Check dates", age(screen, "32-01-1990", "20-11-2024"));
        screen.findViewById(R.id.btnclear).performClick();
        assertEquals("", text(screen, R.id.etbdate));
    }

    @Test
    public void theSameDayOfAnotherMonthAndBorrowedDaysCountRight() {
        AgeCalculatorActivity screen = Robolectric.buildActivity(AgeCalculatorActivity.class).setup().get();
        // When the day numbers match, the day parts are 00. From 20-03-1990 to 20-05-2024 is 34
        // years 2 months, and the birthday is 10 months away. Swapping the months gives 33 years
        // 10 months with 2 months to go.
        assertEquals("34 02 00, next in 10 00", age(screen, "20-03-1990", "20-05-2024"));
        assertEquals("33 10 00, next in 02 00", age(screen, "20-05-1990", "20-03-2024"));
        assertEquals("00 02 00, next in 10 00", age(screen, "20-03-2024", "20-05-2024"));
        // The days to the next birthday count with the month that the age borrowed, or else the
        // month before the birthday's.
        assertEquals("36 01 06, next in 10 23", age(screen, "28-01-1988", "05-03-2024"));
        assertEquals("23 08 24, next in 03 06", age(screen, "03-12-2001", "27-08-2025"));
        assertEquals("34 02 15, next in 09 13", age(screen, "10-03-1990", "25-05-2024"));
    }

    @Test
    public void feedbackNeedsACategoryAndWordsThenPostsThem() {
        ContactUsActivity form = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // Counts the recorded posts first. The two rejected taps must leave the count unchanged
        // even after waiting.
        int before = AppHost.server().feedback.size();
        form.findViewById(R.id.SendEmail).performClick();
        assertEquals(form.getString(R.string.TITLE_TEXT_SET_PRE_CONDITION), ShadowToast.getTextOfLatestToast());
        Spinner category = form.findViewById(R.id.spinner);
        category.setSelection(1);
        AppHost.settle(100);
        form.findViewById(R.id.SendEmail).performClick();
        assertEquals(form.getString(R.string.DESCRIPTION_TEXT_SET_PRE_CONDITION), ShadowToast.getTextOfLatestToast());
        AppHost.settle(500);
        assertEquals(before, AppHost.server().feedback.size());

        ((EditText) form.findViewById(R.id.TextDescription)).setText("The cake list is great");
        form.findViewById(R.id.SendEmail).performClick();
        AppHost.until(form::isFinishing);
        Map<String, String> sent = AppHost.server().feedback.get(AppHost.server().feedback.size() - 1);
        assertEquals("The cake list is great", sent.get("description"));
        // The posted title is the spinner's selected text and the description is the typed text.
        // The form finishes after posting and shows a toast.
        assertEquals(category.getSelectedItem().toString(), sent.get("title"));
        assertTrue(form.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsRowsDoTheirJobsForFreeAndPremiumUsers() {
        Activity_Setting settings = Robolectric.buildActivity(Activity_Setting.class).setup().get();
        assertEquals("7.2.6", text(settings, R.id.version));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.premium_purchases).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.account_rel).getVisibility());
        // The rows and expected targets are parallel arrays. A target matches when it contains
        // either the started component's class name or the intent's action, so the share row
        // accepts either the chooser or the send action.
        int[] rows = {R.id.language, R.id.premium_purchases, R.id.feedback_setting, R.id.share_setting, R.id.privacypolicy_setting};
        String[] opens = {ActivityLanguage.class.getName(), Activity_InAppPurchase.class.getName(), ContactUsActivity.class.getName(),
                Intent.ACTION_CHOOSER + "|" + Intent.ACTION_SEND, Intent.ACTION_VIEW};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            Intent next = shadowOf(settings).getNextStartedActivity();
            String seen = next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
            assertTrue(seen + " for row " + i, opens[i].contains(seen));
        }
        settings.findViewById(R.id.rate_setting).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
        settings.findViewById(R.id.update_setting).performClick();

        // Once the premium flag is set, a fresh settings screen hides the purchase row, and the
        // account row opens an account screen that shows "Premium" and the subscription time set
        // here.
        AppFlags.setIsPremium(settings, true);
        AppConstants.subscribe_time = "16-Jan-2027";
        settings = Robolectric.buildActivity(Activity_Setting.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.premium_purchases).getVisibility());
        settings.findViewById(R.id.account_rel).performClick();
        MyAccoutActivity account = Robolectric.buildActivity(MyAccoutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("Premium", text(account, R.id.connectiontype));
        assertEquals("16-Jan-2027", text(account, R.id.expdate));
    }

    @Test
    public void buyingStaysUnpaidUntilTheStoreHasThePurchase() {
        Activity_InAppPurchase buy = Robolectric.buildActivity(Activity_InAppPurchase.class).setup().get();
        assertEquals("₹ 59", text(buy, R.id.Weekly_textview_price));
        assertEquals("₹ 100", text(buy, R.id.Monthly_textview_price));
        buy.findViewById(R.id.Weekly_rel).performClick();
        buy.findViewById(R.id.shimmer_view_container).performClick();
        AppHost.settle(500);
        // Tapping a plan and the buy area without any store purchase must leave the user unpaid.
        assertFalse(AppFlags.getIsPremium(buy));

        BillingClient.addPurchase(AppConstants.monthlykey);
        buy = Robolectric.buildActivity(Activity_InAppPurchase.class).setup().get();
        // A separate variable is needed because buy is reassigned, and the lambda can only capture
        // an effectively final local.
        Activity store = buy;
        AppHost.until(() -> AppFlags.getIsPremium(store));
        assertTrue(AppFlags.getIsPremium(buy));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.settle(500);
        // After the monthly purchase, the home screen must add no native ad view and must hide the
        // remove-ads button.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.native_frame)).getChildCount());
        assertEquals(View.GONE, main.findViewById(R.id.adremove).getVisibility());
    }

    @Test
    public void highStarsGoToTheStoreAndLowStarsToTheFeedbackForm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RateDialog rate = new RateDialog(main, false);
        rate.show();
        // Five stars open a store page with ACTION_VIEW and set the rated flag. Two stars on a new
        // dialog open the feedback form instead.
        rate.findViewById(R.id.star_5).performClick();
        rate.findViewById(R.id.tv_submit).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().startsWith("https://play.google.com/store/apps/details"));
        assertTrue(AppFlags.isRated(main));

        rate = new RateDialog(main, false);
        rate.show();
        rate.findViewById(R.id.star_2).performClick();
        rate.findViewById(R.id.tv_submit).performClick();
        assertEquals(ContactUsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedPhotosListAndOpenAtTheTappedOne() throws Exception {
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Nameoncake");
        saved.mkdirs();
        File older = new File(saved, "Image-1.jpg"), newer = new File(saved, "Image-2.jpg");
        Files.copy(Paths.get("stubs/data/files/cake.png"), older.toPath());
        Files.copy(Paths.get("stubs/data/files/card.png"), newer.toPath());
        Files.copy(Paths.get("stubs/data/files/preview.mp4"), new File(saved, "video.mp4").toPath());
        // The first image is marked 60 seconds older than the second. The grid must list only the
        // two images, with the newer one first, so the video is left out.
        older.setLastModified(newer.lastModified() - 60_000);
        CreationTabActivity creations = Robolectric.buildActivity(CreationTabActivity.class).setup().get();
        PhotoFragment photos = null;
        for (androidx.fragment.app.Fragment tab : creations.getSupportFragmentManager().getFragments()) {
            if (tab.getClass() == PhotoFragment.class) {
                photos = (PhotoFragment) tab;
            }
        }
        GridView grid = photos.gridView;
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(newer.getAbsolutePath(), grid.getAdapter().getItem(0));
        // Tapping index 1 must open the viewer on the same index with the same 2 images.
        grid.performItemClick(null, 1, 1);
        Intent open = shadowOf(creations).getNextStartedActivity();
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class, open).setup().get();
        ViewPager pages = show.findViewById(R.id.displayimage);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
    }
}
