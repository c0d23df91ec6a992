/*
 * Drives the birthday video flow under Robolectric with native graphics, so bitmaps hold real
 * pixels that the tests can decode and compare. The helpers build on one another: categories()
 * waits for the template grid, preview() opens a template's VideoPlayActivity and create() taps
 * Create to reach VideoCreatingActivity. fill() runs a slot through PhotoPickerActivity and
 * CropActivity, handing each result back by hand, type() fills a text slot and render() taps Next.
 * Tests read static state the app keeps, such as BaseActivity.selectedEffectClass and
 * VideoPlayActivity.imageArray. They also count the files in the saved folder.
 */
package zenbetix.style.cake.make;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import app.flags.AppFlags;
import zenbetix.style.cake.make.Activity.Activity_InAppPurchase;
import zenbetix.style.cake.make.Activity.CreationTabActivity;
import zenbetix.style.cake.make.Activity.FinalSaveShareVideoActivity;
import zenbetix.style.cake.make.Activity.VideosFragment;
import zenbetix.style.cake.make.util.MyApplication;
import zenbetix.style.cake.make.videobdayspecial.BaseActivity;
import zenbetix.style.cake.make.videobdayspecial.CategoryActivity;
import zenbetix.style.cake.make.videobdayspecial.Crop.CropActivity;
import zenbetix.style.cake.make.videobdayspecial.SaveShareVideoActivity;
import zenbetix.style.cake.make.videobdayspecial.VideoCreatingActivity;
import zenbetix.style.cake.make.videobdayspecial.VideoPlayActivity;
import zenbetix.style.cake.make.videobdayspecial.picker.PhotoPickerActivity;

