/*
 * Drives the birthday card editor under Robolectric with native graphics, covering card picking,
 * text and picture stickers, saving with a watermark, and back navigation. Every test gets its
 * editor from open or editing, which set the static AppConstants.cakename before the activity is
 * built. They then wait until either a card grid is visible or a dialog shows. The grid, page and
 * pick helpers look the grid up on the pager's current page at each call, so they follow page
 * changes instead of holding a stale view. Tests change shared static state such as cakename,
 * CAKESECRET, the premium flag and the server's down field, and set it as each case needs before
 * building an editor.
 */
package zenbetix.style.cake.make;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.flags.AppConstants;
import app.flags.AppFlags;
import zenbetix.style.cake.make.Activity.Activity_InAppPurchase;
import zenbetix.style.cake.make.util.TestMyApplication;

/** The birthday card editor, opened as home and the share screen open it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BirthdayCardActivityTest {

    /**
     * The activity reads cakename when it is created, so the name has to be set before
     * buildActivity. A null name gives the default card, as the first test checks through the
     * canvas drawable.
     */
    private static BirthdayCardActivity open(String cakename) {
        AppConstants.cakename = cakename;
        return loaded(Robolectric.buildActivity(BirthdayCardActivity.class).setup().get());
    }

    /** Waits for the first card page, or the key-error dialog. */
    private static BirthdayCardActivity loaded(BirthdayCardActivity editor) {
        // Either condition ends the wait. A refused key therefore returns an editor that has a
        // dialog and no cards, rather than waiting forever, and each caller checks which outcome
        // it got.
        AppHost.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                || ((ViewPager) editor.findViewById(R.id.view_pager)).getChildCount() > 0 && grid(editor).getVisibility() == View.VISIBLE);
        return editor;
    }

    /** Taps card i and waits for the editor to show it. */
    private static void pick(BirthdayCardActivity editor, int i) {
        // The editor area turning visible is the sign that the card was applied. A locked card
        // never gets there, so pick is only used for cards that are expected to open.
        AppHost.tap(grid(editor), i);
        AppHost.until(() -> editor.findViewById(R.id.createview).getVisibility() == View.VISIBLE);
    }

    /** Taps page i of the strip and waits for its cards. */
    private static void page(BirthdayCardActivity editor, int i) {
        // The page strip sits in the same parent as the grid, so it is reached from the grid's
        // parent rather than searched for in the whole activity.
        AppHost.tap(((View) grid(editor).getParent()).findViewById(R.id.rv_pages), i);
        AppHost.until(() -> grid(editor).getVisibility() == View.VISIBLE);
    }

    /**
     * The grid is looked up again on every call by taking the pager child at the current item's
     * index, so it follows page changes.
     */
    private static RecyclerView grid(BirthdayCardActivity editor) {
        ViewPager pages = editor.findViewById(R.id.view_pager);
        return pages.getChildAt(pages.getCurrentItem()).findViewById(R.id.recyclergrid);
    }

    private static String tabs(BirthdayCardActivity editor) {
        // Tab titles come back as one string, which the tests compare with a single category name
        // such as Classic Floral or Offline.
        return AppHost.tabs(editor.findViewById(R.id.tablayout));
    }

    /** The editor on the default card, with the picker closed. */
    private static BirthdayCardActivity editing() {
        // open shows the card picker over the default card, and one back press closes it. The
        // short settle lets the close finish before the test touches the canvas.
        BirthdayCardActivity editor = open(null);
        editor.onBackPressed();
        AppHost.settle(100);
        return editor;
    }

    @Test
    public void opensOnTheDefaultOrTheNamedCardWithThePickerShown() {
        BirthdayCardActivity editor = open(null);
        ImageView card = editor.findViewById(R.id.relativecanvas);
        // The resource the canvas drawable was created from shows which card is loaded: carder
        // means the default one.
        assertEquals(R.drawable.carder, shadowOf(card.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.selectbglayout).getVisibility());
        assertEquals("Classic Floral", tabs(editor));

        // A named card replaces the default once the picker is closed. The longer settle gives it
        // time to load before the drawable is checked.
        editor = open("card2.png");
        editor.onBackPressed();
        AppHost.settle(1000);
        card = editor.findViewById(R.id.relativecanvas);
        assertNotEquals(R.drawable.carder, shadowOf(card.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void offlineOneTabHoldsTheAssetCards() {
        // Offline, the editor lists the bundled asset cards under a single Offline tab. Here there
        // are two, and tapping the first stores its asset name, card1.png, and swaps the picker
        // for the editor.
        AppHost.offline();
        BirthdayCardActivity editor = open(null);
        assertEquals("Offline", tabs(editor));
        assertEquals(2, grid(editor).getAdapter().getItemCount());
        AppHost.tap(grid(editor), 0);
        assertEquals("card1.png", AppConstants.cakename);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.createview).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.selectbglayout).getVisibility());
    }

    @Test
    public void refusedKeyShowsTheKeyErrorDialogAndTryAgainAsksAgain() {
        // With this secret the server refuses the key, so the first load ends in the key-error
        // dialog instead of cards.
        AppConstants.CAKESECRET = "";
        BirthdayCardActivity editor = open(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The secret is restored before try again is pressed, so the repeated requests can
        // succeed.
        AppConstants.CAKESECRET = "abcdefg";
        // The card list and the category list each ask, and each refusal has its dialog.
        for (Dialog refused : ShadowDialog.getShownDialogs()) {
            if (refused.isShowing()) {
                refused.findViewById(R.id.tryagain).performClick();
            }
        }
        AppHost.until(() -> !tabs(editor).isEmpty());
        assertEquals("Classic Floral", tabs(editor));

        // A list the network drops: the shimmer goes, the error is told and try again asks again.
        AppHost.server().down = "";
        // A fresh editor is built so that the drop hits its very first load.
        BirthdayCardActivity dropped = Robolectric.buildActivity(BirthdayCardActivity.class).setup().get();
        AppHost.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(editor.getString(R.string.coman_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, dropped.findViewById(R.id.shimmer_view_container).getVisibility());
        // The new key-error dialog is told apart from the earlier one by object identity, not by
        // its contents.
        AppHost.until(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        AppHost.server().down = null;
        ShadowDialog.getLatestDialog().findViewById(R.id.tryagain).performClick();
        AppHost.until(() -> !tabs(dropped).isEmpty());
        assertEquals("Classic Floral", tabs(dropped));
    }

    @Test
    public void cardsPageDownloadOnceAndLockedOnesNeedPremium() throws Exception {
        BirthdayCardActivity editor = open(null);
        // The strip has two pages. The second holds one card, and that card carries the premium
        // badge.
        RecyclerView pages = ((View) grid(editor).getParent()).findViewById(R.id.rv_pages);
        assertEquals(2, pages.getAdapter().getItemCount());
        page(editor, 1);
        RecyclerView grid = grid(editor);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_premium).getVisibility());
        AppHost.tap(grid, 0);
        Dialog premium = ShadowDialog.getLatestDialog();
        // Buying from the premium dialog starts the purchase screen, and the editor area stays
        // hidden because the locked card was not applied.
        premium.findViewById(R.id.buyBtn).performClick();
        assertEquals(Activity_InAppPurchase.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, editor.findViewById(R.id.createview).getVisibility());

        page(editor, 0);
        // An online pick is downloaded to this file under Downloads, and cakename then holds the
        // file's path instead of an asset name.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "NameOnCake/temm/card.png");
        pick(editor, 0);
        assertTrue(saved.length() > 0);
        assertEquals(saved.getPath(), AppConstants.cakename);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.createview).getVisibility());

        // Background: the picker opens again; a card already there is used as it is.
        Files.write(saved.toPath(), new byte[]{1, 2, 3});
        editor.findViewById(R.id.img_add_bg).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.selectbglayout).getVisibility());
        pick(editor, 1);
        assertEquals(3, saved.length());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.createview).getVisibility());

        // With premium set, a newly opened editor lets the locked card on page 1 through to the
        // editor.
        AppFlags.setIsPremium(editor, true);
        editor = open(null);
        page(editor, 1);
        pick(editor, 0);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.createview).getVisibility());
    }

    @Test
    public void aTextStickerTakesColourOpacityAndStyle() {
        BirthdayCardActivity editor = editing();
        View canvas = editor.findViewById(R.id.stickerView);
        // Canvas snapshots taken before and after each step show that the change was actually
        // drawn. sameAs compares the bitmaps pixel by pixel.
        Bitmap before = AppHost.draw(canvas);
        editor.findViewById(R.id.img_addtext).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edttext)).setText("Hi Bo");
        dialog.findViewById(R.id.save).performClick();
        assertEquals("Hi Bo", editor.textSticker.getText());
        assertFalse(before.sameAs(AppHost.draw(canvas)));

        // The list tab holds the bold control in this editor, so it is opened before bold is
        // pressed.
        editor.findViewById(R.id.listTab).performClick();
        Bitmap last = AppHost.draw(canvas);
        editor.findViewById(R.id.txtBold).performClick();
        assertFalse(last.sameAs(AppHost.draw(canvas)));

        editor.findViewById(R.id.colorTab).performClick();
        AppHost.settle(100);
        SeekBar opacity = editor.findViewById(R.id.opacitySeekBar);
        assertEquals(View.VISIBLE, opacity.getVisibility());
        last = AppHost.draw(canvas);
        // The bar's progress becomes the sticker's alpha unchanged: 90 on the bar gives an alpha
        // of 90.
        opacity.setProgress(90);
        assertEquals(90, editor.textSticker.getAlpha());
        assertFalse(last.sameAs(AppHost.draw(canvas)));

        last = AppHost.draw(canvas);
        ((RecyclerView) editor.findViewById(R.id.rvColor)).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.colorimg).performClick();
        assertFalse(last.sameAs(AppHost.draw(canvas)));

        editor.findViewById(R.id.colorPicker).performClick();
        AppHost.settle(100);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the picker without touching the hue view leaves the sticker white.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle(100);
        assertEquals(Color.WHITE, editor.textSticker.getColor());
    }

    @Test
    public void aTappedStickerKeepsItsOwnStyle() {
        BirthdayCardActivity editor = editing();
        View canvas = editor.findViewById(R.id.stickerView);
        // ink gives a figure for the plain sticker as drawn on the canvas. The later checks
        // compare against this figure: the bold sticker must exceed it, and the plain one must
        // keep it.
        AppHost.addTextBelow(canvas, editor.findViewById(R.id.img_addtext), () -> editor.textSticker);
        sticker.TextSticker plain = editor.textSticker;
        int ink = AppHost.ink(plain, canvas);
        // A second sticker made bold, then a tap on the first, plain one and a new opacity for it.
        editor.findViewById(R.id.img_addtext).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        editor.findViewById(R.id.listTab).performClick();
        editor.findViewById(R.id.txtBold).performClick();
        // Bold has to add more than a fifth. For example, a plain figure of 1000 needs more than
        // 1200.
        assertTrue(AppHost.ink(editor.textSticker, canvas) > ink * 1.2);
        // Tapping the first sticker makes it the current textSticker again, so the following
        // opacity change applies to it.
        AppHost.tap(canvas, plain);
        assertSame(plain, editor.textSticker);
        editor.findViewById(R.id.colorTab).performClick();
        ((SeekBar) editor.findViewById(R.id.opacitySeekBar)).setProgress(200);
        // Opacity changes only the alpha. The plain sticker's ink stays within a tenth of its
        // first value, which shows that the other sticker's bold did not carry over to it.
        assertEquals(200, plain.getAlpha());
        assertEquals(ink, AppHost.ink(plain, canvas), ink * 0.1);
    }

    @Test
    public void aPictureStickerGoesOnTheCard() throws Exception {
        CreativeActivity.creativeActivity = null;
        BirthdayCardActivity editor = editing();
        View canvas = editor.findViewById(R.id.stickerView);
        // A category already on the device, with a sticker and a file that is no picture.
        File party = new File(editor.getFilesDir(), "Sticker Module/Party");
        party.mkdirs();
        Files.copy(java.nio.file.Paths.get("stubs/data/files/sticker.png"), new File(party, "a.png").toPath());
        Files.write(new File(party, "b.png").toPath(), new byte[]{1, 2, 3});
        editor.findViewById(R.id.stickers).performClick();
        AppHost.until(() -> editor.findViewById(R.id.tablayoutSticker) != null
                && ((TabLayout) editor.findViewById(R.id.tablayoutSticker)).getTabCount() > 0);
        View category = ((ViewPager) editor.findViewById(R.id.viewpagerSticker)).getChildAt(0);
        AppHost.until(() -> ((RecyclerView) category.findViewById(R.id.Frame_Grid)).getAdapter() != null);
        // Grid positions are matched to files in listFiles order.
        File[] listed = party.listFiles();
        for (int i = 0; i < listed.length; i++) {
            Bitmap before = AppHost.draw(canvas);
            ((RecyclerView) category.findViewById(R.id.Frame_Grid)).findViewHolderForAdapterPosition(i).itemView.performClick();
            // The expected value is true only for b.png. The canvas must stay the same for that
            // file and change for the real picture, and the file name labels any failure.
            assertEquals(listed[i].getName(), listed[i].getName().equals("b.png"), before.sameAs(AppHost.draw(canvas)));
        }
    }

    @Test
    public void saveWritesTheCardWithItsWatermarkThenShares() {
        BirthdayCardActivity editor = editing();
        editor.findViewById(R.id.imageViewSave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.saveBtn).performClick();
        // A media record shows that the save reached the media store. The settle then leaves time
        // for the share screen to start.
        AppHost.until(() -> !TestMyApplication.media.recorded().isEmpty());
        AppHost.settle(500);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Nameoncake").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        byte[] head = new byte[2];
        try (java.io.FileInputStream in = new java.io.FileInputStream(saved[0])) {
            assertEquals(2, in.read(head));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the file is a real JPEG and not only
        // named .jpg.
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
        // Where the card leaves the canvas bare, the picture is white, not black.
        Bitmap card = BitmapFactory.decodeFile(saved[0].getPath());
        // Only three corners are sampled. The lower-right one is left out because the watermark
        // sits there.
        for (int[] corner : new int[][]{{0, 0}, {card.getWidth() - 1, 0}, {0, card.getHeight() - 1}}) {
            int pixel = card.getPixel(corner[0], corner[1]);
            // Each channel is at most 255, so a sum above 600 means near white. A black corner
            // would sum to 0.
            assertTrue(Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) > 600);
        }
        // The watermark shows in the lower-right corner.
        int mark = card.getPixel(card.getWidth() - 1, card.getHeight() - 1);
        // The watermark corner has to be darker than the bare corners, below the same 600 line.
        assertTrue(Color.red(mark) + Color.green(mark) + Color.blue(mark) < 600);
        // The media record's _data column holds the absolute path of the saved file.
        assertEquals(saved[0].getAbsolutePath(), TestMyApplication.media.recorded().get(0).getAsString("_data"));
        assertEquals("Saved in DCIM/Nameoncake folder", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());

        // Its "more tools" card entry opens the default card, not the last picture.
        AppConstants.cakename = "cake1.png";
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        share.findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cardiv).performClick();
        assertEquals(BirthdayCardActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertNull(AppConstants.cakename);
    }

    @Test
    public void aSaveLeftOrFailedKeepsTheEditorWorking() throws Exception {
        BirthdayCardActivity editor = editing();
        View canvas = editor.findViewById(R.id.stickerView);
        editor.findViewById(R.id.img_addtext).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        // Exit, or a tap beside the save dialog: the sticker takes a tap again.
        for (boolean exit : new boolean[]{true, false}) {
            editor.findViewById(R.id.imageViewSave).performClick();
            if (exit) {
                ShadowDialog.getLatestDialog().findViewById(R.id.exitbtnnn).performClick();
            } else {
                ShadowDialog.getLatestDialog().cancel();
                AppHost.settle(100);
            }
            AppHost.tap(canvas, editor.textSticker);
            assertEquals("exit " + exit, View.VISIBLE, editor.findViewById(R.id.textStickerOperationLayout).getVisibility());
        }

        // A save folder that can't be made: the error is told and the editor stays.
        AppHost.saveWhereNoFolderCanBeMade(editor);
        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
        // No next activity means the share screen was not started after the failed save.
        assertNull(shadowOf(editor).getNextStartedActivity());
        AppHost.tap(canvas, editor.textSticker);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.textStickerOperationLayout).getVisibility());
    }

    @Test
    public void backClosesThePickerThePanelsThenLeaves() {
        BirthdayCardActivity editor = open(null);
        // Each back press closes one layer: the picker, then the sticker panel, then the text
        // panel. Only the fourth press finishes the activity.
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.selectbglayout).getVisibility());
        editor.findViewById(R.id.stickers).performClick();
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.sticker_layout).getVisibility());
        editor.findViewById(R.id.img_addtext).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.textStickerOperationLayout).getVisibility());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }
}
