/*
 * Drives the GIF and quotes screens through Robolectric and checks paging, failure dialogs,
 * saving, sharing, the quote pager and single-quote editing. Private helpers build each screen and
 * wait on AppHost until its list has content, then tap a row and start the next activity from the
 * intent that the tap recorded. Tests change AppHost.server().down and AppConstants.CAKESECRET to
 * make requests fail, and set them back in the same test before the next step that needs the
 * network.
 */
package zenbetix.style.cake.make;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.flags.AppConstants;
import zenbetix.style.cake.make.fragmnet.BirthdayPageFragment;

/** Home's GIF and quotes buttons, and every screen they lead to. */
@RunWith(RobolectricTestRunner.class)
public class GifAndQuotesTest {

    /**
     * Builds the grid screen and polls until its adapter exists and holds at least one item, so
     * callers can read counts or holders without racing the first load.
     */
    private static GifActivity gifs() {
        GifActivity gifs = Robolectric.buildActivity(GifActivity.class).setup().get();
        RecyclerView grid = gifs.findViewById(R.id.recyclerview);
        AppHost.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        return gifs;
    }

    /**
     * Opens the viewer on one grid item. It scrolls first because a RecyclerView only has a holder
     * for laid-out rows, then waits for that holder, taps its image and builds the viewer from the
     * intent the tap started. For example, position 1 opens the viewer on the second GIF, which
     * the save test compares with the gif2 stub.
     */
    private static GifViewActivity viewer(int position) {
        GifActivity gifs = gifs();
        RecyclerView grid = gifs.findViewById(R.id.recyclerview);
        grid.scrollToPosition(position);
        AppHost.until(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.gif_image).performClick();
        Intent open = shadowOf(gifs).getNextStartedActivity();
        GifViewActivity viewer = Robolectric.buildActivity(GifViewActivity.class, open).setup().get();
        AppHost.settle(300);
        return viewer;
    }

    /**
     * Waits for two things: the ViewPager has created a page, and that page's list has an adapter.
     * Without the first, list() would read a null child.
     */
    private static QoutesActivity quotes() {
        QoutesActivity quotes = Robolectric.buildActivity(QoutesActivity.class).setup().get();
        AppHost.until(() -> ((ViewPager) quotes.findViewById(R.id.view_pager)).getChildCount() > 0
                && list(quotes).getAdapter() != null);
        return quotes;
    }

    /**
     * Takes the pager child whose index equals the current item, so it relies on the child order
     * matching the page order.
     */
    private static RecyclerView list(QoutesActivity quotes) {
        ViewPager pages = quotes.findViewById(R.id.view_pager);
        return pages.getChildAt(pages.getCurrentItem()).findViewById(R.id.listCatName);
    }

    /**
     * The first wait makes sure the list has rows before it scrolls, then it taps the row at the
     * position and builds the quote pager from the started intent. For example, quote(2) opens the
     * pager on its third page.
     */
    private static BirthdayQuetespagerActivity quote(int position) {
        QoutesActivity quotes = quotes();
        AppHost.until(() -> list(quotes).getChildCount() > 0);
        list(quotes).scrollToPosition(position);
        AppHost.until(() -> list(quotes).findViewHolderForAdapterPosition(position) != null);
        list(quotes).findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent open = shadowOf(quotes).getNextStartedActivity();
        BirthdayQuetespagerActivity pager = Robolectric.buildActivity(BirthdayQuetespagerActivity.class, open).setup().get();
        AppHost.settle(200);
        return pager;
    }