/** The birthday video maker, from home's video button to the saved videos of "My creations". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoMakerTest {
    /**
     * Grid positions of the templates used; position n is named Trending n+1, as position 2 giving
     * Trending 3 and position 1 saving as Trending 2_ show.
     */
    private static final int TWO_PHOTOS = 0, WITH_TEXT = 1, PAID = 4;
    /**
     * Where saved and rendered videos appear; tests count, read and compare the files here.
     */
    private final File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Nameoncake");

    @Before
    public void photos() throws Exception {
        // The picker lists these two photos; fill() picks row slot % 2, so slots 0 and 1 take
        // different photos.
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        pictures.mkdirs();
        Files.copy(Paths.get("src/main/res/drawable/intro1.png"), new File(pictures, "a.png").toPath());
        Files.copy(Paths.get("src/main/res/drawable/intro2.png"), new File(pictures, "b.png").toPath());
    }

    /** Lets the last frame and the background work of the test finish before the next one starts. */
    @After
    public void settle() {
        AppHost.settle(500);
    }

    private static <T extends Activity> T open(Intent intent, Class<T> screen) {
        // Asserts the intent's target before building, so a wrong screen fails with both names;
        // unlike other helpers, it does not wait afterwards, and callers wait for what they need.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static RecyclerView grid(CategoryActivity categories) {
        ViewPager pages = categories.findViewById(R.id.vpPager);
        // Takes the pager child at the current index and its Frame_Grid list, which is the grid of
        // the tab on screen.
        return pages.getChildAt(pages.getCurrentItem()).findViewById(R.id.Frame_Grid);
    }

    private static View item(RecyclerView list, int position) {
        // A holder exists only once the scroll has laid the row out, so the wait loops until it
        // does.
        list.scrollToPosition(position);
        AppHost.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static CategoryActivity categories() {
        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // The pager and its grid fill only after the template list loads, so the wait needs both a
        // page and a non-empty adapter.
        AppHost.until(() -> ((ViewPager) categories.findViewById(R.id.vpPager)).getChildCount() > 0
                && grid(categories).getAdapter() != null && grid(categories).getAdapter().getItemCount() > 0);
        return categories;
    }

    private static VideoPlayActivity preview(int template) {
        CategoryActivity categories = categories();
        item(grid(categories), template).performClick();
        VideoPlayActivity preview = open(AppHost.nextStarted(categories), VideoPlayActivity.class);
        // The preview looks for the template's own files in the background before Create is tapped.
        AppHost.until(() -> BaseActivity.selectedEffectClass.getAsset_url().endsWith("/" + VideoPlayActivity.fileName));
        // Lets the preview's last posted work run before the caller taps anything.
        AppHost.settle(200);
        return preview;
    }

    private static VideoCreatingActivity create(int template) {
        VideoPlayActivity preview = preview(template);
        preview.findViewById(R.id.create_button).performClick();
        // A one-element array lets the lambda keep the intent it polled, because a lambda cannot
        // assign a local.
        Intent[] next = new Intent[1];
        AppHost.until(() -> (next[0] = shadowOf(preview).getNextStartedActivity()) != null);
        VideoCreatingActivity editor = open(next[0], VideoCreatingActivity.class);
        // The slot list fills once the editor has read the template, so its count must be above
        // zero before slots are clicked.
        AppHost.until(() -> ((RecyclerView) editor.findViewById(R.id.rv_image_selection)).getAdapter().getItemCount() > 0);
        return editor;
    }

    /** Slot k gets gallery photo k, cropped, or fitted whole over its blur, to the slot's size. */
    private static String fill(VideoCreatingActivity editor, int slot, boolean full) {
        RecyclerView slots = editor.findViewById(R.id.rv_image_selection);
        slots.findViewHolderForAdapterPosition(slot).itemView.performClick();
        // The slot click starts the picker for a result; its intent builds the picker, and its
        // request code goes back into the editor's onActivityResult.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick.intent).setup().get();
        // The photo list is the container's first child and has no id of its own.
        RecyclerView photos = (RecyclerView) ((ViewGroup) picker.findViewById(R.id.container)).getChildAt(0);
        AppHost.settle(200);
        // Row slot % 2 gives slot 0 row 0 and slot 1 row 1.
        photos.findViewHolderForAdapterPosition(slot % 2).itemView.performClick();
        ShadowActivity.IntentForResult cropping = shadowOf(picker).getNextStartedActivityForResult();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropping.intent).setup().get();
        AppHost.settle(300);
        // Full fits the whole photo over its blur instead of cropping it.
        if (full) {
            crop.findViewById(R.id.btnFull).performClick();
            AppHost.settle(300);
        }
        crop.findViewById(R.id.imgDone).performClick();
        AppHost.until(() -> shadowOf(crop).getResultIntent() != null);
        // Robolectric does not pass results between activities built separately, so each result is
        // handed back through onActivityResult with the captured request code.
        picker.onActivityResult(cropping.requestCode, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        picker.select.performClick();
        editor.onActivityResult(pick.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppHost.settle(200);
        while (shadowOf(editor).getNextStartedActivity() != null) {
            // the picker and the crop screen, already followed above
        }
        // cropUrl is a URI string; getPath gives the file the slot now uses.
        String slotPhoto = Uri.parse(shadowOf(crop).getResultIntent().getStringExtra("cropUrl")).getPath();
        Bitmap picked = BitmapFactory.decodeFile(cropping.intent.getStringExtra("mUrl")), got = BitmapFactory.decodeFile(slotPhoto);
        // Comparing the centre pixel of the source file from mUrl with that of the slot's file
        // checks that the slot holds that photo, cropped or fitted.
        assertEquals(picked.getPixel(picked.getWidth() / 2, picked.getHeight() / 2), got.getPixel(got.getWidth() / 2, got.getHeight() / 2));
        return slotPhoto;
    }

    private static void type(VideoCreatingActivity editor, int slot, String words) {
        ((RecyclerView) editor.findViewById(R.id.rv_image_selection)).findViewHolderForAdapterPosition(slot).itemView.performClick();
        // A text slot's click opens a dialog; the first field in frametexts takes the words and
        // Save stores them.
        Dialog texts = ShadowDialog.getLatestDialog();
        ((MaterialEditText) ((LinearLayout) texts.findViewById(R.id.frametexts)).getChildAt(0)).setText(words);
        texts.findViewById(R.id.save).performClick();
    }

    private static SaveShareVideoActivity render(VideoCreatingActivity editor) {
        // The toast count before the tap tells a new failure toast apart from older ones.
        int toasts = ShadowToast.shownToastCount();
        editor.findViewById(R.id.cv_next).performClick();
        Intent[] next = new Intent[1];
        // Waits for either a started screen or a new toast; a null return means the render ended
        // in a toast, as the failure test expects.
        AppHost.until(() -> (next[0] = shadowOf(editor).getNextStartedActivity()) != null || ShadowToast.shownToastCount() > toasts);
        return next[0] == null ? null : open(next[0], SaveShareVideoActivity.class);
    }

    private static void sentThroughTheFileProvider(Intent sent) {
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared stream must carry the app's fileprovider authority rather than a bare file
        // URI.
        assertEquals("zenbetix.style.cake.make.fileprovider", ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void categoriesHoldPagedTemplatesWithThePaidBadge() {
        CategoryActivity categories = categories();
        TabLayout tabs = categories.findViewById(R.id.tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Trending", tabs.getTabAt(0).getText().toString());
        assertEquals("Classic", tabs.getTabAt(1).getText().toString());
        RecyclerView grid = grid(categories);
        // The premium badge shows at position 4 and is gone at position 3.
        assertEquals(View.VISIBLE, item(grid, PAID).findViewById(R.id.iv_premium).getVisibility());
        assertEquals(View.GONE, item(grid, PAID - 1).findViewById(R.id.iv_premium).getVisibility());

        // Near the end of the first page of ten, the grid asks for the next one.
        grid.smoothScrollBy(0, 300);
        // Twelve items means a second request added two to the first ten.
        AppHost.until(() -> grid.getAdapter().getItemCount() == 12);
        assertEquals(12, grid.getAdapter().getItemCount());

        item(grid, 2).performClick();
        assertEquals(VideoPlayActivity.class.getName(), AppHost.nextStarted(categories).getComponent().getClassName());
        // The click at position 2 sets the chosen template to Trending 3 before its preview opens.
        assertEquals("Trending 3", BaseActivity.selectedEffectClass.getName());
    }

    @Test
    public void listsThatFailOfferTryAgain() {
        // The categories dropped by the network, then their pages.
        for (String dropped : new String[]{"", "videos"}) {
            // One pass for each value of down; each pass builds a fresh CategoryActivity and waits
            // for a failure dialog to show.
            AppHost.server().down = dropped;
            CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
            AppHost.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            // Each page's failure has its dialog.
            AppHost.settle(1000);
            // down is cleared before Try again so that each retry can load.
            AppHost.server().down = null;
            // Every dialog still showing is retried, because more than one page may have failed.
            for (Dialog failed : ShadowDialog.getShownDialogs()) {
                if (failed.isShowing()) {
                    failed.findViewById(R.id.tryagain).performClick();
                }
            }
            AppHost.until(() -> ((ViewPager) categories.findViewById(R.id.vpPager)).getChildCount() > 0
                    && grid(categories).getAdapter() != null && grid(categories).getAdapter().getItemCount() > 0);
            // At least ten items means the first page loaded after the retry.
            assertTrue("dropped " + dropped, grid(categories).getAdapter().getItemCount() >= 10);
        }
    }

    @Test
    public void thePreviewPlaysThroughTheCacheProxyAndSavesAndShares() {
        // A device on Wi-Fi that has no mobile radio.
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
        // Removing mobile and making Wi-Fi the active network puts the preview on a device
        // connected only by Wi-Fi.
        shadowOf(network).setNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(network).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(network).setActiveNetworkInfo(wifi);
        VideoPlayActivity preview = preview(WITH_TEXT);
        // The player's media URI must equal the proxy URL for the template's video, so playback
        // goes through the cache proxy instead of straight to the server.
        assertEquals(MyApplication.getProxy(preview).getProxyUrl(BaseActivity.selectedEffectClass.getVideo_url()),
                preview.simpleExoPlayer.getCurrentMediaItem().playbackProperties.uri.toString());

        preview.findViewById(R.id.cv_save).performClick();
        // Saving is complete when the File downloaded toast shows.
        AppHost.until(() -> "File downloaded".equals(ShadowToast.getTextOfLatestToast()));
        File copy = saved.listFiles()[0];
        // Position 1 is Trending 2, so the saved name starts with it and an underscore.
        assertTrue(copy.getName().startsWith("Trending 2_"));
        // The same byte count as the preview.mp4 file the test reads shows the whole video was
        // copied.
        assertEquals(new File("stubs/data/files/preview.mp4").length(), copy.length());
        sentThroughTheFileProvider(AppHost.shared(preview, preview.findViewById(R.id.cv_share)));
    }

    @Test
    public void aTemplatesOwnOutputIsSavedFromItsFile() throws Exception {
        // mkdirs makes template.zip itself a directory, and output.mp4 goes inside it as the
        // template's own output.
        File template = new File(RuntimeEnvironment.getApplication().getFilesDir(), "NameOnCake/template.zip");
        template.mkdirs();
        // An eight-byte file, so its length alone tells whether it was the one saved.
        Files.write(new File(template, "output.mp4").toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        VideoPlayActivity preview = preview(WITH_TEXT);
        // Leaves time for the preview's background lookup of the template's files.
        AppHost.settle(500);
        preview.findViewById(R.id.cv_save).performClick();
        AppHost.until(() -> "File downloaded".equals(ShadowToast.getTextOfLatestToast()));
        // Eight bytes means Save copied the local output.mp4 rather than fetching the preview
        // video.
        assertEquals(8, saved.listFiles()[0].length());
    }

    @Test
    public void twoPhotosCroppedOrFittedWholeRenderIntoASavedVideoThatShares() {
        VideoCreatingActivity editor = create(TWO_PHOTOS);
        // Create has unpacked template_b.zip into the files directory, and its system_log.json is
        // there.
        assertTrue(new File(editor.getFilesDir(), "NameOnCake/template_b.zip/system_log.json").exists());
        // Two entries in imageArray, one for each photo slot of this template.
        assertEquals(2, VideoPlayActivity.imageArray.size());
        for (int slot = 0; slot < 2; slot++) {
            // Slot 0 is cropped and slot 1 is fitted whole.
            String photo = fill(editor, slot, slot == 1);
            BitmapFactory.Options size = new BitmapFactory.Options();
            // Reads only the bounds, so the size check allocates no pixels.
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photo, size);
            // Both ways yield 128 by 128, the slot's size.
            assertArrayEquals(new int[]{128, 128}, new int[]{size.outWidth, size.outHeight});
            assertEquals(photo, VideoPlayActivity.imageArray.get(slot));
        }

        SaveShareVideoActivity done = render(editor);
        assertNotNull(done);
        File[] videos = saved.listFiles();
        assertEquals(1, videos.length);
        assertTrue(videos[0].getName().endsWith(".mp4") && videos[0].length() > 1000);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The latest broadcast carries the new file's URI, telling the system of the video.
        assertEquals(Uri.fromFile(videos[0]), broadcasts.get(broadcasts.size() - 1).getData());
        assertNotNull(done.simpleExoPlayer);
        Intent whatsapp = AppHost.shared(done, done.findViewById(R.id.iv_whatsapp));
        sentThroughTheFileProvider(whatsapp);
        // This share also names its target package, besides going through the provider.
        assertEquals("com.whatsapp", whatsapp.getPackage());

        // The screen made again, as after a turn: it shows the same copy and moves nothing.
        android.os.Bundle state = new android.os.Bundle();
        // The saved state and the same intent rebuild the screen as a rotation would.
        done.onSaveInstanceState(state);
        SaveShareVideoActivity again = Robolectric.buildActivity(SaveShareVideoActivity.class, done.getIntent()).setup(state).get();
        assertEquals(done.videoUrl, again.videoUrl);
        // The folder's files are unchanged: the rebuilt screen moved nothing and added no copy.
        assertArrayEquals(videos, saved.listFiles());
    }

    @Test
    public void createTappedAgainReadsTheTemplateOnce() {
        VideoPlayActivity preview = preview(TWO_PHOTOS);
        for (int tap = 0; tap < 2; tap++) {
            preview.findViewById(R.id.create_button).performClick();
            AppHost.until(() -> shadowOf(preview).getNextStartedActivity() != null);
            AppHost.settle(500);
            // Still two after each tap: a second Create does not append the template's slots
            // again.
            assertEquals(2, VideoPlayActivity.imageArray.size());
        }
    }

    @Test
    public void theUsersWordsGoIntoTheRender() throws Exception {
        VideoCreatingActivity editor = create(WITH_TEXT);
        // Slot 1 is marked as text rather than holding a photo path.
        assertEquals("text", VideoPlayActivity.imageArray.get(1));
        editor.findViewById(R.id.cv_next).performClick();
        // Next with no words stops at the please-add-text toast.
        assertEquals(editor.getString(R.string.please_add_text), ShadowToast.getTextOfLatestToast());
        type(editor, 1, "Ann Lee");
        // The typed words go into settextarraylist at index 0, the first text slot.
        assertEquals("Ann Lee", VideoPlayActivity.settextarraylist.get(0));
        fill(editor, 0, false);
        assertNotNull(render(editor));
        byte[] video = Files.readAllBytes(saved.listFiles()[0].toPath());
        // ISO-8859-1 maps every byte to one character, so any file decodes, and the words are
        // found if they were written into it as those bytes.
        assertTrue(new String(video, StandardCharsets.ISO_8859_1).contains("Ann Lee"));
    }

    @Test
    public void aPaidTemplateStaysLockedWithoutPremium() {
        VideoCreatingActivity editor = create(PAID);
        // The paid badge also shows in the editor.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.img_premium).getVisibility());
        type(editor, 1, "Bo");
        fill(editor, 0, false);
        editor.findViewById(R.id.cv_next).performClick();
        // Next on a paid template without premium shows the premium dialog instead of rendering.
        Dialog premium = ShadowDialog.getLatestDialog();
        premium.findViewById(R.id.watchbtn).performClick();
        // Watch finds no rewarded ad here, so it shows a toast and unlocks nothing.
        assertEquals("No Video Ad  Found Please Try again later.", ShadowToast.getTextOfLatestToast());
        premium.findViewById(R.id.buyBtn).performClick();
        assertEquals(Activity_InAppPurchase.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        AppHost.settle(500);
        // Nothing else starts after the purchase screen: no render began.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(AppFlags.getIsPremium(editor));

        // With premium set, the same editor renders.
        AppFlags.setIsPremium(editor, true);
        assertNotNull(render(editor));
    }

    @Test
    public void aTemplateFFmpegCannotRenderTakesTheFailurePath() throws Exception {
        VideoCreatingActivity editor = create(TWO_PHOTOS);
        // Deleting frame.png from the unpacked template makes the render fail.
        assertTrue(new File(editor.getFilesDir(), "NameOnCake/template_b.zip/frame.png").delete());
        fill(editor, 0, false);
        fill(editor, 1, false);
        assertNull(render(editor));
        assertEquals("Creation Failed", ShadowToast.getTextOfLatestToast());
        // Null when the folder is missing or empty; any file name there fails the check.
        assertNull(saved.list() == null || saved.list().length == 0 ? null : saved.list()[0]);
    }

    @Test
    public void savedVideosListNewestFirstAndPlayShareAndDelete() throws Exception {
        saved.mkdirs();
        File older = new File(saved, "older.mp4"), newer = new File(saved, "newer.mp4");
        Files.copy(Paths.get("stubs/data/files/preview.mp4"), older.toPath());
        Files.copy(Paths.get("stubs/data/files/preview.mp4"), newer.toPath());
        // A minute older, so the newest-first order can be checked.
        older.setLastModified(newer.lastModified() - 60_000);
        org.robolectric.android.controller.ActivityController<CreationTabActivity> tab = Robolectric.buildActivity(CreationTabActivity.class).setup();
        CreationTabActivity creations = tab.get();
        ViewPager tabs = creations.findViewById(R.id.view_pager);
        // Page 1 of the creation tabs holds the videos fragment.
        tabs.setCurrentItem(1);
        AppHost.settle(300);
        VideosFragment videos = null;
        // The fragment is found by type among the manager's fragments; if none matches, videos
        // stays null and the next line throws.
        for (androidx.fragment.app.Fragment fragment : creations.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideosFragment) {
                videos = (VideosFragment) fragment;
            }
        }
        GridView list = videos.gridView;
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(newer.getAbsolutePath(), list.getAdapter().getItem(0));
        // Tapping row 0 opens the newer file.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(creations).getNextStartedActivity();
        assertEquals(newer.getAbsolutePath(), open.getStringExtra("saved_file_path"));

        FinalSaveShareVideoActivity video = open(open, FinalSaveShareVideoActivity.class);
        // Opening a saved video leaves it where it is.
        assertTrue(newer.exists());
        assertNotNull(video.simpleExoPlayer);
        // The more button shares through the provider.
        sentThroughTheFileProvider(AppHost.shared(video, video.findViewById(R.id.iv_more)));
        File shown = new File(video.savevideopath);
        assertTrue(shown.exists());
        // Delete asks first; pressing its positive button removes the file and finishes the
        // screen.
        video.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle(100);
        assertFalse(shown.exists());
        assertTrue(video.isFinishing());
        // Pausing and resuming the tab makes the list read the folder again, so the deleted file
        // drops out.
        tab.pause().resume();
        list = videos.gridView;
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(older.getAbsolutePath(), list.getAdapter().getItem(0));

        // A video whose file is gone: its save is told as failed.
        app.flags.AppConstants.creationbool = false;
        // With creationbool false, a path to a file that does not exist ends in the common error
        // toast.
        open(new Intent(creations, FinalSaveShareVideoActivity.class).putExtra("saved_file_path", new File(saved, "gone.mp4").getPath()), FinalSaveShareVideoActivity.class);
        assertEquals(creations.getString(R.string.coman_error), ShadowToast.getTextOfLatestToast());
    }
}
