/*
 * Drives the cake, story and poster editor under Robolectric with native graphics, covering server
 * and offline template lists, premium locks, photo gestures, text and picture stickers, saving,
 * sharing and back navigation. The mode comes from the isStory and isPoster extras together with
 * the static AppConstants.BtnClick, and each mode has its own pager and tab layout. loaded chooses
 * which pager to wait on from the editor's own flags. The page and pick helpers always work on the
 * cake pager, so they fit only cake-mode editors. Tests change shared static state such as
 * cakename, CAKESECRET, BtnClick, the premium flag and the server's down field, and set it before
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

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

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
import java.nio.file.Paths;

import app.flags.AppConstants;
import app.flags.AppFlags;
import zenbetix.style.cake.make.Activity.Activity_InAppPurchase;
import zenbetix.style.cake.make.util.TestMyApplication;

/** The cake, story and poster editor, opened as home and the share screen open it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreativeActivityTest {

    /**
     * BtnClick and the extras are read when the activity is created, so both are set first.
     * cakename is cleared so that a pick from an earlier editor does not carry into this one.
     */
    private static CreativeActivity open(boolean story, boolean poster, int btnClick) {
        AppConstants.BtnClick = btnClick;
        AppConstants.cakename = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreativeActivity.class)
                .putExtra("isStory", story).putExtra("isPoster", poster);
        return loaded(Robolectric.buildActivity(CreativeActivity.class, intent).setup().get());
    }

    /** Waits for the first template page, or the key-error dialog. */
    private static CreativeActivity loaded(CreativeActivity editor) {
        // The pager id comes from the editor's isStory and isPoster fields, checked in that order,
        // so the wait looks at the grid that this mode shows.
        int pager = editor.isStory ? R.id.storyview_pager : editor.isPoster ? R.id.posterview_pager : R.id.cakeview_pager;
        AppHost.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                || ((ViewPager) editor.findViewById(pager)).getChildCount() > 0 && grid(editor, pager).getVisibility() == View.VISIBLE);
        return editor;
    }

    /** Taps template i and waits for the editor to show it. */
    private static void pick(CreativeActivity editor, int i) {
        // The editor area turning visible marks the template as applied. A locked template never
        // gets there.
        AppHost.tap(grid(editor, R.id.cakeview_pager), i);
        AppHost.until(() -> editor.findViewById(R.id.fl_editor).getVisibility() == View.VISIBLE);
    }

    /** Taps page i of the strip and waits for its templates. */
    private static void page(CreativeActivity editor, int i) {
        // The strip is found through the grid's parent, where it sits next to the grid.
        RecyclerView pages = ((View) grid(editor, R.id.cakeview_pager).getParent()).findViewById(R.id.rv_pages);
        AppHost.tap(pages, i);
        AppHost.until(() -> grid(editor, R.id.cakeview_pager).getVisibility() == View.VISIBLE);
    }

    private static RecyclerView grid(CreativeActivity editor, int pager) {
        ViewPager pages = editor.findViewById(pager);
        return pages.getChildAt(pages.getCurrentItem()).findViewById(R.id.recyclergrid);
    }

    /** The editor with no template picked: the template sheet is closed. */
    private static CreativeActivity editing() {
        // Cake mode is opened and its template sheet is closed with one back press. The editor
        // area stays visible, as the back test asserts.
        CreativeActivity editor = open(false, false, 0);
        editor.onBackPressed();
        AppHost.settle(100);
        return editor;
    }

    private static String tabs(CreativeActivity editor, int tabLayout) {
        return AppHost.tabs(editor.findViewById(tabLayout));
    }

    @Test
    public void eachModeHasItsLabelAndServerCategories() {
        // Story and poster each show their own label and their first server category in their own
        // tab layout.
        CreativeActivity story = open(true, false, 7);
        assertEquals("Story", ((TextView) story.findViewById(R.id.cackstoryposter)).getText().toString());
        assertEquals("Gold Pastel", tabs(story, R.id.storytablayout));
        CreativeActivity poster = open(false, true, 9);
        assertEquals("Poster", ((TextView) poster.findViewById(R.id.cackstoryposter)).getText().toString());
        assertEquals("Party Kids", tabs(poster, R.id.postertablayout));

        // Home's cake button after a poster session: the label is the cake's again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.READ_MEDIA_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cake_main_btn).performClick();
        AppHost.settle(200);
        Intent cake = null;
        // Every started intent is drained from the queue and the last CreativeActivity one is
        // kept, so other activities started from home are skipped.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().equals(CreativeActivity.class.getName())) {
                cake = next;
            }
        }
        CreativeActivity editor = loaded(Robolectric.buildActivity(CreativeActivity.class, cake).setup().get());
        // The label and tabs are back to cake, even though the last open had set BtnClick to the
        // poster value 9.
        assertEquals("Cake", ((TextView) editor.findViewById(R.id.cackstoryposter)).getText().toString());
        assertEquals("Chocolate Fruit", tabs(editor, R.id.caketablayout));
    }

    @Test
    public void offlineListsTheAssetFolderAndPicksFromIt() {
        AppHost.offline();
        // Offline, poster mode lists the two bundled posters. Tapping the second stores
        // poster2.png and hides the template sheet.
        CreativeActivity editor = open(false, true, 9);
        assertEquals("Offline", tabs(editor, R.id.postertablayout));
        RecyclerView grid = grid(editor, R.id.posterview_pager);
        assertEquals(2, grid.getAdapter().getItemCount());
        AppHost.tap(grid, 1);
        assertEquals("poster2.png", AppConstants.cakename);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.fl_editor).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.bottomsheetss).getVisibility());
    }

    @Test
    public void refusedKeyShowsTheKeyErrorDialogAndTryAgainAsksAgain() {
        // With this secret the key is refused: the story tabs stay empty and the key-error dialog
        // shows.
        AppConstants.CAKESECRET = "";
        CreativeActivity editor = open(true, false, 7);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("", tabs(editor, R.id.storytablayout));
        AppConstants.CAKESECRET = "abcdefg";
        // The secret is restored first, so the request made by try again can fill the tabs.
        dialog.findViewById(R.id.tryagain).performClick();
        AppHost.until(() -> !tabs(editor, R.id.storytablayout).isEmpty());
        assertEquals("Gold Pastel", tabs(editor, R.id.storytablayout));

        // A list the network drops: the shimmer goes, the error is told and try again asks again.
        AppHost.server().down = "";
        CreativeActivity dropped = Robolectric.buildActivity(CreativeActivity.class,
                new Intent(editor, CreativeActivity.class).putExtra("isStory", true)).setup().get();
        AppHost.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(editor.getString(R.string.coman_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, dropped.findViewById(R.id.shimmer_view_container).getVisibility());
        AppHost.until(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        AppHost.server().down = null;
        ShadowDialog.getLatestDialog().findViewById(R.id.tryagain).performClick();
        AppHost.until(() -> !tabs(dropped, R.id.storytablayout).isEmpty());
        assertEquals("Gold Pastel", tabs(dropped, R.id.storytablayout));
    }

    @Test
    public void pagesThenAnOnlinePickDownloadsOnceAndShowsIt() throws Exception {
        CreativeActivity editor = open(false, false, 0);
        RecyclerView grid = grid(editor, R.id.cakeview_pager);
        // The first cake page holds four templates, the strip holds two pages with its container
        // visible, and the second page holds one template.
        assertEquals(4, grid.getAdapter().getItemCount());
        RecyclerView pages = ((View) grid.getParent()).findViewById(R.id.rv_pages);
        assertEquals(View.VISIBLE, ((View) pages.getParent()).getVisibility());
        assertEquals(2, pages.getAdapter().getItemCount());
        page(editor, 1);
        grid = grid(editor, R.id.cakeview_pager);
        assertEquals(1, grid.getAdapter().getItemCount());

        // The second template on the first page downloads to cake_b.png under Downloads, and
        // cakename then holds that file's path.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "NameOnCake/temm/cake_b.png");
        page(editor, 0);
        pick(editor, 1);
        assertTrue(saved.length() > 0);
        assertEquals(saved.getPath(), AppConstants.cakename);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.fl_editor).getVisibility());
        assertNotNull(((android.widget.ImageView) editor.findViewById(R.id.org)).getDrawable());

        // A file that is already there is used as it is.
        Files.write(saved.toPath(), new byte[]{1, 2, 3});
        editor.findViewById(R.id.procakebtn).performClick();
        pick(editor, 1);
        assertEquals(3, saved.length());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.fl_editor).getVisibility());
    }

    @Test
    public void aLockedTemplateNeedsPremium() {
        CreativeActivity editor = open(false, false, 0);
        page(editor, 1);
        RecyclerView grid = grid(editor, R.id.cakeview_pager);
        View badge = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_premium);
        assertEquals(View.VISIBLE, badge.getVisibility());
        AppHost.tap(grid, 0);
        Dialog premium = ShadowDialog.getLatestDialog();
        // With no video ad available, the watch button only shows a toast. Buying starts the
        // purchase screen, but the premium flag stays false.
        premium.findViewById(R.id.watchbtn).performClick();
        assertEquals("No Video Ad  Found Please Try again later.", ShadowToast.getTextOfLatestToast());
        premium.findViewById(R.id.buyBtn).performClick();
        assertEquals(Activity_InAppPurchase.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, editor.findViewById(R.id.fl_editor).getVisibility());
        assertFalse(AppFlags.getIsPremium(editor));

        // Once premium is set, a fresh editor opens the same locked template into the editor area.
        AppFlags.setIsPremium(editor, true);
        editor = open(false, false, 0);
        page(editor, 1);
        pick(editor, 0);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.fl_editor).getVisibility());
    }

    @Test
    public void aPickedPhotoSitsOnTheCakeAndDragsPinchesAndTurns() throws Exception {
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        // One picture is placed in Pictures, so the photo picker lists exactly one item.
        pictures.mkdirs();
        Files.copy(Paths.get("stubs/data/files/sticker.png"), new File(pictures, "me.png").toPath());
        CreativeActivity editor = editing();
        editor.findViewById(R.id.slectgallary).performClick();
        // The gallery button starts the picker for a result with request code 233. The test hands
        // that code back to onActivityResult by hand, together with the picker's result code and
        // intent.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(233, pick.requestCode);
        Activity picker = Robolectric.buildActivity(zenbetix.style.cake.make.picker.PhotoPickerActivity.class, pick.intent).setup().get();
        RecyclerView photos = (RecyclerView) ((ViewGroup) picker.findViewById(R.id.container)).getChildAt(0);
        assertEquals(1, photos.getAdapter().getItemCount());
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        picker.findViewById(R.id.select).performClick();
        editor.onActivityResult(233, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppHost.settle(1000);
        View photo = editor.findViewById(R.id.gallaryimage);
        assertNotNull(((android.widget.ImageView) photo).getDrawable());

        // One finger moves from 50,50 to 80,70, so the photo moves by the difference: 30 across
        // and 20 down.
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 80, 70, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 80, 70, 0));
        assertEquals(30f, photo.getTranslationX(), 0.5f);
        assertEquals(20f, photo.getTranslationY(), 0.5f);

        // Two fingers on the canvas spread to twice their distance, then turn by 30 degrees, in
        // small steps as fingers move.
        ViewGroup canvas = (ViewGroup) photo.getParent();
        // Finger one stays at x, y while finger two starts dx, that is 40, to its right.
        float x = 120, y = 150, dx = 40;
        canvas.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_DOWN, x, y));
        // The second finger goes down with pointer index 1 packed into the index bits of the
        // action.
        canvas.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y, x + dx, y));
        for (int step = 1; step <= 20; step++) {
            // In steps 1 to 10 the distance grows by a tenth of dx each step, reaching 80 at angle
            // 0, which is twice the start. In steps 11 to 20 the distance stays 80 and the angle
            // grows by 3 degrees a step, reaching 30.
            double length = dx * (1 + Math.min(step, 10) / 10.0), angle = Math.toRadians(3 * Math.max(step - 10, 0));
            canvas.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_MOVE, x, y, x + (float) (length * Math.cos(angle)), y + (float) (length * Math.sin(angle))));
            if (step == 10) {
                // At step 10 the scale must already be 2, and the final check shows it stays 2
                // while the fingers turn.
                assertEquals(2f, photo.getScaleX(), 0.02f);
            }
        }
        assertEquals(2f, photo.getScaleX(), 0.02f);
        assertEquals(30f, photo.getRotation(), 0.5f);
    }

    /** A touch with a finger at each x, y pair. */
    private static MotionEvent fingers(long t, int action, float... xy) {
        // Each pointer takes two values from xy, and integer division drops an odd trailing value.
        // Pointers get ids 0, 1 and so on, in argument order.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // Every pointer shares time t as both down time and event time, and the event is marked as
        // coming from a touchscreen.
        return MotionEvent.obtain(t, t, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void aTextStickerTakesEachStyle() {
        CreativeActivity editor = editing();
        View canvas = editor.findViewById(R.id.sticker_view);
        Bitmap before = AppHost.draw(canvas);
        editor.findViewById(R.id.selecttext).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.edttext);
        // Blank text is refused with the et_error message, while the canvas gains a sticker
        // reading Happy Birthday!.
        text.setText("  ");
        dialog.findViewById(R.id.save).performClick();
        assertEquals(editor.getString(R.string.et_error), text.getError().toString());
        assertEquals("Happy Birthday!", editor.textSticker.getText());
        assertFalse(before.sameAs(AppHost.draw(canvas)));

        // The keyboard tab reopens the text dialog, and saving it replaces the current sticker's
        // text.
        editor.findViewById(R.id.keyBoardTab).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edttext)).setText("Hello Ann");
        dialog.findViewById(R.id.save).performClick();
        assertEquals("Hello Ann", editor.textSticker.getText());

        editor.findViewById(R.id.colorTab).performClick();
        AppHost.settle(100);
        // Each style has to change the drawing compared with the state before it, and txtNormal is
        // pressed last. The failure message names the style by its resource entry.
        int[] styles = {R.id.txtBold, R.id.txtItalic, R.id.txtUnderline, R.id.txtShadow, R.id.alignLeft, R.id.txtNormal};
        for (int style : styles) {
            Bitmap last = AppHost.draw(canvas);
            editor.findViewById(style).performClick();
            assertFalse("style " + editor.getResources().getResourceEntryName(style), last.sameAs(AppHost.draw(canvas)));
        }
        Bitmap last = AppHost.draw(canvas);
        ((SeekBar) editor.findViewById(R.id.opacitySeekBar)).setProgress(80);
        assertEquals(80, editor.textSticker.getAlpha());
        assertFalse(last.sameAs(AppHost.draw(canvas)));

        last = AppHost.draw(canvas);
        RecyclerView swatches = editor.findViewById(R.id.rvColor);
        // A positive height shows the swatch list was laid out in the panel, not merely created.
        assertTrue(swatches.getHeight() > 0);
        swatches.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.colorimg).performClick();
        assertFalse(last.sameAs(AppHost.draw(canvas)));

        editor.findViewById(R.id.colorPicker).performClick();
        AppHost.settle(100);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The hue view is the first child of the dialog's custom area. A release at 5,5 in it,
        // then confirm, gives opaque red, 0xFFFF0000.
        View hues = ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        hues.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle(100);
        assertEquals(0xFFFF0000, editor.textSticker.getColor());

        editor.findViewById(R.id.fontStyleTab).performClick();
        RecyclerView fonts = editor.findViewById(R.id.rvListandFont);
        AppHost.settle(100);
        last = AppHost.draw(canvas);
        fonts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.textStyle).performClick();
        // The second font entry sets textfont to the DejaVu Serif asset path and redraws the
        // sticker.
        assertEquals("fonts/DejaVuSerif.ttf", editor.textfont);
        assertFalse(last.sameAs(AppHost.draw(canvas)));

        editor.findViewById(R.id.doneTab).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.textStickerOperationLayout).getVisibility());
        // The text panel's tints stay on its own icons: the watermark's Remove control keeps its colour.
        assertNull(((ImageView) editor.findViewById(R.id.iv_cancel)).getDrawable().getColorFilter());
    }

    @Test
    public void aTappedStickerKeepsItsOwnStyle() {
        CreativeActivity editor = editing();
        View canvas = editor.findViewById(R.id.sticker_view);
        // ink records a figure for the plain sticker as drawn. The bold check needs more than 1.2
        // times it, and the final check keeps the plain sticker within a tenth of it.
        AppHost.addTextBelow(canvas, editor.findViewById(R.id.selecttext), () -> editor.textSticker);
        sticker.TextSticker plain = editor.textSticker;
        int ink = AppHost.ink(plain, canvas);
        // A second sticker made bold, then a tap on the first, plain one and a new colour for it.
        editor.findViewById(R.id.selecttext).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        // In this editor the bold control sits under the colour tab.
        editor.findViewById(R.id.colorTab).performClick();
        editor.findViewById(R.id.txtBold).performClick();
        assertTrue(AppHost.ink(editor.textSticker, canvas) > ink * 1.2);
        AppHost.tap(canvas, plain);
        assertSame(plain, editor.textSticker);
        RecyclerView swatches = editor.findViewById(R.id.rvColor);
        swatches.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.colorimg).performClick();
        // The tapped plain sticker takes swatch 2's colour, so it is no longer black, while its
        // weight stays unchanged.
        assertNotEquals(Color.BLACK, plain.getColor());
        assertEquals(ink, AppHost.ink(plain, canvas), ink * 0.1);
    }

    @Test
    public void aPictureStickerDownloadsItsCategoryAndGoesOnTheCake() {
        // A category list that the server can't give is told as such.
        CreativeActivity failed = editing();
        AppHost.server().down = "";
        failed.findViewById(R.id.stickersBtn).performClick();
        AppHost.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
        // After the failed category request the progress view is hidden again.
        assertEquals(View.GONE, failed.findViewById(R.id.lyt_progress).getVisibility());
        AppHost.server().down = null;

        CreativeActivity editor = editing();
        View canvas = editor.findViewById(R.id.sticker_view);
        editor.findViewById(R.id.stickersBtn).performClick();
        AppHost.until(() -> editor.findViewById(R.id.tablayoutSticker) != null
                && ((TabLayout) editor.findViewById(R.id.tablayoutSticker)).getTabCount() > 0);
        TabLayout tabs = editor.findViewById(R.id.tablayoutSticker);
        assertEquals("Party", tabs.getTabAt(0).getText().toString());
        View category = ((ViewPager) editor.findViewById(R.id.viewpagerSticker)).getChildAt(0);
        // A download that fails is told as such and can be tried again.
        AppHost.server().down = "";
        category.findViewById(R.id.btnad).performClick();
        AppHost.until(() -> category.findViewById(R.id.btnad).getVisibility() == View.VISIBLE);
        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(editor.getFilesDir(), "Sticker Module/Party").exists());
        AppHost.server().down = null;
        category.findViewById(R.id.btnad).performClick();
        RecyclerView stickers = category.findViewById(R.id.Frame_Grid);
        AppHost.until(() -> stickers.getAdapter() != null);
        // A successful download creates the category folder under the files dir and fills the
        // sticker grid.
        assertTrue(new File(editor.getFilesDir(), "Sticker Module/Party").isDirectory());
        assertTrue(stickers.getAdapter().getItemCount() > 0);
        Bitmap before = AppHost.draw(canvas);
        stickers.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(before.sameAs(AppHost.draw(canvas)));
    }

    @Test
    public void theWatermarkCancelOffersPremium() {
        CreativeActivity editor = editing();
        // The watermark's cancel control opens the premium dialog. Cancelling that dialog leaves
        // the watermark in place.
        editor.findViewById(R.id.iv_cancel).performClick();
        Dialog premium = ShadowDialog.getLatestDialog();
        assertTrue(premium.isShowing());
        assertNotNull(premium.findViewById(R.id.buyBtn));
        premium.findViewById(R.id.canelBtn).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.frame_watermark).getVisibility());
    }

    @Test
    public void saveWritesThePictureAndShareSendsIt() {
        CreativeActivity editor = editing();
        editor.findViewById(R.id.imageViewSave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.saveBtn).performClick();
        AppHost.until(() -> !TestMyApplication.media.recorded().isEmpty());
        AppHost.settle(500);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Nameoncake").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertEquals(saved[0].getAbsolutePath(), TestMyApplication.media.recorded().get(0).getAsString("_data"));
        // After the save, the next started activity is the share screen, built from this very
        // intent.
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        // Each of the three share buttons sends an ACTION_SEND whose stream URI comes from the
        // app's file provider authority.
        for (int button : new int[]{R.id.btnShare, R.id.btninsta, R.id.btnwhatshare}) {
            Intent sent = AppHost.shared(share, share.findViewById(button));
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("zenbetix.style.cake.make.fileprovider", stream.getAuthority());
        }
        share.findViewById(R.id.viewImage).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        share.findViewById(R.id.iv_more).performClick();
        // The story and poster entries set the matching extra and BtnClick to 7 or 9, the same
        // values open passes for those modes.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_story).performClick();
        Intent story = shadowOf(share).getNextStartedActivity();
        assertTrue(story.getBooleanExtra("isStory", false));
        assertEquals(7, AppConstants.BtnClick);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_poster).performClick();
        assertTrue(shadowOf(share).getNextStartedActivity().getBooleanExtra("isPoster", false));
        assertEquals(9, AppConstants.BtnClick);
        ShadowDialog.getLatestDialog().findViewById(R.id.video_status).performClick();
        assertEquals(zenbetix.style.cake.make.videobdayspecial.CategoryActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        // The ad-removal button starts the purchase screen, and home starts MainActivity.
        share.findViewById(R.id.adremove).performClick();
        assertEquals(Activity_InAppPurchase.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        share.findViewById(R.id.homebtn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSaveLeftOrFailedKeepsTheEditorWorking() throws Exception {
        CreativeActivity editor = editing();
        editor.findViewById(R.id.selecttext).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        // The done tab closes the text panel before the save dialog is opened.
        editor.findViewById(R.id.doneTab).performClick();
        // No in the save dialog: the sticker takes a tap again.
        editor.findViewById(R.id.imageViewSave).performClick();
        // Exit closes the save dialog without saving, and the sticker must then bring up its panel
        // when tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.exitbtnnn).performClick();
        AppHost.tap(editor.findViewById(R.id.sticker_view), editor.textSticker);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.textStickerOperationLayout).getVisibility());

        // A save folder that can't be made: the error is told and the editor stays.
        AppHost.saveWhereNoFolderCanBeMade(editor);
        assertEquals(editor.getString(R.string.coman_error), ShadowToast.getTextOfLatestToast());
        // No next activity means the share screen was not started after the failed save.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void backClosesEachPanelThenLeaves() {
        CreativeActivity editor = editing();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.fl_editor).getVisibility());
        // Back closes the sticker panel first, then the text panel. Only the third press finishes
        // the activity.
        editor.findViewById(R.id.stickersBtn).performClick();
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.sticker_layout).getVisibility());
        editor.findViewById(R.id.selecttext).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.textStickerOperationLayout).getVisibility());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }
}
