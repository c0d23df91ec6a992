/*
 * Runs a birthday-card editor: a background in canvas lies under a StickerView of picture and text
 * stickers, and the result is rendered, watermarked, cropped and saved as a JPEG. onCreate loads
 * the background, wires the clicks and, a few milliseconds later, builds the font list, the colour
 * list and the category tabs, fetched by Retrofit or, when offline, a single local tab. Text
 * editing goes through shared fields that getStickerValues fills from the selected TextSticker and
 * runtimeTextStickerChanges writes back onto it. Saving locks the stickers and hands the render to
 * SaveImageTask, which opens ShareActivity. Native ads follow SplashActivity.adsData and counters
 * kept in MyApplication.
 */
package zenbetix.style.cake.make;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.tabs.TabLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import api.CakeApiService;
import api.RetrofitClient;
import cake.CardListener;
import adapter.CategoryPagerAdapter;

import app.flags.AppConstants;
import app.flags.AppFlags;
import app.flags.NetworkUtils;
import app.flags.ProgressDialogHelper;

import app.model.CategoryResponse;
import app.model.UiUtils;

import app.sticker.StickerInterface;
import sticker.DrawableSticker;
import sticker.Sticker;
import sticker.TextSticker;

import app.ui.FileUtils;

import ads.AdsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

import zenbetix.style.cake.make.Activity.SplashActivity;
import zenbetix.style.cake.make.Sticker.StickerFragment;
import zenbetix.style.cake.make.newStickerLib.StickerView;
import zenbetix.style.cake.make.util.MyApplication;

/**
 * Acts as its own listener in three ways: onClick handles the toolbar and text-panel buttons
 * registered with this in onCreate, getSticker (StickerInterface) adds a picked bitmap as a
 * sticker, and cardClick (CardListener) loads the chosen background and returns from the picker to
 * the editor.
 */
public class BirthdayCardActivity  extends AppCompatActivity  implements View.OnClickListener, StickerInterface, CardListener {
    /**
     * Set to this instance in onCreate so other screens can call cardClick on the open editor.
     */
    public static CardListener cardListener;
    /**
     * Assigned in onCreate to the running instance, as cardListener is.
     */
    @SuppressLint("StaticFieldLeak")
    public static BirthdayCardActivity birthdayCardActivity = null;
    /**
     * Alpha control for the selected text, range 0 to 255, set up in stickerEvents; clicking the
     * colour tab replaces its listener.
     */
    public SeekBar opacitySeekBar;
    /**
     * Background picker panel; while it is visible createview is hidden, and the back key closes
     * this panel before anything else.
     */
    public RelativeLayout selectcardbg;
    /**
     * Text editing panel, opened when a text sticker is created or clicked; the done tab, the text
     * dialog's cancel and the back key hide it.
     */
    public RelativeLayout textStickerOperationLayout;
    /**
     * Holds the stickers; SaveImageTask draws this view, at its current size, into the saved
     * image.
     */
    public StickerView stickerView;


    /**
     * Container for StickerFragment; adding or editing text hides it, and opening it hides the
     * text panel, so the two are shown in turn.
     */
    public FrameLayout sticker_layout;
    /**
     * Input field of the most recent text dialog; addText rebinds it on each call, so
     * onSaveTextClick reads the dialog that is showing.
     */
    public EditText editText;
    /**
     * Background image view, filled by Glide in onCreate and cardClick, or with R.drawable.carder
     * when no cake name is set.
     */
    public ImageView canvas;
    /**
     * Index 0 holds a Typeface style constant as a decimal string, parsed with Integer.parseInt
     * when applied, for example "1" for Typeface.BOLD; index 1 holds the asset path of the font.
     */
    public final String[] finalTextStyle = new String[2];
    /**
     * Every text sticker made by onSaveTextClick; onStickerClicked maps a clicked sticker back to
     * its TextSticker by matching ids in this list.
     */
    public final ArrayList<TextSticker> textStickerArrayList = new ArrayList<>();
    /**
     * Current text colour as an ARGB int; set by the colour grid or the picker, or read back from
     * a clicked sticker.
     */
    public int textcolor = Color.BLACK;
    /**
     * Mirrors whether the selected sticker has a shadow; the shadow button flips this flag
     * together with the sticker.
     */
    public boolean textShadow = false;
    public boolean underline = false;
    /**
     * True only while the keyboard tab has reopened the text dialog to edit the selected sticker;
     * saving then changes that sticker's text instead of creating a new one. Both the save and the
     * cancel of the dialog reset it to false.
     */
    public boolean isVisible = false;
    /**
     * Font asset paths from R.array.FontFamily, loaded in addText; FontListAdapter shows one row
     * per entry, and entry 0 is the font of new text and the fallback of the bold and italic
     * buttons.
     */
    public String[] fontarray;
    public RecyclerView rvListandFont;
    public LinearLayout btnLayout;
    public ImageView img_list, img_fontStyle, img_aC, img_aL, img_aR;
    /**
     * Text alpha from 0 to 255; new text starts at 255, fully opaque.
     */
    public int fontOpacity;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    /**
     * Style name, one of "Normal", "Bold", "Italic" or "Bolditalic"; runtimeTextStickerChanges
     * stores it on the sticker, and getStickerValues and setTextTypeSelection match these exact
     * strings.
     */
    public String texttype = "Normal";
    /**
     * Font asset path of the selected text; null until a sticker is made or a font row tapped.
     */
    public String textfont;
    public String textstring;
    public ImageView txt_normal, txt_bold, txt_italic, txt_bolditalic, txt_underline, txt_shadow;
    /**
     * Id for the next text sticker: it starts at 1 and grows by one per sticker, so ids in
     * textStickerArrayList are distinct. sticker_id holds the id of the selected one.
     */
    public int id = 1;
    public int sticker_id = 1;
    /**
     * Selected text sticker, null before the first one is made or clicked; the alignment, style,
     * shadow and underline handlers use it directly.
     */
    public TextSticker textSticker;
    public FontListAdapter fontListAdapter;
    public FontColorAdapter fontColorAdapter;

    /**
     * Panel animations, loaded in onCreate before any panel can be toggled.
     */
    public Animation slide_down;
    public Animation slide_up;
    /**
     * Loading placeholder over the tabs; it is hidden once tabs are built, the offline tab is set,
     * or the request fails.
     */
    public ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Categories from insertCategories(); the pager is built from tabCategories, not from this
     * list.
     */
    public ArrayList<CategoryResponse.Category> datas = new ArrayList<>();
    /**
     * Categories shown as tabs, one per tab in the same order, handed to CategoryPagerAdapter.
     */
    public ArrayList<CategoryResponse.Category> tabCategories = new ArrayList<>();


    public ViewPager viewPager;
    public TabLayout viewPagerTab;


    /**
     * Becomes true once StickerFragment is placed into sticker_layout, so later taps of the
     * stickers button only show or hide the panel.
     */
    private boolean checksticker = false;
    /**
     * Save dialog made by finalExitDialog; dismissProgressDialog closes it.
     */
    private AlertDialog dialog;

    /**
     * Native ad held by the screen; the small banner and the save-dialog slot both store into this
     * one field, destroying the previous ad first, and onDestroy destroys the last one.
     */
    private NativeAd nativeAds;
    /**
     * Cropped render written by the last save; the next save recycles it before making a new one.
     */
    private Bitmap icon;

    /**
     * Runs after findViews, since it uses rvListandFont, opacitySeekBar and stickerView. The tabs
     * are built through getCardData; the call before it only refreshes datas.
     */
    private void setupFontsAndCategories() {

        fontListAdapter = new FontListAdapter();
        // A one-span GridLayoutManager in vertical orientation lays the fonts out as a
        // single-column list.
        LinearLayoutManager manager = new GridLayoutManager(BirthdayCardActivity.this, 1);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.isAutoMeasureEnabled();

        rvListandFont.setLayoutManager(manager);


        rvListandFont.setAdapter(fontListAdapter);
        // Registers the opacity and sticker-click listeners; the seek bar starts from fontOpacity,
        // which is still 0 here unless a sticker was already made.
        stickerEvents();
        fontColorAdapter = new FontColorAdapter();
        RecyclerView rvColor = findViewById(R.id.rvColor);
        // Colour swatches scroll in one horizontal row.
        rvColor.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvColor.setAdapter(fontColorAdapter);
        if (NetworkUtils.isNetworkAvailable(BirthdayCardActivity.this)) {
            insertCategories();
        }

        // Checks the network again and either builds the offline tab at once or requests category
        // set 2.
        getCardData();
    }

    /**
     * Positive button of the colour picker: stores the picked colour and reapplies all shared
     * fields to textSticker; the picker is opened only when textSticker is non-null.
     */
    private void onColorSelected(DialogInterface _dialog, int selectedColor, Integer[] allColors) {

        textcolor = selectedColor;
        runtimeTextStickerChanges(textSticker);
    }