    /**
     * Looks for the BirthdayPageFragment whose view is the pager's child at the current index. If
     * no fragment matches, it falls back to that child, which is the same rule list() uses.
     */
    private static View page(BirthdayQuetespagerActivity pager) {
        ViewPager pages = pager.findViewById(R.id.pager);
        for (Fragment fragment : pager.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BirthdayPageFragment && fragment.getView() != null
                    && fragment.getView().getParent() == pages && pages.getCurrentItem() == pages.indexOfChild(fragment.getView())) {
                return fragment.getView();
            }
        }
        return pages.getChildAt(pages.getCurrentItem());
    }

    @Test
    public void theGifGridPagesOnScrollAndATapOpensTheViewerOnThatGif() {
        GifActivity gifs = gifs();
        RecyclerView grid = gifs.findViewById(R.id.recyclerview);
        // The first page holds 4 GIFs. Scrolling to the last one (index 3) loads the next page,
        // which appends 2, so the observer must record exactly one insertion starting at 4 with
        // count 2.
        assertEquals(4, grid.getAdapter().getItemCount());
        List<String> told = new ArrayList<>();
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                told.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                told.add("changed " + start + "+" + count);
            }
        });
        grid.smoothScrollToPosition(3);
        AppHost.until(() -> grid.getAdapter().getItemCount() == 6);
        assertEquals(List.of("inserted 4+2"), told);

        // A next page that the network drops stops its spinner, and the next scroll asks again.
        AppHost.server().down = "gifs";
        // The loading flag has to turn on and then off. This shows that a request was made and
        // ended, not that the request was skipped. nextPage stays at 3 because the failed page
        // does not advance it.
        grid.scrollBy(0, 1000);
        AppHost.until(() -> gifs.isLoading);
        AppHost.until(() -> !gifs.isLoading);
        assertEquals(View.GONE, gifs.findViewById(R.id.progressloadmore).getVisibility());
        assertEquals(3, gifs.nextPage);
        AppHost.server().down = null;
        // Scrolling up and back down again triggers the retry. With the network back it succeeds
        // and moves nextPage from 3 to 4.
        grid.scrollBy(0, -1000);
        grid.scrollBy(0, 1000);
        AppHost.until(() -> gifs.nextPage == 4 && !gifs.isLoading);
        assertEquals(4, gifs.nextPage);
        grid.scrollToPosition(5);
        AppHost.until(() -> grid.findViewHolderForAdapterPosition(5) != null);
        grid.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.gif_image).performClick();
        Intent open = shadowOf(gifs).getNextStartedActivity();
        // Both extras carry the whole grid: index 5 of a 6-item list. The viewer's pager must then
        // show the same 6 items and open on index 5.
        assertEquals(5, open.getIntExtra("gifpos", -1));
        assertEquals(6, open.getStringArrayListExtra("gidarray").size());

        GifViewActivity viewer = Robolectric.buildActivity(GifViewActivity.class, open).setup().get();
        ViewPager pages = viewer.findViewById(R.id.displayimage);
        assertEquals(6, pages.getAdapter().getCount());
        assertEquals(5, pages.getCurrentItem());
    }

    @Test
    public void aRefusedKeyOrADroppedListShowsTheKeyErrorDialog() {
        // Two passes must each end on the key error dialog with its try-again view. The first pass
        // changes only the key. The second also sets the server's down field. Each dialog is
        // dismissed so the next pass waits for a new one.
        for (boolean dropped : new boolean[]{false, true}) {
            AppConstants.CAKESECRET = dropped ? "abcdefg" : "";
            AppHost.server().down = dropped ? "" : null;
            Robolectric.buildActivity(GifActivity.class).setup();
            AppHost.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tryagain));
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void saveWritesTheGifToTheGalleryFolderAndTellsTheScanner() {
        GifViewActivity viewer = viewer(1);
        // The expected gallery folder under external storage. It must be empty after the failed
        // save and hold exactly one file after the successful one.
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Nameoncake");
        // A download that the network drops is told, and leaves no file.
        AppHost.server().down = "";
        viewer.findViewById(R.id.save_btn).performClick();
        AppHost.until(() -> viewer.getString(R.string.coman_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(viewer.getString(R.string.coman_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, folder.list().length);
        AppHost.server().down = null;
        viewer.findViewById(R.id.save_btn).performClick();
        // Polls for one file with a non-zero length, because the file can appear before its bytes
        // are written.
        AppHost.until(() -> folder.list() != null && folder.list().length == 1 && folder.listFiles()[0].length() > 0);
        File gif = folder.listFiles()[0];
        assertTrue(gif.getName().endsWith(".gif"));
        // viewer(1) opened the second GIF, so the saved bytes must match the gif2 stub in size.
        // The last broadcast sent must carry the new file's URI.
        assertEquals(new File("stubs/data/files/gif2.gif").length(), gif.length());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(Uri.fromFile(gif), broadcasts.get(broadcasts.size() - 1).getData());
    }

    @Test
    public void shareSendsTheGifThroughTheFileProvider() {
        // The DCIM folder is created first because the share copy is written as
        // DCIM/sharingGif.gif.
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        GifViewActivity viewer = viewer(0);
        viewer.findViewById(R.id.share_btn).performClick();
        Intent[] sent = new Intent[1];
        // The array lets the lambda store the intent it polls for, since a lambda can only capture
        // effectively final locals.
        AppHost.until(() -> (sent[0] = shadowOf(viewer).getNextStartedActivity()) != null);
        // The started intent wraps the real send intent in EXTRA_INTENT. Its stream must come
        // through the app's FileProvider authority, and the copied file must match the gif1 stub
        // that viewer(0) opened.
        Intent send = sent[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("zenbetix.style.cake.make.fileprovider", stream.getAuthority());
        assertEquals(new File("stubs/data/files/gif1.gif").length(),
                new File(Environment.getExternalStorageDirectory(), "DCIM/sharingGif.gif").length());
    }

    @Test
    public void quoteCategoriesAreTabsWithTheirOwnQuotes() {
        QoutesActivity quotes = quotes();
        TabLayout tabs = quotes.findViewById(R.id.tablayout);
        // Two categories give two tabs, each with 3 quotes. The first quote on each tab must
        // differ, which shows that each tab loaded its own list.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Friends", tabs.getTabAt(0).getText().toString());
        RecyclerView first = list(quotes);
        assertEquals(3, first.getAdapter().getItemCount());
        AppHost.until(() -> first.findViewHolderForAdapterPosition(0) != null);
        String firstQuote = ((TextView) first.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_qoute)).getText().toString();
        ((ViewPager) quotes.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Waits for a different RecyclerView, because the old page's list stays attached after the
        // page changes.
        AppHost.until(() -> list(quotes) != first && list(quotes).getAdapter() != null);
        RecyclerView second = list(quotes);
        assertEquals(3, second.getAdapter().getItemCount());
        AppHost.until(() -> second.findViewHolderForAdapterPosition(0) != null);
        assertNotEquals(firstQuote, ((TextView) second.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_qoute)).getText().toString());
    }

    @Test
    public void quoteListsThatFailAreTold() {
        // The categories dropped by the network: try again brings the tabs.
        AppHost.server().down = "";
        QoutesActivity quotes = Robolectric.buildActivity(QoutesActivity.class).setup().get();
        AppHost.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AppHost.server().down = null;
        // The down field is cleared before tapping try again, so the retried request succeeds and
        // builds both tabs.
        ShadowDialog.getLatestDialog().findViewById(R.id.tryagain).performClick();
        AppHost.until(() -> ((TabLayout) quotes.findViewById(R.id.tablayout)).getTabCount() == 2);
        assertEquals(2, ((TabLayout) quotes.findViewById(R.id.tablayout)).getTabCount());

        // A category's quotes dropped: its spinner goes and the empty text shows.
        AppHost.server().down = "quotes";
        QoutesActivity dropped = Robolectric.buildActivity(QoutesActivity.class).setup().get();
        ViewPager pages = dropped.findViewById(R.id.view_pager);
        // With only the quotes request failing, the categories still load. The first page must
        // hide its spinner and show the no-data text.
        AppHost.until(() -> pages.getChildCount() > 0 && pages.getChildAt(0).findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
        View page = pages.getChildAt(0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_nodata).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void aQuoteOpensOnItsPageWithCounterButtonsAndTitle() {
        BirthdayQuetespagerActivity pager = quote(2);
        ViewPager pages = pager.findViewById(R.id.pager);
        // The counter is 1-based: index 2 of 3 shows "3/3". The next button is hidden on the last
        // page. Previous moves to index 1 ("2/3") and next returns to index 2.
        assertEquals(2, pages.getCurrentItem());
        assertEquals("3/3", ((TextView) pager.findViewById(R.id.text_current_wish)).getText().toString());
        assertEquals("9", ((TextView) pager.findViewById(R.id.textView142)).getText().toString());
        assertEquals(View.INVISIBLE, pager.findViewById(R.id.button_next_wish).getVisibility());
        pager.findViewById(R.id.button_previous_wish).performClick();
        AppHost.settle(300);
        assertEquals(1, pages.getCurrentItem());
        assertEquals("2/3", ((TextView) pager.findViewById(R.id.text_current_wish)).getText().toString());
        pager.findViewById(R.id.button_next_wish).performClick();
        AppHost.settle(300);
        assertEquals(2, pages.getCurrentItem());
    }

    @Test
    public void oneQuoteEditsRestoresSharesAndCopies() {
        BirthdayQuetespagerActivity pager = quote(0);
        View page = page(pager);
        EditText text = page.findViewById(R.id.edittext);
        String original = text.getText().toString();
        text.setText("Happy birthday, Ann!");
        // The shared text must be the edited text, not the stored quote. The copy button must put
        // the same text on the clipboard and show the copy toast. Erase must bring back the text
        // read before the edit.
        Intent share = AppHost.shared(pager, page.findViewById(R.id.btn_sendii));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Happy birthday, Ann!", share.getStringExtra(Intent.EXTRA_TEXT));

        page.findViewById(R.id.button_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) pager.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Happy birthday, Ann!", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(pager.getString(R.string.copy_massage), ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.btn_erase).performClick();
        assertEquals(original, text.getText().toString());
    }
}