    /**
     * Runs on each focus change of the text field; on gaining focus the dialog window asks for the
     * soft keyboard to stay visible.
     */
    private static void onEditTextFocusChanged(Dialog dialog, View view, boolean b) {
        if (b) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Counts the tap in AppConstants.Ads_count, then takes the same layered route as the system
     * back key.
     */
    private void onBackButtonClick(View v) {
        AppConstants.Ads_count++;

        onBackPressed();
    }

    /**
     * Builds the save dialog from R.layout.savedialog. Without premium a native ad is loaded into
     * its flNative frame; with premium the main_home view is shown instead. Cancelling by back or
     * an outside tap unlocks the stickers that the save click locked. The buttons get their
     * listeners after show, which works because taps are delivered later on the main thread.
     */
    private void finalExitDialog() {

        View updateView = getLayoutInflater().inflate(R.layout.savedialog, null);
        Button btn_save = updateView.findViewById(R.id.saveBtn);


        Button btn_exit = updateView.findViewById(R.id.exitbtnnn);
        Boolean isPremium = AppFlags.getIsPremium(BirthdayCardActivity.this);
        if (!isPremium) {
            FrameLayout flNative = updateView.findViewById(R.id.flNative);
            showNativeAdMain(flNative);
        } else {
            updateView.findViewById(R.id.main_home).setVisibility(View.VISIBLE);
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(updateView);
        alert.setCancelable(true);
        // Kept in the field so dismissProgressDialog, and through it onDestroy, can close it.
        dialog = alert.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnCancelListener(d -> stickerView.setLocked(false));


        // Showing a dialog for a finishing activity can fail with a window error, so it is skipped
        // then.
        if (!isFinishing()) {
            dialog.show();
        }
        btn_save.setOnClickListener(view -> onSaveButtonClick(view));
        btn_exit.setOnClickListener(view -> onExitButtonClick(view));


    }

    /**
     * Closes the save dialog and starts SaveImageTask; the stickers stay locked until the task
     * fails or the screen resumes.
     */
    private void onSaveButtonClick(View view) {

        dismissProgressDialog();
        new SaveImageTask().execute();

    }

    /**
     * Closes the dialog and unlocks the sticker view that the save click locked.
     */
    private void onExitButtonClick(View view) {

        dismissProgressDialog();
        stickerView.setLocked(false);
    }

    /**
     * Binds every view field used later, so it has to run before setupFontsAndCategories and
     * before any click. The editor area createview starts hidden, and the shimmer runs until the
     * tabs arrive.
     */
    private void findViews() {


        selectcardbg = findViewById(R.id.selectbglayout);
        findViewById(R.id.createview).setVisibility(View.GONE);
        stickerView = findViewById(R.id.stickerView);
        canvas = findViewById(R.id.relativecanvas);
        img_list = findViewById(R.id.img_list);


        img_fontStyle = findViewById(R.id.img_fontStyle);
        txt_normal = findViewById(R.id.txt_normal);
        txt_bold = findViewById(R.id.txt_bold);
        txt_italic = findViewById(R.id.txt_italic);
        txt_bolditalic = findViewById(R.id.txt_bolditalic);
        txt_underline = findViewById(R.id.txt_underline);
        txt_shadow = findViewById(R.id.txt_shadow);
        img_aC = findViewById(R.id.img_aC);


        img_aL = findViewById(R.id.img_aL);
        img_aR = findViewById(R.id.img_aR);
        rvListandFont = findViewById(R.id.rvListandFont);
        opacitySeekBar = findViewById(R.id.opacitySeekBar);
        btnLayout = findViewById(R.id.btnLayout);
        sticker_layout = findViewById(R.id.sticker_layout);

        textStickerOperationLayout = findViewById(R.id.textStickerOperationLayout);

        viewPager = findViewById(R.id.view_pager);
        viewPagerTab = findViewById(R.id.tablayout);
        shimmerFrameLayout = findViewById(R.id.shimmer_view_container);
        // The shimmer animation runs from here until getCardData or a category answer hides the
        // container.
        shimmerFrameLayout.startShimmer();


        TextView titleText = findViewById(R.id.textView142);
        titleText.setText(getResources().getString(R.string.BirthdayCard));

        // The top back button goes through onBackButtonClick, so it counts the tap and closes
        // panels layer by layer like the system key.
        findViewById(R.id.btnBack).setOnClickListener(view -> onBackButtonClick(view));

    }

    /**
     * Save button of the text dialog. Blank input shows an error, yet the flow continues with
     * defaultText, so an empty field opened with "Happy Birthday!" still makes a sticker saying
     * that. For new text (isVisible false) it resets the style fields and adds a TextSticker; when
     * editing it only changes textstring. Either way runtimeTextStickerChanges then writes the
     * fields onto textSticker and the dialog closes. An exception is printed and leaves the dialog
     * open.
     */
    private void onSaveTextClick(String defaultText, Dialog dialog, View view) {
        String textData = defaultText;
        try {

            if (editText.getText().toString().trim().isEmpty()) {
                editText.setError(getString(R.string.et_error));
            } else {

                textData = editText.getText().toString();
            }
            textstring = textData;
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            // New text: the panel opens on the font list, with the centre alignment icon marked,
            // since the new sticker starts centred in fontarray[0].
            if (!isVisible) {
                rvListandFont.setVisibility(View.VISIBLE);
                stickerView.removeAllline();
                btnLayout.setVisibility(View.GONE);
                img_list.getDrawable().setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);
                img_fontStyle.getDrawable().setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);
                img_aC.getDrawable().setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);
                img_aR.getDrawable().setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);
                img_aL.getDrawable().setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);
                // Defaults for new text: the first font, Typeface.NORMAL stored as "0", alpha 255,
                // centred, black, no shadow and no underline.
                finalTextStyle[1] = fontarray[0];
                finalTextStyle[0] = String.valueOf(Typeface.NORMAL);
                textfont = fontarray[0];
                texttype = finalTextStyle[0];
                fontOpacity = 255;
                alignment = Layout.Alignment.ALIGN_CENTER;
                textcolor = Color.BLACK;
                textShadow = false;
                underline = false;
                texttype = "Normal";
                stickerView.removeCurrentSticker();
                int linecount = getLineCount(textstring);
                int textLen = linecount > 1 ? textstring.length() : textstring.length();
                // The sticker is built with the same defaults, added to the view and recorded in
                // textStickerArrayList so a later click can be mapped back to it.
                final TextSticker em = new TextSticker(BirthdayCardActivity.this);
                em.setWidth();
                em.setHeight();
                em.setDrawable(ContextCompat.getDrawable(BirthdayCardActivity.this, R.drawable.sticker_transparent_background));
                em.setText(textstring);
                em.setTextAlign(alignment);
                em.setTypeface(Typeface.createFromAsset(getAssets(), finalTextStyle[1]), "");
                em.setAlpha(fontOpacity);
                em.setTextColor(textcolor);
                em.resizeText();
                stickerView.addSticker(em);
                textStickerArrayList.add(em);
                // The id is given after adding: the first sticker gets 1 and id becomes 2, so
                // sticker_id here is 1.
                em.setId(id);
                id++;


                sticker_id = em.getId();

                textSticker = em;

                // Opens the text panel for the new sticker and hides the sticker panel if it is
                // showing.
                textStickerOperationLayout.setVisibility(View.VISIBLE);
                if (sticker_layout.getVisibility() != View.GONE) {
                    sticker_layout.setVisibility(View.GONE);
                }


            }
            // Leaves edit mode, so the next dialog makes a new sticker unless the keyboard tab
            // sets the flag again.
            isVisible = false;
            // For new text this also stores the style "Normal" on the sticker, which the
            // construction steps above did not set.
            runtimeTextStickerChanges(textSticker);
            if (!isFinishing()) {
                dialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Cancel of the text dialog: leaves edit mode, closes the dialog and hides the text panel; the
     * stickers stay as they were.
     */
    private void onCancelTextClick(Dialog dialog, View view) {
        isVisible = false;

        if (!isFinishing()) {
            dialog.dismiss();
        }
        closeTextWindow();

    }


    /**
     * Registers the saved JPEG with MediaStore by its file path so gallery apps can list it; a
     * failure is printed and the file on disk stays.
     */
    private void addImageGallery(File file) {
        try {
            ContentValues values = new ContentValues();

            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new ARGB_8888 copy of source with R.drawable.watermark drawn in its bottom-right
     * corner, scaled to a tenth of the source height. The source bitmap is left as it was; the
     * decoded watermark is recycled after drawing.
     */
    public static Bitmap addWatermark(Resources res, Bitmap source) {
        int w, h;
        Canvas c;
        Paint paint;
        Bitmap bmp, watermark;
        Matrix matrix;
        float scale;
        RectF r;
        int width, height;

        width = source.getWidth();
        height = source.getHeight();

        // Create the new bitmap
        bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // Copy the original bitmap into the new one
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        c = new Canvas(bmp);
        c.drawBitmap(source, 0, 0, paint);

        int imgid = R.drawable.watermark;

        // Load the watermark
        watermark = BitmapFactory.decodeResource(res, imgid);

        // Scale the watermark to be approximately 10% of the source image height
        scale = (float) (((float) height * 0.10) / (float) watermark.getHeight());

        // Create the matrix
        matrix = new Matrix();
        // Example: for a 1080×1920 source and a 300×200 watermark, scale = 1920 × 0.10 / 200 =
        // 0.96, giving a 288×192 mark.
        matrix.postScale(scale, scale);

        // Determine the post-scaled size of the watermark
        r = new RectF(0, 0, watermark.getWidth(), watermark.getHeight());
        // Same example: the mapped rect is 288×192, so the translation moves the mark to (1080 −
        // 288, 1920 − 192) = (792, 1728), touching the right and bottom edges.
        matrix.mapRect(r);

        // Move the watermark to the bottom right corner
        matrix.postTranslate(width - r.width(), height - r.height());

        // Draw the watermark
        c.drawBitmap(watermark, matrix, paint);

        // Free up the bitmap memory
        watermark.recycle();

        return bmp;
    }

    /**
     * Closes the save dialog held in dialog, not the ProgressDialogHelper one; it does nothing
     * when dialog is null or hidden, or when the activity is finishing.
     */
    private void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            if (!isFinishing()) {
                dialog.dismiss();
            }
        }
    }


    /**
     * Returns a copy cut to the smallest box that holds every pixel with non-zero alpha, or null
     * when no pixel has any. It reads each pixel with getPixel, so the time grows with width ×
     * height. Example: on a 100×100 bitmap whose only opaque pixels lie in x 10..19 and y 5..7,
     * the result is a 10×3 bitmap taken from (10, 5).
     */
    public Bitmap cropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Alpha is the top byte of the ARGB int.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        // With no visible pixel, minX stays at the width and maxX at -1, so max below min marks
        // that case.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);

    }

    /**
     * Builds the tabs: offline with a single local tab at once, online through an asynchronous
     * request whose answer adds the tabs later.
     */
    private void getCardData() {
        try {
            if (!NetworkUtils.isNetworkAvailable(BirthdayCardActivity.this)) {
                // Offline: one tab named Offline, backed by a category that carries only that
                // name; the pager takes a count of 1 from the tab layout.
                viewPagerTab.addTab(viewPagerTab.newTab().setText("Offline"));
                CategoryResponse.Category tabTitle2 = new CategoryResponse.Category();
                tabTitle2.setCategory_name("Offline");
                tabCategories.add(tabTitle2);
                CategoryPagerAdapter categoryPagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), viewPagerTab.getTabCount(), tabCategories);
                viewPager.setAdapter(categoryPagerAdapter);
                viewPagerTab.setupWithViewPager(viewPager);
                viewPager.setOffscreenPageLimit(5);
                shimmerFrameLayout.setVisibility(View.GONE);

            } else {
                try {
                    // Online: requests category set 2; the tabs appear when the answer arrives,
                    // and the shimmer keeps running until then.
                    insertCategories(2);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Fetches category set 2 into datas without touching the tabs; a new Retrofit client is built
     * on each call. An error answer or a false status shows the key-error dialog, whose try-again
     * repeats this same request. A transport failure shows a toast only when its message mentions
     * "failed to connect".
     */
    private void insertCategories() {

        new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(CakeApiService.class)
                .getCategories(2, AppConstants.CAKESECRET)
                .enqueue(new Callback<CategoryResponse>() {
                    @Override
                    public void onFailure(Call<CategoryResponse> call, Throwable throwable) {
                        try {

                            String data = throwable.getMessage();
                            // A null message throws here and the catch absorbs it, so no toast
                            // appears.
                            Objects.requireNonNull(data);
                            if (data.contains("failed to connect")) {

                                Toast.makeText(BirthdayCardActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }

                    @Override
                    public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                        try {
                            // Only HTTP 200 is treated as an answer; a 200 without a body ends
                            // quietly.
                            if (response.code() == 200) {
                                if (response.body() == null) {

                                    return;
                                }
                                if (response.body().getStatus() && response.isSuccessful()) {

                                    // The answer's list replaces datas.
                                    datas = response.body().getData();


                                    for (int i = 0; i < datas.size(); i++) {
                                        CategoryResponse.Category postdata = new CategoryResponse.Category();
                                        postdata.setId(datas.get(i).getId());
                                        postdata.setCategory_name(datas.get(i).getCategory_name());
                                        postdata.setCategory_icon(datas.get(i).getCategory_icon());
                                        postdata.setCategory_pos(datas.get(i).getCategory_pos());
                                        postdata.setCategory_type(datas.get(i).getCategory_type());


                                    }

                                } else {
                                    final Dialog dialog;
                                    dialog = new Dialog(BirthdayCardActivity.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.setContentView(R.layout.dialog_keyerror);
                                    Button tryagain = dialog.findViewById(R.id.tryagain);
                                    tryagain.setOnClickListener(view -> {


                                        if (!isFinishing()) {
                                            dialog.dismiss();
                                        }

                                        // Try-again repeats the request without the set id, which
                                        // this overload fixes at 2.
                                        insertCategories();

                                    });

                                    if (!isFinishing()) {
                                        dialog.show();
                                    }
                                }

                            } else {
                                final Dialog dialog;
                                dialog = new Dialog(BirthdayCardActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setContentView(R.layout.dialog_keyerror);
                                Button tryagain = dialog.findViewById(R.id.tryagain);
                                tryagain.setOnClickListener(view -> {

                                    if (!isFinishing()) {
                                        dialog.dismiss();
                                    }

                                    insertCategories();
                                });


                                if (!isFinishing()) {
                                    dialog.show();
                                }

                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * id picks the category set. On success tabCategories is replaced, one tab is added per category
     * in response order and the pager is built; retries reuse the same id.
     */
    private void insertCategories(int id) {

        new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(CakeApiService.class)
                .getCategories(id, AppConstants.CAKESECRET)
                .enqueue(new Callback<CategoryResponse>() {
                    @Override
                    public void onFailure(Call<CategoryResponse> call, Throwable throwable) {
                        // The shimmer goes and the failure is told, whatever its message; the
                        // key-error dialog then offers to try again, as an error answer does.
                        shimmerFrameLayout.setVisibility(View.GONE);
                        try {

                            String data = String.valueOf(throwable.getMessage());
                            if (data.contains("failed to connect")) {

                                Toast.makeText(BirthdayCardActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(BirthdayCardActivity.this, getResources().getString(R.string.coman_error), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        onResponse(call, RetrofitClient.noAnswer());

                    }

                    @Override
                    public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                        try {
                            // A 200 without a body returns before any tab is built or the
                            // key-error dialog is shown.
                            if (response.code() == 200) {
                                if (response.body() == null) {

                                    return;
                                }
                                if (response.body().getStatus() && response.isSuccessful()) {

                                    // Clears the old list, then points the field at the answer's
                                    // list.
                                    tabCategories.clear();
                                    tabCategories = response.body().getData();

                                    // One tab per category in response order; for three
                                    // categories, three tabs and an adapter count of 3.
                                    for (int i = 0; i < tabCategories.size(); i++) {
                                        viewPagerTab.addTab(viewPagerTab.newTab().setText(tabCategories.get(i).getCategory_name()));
                                    }


                                    CategoryPagerAdapter categoryPagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), viewPagerTab.getTabCount(), tabCategories);
                                    viewPager.setAdapter(categoryPagerAdapter);
                                    // Links the tab titles to the pager pages.
                                    viewPagerTab.setupWithViewPager(viewPager);
                                    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(viewPagerTab));
                                    // The ViewPager keeps up to five pages on each side of the
                                    // current one alive, so moving among nearby tabs keeps their
                                    // fragments.
                                    viewPager.setOffscreenPageLimit(5);
                                    shimmerFrameLayout.setVisibility(View.GONE);

                                } else {
                                    final Dialog dialog;
                                    dialog = new Dialog(BirthdayCardActivity.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.setContentView(R.layout.dialog_keyerror);
                                    Button tryagain = dialog.findViewById(R.id.tryagain);
                                    tryagain.setOnClickListener(view -> {


                                        if (!isFinishing()) {
                                            dialog.dismiss();
                                        }

                                        insertCategories(id);

                                    });

                                    if (!isFinishing()) {
                                        dialog.show();
                                    }
                                }

                            } else {
                                final Dialog dialog;
                                dialog = new Dialog(BirthdayCardActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setContentView(R.layout.dialog_keyerror);
                                Button tryagain = dialog.findViewById(R.id.tryagain);
                                tryagain.setOnClickListener(view -> {

                                    if (!isFinishing()) {
                                        dialog.dismiss();
                                    }

                                    insertCategories(id);

                                });


                                if (!isFinishing()) {
                                    dialog.show();
                                }

                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }


    /**
     * Handles a picked sticker returned with request code 300 and RESULT_OK; other codes and
     * results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (RESULT_OK == resultCode) {

            if (requestCode == 300) {
                if (AppConstants.sticker.equals("OFFLINE")) {
                    Drawable d = null;
                    try {
                        InputStream inputStream = getAssets().open("stickers/" + AppConstants.SelectedStickersName.replace("assets://stickers/", ""));
                        d = Drawable.createFromStream(inputStream, null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        stickerView.addStickerCustom(new DrawableSticker(d));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // Online stickers arrive as a bitmap already held in
                    // AppConstants.StickerBitmap.
                    BitmapDrawable d = new BitmapDrawable(this.getResources(), AppConstants.StickerBitmap);
                    try {
                        stickerView.addStickerCustom(new DrawableSticker(d));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * Hides the text panel with slide_down only while it is visible, so a second call does
     * nothing.
     */
    public void closeTextWindow() {
        if (textStickerOperationLayout.getVisibility() == View.VISIBLE) {
            textStickerOperationLayout.setVisibility(View.GONE);
            textStickerOperationLayout.startAnimation(slide_down);
        }


    }

    @Override
    public void getSticker(Bitmap sticker) {
        Drawable d = new BitmapDrawable(this.getResources(), sticker);
        try {
            stickerView.addStickerCustom(new DrawableSticker(d));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void cardClick() {
        selectcardbg.startAnimation(slide_down);
        findViewById(R.id.createview).setVisibility(View.VISIBLE);

        selectcardbg.setVisibility(View.GONE);

        // The choice here rests on AppConstants.sticker: "OFFLINE" loads the asset under
        // bdaycard/, any other value hands the name to Glide as a URL or path.
        if (AppConstants.sticker.equals("OFFLINE")) {
            try {


                Uri u = Uri.parse("file:///android_asset/bdaycard/" + AppConstants.cakename);
                Glide.with(BirthdayCardActivity.this)
                        .load(u)
                        .apply(new RequestOptions().placeholder(R.drawable.placeholder))
                        .into(canvas);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            String s = AppConstants.cakename;
            Glide.with(BirthdayCardActivity.this)
                    .load(s)
                    .apply(new RequestOptions().placeholder(R.drawable.placeholder))
                    .into(canvas);
        }
    }

    /**
     * Opens the text dialog prefilled with defaultText and the cursor at its end. It is not
     * cancelable, so only its save and cancel buttons close it. fontarray is reloaded on each
     * call, which makes it ready before onSaveTextClick reads fontarray[0].
     */
    public void addText(String defaultText) {

        fontarray = getResources().getStringArray(R.array.FontFamily);

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.textbottomsheettext);

        Window window = dialog.getWindow();

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        window.setBackgroundDrawableResource(R.color.transparent);
        dialog.setCancelable(false);

        editText = dialog.findViewById(R.id.edttext);
        editText.setText(defaultText);

        editText.setSelection(editText.getText().length());
        editText.requestFocus();

        editText.setOnFocusChangeListener((view, b) -> onEditTextFocusChanged(dialog, view, b));
        View save = dialog.findViewById(R.id.save);
        // Save and cancel carry this dialog and defaultText into the handlers, so each dialog
        // closes itself.
        save.setOnClickListener(view -> onSaveTextClick(defaultText, dialog, view));
        View cancel = dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(view -> onCancelTextClick(dialog, view));
        // Asks for the keyboard as soon as the dialog window takes focus.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        if (!isFinishing()) {
            dialog.show();
        }

    }

    /**
     * Sets up the seek bar and the sticker-click listener; it has to run after findViews and
     * before the first sticker click.
     */
    private void stickerEvents() {

        opacitySeekBar.setMax(255);
        opacitySeekBar.setProgress(fontOpacity);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // This first listener stores each progress value, even while no sticker is selected.
            public void onProgressChanged(final SeekBar seekBar, final int opacity, final boolean b) {
                fontOpacity = opacity;
                if (textSticker != null) {
                    runtimeTextStickerChanges(textSticker);
                }
            }

            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            public void onStopTrackingTouch(final SeekBar seekBar) {
            }
        });

        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            @SuppressLint("NotifyDataSetChanged")
            public void onStickerClicked(final Sticker sticker) {
                // For a text sticker, finds the matching TextSticker by id, the last match
                // winning, loads its state into the shared fields, refreshes both lists and the
                // seek bar, and opens the text panel. For any other sticker the text panel closes
                // and nothing else changes.
                if (sticker instanceof TextSticker) {
                    stickerView.replace(sticker);
                    stickerView.invalidate();
                }
                if (!(sticker instanceof TextSticker)) {
                    textStickerOperationLayout.setVisibility(View.GONE);
                    return;
                }


                // If no entry matches, textSticker keeps the previous selection.
                sticker_id = sticker.getId();
                for (int i = 0; i < textStickerArrayList.size(); ++i) {
                    if (sticker_id == textStickerArrayList.get(i).getId()) {
                        textSticker = textStickerArrayList.get(i);
                    }
                }

                // Has to run before the seek bar is set: setProgress fires the opacity listener,
                // which writes the just-loaded values back onto the same sticker.
                getStickerValues(textSticker);


                fontListAdapter.notifyDataSetChanged();
                fontColorAdapter.notifyDataSetChanged();

                opacitySeekBar.setProgress(fontOpacity);
                stickerView.invalidate();
                if (textStickerOperationLayout.getVisibility() != View.VISIBLE) {
                    textStickerOperationLayout.setVisibility(View.VISIBLE);
                    textStickerOperationLayout.startAnimation(slide_up);
                }
                if (sticker_layout.getVisibility() != View.GONE) {
                    sticker_layout.setVisibility(View.GONE);
                }
            }

            public void onStickerDeleted() {
            }

            public void onStickerZoomFinished() {
            }

            @Override
            public void onStickerFlipped() {

            }

            @Override
            public void onStickerDragFinished() {

            }

            @Override
            public void onStickerDoubleTapped() {

            }
        });
    }

    /**
     * Counts the pieces after splitting on line breaks: "Happy\nBirthday" gives 2 and "Hi" gives
     * 1. Trailing breaks add nothing because split drops trailing empty strings, and "" gives 1.
     */
    public int getLineCount(String text) {
        String[] lines = text.split("[\n|\r]");
        return lines.length;
    }

    /**
     * Copies the sticker's text, colour, alpha, alignment, font, underline, shadow and style into
     * the shared fields, then marks the matching style icon.
     */
    public void getStickerValues(TextSticker ss) {
        textstring = ss.getText();
        textcolor = ss.getColor();
        fontOpacity = ss.getAlpha();

        alignment = ss.getAlignment();

        finalTextStyle[1] = ss.getFontName();
        textfont = ss.getFontName();

        underline = ss.UnderLines();

        textShadow = ss.getShadow();
        texttype = ss.getStyle();

        // finalTextStyle[0] is set to the numeric style of the sticker's style name.
        switch (texttype) {
            case "Bold":
                finalTextStyle[0] = String.valueOf(Typeface.BOLD);
                setTextTypeSelection(texttype);
                break;
            case "Italic":
                finalTextStyle[0] = String.valueOf(Typeface.ITALIC);
                setTextTypeSelection(texttype);
                break;
            // Bolditalic also refreshes the underline and shadow icons and returns before the call
            // after the switch; the other cases reach that call as well, which gives the same
            // icons again since it resets all four first.
            case "Bolditalic":
                finalTextStyle[0] = String.valueOf(Typeface.BOLD_ITALIC);

                setTextTypeSelection(texttype);
                if (underline) {
                    txt_underline.setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);


                } else {
                    txt_underline.setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);

                }

                if (textShadow) {
                    txt_shadow.setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);

                } else {
                    txt_shadow.setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);

                }


                return;
            // Last case, so no break is needed.
            case "Normal":
                finalTextStyle[0] = String.valueOf(Typeface.NORMAL);
                setTextTypeSelection(texttype);
        }
        // A style outside the four names keeps finalTextStyle[0] from the previous sticker and
        // leaves the four icons black.
        setTextTypeSelection(texttype);
    }

    /**
     * Resets the four style icons to black and highlights the icon of the given style name.
     */
    public void setTextTypeSelection(String type) {

        txt_normal.setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);
        txt_bold.setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);
        txt_italic.setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);
        txt_bolditalic.setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);


        // A name outside the four leaves every icon black.
        switch (type) {
            case "Normal":
                txt_normal.setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);
                break;
            case "Bold":
                txt_bold.setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);
                break;
            case "Italic":
                txt_italic.setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);
                break;
            case "Bolditalic":
                txt_bolditalic.setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);


                break;
        }

    }

    /**
     * Writes every shared field onto em and asks stickerView to redraw it in place. The typeface
     * is the font at finalTextStyle[1] with the style parsed from finalTextStyle[0], so "2" gives
     * Typeface.ITALIC. em has to be non-null and finalTextStyle[0] has to hold a number, or
     * parseInt throws. Shadow and underline are not written here; their buttons set them on the
     * sticker directly.
     */
    public void runtimeTextStickerChanges(TextSticker em) {
        em.setHeight();
        em.setWidth();
        em.setDrawable(ContextCompat.getDrawable(this, R.drawable.sticker_transparent_background));
        em.setText(textstring);
        em.setTextAlign(alignment);
        em.setAlpha(fontOpacity);
        em.setTextColor(textcolor);
        em.setStyle(texttype);
        em.setTypeface(Typeface.create(Typeface.createFromAsset(getAssets(), finalTextStyle[1]), Integer.parseInt(finalTextStyle[0])), textfont);
        // resizeText runs after the text and typeface are set, so it works from the final content.
        em.resizeText();
        stickerView.replace(em);
    }

    /**
     * Works in two stages: the if chain handles the main toolbar, then the switch handles the text
     * panel. The ids are distinct, so a click performs one action. Toolbar taps add one to
     * AppConstants.Ads_count.
     */
    @Override
    @SuppressLint({"NonConstantResourceId", "NotifyDataSetChanged"})
    public void onClick(View v) {


        // Add-text button: hides the sticker panel and opens the dialog for a new sticker, since
        // isVisible is false here.
        if (R.id.img_addtext == v.getId()) {
            AppConstants.Ads_count++;
            if (sticker_layout.getVisibility() != View.GONE) {
                sticker_layout.setVisibility(View.GONE);
            }
            addText("Happy Birthday!");
        } else if (R.id.img_add_bg == v.getId()) {
            AppConstants.Ads_count++;

            selectcardbg.setVisibility(View.VISIBLE);
            selectcardbg.startAnimation(slide_up);
            findViewById(R.id.createview).setVisibility(View.GONE);

        } else if (R.id.stickers == v.getId()) {
            AppConstants.Ads_count++;

            if (sticker_layout.getVisibility() != View.GONE) {
                sticker_layout.setVisibility(View.GONE);
            } else {

                sticker_layout.setVisibility(View.VISIBLE);
                if (textStickerOperationLayout.getVisibility() == View.VISIBLE) {
                    textStickerOperationLayout.setVisibility(View.GONE);
                    textStickerOperationLayout.startAnimation(slide_up);
                }

                if (!checksticker) {
                    StickerFragment frag = new StickerFragment();
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.sticker_layout, frag);
                    transaction.commit();
                    checksticker = true;
                }

            }


        } else if (R.id.imageViewSave == v.getId()) {
            AppConstants.Ads_count++;


            if (stickerView != null) {
                // Locks the stickers so touches cannot change them while saving; onResume, or
                // leaving the save dialog without saving, unlocks.
                stickerView.setLocked(true);

            }
            // Closes whichever panel is open, then shows the save dialog.
            if (sticker_layout.getVisibility() != View.GONE) {
                sticker_layout.setVisibility(View.GONE);
            } else {
                if (textStickerOperationLayout.getVisibility() == View.VISIBLE) {
                    textStickerOperationLayout.setVisibility(View.GONE);
                    textStickerOperationLayout.startAnimation(slide_down);
                }
            }
            finalExitDialog();


        }
        switch (v.getId()) {
            // Keyboard tab: enters edit mode and reopens the dialog with the selected text, or
            // with "" when no sticker is selected.
            case R.id.keyBoardTab:
                isVisible = true;
                String tmpString = textSticker != null ? textSticker.getText() : "";
                addText(tmpString);

                break;
            // Font tab: shows the font list and hides the seek bar and style buttons.
            case R.id.fontStyleTab:
                rvListandFont.setVisibility(View.VISIBLE);
                opacitySeekBar.setVisibility(View.GONE);
                btnLayout.setVisibility(View.GONE);
                img_list.getDrawable().setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);
                img_fontStyle.getDrawable().setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);

                break;

            // Style tab: shows the style buttons with the current style, underline and shadow
            // marked.
            case R.id.listTab:

                rvListandFont.setVisibility(View.GONE);
                opacitySeekBar.setVisibility(View.GONE);
                btnLayout.setVisibility(View.VISIBLE);
                setTextTypeSelection(texttype);
                if (underline) {
                    txt_underline.setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);


                } else {
                    txt_underline.setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);

                }

                if (textShadow) {
                    txt_shadow.setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);

                } else {
                    txt_shadow.setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);

                }

                img_list.getDrawable().setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);
                img_fontStyle.getDrawable().setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);
                fontListAdapter.notifyDataSetChanged();

                break;

            // Colour tab: shows the seek bar with the selected sticker's alpha, tinted black.
            case R.id.colorTab:
                rvListandFont.setVisibility(View.GONE);
                opacitySeekBar.setVisibility(View.VISIBLE);

                btnLayout.setVisibility(View.VISIBLE);

                img_list.getDrawable().setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);
                img_fontStyle.getDrawable().setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);

                opacitySeekBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);
                opacitySeekBar.getThumb().setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.black), PorterDuff.Mode.SRC_IN);

                // Replaces the seek bar listener on each tap of this tab, as the comment below
                // describes.
                opacitySeekBar.setMax(255);

                if (textSticker != null) {
                    opacitySeekBar.setProgress(textSticker.getAlpha());
                }


                // Replaces the listener set in stickerEvents; this one leaves fontOpacity unchanged
                // while no text sticker is selected.
                opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    public void onProgressChanged(final SeekBar seekBar, final int opacity, final boolean b) {
                        if (textSticker != null) {
                            fontOpacity = opacity;
                            runtimeTextStickerChanges(textSticker);
                        }
                    }

                    public void onStartTrackingTouch(final SeekBar seekBar) {
                    }

                    public void onStopTrackingTouch(final SeekBar seekBar) {
                    }
                });
                break;
            // New-text tab: closes both panels, clears the view's lines and opens a dialog for a
            // new sticker, since isVisible stays false.
            case R.id.addTextTab:
                if (textStickerOperationLayout.getVisibility() == View.VISIBLE) {
                    textStickerOperationLayout.setVisibility(View.GONE);
                }
                if (sticker_layout.getVisibility() != View.GONE) {
                    sticker_layout.setVisibility(View.GONE);
                }
                stickerView.removeAllline();

                stickerView.invalidate();
                addText("Happy Birthday!");
                break;
            // Done tab: clears the view's lines and closes the text panel.
            case R.id.doneTab:
                stickerView.removeAllline();

                stickerView.invalidate();
                closeTextWindow();
                break;
            // ALIGN_NORMAL is left and ALIGN_OPPOSITE is right for left-to-right text; the three
            // buttons expect a selected textSticker.
            case R.id.alignLeft:
                alignment = Layout.Alignment.ALIGN_NORMAL;
                runtimeTextStickerChanges(textSticker);

                img_aL.getDrawable().setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);

                img_aC.getDrawable().setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);

                img_aR.getDrawable().setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.alignRight:
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                runtimeTextStickerChanges(textSticker);

                img_aL.getDrawable().setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);

                img_aC.getDrawable().setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);

                img_aR.getDrawable().setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);

                break;
            case R.id.alignCenter:
                alignment = Layout.Alignment.ALIGN_CENTER;
                runtimeTextStickerChanges(textSticker);

                img_aL.getDrawable().setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);

                img_aC.getDrawable().setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);

                img_aR.getDrawable().setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);

                break;
            // Keeps textfont as the face, with no fallback to fontarray[0] as the three buttons
            // below have.
            case R.id.txtNormal:
                finalTextStyle[1] = textfont;
                finalTextStyle[0] = String.valueOf(Typeface.NORMAL);

                texttype = "Normal";
                runtimeTextStickerChanges(textSticker);
                setTextTypeSelection(texttype);

                break;
            // Keeps the current font, or the first font when none is set yet, and applies style
            // "1", Typeface.BOLD.
            case R.id.txtBold:
                if (textfont != null) {
                    finalTextStyle[1] = textfont;
                    finalTextStyle[0] = String.valueOf(Typeface.BOLD);
                } else {
                    finalTextStyle[1] = fontarray[0];
                    finalTextStyle[0] = String.valueOf(Typeface.BOLD);
                }
                texttype = "Bold";
                runtimeTextStickerChanges(textSticker);
                setTextTypeSelection(texttype);
                break;
            // Same fallback as bold; the style becomes Typeface.ITALIC, stored as "2".
            case R.id.txtItalic:
                if (textfont != null) {
                    finalTextStyle[1] = textfont;
                } else {
                    finalTextStyle[1] = fontarray[0];
                }
                finalTextStyle[0] = String.valueOf(Typeface.ITALIC);
                texttype = "Italic";
                runtimeTextStickerChanges(textSticker);
                setTextTypeSelection(texttype);
                break;
            // Same fallback; the style becomes Typeface.BOLD_ITALIC, stored as "3".
            case R.id.txtBoldItalic:
                if (textfont != null) {
                    finalTextStyle[1] = textfont;
                    finalTextStyle[0] = String.valueOf(Typeface.BOLD_ITALIC);
                } else {
                    finalTextStyle[1] = fontarray[0];
                    finalTextStyle[0] = String.valueOf(Typeface.BOLD_ITALIC);
                }
                texttype = "Bolditalic";
                runtimeTextStickerChanges(textSticker);
                setTextTypeSelection(texttype);
                break;

            // Flips the shadow on the sticker and the flag together, then redraws;
            // runtimeTextStickerChanges leaves the shadow as it is.
            case R.id.txtShadow:

                if (textShadow) {
                    txt_shadow.setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);


                    textSticker.removeShadow();

                    textShadow = false;
                } else {
                    textSticker.setShadow();
                    txt_shadow.setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);

                    textShadow = true;
                }
                stickerView.invalidate();
                break;

            // Flips the underline the same way, on the sticker and in the flag.
            case R.id.txtUnderline:
                if (underline) {
                    textSticker.removeUnderLine();
                    txt_underline.setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);


                    underline = false;
                } else {
                    textSticker.drawUnderLine();
                    txt_underline.setColorFilter(ContextCompat.getColor(BirthdayCardActivity.this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);

                    underline = true;
                }
                stickerView.invalidate();
                break;
            // Opens a flower wheel starting at white, density 12; only the positive button applies
            // a colour, while live selection and cancel change nothing.
            case R.id.colorPicker:
                if (textSticker != null) {
                    ColorPickerDialogBuilder.with(BirthdayCardActivity.this)
                            .setTitle("Choose color")
                            .initialColor(ContextCompat.getColor(BirthdayCardActivity.this, R.color.white))
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .density(12)
                            .setOnColorSelectedListener(selectedColor -> {

                            })
                            .setPositiveButton(getResources().getString(R.string.ok), (dialog, selectedColor, allColors) -> onColorSelected(dialog, selectedColor, allColors))
                            .setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> {
                            })
                            .build()
                            .show();

                }


                break;
        }
    }

    /**
     * Closes the topmost layer first: the background picker, then the sticker panel, then the text
     * panel. Only when none of them is open does it leave the editor.
     */
    @Override
    public void onBackPressed() {
        if (selectcardbg.getVisibility() == View.VISIBLE) {
            selectcardbg.setVisibility(View.GONE);
            findViewById(R.id.createview).setVisibility(View.VISIBLE);
            selectcardbg.startAnimation(slide_down);
        } else {
            if (sticker_layout.getVisibility() != View.GONE) {
                sticker_layout.setVisibility(View.GONE);
            } else {
                if (textStickerOperationLayout.getVisibility() == View.VISIBLE) {
                    textStickerOperationLayout.setVisibility(View.GONE);
                    textStickerOperationLayout.startAnimation(slide_down);
                } else {
                    if (sticker_layout.getVisibility() == View.GONE || textStickerOperationLayout.getVisibility() != View.VISIBLE) {

                        // Asks AdsManager for the interstitial of the "bday_card_back_click" slot,
                        // then finishes.
                        AdsManager.showInterstitialAd(this, "bday_card_back_click");
                        finish();
                    }


                }


            }

        }


    }

    /**
     * findViews must precede use of canvas. A cakename containing "NameOnCake/temm/" is loaded as
     * is, any other name as an asset under bdaycard/, and a null cakename shows the default card.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_birthday_card);
        getWindow().setBackgroundDrawable(null);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        birthdayCardActivity = this;
        FileUtils.checkactivity = true;
        cardListener = this;
        TextView titletext = findViewById(R.id.titilebirthdaycard);
        titletext.setText(getResources().getString(R.string.set_photo_on_cake));
        findViews();

        canvas.setVisibility(View.VISIBLE);


        // Non-premium users get the small native ad in flNative.
        Boolean isPremium = AppFlags.getIsPremium(this);
        if (!isPremium) {
            FrameLayout flNative = findViewById(R.id.flNative);
            showNativeSmallAd(flNative);
        }

        if (AppConstants.cakename != null) {
            if (AppConstants.cakename.contains("NameOnCake/temm/")) {
                Glide.with(BirthdayCardActivity.this)
                        .load(AppConstants.cakename)
                        .apply(new RequestOptions())
                        .into(canvas);
            } else {
                Uri u = Uri.parse("file:///android_asset/bdaycard/" + AppConstants.cakename);
                Glide.with(BirthdayCardActivity.this)
                        .load(u)
                        .apply(new RequestOptions())
                        .into(canvas);
            }
        } else {
            canvas.setImageResource(R.drawable.carder);
        }
        // The back image also counts the tap before the layered back handling.
        findViewById(R.id.backimg).setOnClickListener(v -> {
            AppConstants.Ads_count++;
            onBackPressed();
        });
        findViewById(R.id.img_addtext).setOnClickListener(this);
        findViewById(R.id.img_add_bg).setOnClickListener(this);
        findViewById(R.id.stickers).setOnClickListener(this);
        findViewById(R.id.imageViewSave).setOnClickListener((View.OnClickListener) this);

        // Loaded before any panel can be toggled, since the panels start these animations.
        slide_down = AnimationUtils.loadAnimation(BirthdayCardActivity.this,
                R.anim.slide_down);
        slide_up = AnimationUtils.loadAnimation(BirthdayCardActivity.this,
                R.anim.slide_up);


        findViewById(R.id.keyBoardTab).setOnClickListener(this);
        findViewById(R.id.fontStyleTab).setOnClickListener(this);
        findViewById(R.id.listTab).setOnClickListener(this);
        findViewById(R.id.colorTab).setOnClickListener(this);
        findViewById(R.id.addTextTab).setOnClickListener(this);
        findViewById(R.id.doneTab).setOnClickListener(this);
        findViewById(R.id.alignLeft).setOnClickListener(this);
        findViewById(R.id.alignRight).setOnClickListener(this);
        findViewById(R.id.alignCenter).setOnClickListener(this);

        findViewById(R.id.txtNormal).setOnClickListener(this);
        findViewById(R.id.txtBold).setOnClickListener(this);
        findViewById(R.id.txtItalic).setOnClickListener(this);
        findViewById(R.id.txtBoldItalic).setOnClickListener(this);
        findViewById(R.id.txtShadow).setOnClickListener(this);
        findViewById(R.id.txtUnderline).setOnClickListener(this);
        findViewById(R.id.colorPicker).setOnClickListener(this);


        // Font list, sticker events and categories are set up shortly after creation
        Handler handler = new Handler();
        // Posted to a main-thread handler, so it runs after onCreate returns and after findViews
        // has bound the views it uses.
        handler.postDelayed(() -> setupFontsAndCategories(), 10);


    }


    /**
     * Hides the progress dialog and the save dialog and destroys the held native ad.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ProgressDialogHelper.hideProgressDialog(this);
        dismissProgressDialog();
        if (nativeAds != null) {
            nativeAds.destroy();

        }
    }


    @Override
    public void onResume() {
        if (stickerView != null) {
            stickerView.setLocked(false);
        }

        super.onResume();

    }

    /**
     * onPreExecute shows the progress dialog and renders and watermarks the card, doInBackground
     * crops and writes the image and registers it with MediaStore, and onPostExecute shows the
     * saved-location toast and opens ShareActivity, or tells that the picture wasn't saved.
     */
    @SuppressLint("StaticFieldLeak")
    public class SaveImageTask extends AsyncTask<Void, Void, String> {


        /**
         * Draws the StickerView at its current size into a new ARGB_8888 bitmap and returns the
         * watermarked copy. A view not yet laid out has width or height 0, and createBitmap then
         * throws IllegalArgumentException.
         */
        private Bitmap viewToBitmap(@NonNull StickerView view) {
            try {
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);

                return addWatermark(getResources(), bitmap);
            } finally {
                view.destroyDrawingCache();
            }
        }

        @Override
        public String doInBackground(Void... params) {

            // The full watermarked render, made on the main thread in onPreExecute, is kept in
            // AppConstants.bitmap; only the cropped copy in icon is written to disk.
            String root = Environment.getExternalStorageDirectory().toString();
            // Pictures go to DCIM/Nameoncake on external storage; mkdirs creates the folder when
            // it is absent.
            File myDir = new File(root + "/DCIM/Nameoncake");
            myDir.mkdirs();
            // File name is Image-<0..9999>.jpg, for example Image-4821.jpg; a number that an
            // earlier picture holds is drawn again, so no saved picture is replaced.
            Random generator = new Random();
            int n = 10000;
            n = generator.nextInt(n);
            String fname = "Image-" + n + ".jpg";
            File file = new File(myDir, fname);
            while (file.exists()) file = new File(myDir, "Image-" + generator.nextInt(10000) + ".jpg");
            try {
                // Frees the bitmap of the previous save before making a new one.
                if (icon != null) {
                    icon.recycle();
                    icon = null;
                }


                // With no usable render, icon stays null, compress throws, and the catch below
                // returns null.
                if (AppConstants.bitmap != null && !AppConstants.bitmap.isRecycled()) {
                    icon = cropBitmapTransparency(AppConstants.bitmap);
                }


                FileOutputStream out = new FileOutputStream(file);
                // Written as JPEG at quality 100.
                icon.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                addImageGallery(file);

            } catch (Exception e) {
                e.printStackTrace();
                // Nothing was saved: onPostExecute tells so.
                return null;
            }
            try {
                // A failure to send this broadcast is printed and does not change the returned
                // path.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory() + "Crown Editor")));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return file.getPath();
        }


        @Override
        public void onPostExecute(String savedPath) {
            super.onPostExecute(savedPath);
            // Failure: closes the progress dialog, unlocks the stickers and tells the user.
            if (savedPath == null) {
                ProgressDialogHelper.hideProgressDialog(BirthdayCardActivity.this);
                stickerView.setLocked(false);
                Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                return;
            }


            runOnUiThread(() -> Toast.makeText(getApplicationContext(), getResources().getString(R.string.instsave) + " DCIM/" + getResources().getString(R.string.save_name) + " " + getResources().getString(R.string.folder), Toast.LENGTH_LONG).show());

            // When the activity is finishing, the progress dialog and ShareActivity are skipped.
            if (isFinishing()) return;
            try {

                ProgressDialogHelper.hideProgressDialog(BirthdayCardActivity.this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // ShareActivity opens with a fade animation.
            ActivityOptions options = ActivityOptions.makeCustomAnimation(BirthdayCardActivity.this, R.anim.fade_in, R.anim.fade_out);

            Intent intent = new Intent(BirthdayCardActivity.this, ShareActivity.class);
            startActivity(intent, options.toBundle());
        }

        @Override
        public void onPreExecute()

        {
            super.onPreExecute();

            ProgressDialogHelper.showProgressDialog(BirthdayCardActivity.this, getResources().getString(R.string.please_wait));
            // Views are drawn on the main thread, so the render is made here before the background
            // step.
            AppConstants.bitmap = viewToBitmap(stickerView);

        }
    }

    /**
     * Lists the fonts in fontarray, each label drawn in its own face; tapping one makes it the
     * font of the selected text, keeping its style.
     */
    public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.FontViewHolder> {
        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FontViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.font_list, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            // A distinct view type per position keeps RecyclerView from reusing a row's holder at
            // another position.
            return position;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onBindViewHolder(FontViewHolder holder, int position) {

            // Loads the face from assets on each bind.
            holder.fontNameText.setTypeface(Typeface.createFromAsset(BirthdayCardActivity.this.getAssets(), fontarray[position]));
            // Shows the path without "fonts/", so "fonts/abc.ttf" shows as "abc.ttf".
            holder.fontNameText.setText(fontarray[position].replace("fonts/", ""));
            holder.fontNameText.setOnClickListener(view -> {
                textfont = fontarray[position];
                finalTextStyle[1] = fontarray[position];
                // Needs a selected textSticker; the tap then rebinds every row.
                runtimeTextStickerChanges(textSticker);
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            // fontarray has to be loaded before this count is asked for.
            return fontarray.length;
        }

        public class FontViewHolder extends RecyclerView.ViewHolder {
            public final TextView fontNameText;

            public FontViewHolder(final View itemView) {
                super(itemView);
                fontNameText = itemView.findViewById(R.id.textStyle);
            }
        }
    }

    /**
     * Shows the colours of UiUtils.gridColor as swatches; tapping one sets the text colour of the
     * selected sticker.
     */
    public class FontColorAdapter extends RecyclerView.Adapter<FontColorAdapter.ColorViewHolder> {
        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ColorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.font_color_grid, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onBindViewHolder(ColorViewHolder holder, @SuppressLint("RecyclerView") int position) {

            // Color.parseColor throws IllegalArgumentException for a string it cannot read.
            holder.colorView.setBackgroundColor(Color.parseColor(UiUtils.gridColor[position]));

            // Clears the overlay to transparent on each bind, so no swatch is marked.
            holder.overlayView.setBackgroundColor(0);

            holder.colorView.setOnClickListener(view -> {

                // Needs a selected textSticker; the tap then rebinds every swatch.
                textcolor = Color.parseColor(UiUtils.gridColor[position]);
                runtimeTextStickerChanges(textSticker);

                notifyDataSetChanged();
            });

        }

        @Override
        public int getItemCount() {
            return UiUtils.gridColor.length;
        }

        public class ColorViewHolder extends RecyclerView.ViewHolder {
            public final ImageView colorView;
            public final ImageView overlayView;

            public ColorViewHolder(final View view) {
                super(view);
                colorView = view.findViewById(R.id.colorimg);
                overlayView = view.findViewById(R.id.simg);
            }
        }
    }

    /**
     * Looks up every "bday_card_save_dialog_native" entry in SplashActivity.adsData. When enabled
     * and its frequency is at least the stored counter, it shows a cross-promotion or loads an ad
     * unit, otherwise it makes the container INVISIBLE. Example: frequency 3 and counter 0 shows
     * the ad; each load adds one, so counters 0 to 3 pass the check (3 ≥ 3) and at 4 the container
     * is hidden. A failed load without fallback resets the counter to 0.
     */
    public void showNativeAdMain(FrameLayout container) {
        for (int i = 0; i < SplashActivity.adsData.size(); i++) {
            if (SplashActivity.adsData.get(i).getAdsName().equals("bday_card_save_dialog_native")) {

                if (SplashActivity.adsData.get(i).isEnableAds() && SplashActivity.adsData.get(i).getFrequency() >= MyApplication.getBdaySaveNativeAdFrequency()) {
                    if (SplashActivity.adsData.get(i).getPublishers().equals("cross_promotion")) {
                        showCpAds(container);

                    } else if (SplashActivity.adsData.get(i).getPublishers().equals("ad_unit")) {
                        // The ad unit id comes from the entry, or from R.string.native_ad when the
                        // entry has none.
                        String idAds = getString(R.string.native_ad);
                        if (SplashActivity.adsData.get(i).getIdAds() != null) {
                            idAds = SplashActivity.adsData.get(i).getIdAds();
                        }

                        AdLoader.Builder builder = new AdLoader.Builder(this,
                                idAds);
                        // On load, any held ad is destroyed, the new one is kept, and the main
                        // layout is shown with its media view rather than the cross-promotion
                        // image.
                        builder.forNativeAd(nativeAd -> {
                            if (nativeAds != null) {
                                nativeAds.destroy();
                            }
                            nativeAds = nativeAd;
                            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.admob_native_main_ad_layout, null);
                            adView.findViewById(R.id.ad_media_cross).setVisibility(View.GONE);
                            adView.findViewById(R.id.ad_media).setVisibility(View.VISIBLE);
                            adView.findViewById(R.id.information).setVisibility(View.GONE);
                            adViewNativeAdMain(nativeAds, adView);

                            container.removeAllViews();
                            container.addView(adView);


                        });

                        int finalI = i;
                        builder.withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError adError) {
                                super.onAdFailedToLoad(adError);
                                // A failed load falls back to a cross-promotion when the entry
                                // names one; otherwise the container is hidden with GONE and the
                                // counter reset.
                                if (SplashActivity.adsData.get(finalI).getAdFailed().equals("cross_promotion")) {
                                    showCpAds(container);
                                } else {
                                    container.setVisibility(View.GONE);
                                    MyApplication.setBdaySaveNativeAdFrequency(0);
                                }


                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                // A load shows the container and raises the counter by one.
                                container.setVisibility(View.VISIBLE);

                                MyApplication.setBdaySaveNativeAdFrequency(MyApplication.getBdaySaveNativeAdFrequency() + 1);

                            }
                        }).build().loadAd(new AdRequest.Builder().build());

                    }
                } else {
                    container.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Fills the main ad layout from SplashActivity.nativeAdsData: image, icon, texts and an info
     * button. The info button opens the info link; the call-to-action and the image open the
     * call-to-action link, both through ACTION_VIEW with FLAG_ACTIVITY_REORDER_TO_FRONT.
     */
    private void showCpAds(FrameLayout container) {
        container.setVisibility(View.VISIBLE);
        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.admob_native_main_ad_layout, null);
        adView.findViewById(R.id.ad_media_cross).setVisibility(View.VISIBLE);
        adView.findViewById(R.id.ad_media).setVisibility(View.GONE);
        Glide.with(BirthdayCardActivity.this).load(SplashActivity.nativeAdsData.getAdMedia()).into((AppCompatImageView) adView.findViewById(R.id.ad_media_cross));
        Glide.with(BirthdayCardActivity.this).load(SplashActivity.nativeAdsData.getAdAppIcon()).into((AppCompatImageView) adView.findViewById(R.id.ad_app_icon));
        ((AppCompatTextView) adView.findViewById(R.id.ad_headline)).setText(SplashActivity.nativeAdsData.getAdHeadline());
        ((AppCompatTextView) adView.findViewById(R.id.ad_body)).setText(SplashActivity.nativeAdsData.getAdBody());
        ((AppCompatTextView) adView.findViewById(R.id.ad_call_to_action)).setText(SplashActivity.nativeAdsData.getAdCallToActionText());
        adView.findViewById(R.id.information).setVisibility(View.VISIBLE);
        adView.findViewById(R.id.information).setOnClickListener(v -> {
            final Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            i.setData(Uri.parse(SplashActivity.nativeAdsData.getInfoUrl()));
            startActivity(i);
        });

        adView.findViewById(R.id.ad_call_to_action).setOnClickListener(v -> {
            final Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            i.setData(Uri.parse(SplashActivity.nativeAdsData.getAdCallToActionUrl()));
            startActivity(i);
        });

        adView.findViewById(R.id.ad_media_cross).setOnClickListener(v -> {
            final Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            i.setData(Uri.parse(SplashActivity.nativeAdsData.getAdCallToActionUrl()));
            startActivity(i);
        });
        // A cross-promotion counts as a showing at once, as a loaded ad does.
        MyApplication.setBdaySaveNativeAdFrequency(MyApplication.getBdaySaveNativeAdFrequency() + 1);
        container.removeAllViews();
        container.addView(adView);

    }


    /**
     * Registers the layout's media, headline, body, call-to-action and icon views with the
     * NativeAdView, fills them from the ad, then binds the ad.
     */
    public void adViewNativeAdMain(NativeAd nativeAdReference, NativeAdView adView) {

        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        adView.setIconView(adView.findViewById(R.id.ad_app_icon));


        ((AppCompatTextView) Objects.requireNonNull(adView.getHeadlineView())).setText(nativeAdReference.getHeadline());


        // A null body or call to action becomes INVISIBLE, keeping its space; a null icon becomes
        // GONE.
        if (nativeAdReference.getBody() == null) {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((AppCompatTextView) adView.getBodyView()).setText(nativeAdReference.getBody());
        }

        if (nativeAdReference.getCallToAction() == null) {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((AppCompatTextView) Objects.requireNonNull(adView.getCallToActionView())).setText(nativeAdReference.getCallToAction());
        }

        if (nativeAdReference.getIcon() == null) {
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else {
            ((AppCompatImageView) Objects.requireNonNull(adView.getIconView())).setImageDrawable(nativeAdReference.getIcon().getDrawable());

            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // setNativeAd comes last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAdReference);
    }

    /**
     * Same flow as showNativeAdMain for the "bday_card_small_native" slot with its own counter; on
     * a failed load without fallback the container becomes INVISIBLE instead of GONE, keeping its
     * space.
     */
    public void showNativeSmallAd(FrameLayout container) {
        for (int i = 0; i < SplashActivity.adsData.size(); i++) {
            if (SplashActivity.adsData.get(i).getAdsName().equals("bday_card_small_native")) {

                if (SplashActivity.adsData.get(i).isEnableAds() && SplashActivity.adsData.get(i).getFrequency() >= MyApplication.getBdayCardNativeAdFrequency()) {
                    if (SplashActivity.adsData.get(i).getPublishers().equals("cross_promotion")) {
                        showSmallCpAds(container);

                    } else if (SplashActivity.adsData.get(i).getPublishers().equals("ad_unit")) {
                        String idAds = getString(R.string.native_ad);
                        if (SplashActivity.adsData.get(i).getIdAds() != null) {
                            idAds = SplashActivity.adsData.get(i).getIdAds();
                        }

                        AdLoader.Builder builder = new AdLoader.Builder(this,
                                idAds);
                        builder.forNativeAd(nativeAd -> {
                            if (nativeAds != null) {
                                nativeAds.destroy();
                            }
                            nativeAds = nativeAd;
                            // The small layout is filled by adViewSmallButtonRight, with its info
                            // button hidden for a real ad.
                            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.admob_small_native_ad_layout, null);
                            adViewSmallButtonRight(nativeAds, adView);
                            adView.findViewById(R.id.information).setVisibility(View.GONE);
                            container.removeAllViews();
                            container.addView(adView);


                        });

                        int finalI = i;
                        builder.withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError adError) {
                                super.onAdFailedToLoad(adError);
                                if (SplashActivity.adsData.get(finalI).getAdFailed().equals("cross_promotion")) {
                                    showSmallCpAds(container);
                                } else {
                                    container.setVisibility(View.INVISIBLE);
                                    MyApplication.setBdayCardNativeAdFrequency(0);
                                }


                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                container.setVisibility(View.VISIBLE);

                                MyApplication.setBdayCardNativeAdFrequency(MyApplication.getBdayCardNativeAdFrequency() + 1);

                            }
                        }).build().loadAd(new AdRequest.Builder().build());

                    }
                } else {
                    container.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Fills the small ad layout from SplashActivity.nativeAdsData and shows the info button, which
     * opens the info link.
     */
    private void showSmallCpAds(FrameLayout container) {
        container.setVisibility(View.VISIBLE);

        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.admob_small_native_ad_layout, null);

        adView.findViewById(R.id.information).setVisibility(View.VISIBLE);
        Glide.with(BirthdayCardActivity.this).load(SplashActivity.nativeAdsData.getAdAppIcon()).into((AppCompatImageView) adView.findViewById(R.id.adAppIcon));
        ((AppCompatTextView) adView.findViewById(R.id.adHeadline)).setText(SplashActivity.nativeAdsData.getAdHeadline());
        ((AppCompatTextView) adView.findViewById(R.id.adBody)).setText(SplashActivity.nativeAdsData.getAdBody());
        ((AppCompatTextView) adView.findViewById(R.id.adCallToAction)).setText(SplashActivity.nativeAdsData.getAdCallToActionText());


        adView.findViewById(R.id.information).setOnClickListener(v -> {
            final Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            i.setData(Uri.parse(SplashActivity.nativeAdsData.getInfoUrl()));
            startActivity(i);
        });
        // The whole card and its call-to-action button both open the call-to-action link.
        adView.findViewById(R.id.adView).setOnClickListener(v -> {
            final Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            i.setData(Uri.parse(SplashActivity.nativeAdsData.getAdCallToActionUrl()));
            startActivity(i);
        });

        adView.findViewById(R.id.adCallToAction).setOnClickListener(v -> {
            final Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            i.setData(Uri.parse(SplashActivity.nativeAdsData.getAdCallToActionUrl()));
            startActivity(i);
        });
        // Counts the showing at once, as with the main cross-promotion.
        MyApplication.setBdayCardNativeAdFrequency(MyApplication.getBdayCardNativeAdFrequency() + 1);
        container.removeAllViews();
        container.addView(adView);

    }

    /**
     * Registers and fills the small layout's headline, body, call-to-action and icon, then binds
     * the ad.
     */
    public void adViewSmallButtonRight(NativeAd nativeAdReference, NativeAdView adView) {


        TextView headline = adView.findViewById(R.id.adHeadline);
        adView.setHeadlineView(headline);

        TextView body = adView.findViewById(R.id.adBody);
        adView.setBodyView(body);

        TextView callToAction = adView.findViewById(R.id.adCallToAction);
        adView.setCallToActionView(callToAction);

        ImageView appIcon = adView.findViewById(R.id.adAppIcon);
        adView.setIconView(appIcon);

        headline.setText(nativeAdReference.getHeadline());

        // A null call to action becomes INVISIBLE, keeping its space.
        if (nativeAdReference.getCallToAction() == null) {
            callToAction.setVisibility(View.INVISIBLE);
        } else {
            callToAction.setVisibility(View.VISIBLE);
            callToAction.setText(nativeAdReference.getCallToAction());
        }

        // A null body shows as empty text.
        body.setText(nativeAdReference.getBody());
        // A null icon becomes GONE.
        if (nativeAdReference.getIcon() == null) {
            appIcon.setVisibility(View.GONE);
        } else {
            appIcon.setImageDrawable(nativeAdReference.getIcon().getDrawable());
            appIcon.setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAdReference);
    }


}
