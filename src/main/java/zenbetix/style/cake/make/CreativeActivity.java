/*
 * Runs the editor where a cake, story or poster template is chosen, decorated with a gallery
 * photo, text stickers and image stickers, and saved as a picture. onCreate loads the template
 * named in AppConstants.cakename into orgimg and fills one of three tab and pager groups with
 * categories: a single offline tab without network, otherwise the result of a Retrofit request.
 * cakeClick, reached through the static cakeListener, swaps the bottom sheet for the editor and
 * loads the chosen template. Text styling lives in shared fields that getStickerValues copies from
 * the selected TextSticker, the tool buttons change, and runtimeTextStickerChanges writes back.
 * Saving runs finalExitDialog, then SaveImageTask, then ShareActivity, with stickerView locked
 * meanwhile. Users without premium also get native ads, a watermark and a rewarded video offer
 * that hides it.
 */
package zenbetix.style.cake.make;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.flask.colorpicker.ColorPickerView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.tabs.TabLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;

import app.ui.FileUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

import app.sticker.StickerInterface;

import app.cake.adapter.CakeFragmentAdapter;
import app.cake.adapter.PosterPagerAdapter;
import app.cake.adapter.StoryPagerAdapter;

import api.CakeApiService;
import api.RetrofitClient;
import api.CakeListener;

import ads.AdsManager;

import app.flags.AppConstants;
import app.flags.AppFlags;
import app.flags.ImageTouchListener;
import app.flags.NetworkUtils;
import app.flags.ProgressDialogHelper;

import app.model.CategoryResponse;
import app.model.UiUtils;

import zenbetix.style.cake.make.picker.PhotoPicker;
import zenbetix.style.cake.make.Activity.Activity_InAppPurchase;
import zenbetix.style.cake.make.Activity.SplashActivity;
import zenbetix.style.cake.make.Sticker.StickerFragment;
import zenbetix.style.cake.make.newStickerLib.StickerView;
import zenbetix.style.cake.make.util.MyApplication;

import sticker.DrawableSticker;
import sticker.Sticker;
import sticker.TextSticker;


/**
 * The static creativeActivity and cakeListener are set to the newest instance in onCreate so code
 * outside this class can reach it; onDestroy does not reset them. Most views are public fields
 * bound in initViews or onCreate, and the text-style fields below are shared by every text tool,
 * so a change to one field affects whichever TextSticker is passed next to
 * runtimeTextStickerChanges.
 */
public class CreativeActivity extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener, StickerInterface, CakeListener {
    public static CreativeActivity creativeActivity;
    public static CakeListener cakeListener;
    public Context context;
    public FrameLayout fl_editor;
    public RelativeLayout bottomsheetlayout;
    public TextView cackstoryposter;
    public ImageView imgcackstoryposter;
    public ImageView orgimg;
    public StickerView stickerView;
    public ImageView iv2;
    public ImageView iv_cancel;
    public LinearLayout selecttext;
    public Button imageViewSave;
    /**
     * Alpha applied to the text sticker, 0 to 255, matching opacitySeekBar's max. It is 0 until
     * addText sets 255 for a new sticker or getStickerValues copies a sticker's alpha.
     */
    public int fontOpacity;
    public RelativeLayout textStickerOperationLayout;
    public LinearLayout btnLayout;
    public RecyclerView rvListandFont;
    public ImageView img_list, img_fontStyle, txt_normal, txt_bold, txt_italic, txt_bolditalic, txt_underline, txt_shadow, img_aC, img_aL, img_aR;
    private ImageView edit_text;
    public Animation slide_down, slide_up;
    public FrameLayout sticker_layout;
    /**
     * Set once StickerFragment has been placed in sticker_layout, so later presses of the stickers
     * button only toggle visibility instead of replacing the fragment again.
     */
    public boolean checksticker = false;
    public TextSticker textSticker;
    /**
     * Font asset paths read from R.array.FontFamily in addText; index 0 is the default font for
     * new stickers and the fallback used by the bold and italic buttons.
     */
    public String[] fontarray;
    public ColorAdapter fontColorAdapter;
    public FontAdapter fontListAdapter;
    public SeekBar opacitySeekBar;
    public EditText editText;
    public String textstring, textfont;
    /**
     * Style name, one of "Normal", "Bold", "Italic" or "Bolditalic"; it is passed to
     * TextSticker.setStyle and picks the highlighted style button, while the numeric style lives
     * in finalTextStyle[0].
     */
    public String texttype = "Normal";
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public int textcolor = Color.BLACK;
    public boolean textShadow = false, underline = false;
    public int counter = 1;
    private Bitmap icon;
    /**
     * True only while addText was opened from keyBoardTab to edit the selected sticker; the save
     * handler then skips building a new sticker and just applies the typed text, and it resets the
     * flag to false either way.
     */
    public boolean isVisible = false;
    public FrameLayout frame_watermark;
    private AlertDialog dialog;
    /**
     * Request code that makes onActivityResult call addStickerView.
     */
    public final int OFFLINE_CAKE = 5656;
    public Uri offlineuri;
    /**
     * Index 0 holds a Typeface style constant as a decimal string, read back with Integer.parseInt
     * in runtimeTextStickerChanges; index 1 holds the font asset path. Example: bold with the
     * first font gives {"1", fontarray[0]}, since Typeface.BOLD is 1.
     */
    public final String[] finalTextStyle = new String[2];
    private ShimmerFrameLayout mShimmerViewContainer;
    private final boolean isgetdata = false;
    /**
     * Read from the launching intent in onCreate; story wins over poster, and when neither is set
     * the cake group is shown.
     */
    public boolean isStory;
    public boolean isPoster;

    public RelativeLayout rl_cake;
    public RelativeLayout rl_poster;
    public RelativeLayout rl_story;
    public TabLayout cakeTab, posterTab, storyTab;
    public ViewPager cakepager, posterpager, storypager;

    /**
     * Called through CakeListener when a template is picked. It hides the bottom sheet, shows the
     * editor and loads AppConstants.cakename into orgimg. In OFFLINE mode the name is resolved
     * inside the asset folder chosen by isCake, isStory or isPoster, and when none of the three is
     * set nothing is loaded. Otherwise the name itself is handed to Glide.
     */
    @Override
    public void cakeClick() {
        bottomsheetlayout.setVisibility(View.GONE);
        findViewById(R.id.fl_editor).setVisibility(View.VISIBLE);
        bottomsheetlayout.startAnimation(slide_down);
        try {
            // A null AppConstants.sticker throws here and lands in the outer catch, which leaves
            // orgimg as it was.
            if (AppConstants.sticker.equals("OFFLINE")) {
                try {
                    if (AppConstants.isCake) {
                        offlineuri = Uri.parse("file:///android_asset/birthdaycakee/" + AppConstants.cakename);
                        Glide.with(context)
                                .load(offlineuri)
                                .apply(new RequestOptions().placeholder(R.drawable.placeholder))
                                .into(orgimg);
                    } else if (AppConstants.isStory) {
                        offlineuri = Uri.parse("file:///android_asset/story/" + AppConstants.cakename);
                        Glide.with(context)
                                .load(offlineuri)
                                .apply(new RequestOptions().placeholder(R.drawable.placeholder))
                                .into(orgimg);
                    } else if (AppConstants.isPoster) {
                        offlineuri = Uri.parse("file:///android_asset/poster/" + AppConstants.cakename);
                        Glide.with(context)
                                .load(offlineuri)
                                .apply(new RequestOptions().placeholder(R.drawable.placeholder))
                                .into(orgimg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Glide.with(context)
                        .load(AppConstants.cakename)
                        .listener(new RequestListener<Drawable>() {
                            // Both listener methods return false, so Glide still puts the
                            // placeholder, error or loaded image into orgimg itself; the listener
                            // changes nothing.
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .apply(new RequestOptions().placeholder(R.drawable.placeholder))
                        .into(orgimg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creative1);
        getWindow().setBackgroundDrawable(null);
        // The static references are set before anything below can trigger a callback into this
        // activity.
        cakeListener = CreativeActivity.this;
        creativeActivity = CreativeActivity.this;

        FileUtils.checkactivity = false;

        // The progress dialog opened here is hidden in this class only by the null-cakename branch
        // below, the Glide listeners in onActivityResult, SaveImageTask.onPostExecute and
        // onDestroy.
        ProgressDialogHelper.showProgressDialog(CreativeActivity.this, getResources().getString(R.string.please_wait));
        context = CreativeActivity.this;

        // initViews binds stickerView, sticker_layout, frame_watermark and the tool views, so it
        // must run before the premium check and stickerEvents, which use them.
        initViews();
        // Without premium the small native ad is requested and the watermark frame is shown;
        // premium users get neither.
        if (!AppFlags.getIsPremium(this)) {
            showNativeSmallAd(findViewById(R.id.flNative));
            frame_watermark.setVisibility(View.VISIBLE);
        } else {
            frame_watermark.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.textViewTitle)).setText(getResources().getString(R.string.set_photo_on_cake));

        counter++;
        fl_editor = findViewById(R.id.fl_editor);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // stickerView starts with a white background, unlocked for editing, with constrained mode
        // turned on and no guide lines.
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.removeAllline();

        // opacitySeekBar is not bound in initViews, so it must be looked up here before
        // stickerEvents configures it.
        opacitySeekBar = findViewById(R.id.opacitySeekBar);

        stickerEvents();

        if (AppConstants.cakename != null) {
            if (AppConstants.cakename.contains("NameOnCake/temm/")) {
                Glide.with(context)
                        .load(AppConstants.cakename)
                        .apply(new RequestOptions().placeholder(R.drawable.placeholder))
                        .into(orgimg);
            } else if (AppConstants.isCake) {
                offlineuri = Uri.parse("file:///android_asset/birthdaycakee/" + AppConstants.cakename);
                Glide.with(context)
                        .load(offlineuri)
                        .apply(new RequestOptions().placeholder(R.drawable.placeholder))
                        .into(orgimg);
            } else if (AppConstants.isStory) {
                offlineuri = Uri.parse("file:///android_asset/story/" + AppConstants.cakename);
                Glide.with(context)
                        .load(offlineuri)
                        .apply(new RequestOptions().placeholder(R.drawable.placeholder))
                        .into(orgimg);
            } else if (AppConstants.isPoster) {
                offlineuri = Uri.parse("file:///android_asset/poster/" + AppConstants.cakename);
                Glide.with(context)
                        .load(offlineuri)
                        .apply(new RequestOptions().placeholder(R.drawable.placeholder))
                        .into(orgimg);
            }
        } else {
            ProgressDialogHelper.hideProgressDialog(CreativeActivity.this);
            orgimg.setImageResource(R.drawable.first_cake);
        }
        // The gallery photo view gets its own touch handler, separate from the stickers drawn by
        // stickerView.
        iv2.setOnTouchListener(new ImageTouchListener());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        ViewTreeObserver viewTreeObserver = fl_editor.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(() -> {
        });

        fontListAdapter = new FontAdapter();
        // A GridLayoutManager with span 1 lays the fonts out as a single vertical list; the casts
        // work because GridLayoutManager extends LinearLayoutManager.
        final RecyclerView.LayoutManager layoutManager = new GridLayoutManager(CreativeActivity.this, 1);
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        ((LinearLayoutManager) layoutManager).isAutoMeasureEnabled();
        rvListandFont.setLayoutManager(layoutManager);
        rvListandFont.setAdapter(fontListAdapter);

        fontColorAdapter = new ColorAdapter();
        // Same single-span manager turned horizontal, giving one row of color swatches.
        RecyclerView.LayoutManager mLayoutManagerc = new GridLayoutManager(this, 1);
        ((LinearLayoutManager) mLayoutManagerc).setOrientation(RecyclerView.HORIZONTAL);
        ((LinearLayoutManager) mLayoutManagerc).isAutoMeasureEnabled();
        RecyclerView rvColor = findViewById(R.id.rvColor);
        rvColor.setLayoutManager(mLayoutManagerc);
        rvColor.setAdapter(fontColorAdapter);
        // bottomsheetlayout is assigned only here, after stickerEvents and the image loads.
        // cakeClick and onBackPressed use it, so neither may run before this line.
        bottomsheetlayout = findViewById(R.id.bottomsheetss);
        // The editor starts hidden. cakeClick or Back shows it and hides the bottom sheet.
        findViewById(R.id.fl_editor).setVisibility(View.GONE);

        // The shimmer placeholder stays visible until getData's offline branch or the network
        // callback hides it.
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        mShimmerViewContainer.startShimmer();
        cakepager = findViewById(R.id.cakeview_pager);
        storypager = findViewById(R.id.storyview_pager);
        posterpager = findViewById(R.id.posterview_pager);
        cakeTab = findViewById(R.id.caketablayout);
        storyTab = findViewById(R.id.storytablayout);
        posterTab = findViewById(R.id.postertablayout);
        rl_cake = findViewById(R.id.rl_cake);
        rl_story = findViewById(R.id.rl_story);
        rl_poster = findViewById(R.id.rl_poster);
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        // The floating back button counts toward Ads_count and then runs the same back handling as
        // the hardware Back key.
        findViewById(R.id.float_back).setOnClickListener(v -> {
            AppConstants.Ads_count++;
            onBackPressed();
        });

        try {
            // If the intent carries no extras, getExtras() returns null, the call throws, and the
            // catch leaves isStory and isPoster false, so the cake group is shown.
            isStory = getIntent().getExtras().getBoolean("isStory", false);
            isPoster = getIntent().getExtras().getBoolean("isPoster", false);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {

            // Story shows the story group and requests category 5, poster shows the poster group
            // with 3, and anything else shows the cake group with 1; getData and insertCategories
            // branch on those same three ids.
            if (isStory) {
                rl_cake.setVisibility(View.GONE);
                rl_story.setVisibility(View.VISIBLE);
                rl_poster.setVisibility(View.GONE);
                getData(5);
            } else if (isPoster) {
                rl_cake.setVisibility(View.GONE);
                rl_story.setVisibility(View.GONE);
                rl_poster.setVisibility(View.VISIBLE);
                getData(3);
            } else {
                rl_cake.setVisibility(View.VISIBLE);
                rl_story.setVisibility(View.GONE);
                rl_poster.setVisibility(View.GONE);
                getData(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the editor views, loads the slide animations and registers this activity as click
     * listener for every tool, so all taps arrive in onClick.
     */
    private void initViews() {
        frame_watermark = findViewById(R.id.frame_watermark);
        iv_cancel = findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        cackstoryposter = findViewById(R.id.cackstoryposter);
        imgcackstoryposter = findViewById(R.id.procake_image);
        orgimg = findViewById(R.id.org);
        stickerView = findViewById(R.id.sticker_view);
        iv2 = findViewById(R.id.gallaryimage);
        selecttext = findViewById(R.id.selecttext);
        imageViewSave = findViewById(R.id.imageViewSave);
        textStickerOperationLayout = findViewById(R.id.textStickerOperationLayout);
        btnLayout = findViewById(R.id.btnLayout);
        rvListandFont = findViewById(R.id.rvListandFont);
        img_list = findViewById(R.id.img_list);
        img_fontStyle = findViewById(R.id.img_fontStyle);
        edit_text = findViewById(R.id.edit_text);
        txt_normal = findViewById(R.id.txt_normal);
        txt_bold = findViewById(R.id.txt_bold);
        txt_italic = findViewById(R.id.txt_italic);
        txt_bolditalic = findViewById(R.id.txt_bolditalic);
        txt_underline = findViewById(R.id.txt_underline);
        txt_shadow = findViewById(R.id.txt_shadow);
        img_aC = findViewById(R.id.img_aC);
        img_aL = findViewById(R.id.img_aL);
        img_aR = findViewById(R.id.img_aR);
        slide_down = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        slide_up = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        sticker_layout = findViewById(R.id.sticker_layout);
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
        findViewById(R.id.stickersBtn).setOnClickListener(this);
        findViewById(R.id.procakebtn).setOnClickListener(this);
        findViewById(R.id.imageViewBack).setOnClickListener(this);
        findViewById(R.id.slectgallary).setOnClickListener(this);
        imageViewSave.setOnClickListener(this);
        selecttext.setOnClickListener(this);
        // BtnClick 7 labels the extra button "Story" and 9 labels it "Poster", both with the
        // ic_story image; any other value returns early, leaving the label and image from the
        // layout.
        int btnClick = AppConstants.BtnClick;
        if (btnClick == 7) {
            cackstoryposter.setText("Story");
        } else if (btnClick == 9) {
            cackstoryposter.setText("Poster");
        } else {
            return;
        }
        imgcackstoryposter.setImageResource(R.drawable.ic_story);
    }

    /**
     * Without network a single "Offline" category holding only its name is built for the requested
     * group, given to its pager adapter with a count of 1, and the shimmer is hidden; with network
     * the work moves to insertCategories. Category ids other than 1, 3 or 5 add nothing offline.
     */
    private void getData(int category_id) {
        try {

            if (!NetworkUtils.isNetworkAvailable(CreativeActivity.this)) {
                tabTitles.clear();
                tabCategories.clear();
                if (category_id == 1) {
                    // setupWithViewPager rebuilds the tab strip from the pager adapter, so the tab
                    // added by hand just above is replaced by the tabs the adapter supplies.
                    cakeTab.addTab(cakeTab.newTab().setText("Offline"));
                    tabTitles.add("Offline");
                    CategoryResponse.Category category = new CategoryResponse.Category();
                    category.setCategory_name("Offline");
                    tabCategories.add(category);
                    CakeFragmentAdapter cakeAdapter = new CakeFragmentAdapter(getSupportFragmentManager(), 1, tabCategories, false);
                    cakepager.setAdapter(cakeAdapter);
                    cakeTab.setupWithViewPager(cakepager);
                    // Keeps up to five pages on each side of the current one alive instead of
                    // recreating them on swipe.
                    cakepager.setOffscreenPageLimit(5);
                    rl_cake.setVisibility(View.VISIBLE);
                } else if (category_id == 5) {
                    storyTab.addTab(storyTab.newTab().setText("Offline"));
                    tabTitles.add("Offline");
                    CategoryResponse.Category category = new CategoryResponse.Category();
                    category.setCategory_name("Offline");
                    tabCategories.add(category);
                    StoryPagerAdapter storyAdapter = new StoryPagerAdapter(getSupportFragmentManager(), 1, tabCategories, false);
                    storypager.setAdapter(storyAdapter);
                    storyTab.setupWithViewPager(storypager);
                    storypager.setOffscreenPageLimit(5);
                    rl_story.setVisibility(View.VISIBLE);
                } else if (category_id == 3) {
                    posterTab.addTab(posterTab.newTab().setText("Offline"));
                    tabTitles.add("Offline");
                    CategoryResponse.Category category = new CategoryResponse.Category();
                    category.setCategory_name("Offline");
                    tabCategories.add(category);
                    PosterPagerAdapter posterAdapter = new PosterPagerAdapter(getSupportFragmentManager(), 1, tabCategories, false);
                    posterpager.setAdapter(posterAdapter);
                    posterTab.setupWithViewPager(posterpager);
                    posterpager.setOffscreenPageLimit(5);
                    rl_poster.setVisibility(View.VISIBLE);
                }
                mShimmerViewContainer.setVisibility(View.GONE);
            } else {
                insertCategories(category_id);

            }


        } catch (Exception exception) {
            exception.fillInStackTrace();
        }
    }


    /**
     * Filled only in getData's offline branch.
     */
    public final ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Not final because onResponse replaces it with the list from the server answer.
     */
    public ArrayList<CategoryResponse.Category> tabCategories = new ArrayList<>();

    /**
     * Builds a fresh Retrofit client on each call and queues getCategories for the given id
     * together with AppConstants.CAKESECRET. Retrofit on Android delivers the callbacks on the
     * main thread, which is what lets them touch views directly.
     */
    private void insertCategories(int category_id) {
        Retrofit api = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        CakeApiService cakeApiService = api.create(CakeApiService.class);
        Call<CategoryResponse> categoryResponse = cakeApiService.getCategories(category_id, AppConstants.CAKESECRET);
        categoryResponse.enqueue(new Callback<CategoryResponse>() {

            @Override
            public void onResponse(Call<CategoryResponse> call, final Response<CategoryResponse> response) {
                try {
                    // Three outcomes: code 200 with a true status fills tabs and pager for the
                    // requested group; code 200 with a false status, or any other code, shows the
                    // key-error dialog; code 200 with an empty body does neither. Every path ends
                    // by hiding the shimmer.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            if (response.body().getStatus() && response.isSuccessful()) {
                                // clear() empties the previous list object before the field is
                                // pointed at the list from the response.
                                tabCategories.clear();
                                tabCategories = response.body().getData();
                                try {
                                    if (category_id == 1) {
                                        for (int i = 0; i < tabCategories.size(); i++) {
                                            cakeTab.addTab(cakeTab.newTab().setText(tabCategories.get(i).getCategory_name()));
                                        }
                                        // The adapter's page count is the number of categories
                                        // returned, so an empty list leaves the pager with no
                                        // pages.
                                        CakeFragmentAdapter cakeAdapter = new CakeFragmentAdapter(getSupportFragmentManager(), tabCategories.size(), tabCategories, false);
                                        cakepager.setAdapter(cakeAdapter);
                                        cakeTab.setupWithViewPager(cakepager);
                                        cakepager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(cakeTab));
                                        cakepager.setOffscreenPageLimit(5);
                                        rl_cake.setVisibility(View.VISIBLE);
                                    } else if (category_id == 5) {
                                        for (int i = 0; i < tabCategories.size(); i++) {
                                            storyTab.addTab(storyTab.newTab().setText(tabCategories.get(i).getCategory_name()));
                                        }
                                        StoryPagerAdapter storyAdapter = new StoryPagerAdapter(getSupportFragmentManager(), tabCategories.size(), tabCategories, false);
                                        storypager.setAdapter(storyAdapter);
                                        storyTab.setupWithViewPager(storypager);
                                        storypager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(storyTab));
                                        storypager.setOffscreenPageLimit(5);
                                        rl_story.setVisibility(View.VISIBLE);
                                    } else if (category_id == 3) {
                                        for (int i = 0; i < tabCategories.size(); i++) {
                                            posterTab.addTab(posterTab.newTab().setText(tabCategories.get(i).getCategory_name()));
                                        }
                                        PosterPagerAdapter posterAdapter = new PosterPagerAdapter(getSupportFragmentManager(), tabCategories.size(), tabCategories, false);
                                        posterpager.setAdapter(posterAdapter);
                                        posterTab.setupWithViewPager(posterpager);
                                        posterpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(posterTab));
                                        posterpager.setOffscreenPageLimit(5);
                                        rl_poster.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                final Dialog keyDialog = new Dialog(CreativeActivity.this);
                                keyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                keyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                keyDialog.setContentView(R.layout.dialog_keyerror);
                                Button tryagain = keyDialog.findViewById(R.id.tryagain);
                                // Try again dismisses the dialog and sends the same request again
                                // through a new Retrofit client.
                                tryagain.setOnClickListener(v -> {
                                    if (!isFinishing()) {
                                        keyDialog.dismiss();
                                    }
                                    insertCategories(category_id);
                                });
                                // Showing a dialog for an activity that is finishing would fail,
                                // so show and dismiss are guarded throughout the class.
                                if (!isFinishing()) {
                                    keyDialog.show();
                                }
                            }
                        }
                    } else {
                        final Dialog keyDialog = new Dialog(CreativeActivity.this);
                        keyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        keyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        keyDialog.setContentView(R.layout.dialog_keyerror);
                        Button tryagain = keyDialog.findViewById(R.id.tryagain);
                        tryagain.setOnClickListener(v -> {
                            if (!isFinishing()) {
                                keyDialog.dismiss();
                            }
                            insertCategories(category_id);
                        });
                        if (!isFinishing()) {
                            keyDialog.show();
                        }
                    }
                } catch (Exception ignored) {

                }
                mShimmerViewContainer.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                // The failure is told: messages containing "failed to connect" as no internet,
                // any other as an error; onResponse then hides the shimmer and its key-error
                // dialog offers to try again, as for an error answer.
                try {
                    // String.valueOf turns a null message into "null", which does not contain the
                    // phrase, so such a failure shows the generic error toast.
                    if (String.valueOf(t.getMessage()).contains("failed to connect")) {
                        Toast.makeText(CreativeActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CreativeActivity.this, getResources().getString(R.string.coman_error), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onResponse(call, RetrofitClient.noAnswer());
            }
        });
    }


    /**
     * Installs the first opacity listener and the sticker operation listener. Of the operation
     * callbacks, only taps on a sticker do anything here; flip, delete, drag, zoom and double tap
     * are left empty.
     */
    private void stickerEvents() {


        // 255 matches the alpha range; the starting progress is fontOpacity, which is still 0 at
        // this point in onCreate.
        opacitySeekBar.setMax(255);
        opacitySeekBar.setProgress(fontOpacity);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                fontOpacity = progress;
                if (textSticker != null) {
                    runtimeTextStickerChanges(textSticker);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {

            @Override
            public void onStickerClicked(Sticker sticker) {
                // A tapped TextSticker is handed back to stickerView.replace, then looked up in
                // textStickerArrayList by id; the last entry with that id becomes textSticker, and
                // when none matches the previous textSticker stays selected.
                if (sticker instanceof TextSticker) {
                    stickerView.replace(sticker);
                    stickerView.invalidate();
                }
                if (sticker instanceof TextSticker) {
                    sticker_id = sticker.getId();
                    for (int i = 0; i < textStickerArrayList.size(); i++) {
                        if (sticker_id == textStickerArrayList.get(i).getId()) {
                            textSticker = textStickerArrayList.get(i);
                        }
                    }
                    // Copies the sticker's own text, color, alpha, alignment, font, style,
                    // underline and shadow into the shared fields, so later tool presses start
                    // from this sticker's state.
                    getStickerValues(textSticker);
                    fontListAdapter.notifyDataSetChanged();
                    fontColorAdapter.notifyDataSetChanged();
                    // setProgress calls the seek bar listener when the value changes, which
                    // reapplies the values just copied to the same sticker.
                    opacitySeekBar.setProgress(fontOpacity);

                    stickerView.invalidate();
                    if (textStickerOperationLayout.getVisibility() != View.VISIBLE) {
                        textStickerOperationLayout.setVisibility(View.VISIBLE);
                        textStickerOperationLayout.startAnimation(slide_up);
                    }
                    // The text tools and the image sticker panel are never left open together;
                    // showing one hides the other.
                    if (sticker_layout.getVisibility() != View.GONE) {
                        sticker_layout.setVisibility(View.GONE);
                    }
                } else {
                    textStickerOperationLayout.setVisibility(View.GONE);
                }
                translateUp();
            }

            @Override
            public void onStickerFlipped() {

            }

            @Override
            public void onStickerDeleted() {

            }

            @Override
            public void onStickerDragFinished() {

            }

            @Override
            public void onStickerZoomFinished() {

            }

            @Override
            public void onStickerDoubleTapped() {

            }
        });


    }

    /**
     * Holds every text sticker created in addText, in creation order. Entries are never removed
     * here, and onStickerDeleted is empty.
     */
    public final ArrayList<TextSticker> textStickerArrayList = new ArrayList<>();

    private void addStickerView() {
        try {
            Bitmap bitmap;
            InputStream ims;
            AssetManager manager = getAssets();
            ims = manager.open("birthdaycakee/" + AppConstants.SelectedOfflineCakeName.replace("assets://birthdaycakee/", ""));
            Drawable d = Drawable.createFromStream(ims, null);
            bitmap = convertDrawableToBitmap(d);
            orgimg.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Bitmap convertDrawableToBitmap(Drawable drawable) {
        // A BitmapDrawable hands back its own backing bitmap rather than a copy.
        if (drawable instanceof BitmapDrawable)
            return ((BitmapDrawable) drawable).getBitmap();
        Bitmap bitmap = null;
        try {
            // Any other drawable is drawn into a new ARGB_8888 bitmap of its intrinsic size.
            // Drawables without a size report -1, for example a ColorDrawable, and get a 1 by 1
            // bitmap filled by drawing the drawable into it. If creating the bitmap fails, null is
            // returned.
            bitmap = (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) ? Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) : Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * id is the next id to hand to a new text sticker, starting at 1; sticker_id is the id of the
     * sticker created or tapped last.
     */
    public int id = 1, sticker_id = 1;

    // Shows the text input dialog and adds a new text sticker or updates the current one.
    public void addText(String defaultText) {
        // The font list is reloaded on each call, and FontAdapter reads this same array.
        fontarray = getResources().getStringArray(R.array.FontFamily);
        final Dialog textBottomSheetDialog = new Dialog(CreativeActivity.this);
        textBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textBottomSheetDialog.setContentView(R.layout.textbottomsheettext);
        Window window = textBottomSheetDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setBackgroundDrawableResource(R.color.transparent);
        // Not cancelable, so only the save and cancel buttons close the dialog.
        textBottomSheetDialog.setCancelable(false);
        editText = textBottomSheetDialog.findViewById(R.id.edttext);

        editText.setText(defaultText);
        // Puts the cursor after the default text so typing appends to it.
        editText.setSelection(editText.getText().length());
        editText.requestFocus();

        // The keyboard is requested only when the field actually took focus; the focus listener
        // below keeps it visible if focus returns later.
        if (editText.requestFocus()) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
        editText.setOnFocusChangeListener((view, b) -> {
            if (b) {
                textBottomSheetDialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
        // textstring starts as defaultText. Blank input shows an error on the field, but the
        // handler carries on with defaultText and still closes the dialog. Example: addText("Happy
        // Birthday!") saved with an empty field yields a sticker reading "Happy Birthday!".
        textBottomSheetDialog.findViewById(R.id.save).setOnClickListener(view -> {
            textstring = defaultText;
            if (editText.getText().toString().trim().isEmpty()) {
                editText.setError(getString(R.string.et_error));
            } else {
                textstring = editText.getText().toString();
            }
            // New sticker path: the font list is shown with the font tab icon highlighted, and
            // every style field is reset to defaults before the sticker is built.
            if (!isVisible) {
                rvListandFont.setVisibility(View.VISIBLE);
                stickerView.removeAllline();
                btnLayout.setVisibility(View.GONE);
                img_list.getDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(CreativeActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);
                img_fontStyle.getDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(CreativeActivity.this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);
                edit_text.getDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(CreativeActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);

                img_aC.getDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(CreativeActivity.this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);
                img_aR.getDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(CreativeActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);
                img_aL.getDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(CreativeActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);
                // Defaults are the first font, normal style, full opacity 255, centered, black,
                // with no shadow and no underline.
                finalTextStyle[1] = fontarray[0];
                finalTextStyle[0] = String.valueOf(Typeface.NORMAL);
                textfont = fontarray[0];
                texttype = finalTextStyle[0];
                fontOpacity = 255;
                alignment = Layout.Alignment.ALIGN_CENTER;
                textcolor = Color.BLACK;
                textShadow = false;
                underline = false;
                // texttype was just set to the numeric string "0"; it is set again to the name
                // "Normal", which setStyle and setTextTypeSelection expect.
                texttype = "Normal";
                stickerView.removeCurrentSticker();
                int cnt = getLineCount(textstring);
                int minCnt = getLineCount(textstring);
                int maxLenth = textstring.length();

                // The new sticker gets the first font with no style applied and an empty font
                // name; style is added by the runtimeTextStickerChanges call further down.
                TextSticker mTextSticker = new TextSticker(CreativeActivity.this);
                mTextSticker.setWidth();
                mTextSticker.setHeight();
                mTextSticker.setDrawable(androidx.core.content.ContextCompat.getDrawable(CreativeActivity.this, R.drawable.sticker_transparent_background));
                mTextSticker.setText(textstring);
                mTextSticker.setTextAlign(alignment);
                mTextSticker.setTypeface(
                        Typeface.createFromAsset(
                                getAssets(),
                                finalTextStyle[1]
                        ),
                        ""
                );
                mTextSticker.setAlpha(fontOpacity);
                mTextSticker.setTextColor(textcolor);
                mTextSticker.resizeText();
                // The sticker is added to the view and to the list, then given the next id.
                // Example: the first sticker gets id 1 and id moves on to 2. It becomes
                // textSticker, so every tool acts on it next.
                stickerView.addSticker(mTextSticker);
                textStickerArrayList.add(mTextSticker);
                mTextSticker.setId(id);
                id++;
                sticker_id = mTextSticker.getId();
                textSticker = mTextSticker;
                closeStickerWindow();
                textStickerOperationLayout.setVisibility(View.VISIBLE);
                if (sticker_layout.getVisibility() != View.GONE) {
                    sticker_layout.setVisibility(View.GONE);
                }
            }
            // Reset so that the next addText creates a new sticker unless keyBoardTab sets the
            // flag again.
            isVisible = false;
            // Both paths end by applying the shared fields to textSticker: an edit only changes
            // its text, while a new sticker is rebuilt with its style and typeface.
            runtimeTextStickerChanges(textSticker);
            if (!isFinishing()) {
                textBottomSheetDialog.dismiss();
            }
            translateUp();
        });
        // Cancel applies nothing and closes the text tools.
        textBottomSheetDialog.findViewById(R.id.cancel).setOnClickListener(view -> {
            isVisible = false;

            if (!isFinishing()) {
                textBottomSheetDialog.dismiss();
            }
            closeTextWindow();
        });
        textBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        if (!isFinishing()) {
            textBottomSheetDialog.show();
        }
    }


    /**
     * The regex is a character class, so it splits on newline, carriage return and also on '|'.
     * Example: "Happy\nBirthday" gives 2, "a|b" gives 2, and "" gives 1, because Java's split
     * returns one empty element for empty input and drops trailing empty strings, so "a\n" also
     * gives 1.
     */
    public int getLineCount(String text) {
        return text.split("[\n|\r]").length;
    }

    @Override
    public void onStop() {
        // isActivityLeft is true from onPause, onStop or onDestroy until the next onResume.
        isActivityLeft = true;
        super.onStop();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so other handlers still receive it.
        return false;
    }

    @Override
    public void onDestroy() {
        // Closes the progress dialog, then the save dialog, then destroys the loaded native ad
        // once super.onDestroy has run.
        ProgressDialogHelper.hideProgressDialog(CreativeActivity.this);
        isActivityLeft = true;
        dismissProgressDialog();
        super.onDestroy();
        if (nativeAds != null) {
            nativeAds.destroy();
        }
    }

    /**
     * dialog is the save dialog from finalExitDialog. It is dismissed only while it is showing and
     * the activity is not finishing.
     */
    private void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityLeft = true;
    }

    @Override
    public void onResume() {
        // Unlocks the stickers every time the screen comes back, which undoes the lock set when
        // saving started.
        if (stickerView != null) {
            stickerView.setLocked(false);
        }
        isActivityLeft = false;
        super.onResume();
    }

    /**
     * Back closes one layer at a time: first the template bottom sheet, which also reveals the
     * editor, then the image sticker panel, then the text tools. Only when all are closed does it
     * show the "creative_back_click" interstitial and finish with a fade. Example: with text tools
     * open, the first Back hides them and the second leaves.
     */
    @Override
    public void onBackPressed() {
        if (bottomsheetlayout.getVisibility() == View.VISIBLE) {
            bottomsheetlayout.setVisibility(View.GONE);
            findViewById(R.id.fl_editor).setVisibility(View.VISIBLE);
            bottomsheetlayout.startAnimation(slide_down);
        } else if (sticker_layout.getVisibility() != View.GONE) {
            sticker_layout.setVisibility(View.GONE);
        } else if (textStickerOperationLayout.getVisibility() == View.VISIBLE) {
            textStickerOperationLayout.setVisibility(View.GONE);
            textStickerOperationLayout.startAnimation(slide_down);
        } else if (sticker_layout.getVisibility() == View.GONE || textStickerOperationLayout.getVisibility() == View.VISIBLE) {
            AdsManager.showInterstitialAd(this, "creative_back_click");
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    public void translateUp() {
    }

    @Override
    @SuppressLint({"NonConstantResourceId", "NotifyDataSetChanged"})
    public void onClick(final View v) {
        switch (v.getId()) {
            // Closes both panels, clears guide lines and opens the text dialog for a new sticker
            // with "Happy Birthday!" as the default text.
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
            case R.id.imageViewBack:
                AppConstants.Ads_count++;
                onBackPressed();
                break;

            case R.id.iv_cancel:
                // The cancel icon offers the premium dialog only to users without premium; for
                // premium users the tap does nothing.
                if (!AppFlags.getIsPremium(this)) {
                    showPremiumDialog();
                }
                break;
            case R.id.imageViewSave:

                AppConstants.Ads_count++;
                if (stickerView != null) {
                    // Locks stickerView before the save dialog opens. onResume unlocks it, so
                    // editing works again after coming back from ShareActivity; so does leaving
                    // the dialog without saving.
                    stickerView.setLocked(true);
                }
                // Only one panel is closed here, the sticker panel taking precedence, which
                // matches the rule that both are never open at once.
                if (sticker_layout.getVisibility() != View.GONE) {
                    sticker_layout.setVisibility(View.GONE);
                } else if (textStickerOperationLayout.getVisibility() == View.VISIBLE) {
                    textStickerOperationLayout.setVisibility(View.GONE);
                    textStickerOperationLayout.startAnimation(slide_down);
                }
                finalExitDialog();

                break;
            case R.id.selecttext:
                AppConstants.Ads_count++;
                if (sticker_layout.getVisibility() != View.GONE) {
                    sticker_layout.setVisibility(View.GONE);
                }
                addText("Happy Birthday!");
                break;
            case R.id.slectgallary:
                AppConstants.Ads_count++;
                // Starts the photo picker for one photo, with no preview and no camera option.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setPreviewEnabled(false)
                        .setShowCamera(false)
                        .start(this);
                break;
            case R.id.procakebtn:
                AppConstants.Ads_count++;
                hdCakeClick();
                break;
            case R.id.keyBoardTab:
                // Opens the dialog prefilled with the selected sticker's text; with no sticker
                // selected the default is "", so blank input leaves textstring empty and nothing
                // is applied.
                String per = textSticker != null ? textSticker.getText() : "";
                isVisible = true;
                addText(per);
                break;
            // Shows the font list in place of the style buttons and highlights the font tab icon.
            case R.id.fontStyleTab:
                rvListandFont.setVisibility(View.VISIBLE);
                btnLayout.setVisibility(View.GONE);
                img_list.getDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(CreativeActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);
                img_fontStyle.getDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(CreativeActivity.this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);
                edit_text.getDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(CreativeActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);

                break;
            case R.id.listTab:
                rvListandFont.setVisibility(View.GONE);
                btnLayout.setVisibility(View.VISIBLE);

                // The style, underline and shadow button highlights are refreshed from the shared
                // fields, which getStickerValues last filled from the tapped sticker.
                setTextTypeSelection(texttype);

                if (underline)
                    txt_underline.setColorFilter(androidx.core.content.ContextCompat.getColor(CreativeActivity.this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);
                else
                    txt_underline.setColorFilter(androidx.core.content.ContextCompat.getColor(CreativeActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);

                if (textShadow)
                    txt_shadow.setColorFilter(androidx.core.content.ContextCompat.getColor(CreativeActivity.this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);
                else
                    txt_shadow.setColorFilter(androidx.core.content.ContextCompat.getColor(CreativeActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);


                img_list.getDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(CreativeActivity.this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);
                img_fontStyle.getDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(CreativeActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);
                edit_text.getDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(CreativeActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);
                fontListAdapter.notifyDataSetChanged();
                break;
            case R.id.colorTab:
                rvListandFont.setVisibility(View.GONE);
                btnLayout.setVisibility(View.VISIBLE);
                img_list.getDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(CreativeActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);
                img_fontStyle.getDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(CreativeActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);
                edit_text.getDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(CreativeActivity.this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);

                // The opacity bar is tinted black and its position taken from the selected
                // sticker's alpha; with no sticker selected it keeps its old position.
                opacitySeekBar.getProgressDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(CreativeActivity.this, R.color.black), PorterDuff.Mode.MULTIPLY);
                opacitySeekBar.getThumb().setColorFilter(androidx.core.content.ContextCompat.getColor(CreativeActivity.this, R.color.black), PorterDuff.Mode.SRC_IN);

                opacitySeekBar.setMax(255);

                if (textSticker != null)
                    opacitySeekBar.setProgress(textSticker.getAlpha());
                // Replaces the listener installed in stickerEvents. From here on, moves made while
                // no text sticker is selected leave fontOpacity unchanged; the earlier listener
                // stored them anyway.
                opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (textSticker != null) {
                            fontOpacity = progress;
                            runtimeTextStickerChanges(textSticker);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                break;
            case R.id.colorPicker:
                if (textSticker != null) {
                    // The picker always starts at white, not the sticker's current color; only the
                    // OK button applies the chosen color, and selecting a color alone changes
                    // nothing.
                    ColorPickerDialogBuilder.with(CreativeActivity.this)
                            .setTitle("Choose color")
                            .initialColor(Color.WHITE)

                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .density(12)
                            .setOnColorSelectedListener(selectedColor -> {
                            })
                            .setPositiveButton(getResources().getString(R.string.ok), (dialogInterface, selectedColor, allColors) -> {
                                textcolor = selectedColor;
                                runtimeTextStickerChanges(textSticker);
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> {
                            })
                            .build()
                            .show();
                }
                break;
            case R.id.doneTab:
                // Done clears the guide lines and hides the text tools; the sticker keeps its
                // current state.
                stickerView.removeAllline();
                stickerView.invalidate();
                closeTextWindow();
                break;
            case R.id.txtBold:
                // Falls back to the first font when none was chosen yet. Example: with textfont
                // null, finalTextStyle becomes {"1", fontarray[0]}.
                finalTextStyle[1] = textfont != null ? textfont : fontarray[0];
                finalTextStyle[0] = String.valueOf(Typeface.BOLD);
                texttype = "Bold";
                runtimeTextStickerChanges(textSticker);
                setTextTypeSelection(texttype);
                break;
            case R.id.txtItalic:
                finalTextStyle[1] = textfont != null ? textfont : fontarray[0];
                finalTextStyle[0] = String.valueOf(Typeface.ITALIC);
                texttype = "Italic";
                runtimeTextStickerChanges(textSticker);
                setTextTypeSelection(texttype);
                break;
            case R.id.txtBoldItalic:
                finalTextStyle[1] = textfont != null ? textfont : fontarray[0];
                finalTextStyle[0] = String.valueOf(Typeface.BOLD_ITALIC);
                texttype = "Bolditalic";
                runtimeTextStickerChanges(textSticker);
                setTextTypeSelection(texttype);
                break;
            case R.id.txtNormal:
                // Takes textfont as is with no fallback, so it relies on textfont having been set
                // by addText, a font pick or getStickerValues.
                finalTextStyle[1] = textfont;
                finalTextStyle[0] = String.valueOf(Typeface.NORMAL);
                texttype = "Normal";
                runtimeTextStickerChanges(textSticker);
                setTextTypeSelection(texttype);

                break;
            case R.id.txtUnderline:
                // Toggles the underline on textSticker directly, so a text sticker must be
                // selected; the icon color mirrors the new state, highlighted when the underline
                // is on.
                if (underline) {
                    textSticker.removeUnderLine();
                    txt_underline.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.MULTIPLY);
                    underline = false;
                } else {
                    textSticker.drawUnderLine();
                    txt_underline.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);
                    underline = true;
                }
                stickerView.invalidate();
                break;
            case R.id.txtShadow:

                // Same toggle scheme as underline, for the shadow; it also needs a selected text
                // sticker.
                if (textShadow) {
                    txt_shadow.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.MULTIPLY);
                    textSticker.removeShadow();
                    textShadow = false;
                } else {
                    textSticker.setShadow();
                    txt_shadow.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);
                    textShadow = true;
                }
                stickerView.invalidate();
                break;
            case R.id.alignCenter:
                // ALIGN_CENTER, ALIGN_NORMAL and ALIGN_OPPOSITE give centered, left and right text
                // in left-to-right languages; each button highlights its own icon and dims the
                // other two.
                alignment = Layout.Alignment.ALIGN_CENTER;
                runtimeTextStickerChanges(textSticker);

                img_aL.getDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.MULTIPLY);
                img_aC.getDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);
                img_aR.getDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.MULTIPLY);

                break;
            case R.id.alignLeft:
                alignment = Layout.Alignment.ALIGN_NORMAL;
                runtimeTextStickerChanges(textSticker);

                img_aL.getDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);
                img_aC.getDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.MULTIPLY);
                img_aR.getDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.alignRight:
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                runtimeTextStickerChanges(textSticker);

                img_aL.getDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.MULTIPLY);
                img_aC.getDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.MULTIPLY);
                img_aR.getDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);
                break;
            case R.id.stickersBtn:
                AppConstants.Ads_count++;
                // Toggles the image sticker panel, hides the text tools and attaches
                // StickerFragment to sticker_layout the first time only.
                if (sticker_layout.getVisibility() != View.GONE) {
                    sticker_layout.setVisibility(View.GONE);
                } else {
                    sticker_layout.setVisibility(View.VISIBLE);
                }
                if (textStickerOperationLayout.getVisibility() == View.VISIBLE) {
                    textStickerOperationLayout.setVisibility(View.GONE);
                    textStickerOperationLayout.startAnimation(slide_up);
                }
                if (!checksticker) {
                    StickerFragment test = new StickerFragment();
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    fragmentManager.replace(R.id.sticker_layout, test);
                    fragmentManager.commit();
                    checksticker = true;
                }
                break;
        }
    }

    public void runtimeTextStickerChanges(TextSticker sticker) {
        // An empty textstring skips every change, including alignment, color, opacity and font.
        // textstring is first assigned in addText's save handler or in getStickerValues.
        if (!textstring.equals("")) {
            // The sticker is rebuilt from the shared fields in a fixed order: size, background
            // drawable, text, alignment, alpha, color, style name, then the typeface, before
            // resizeText and replace redraw it.
            sticker.setHeight();
            sticker.setWidth();
            sticker.setDrawable(androidx.core.content.ContextCompat.getDrawable(CreativeActivity.this, R.drawable.sticker_transparent_background));
            sticker.setText(textstring);
            sticker.setTextAlign(alignment);
            sticker.setAlpha(fontOpacity);
            sticker.setTextColor(textcolor);
            sticker.setStyle(texttype);
            // The typeface combines the asset font with the numeric style. Example: {"3", a font
            // path} produces the bold italic form of that font, since Typeface.BOLD_ITALIC is 3.
            // finalTextStyle[0] must hold digits for Integer.parseInt.
            sticker.setTypeface(
                    Typeface.create(
                            Typeface.createFromAsset(
                                    getAssets(),
                                    finalTextStyle[1]
                            ), Integer.parseInt(finalTextStyle[0])),
                    textfont
            );
            sticker.resizeText();
            stickerView.replace(sticker);

        }
    }

    /**
     * Copies the sticker's stored values into the shared fields and refreshes the style button
     * highlights, so the tools show and then edit this sticker's state.
     */
    public void getStickerValues(TextSticker sticker) {
        textstring = sticker.getText();
        textcolor = sticker.getColor();
        fontOpacity = sticker.getAlpha();
        alignment = sticker.getAlignment();
        finalTextStyle[1] = sticker.getFontName();
        textfont = sticker.getFontName();
        underline = sticker.UnderLines();
        textShadow = sticker.getShadow();
        texttype = sticker.getStyle();
        // A style name outside the four known ones reaches default, which leaves finalTextStyle[0]
        // as it was and, through setTextTypeSelection, highlights no style button.
        switch (texttype) {
            case "Normal": {
                finalTextStyle[0] = String.valueOf(Typeface.NORMAL);
                setTextTypeSelection(texttype);
                break;
            }
            case "Bold": {
                finalTextStyle[0] = String.valueOf(Typeface.BOLD);
                setTextTypeSelection(texttype);
                break;
            }
            case "Italic": {
                finalTextStyle[0] = String.valueOf(Typeface.ITALIC);
                setTextTypeSelection(texttype);
                break;
            }
            case "Bolditalic": {
                // Each case sets finalTextStyle[0] to the sticker's own numeric style.
                finalTextStyle[0] = String.valueOf(Typeface.BOLD_ITALIC);
                setTextTypeSelection(texttype);
                // Only this case also refreshes the underline and shadow icons; for the other
                // styles those icons are refreshed when listTab is tapped.
                if (underline)
                    txt_underline.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);
                else
                    txt_underline.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.MULTIPLY);

                if (textShadow)
                    txt_shadow.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);
                else
                    txt_shadow.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.MULTIPLY);
                break;
            }
            default:
                setTextTypeSelection(texttype);
                break;
        }
    }

    /**
     * A name outside the four known styles leaves all four buttons black.
     */
    public void setTextTypeSelection(String texttype) {
        txt_normal.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.MULTIPLY);
        txt_bold.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.MULTIPLY);
        txt_italic.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.MULTIPLY);
        txt_bolditalic.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.MULTIPLY);

        // All four style buttons are reset to black first, then the chosen one gets the highlight color.
        switch (texttype) {
            case "Normal": {
                txt_normal.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);
                break;
            }
            case "Bold": {
                txt_bold.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);
                break;
            }
            case "Italic": {
                txt_italic.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);
                break;
            }
            case "Bolditalic": {
                txt_bolditalic.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.icon_color), PorterDuff.Mode.MULTIPLY);
                break;
            }
        }

    }


    public void closeTextWindow() {
        // The slide-down animation runs only when the text tools were actually visible.
        if (textStickerOperationLayout.getVisibility() == View.VISIBLE) {
            textStickerOperationLayout.setVisibility(View.GONE);
            textStickerOperationLayout.startAnimation(slide_down);
        }
    }

    public void closeStickerWindow() {
    }

    /**
     * Shows one swatch per entry of UiUtils.gridColor, each parsed with Color.parseColor, which
     * accepts "#RRGGBB" and "#AARRGGBB". Tapping a swatch sets textcolor and applies it to the
     * selected sticker.
     */
    public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

        @Override
        public void onBindViewHolder(ColorViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
            viewHolder.clorbtn.setBackgroundColor(Color.parseColor(UiUtils.gridColor[position]));
            viewHolder.sampleimages.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.clorbtn.setOnClickListener(v -> {
                textcolor = Color.parseColor(UiUtils.gridColor[position]);
                runtimeTextStickerChanges(textSticker);
                // Rebinds every swatch after a color is chosen.
                notifyDataSetChanged();
            });
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ColorViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.font_color_grid, viewGroup, false));
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position as view type gives each position its own type, so holders are
            // not reused across positions.
            return position;
        }

        @Override
        public int getItemCount() {
            return UiUtils.gridColor.length;
        }

        public class ColorViewHolder extends RecyclerView.ViewHolder {
            public final ImageView clorbtn;
            public final ImageView sampleimages;

            public ColorViewHolder(final View itemLayoutView) {
                super(itemLayoutView);
                clorbtn = itemLayoutView.findViewById(R.id.colorimg);
                sampleimages = itemLayoutView.findViewById(R.id.simg);
            }
        }
    }

    public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
        @Override
        public int getItemViewType(final int position) {
            return position;
        }

        @Override
        public FontViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return new FontViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.font_list, parent, false));
        }

        /**
         * Each row is drawn in its own font; the label drops the "fonts/" prefix, so
         * "fonts/abc.ttf" is shown as "abc.ttf". Every bind loads the typeface from assets again.
         */
        @Override
        public void onBindViewHolder(FontViewHolder holder, final int position) {
            holder.textview.setTypeface(Typeface.createFromAsset(getAssets(), fontarray[position]));
            holder.textview.setText(fontarray[position].replace("fonts/", ""));
            holder.textview.setOnClickListener(view -> {
                // Picking a font changes only the font; the current style in finalTextStyle[0] is
                // kept and both are applied at once.
                textfont = fontarray[position];
                finalTextStyle[1] = fontarray[position];
                runtimeTextStickerChanges(textSticker);
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            // fontarray is only assigned in addText, so this list must not be laid out before the
            // first addText call.
            return fontarray.length;
        }

        public class FontViewHolder extends RecyclerView.ViewHolder {
            public final TextView textview;

            public FontViewHolder(View view) {
                super(view);
                textview = view.findViewById(R.id.textStyle);
            }
        }
    }

    /**
     * Set to false in onResume and to true in onPause, onStop and onDestroy.
     */
    public boolean isActivityLeft = false;


    /**
     * Finds the smallest rectangle holding every pixel with nonzero alpha and returns that part of
     * the bitmap. Example: in a 10 by 10 bitmap whose only visible pixels are (2,3) and (5,7), the
     * box spans x 2 to 5 and y 3 to 7, giving a 4 by 5 bitmap. A fully transparent bitmap keeps
     * maxX at -1 and returns null. Every pixel is read with getPixel, so the cost grows with width
     * times height.
     */
    public Bitmap cropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Shifting right by 24 keeps the sign, so an opaque pixel gives -1; masking with
                // 255 turns that into the alpha 255.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   {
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
        if ((maxX < minX) || (maxY < minY))
            return null;
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * Inserts a MediaStore row that points at the file path with an image/jpeg type; a failing
     * insert is only printed and the save still counts as done.
     */
    private void addImageGallery(File file) {
        try {
            ContentValues values = new ContentValues();
            values.put("_data", file.getAbsolutePath());
            values.put("mime_type", "image/jpeg");
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread.
     * The task draws stickerView into a bitmap, crops its transparent border, writes it as a PNG
     * under DCIM and returns the file path, or null after showing an error toast.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            ProgressDialogHelper.showProgressDialog(CreativeActivity.this, getResources().getString(R.string.please_wait));
        }

        @Override
        public String doInBackground(Void... params) {
            try {
                // The full-size capture is kept in the shared AppConstants.bitmap, and the cropped
                // copy is what gets written.
                AppConstants.bitmap = viewToBitmap(stickerView);
                String file_path = Environment.getExternalStorageDirectory().toString();
                File dir = new File(file_path + "/DCIM/Nameoncake");
                // The result of mkdirs is not checked; it returns false when the folder already
                // exists.
                dir.mkdirs();
                // Names run from Image-0.jpg to Image-9999.jpg. A number that an earlier picture
                // holds is drawn again, so no saved picture is replaced.
                String file_name = "Image-" + new Random().nextInt(10000) + ".jpg";
                File file = new File(dir, file_name);
                while (file.exists()) {
                    file = new File(dir, "Image-" + new Random().nextInt(10000) + ".jpg");
                }
                try {
                    // The cropped image from a previous save is recycled before being replaced.
                    if (icon != null) {
                        icon.recycle();
                        icon = null;
                    }
                    if (AppConstants.bitmap != null && !AppConstants.bitmap.isRecycled()) {
                        icon = cropBitmapTransparency(AppConstants.bitmap);
                    }
                    FileOutputStream nameOnCake = new FileOutputStream(file);
                    // PNG is lossless, so the quality value of 100 is ignored by compress.
                    icon.compress(Bitmap.CompressFormat.PNG, 100, nameOnCake);
                    nameOnCake.flush();
                    nameOnCake.close();
                    addImageGallery(file);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Nothing was saved: the outer catch tells so.
                    throw e;
                }
                // A failing media broadcast is only printed; the file has already been written and
                // the path is still returned.
                try {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                            Uri.parse("file://" + Environment.getExternalStorageDirectory() + "Crown Editor"))
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return file.getPath();
            } catch (final Exception ignored) {
                // doInBackground runs off the UI thread, so the error toast is posted through
                // runOnUiThread.
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), getResources().getString(R.string.coman_error), Toast.LENGTH_LONG).show());
            }
            return null;
        }

        @Override
        public void onPostExecute(String path) {
            super.onPostExecute(path);
            ProgressDialogHelper.hideProgressDialog(CreativeActivity.this);
            // A null path means nothing was saved and the error toast is shown: the editor stays.
            if (isFinishing() || path == null) {
                stickerView.setLocked(false);
                return;
            }
            // On success the share screen opens with a fade; stickerView stays locked until
            // onResume runs on return.
            ActivityOptions options = ActivityOptions.makeCustomAnimation(CreativeActivity.this, R.anim.fade_in, R.anim.fade_out);
            startActivity(new Intent(CreativeActivity.this, ShareActivity.class), options.toBundle());
        }
    }


    /**
     * Reverse of the first steps of cakeClick: hides the editor and slides the bottom sheet up.
     */
    public void hdCakeClick() {
        // Hides the editor and slides the template bottom sheet in.
        findViewById(R.id.fl_editor).setVisibility(View.GONE);
        bottomsheetlayout.setVisibility(View.VISIBLE);
        bottomsheetlayout.startAnimation(slide_up);
    }

    private Bitmap viewToBitmap(FrameLayout layout) {
        Bitmap bitmap = null;
        try {
            // The bitmap matches the laid-out size of the view; a zero width or height makes
            // createBitmap throw, and only the finally block runs before the exception reaches the
            // caller.
            bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            layout.draw(canvas);
            return bitmap;
        } finally {
            layout.destroyDrawingCache();
        }

    }

    public void finalExitDialog() {
        // Builds the non-cancelable save dialog and keeps it in dialog so dismissProgressDialog
        // and onDestroy can close it. Users without premium get the save-dialog native ad; premium
        // users see the main_home view instead. The listeners are set after show, which works
        // because the buttons belong to this inflated layout.
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.savedialog, null);
        final Button btnYes = alertLayout.findViewById(R.id.saveBtn);
        final Button btnNo = alertLayout.findViewById(R.id.exitbtnnn);
        if (!AppFlags.getIsPremium(this)) {
            showNativeAdMain(alertLayout.findViewById(R.id.flNative));
        } else {
            alertLayout.findViewById(R.id.main_home).setVisibility(View.VISIBLE);
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(CreativeActivity.this);
        alert.setView(alertLayout);
        alert.setCancelable(false);
        dialog = alert.create();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!isFinishing()) {
            dialog.show();
        }
        btnYes.setOnClickListener(v -> {
            // Save hides the cancel icon, closes the dialog and starts SaveImageTask;
            // AsyncTask.execute must be called from the UI thread, as it is here.
            iv_cancel.setVisibility(View.GONE);
            dismissProgressDialog();
            new SaveImageTask().execute();

        });
        // Closes without saving and unlocks stickerView.
        btnNo.setOnClickListener(v -> {
            dismissProgressDialog();
            stickerView.setLocked(false);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the request code. OFFLINE_CAKE reloads the asset template, 66 shows the
        // first path of "outputList" in orgimg, 233 shows the "SELECTED_PHOTOS" path in the
        // gallery photo view, and 256 adds an asset sticker in OFFLINE mode. Results other than
        // RESULT_OK are only passed on to super.
        if (resultCode == RESULT_OK && requestCode == OFFLINE_CAKE) {
            addStickerView();
        } else if (resultCode == RESULT_OK && requestCode == 66) {
            ArrayList<String> outputList = (ArrayList<String>) data.getSerializableExtra("outputList");
            Glide.with(context)
                    .load(new File(outputList.get(0)))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Whether the load succeeds or fails, the progress dialog is closed;
                            // returning false lets Glide update the view itself.
                            try {
                                ProgressDialogHelper.hideProgressDialog(CreativeActivity.this);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            try {
                                ProgressDialogHelper.hideProgressDialog(CreativeActivity.this);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            return false;
                        }
                    })
                    .apply(new RequestOptions().placeholder(R.drawable.placeholder))
                    .into(orgimg);
        } else if (resultCode == RESULT_OK && requestCode == 233) {
            try {
                String mCurrentPhotoPath = data.getStringExtra("SELECTED_PHOTOS");

                Glide.with(context)
                        .load(mCurrentPhotoPath)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                try {
                                    ProgressDialogHelper.hideProgressDialog(CreativeActivity.this);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                try {
                                    ProgressDialogHelper.hideProgressDialog(CreativeActivity.this);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                return false;
                            }
                        })
                        .into(iv2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 256) {
            if (AppConstants.sticker.equals("OFFLINE")) {
                InputStream ims;
                AssetManager manager = getAssets();
                Drawable d = null;
                try {
                    ims = manager.open("stickers/" + AppConstants.SelectedStickersName.replace("assets://stickers/", ""));
                    d = Drawable.createFromStream(ims, null);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    stickerView.addStickerCustom(new DrawableSticker(d));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Adds the given bitmap to the editor as a sticker.
    @Override
    public void getSticker(Bitmap bitmap) {
        Drawable sticker;
        // The BitmapDrawable is built with the app resources so the bitmap is scaled for the
        // screen density.
        sticker = new BitmapDrawable(getResources(), bitmap);
        try {
            stickerView.addStickerCustom(new DrawableSticker(sticker));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows the save dialog native ad as configured in SplashActivity.adsData.

    public void showNativeAdMain(FrameLayout flNative) {
        // Acts on each adsData entry named "creative_save_dialog_native". The slot is hidden when
        // that entry is disabled or its frequency is below the running count. Example: frequency 3
        // with count 3 still shows, count 4 hides. "cross_promotion" shows the in-house ad, and
        // "ad_unit" loads a native ad with the entry's id or the default native_ad string.
        for (int i = 0; i < SplashActivity.adsData.size(); i++) {
            if (SplashActivity.adsData.get(i).getAdsName().equals("creative_save_dialog_native")) {
                if (!SplashActivity.adsData.get(i).isEnableAds() || (SplashActivity.adsData.get(i).getFrequency() < MyApplication.getCreativeSaveNativeAdFrequency())) {
                    flNative.setVisibility(View.INVISIBLE);
                } else {
                    if (SplashActivity.adsData.get(i).getPublishers().equals("cross_promotion")) {
                        showCpAds(flNative);
                    } else if (SplashActivity.adsData.get(i).getPublishers().equals("ad_unit")) {

                        AdLoader.Builder builder = new AdLoader.Builder(CreativeActivity.this, (SplashActivity.adsData.get(i).getIdAds() != null) ? SplashActivity.adsData.get(i).getIdAds() : getString(R.string.native_ad));
                        builder.forNativeAd(unifiedNativeAd -> {
                            // Only one native ad is held at a time; the previous one is destroyed
                            // before it is replaced, and onDestroy destroys the last one.
                            if (nativeAds != null) {
                                nativeAds.destroy();
                            }
                            nativeAds = unifiedNativeAd;
                            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate((R.layout.admob_native_main_ad_layout), null);
                            adView.findViewById(R.id.ad_media_cross).setVisibility(View.GONE);
                            adView.findViewById(R.id.ad_media).setVisibility(View.VISIBLE);
                            adView.findViewById(R.id.information).setVisibility(View.GONE);
                            adViewNativeAdMain(nativeAds, adView);
                            flNative.removeAllViews();
                            flNative.addView(adView);
                        });

                        // The listener needs an effectively final copy of the loop index.
                        int finalI = i;
                        builder.withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                // On failure the entry's adFailed value decides: "cross_promotion"
                                // shows the in-house ad, anything else hides the slot and resets
                                // the count to 0.
                                if (SplashActivity.adsData.get(finalI).getAdFailed().equals("cross_promotion")) {
                                    showCpAds(flNative);
                                } else {
                                    flNative.setVisibility(View.GONE);
                                    MyApplication.setCreativeSaveNativeAdFrequency(0);
                                }
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                flNative.setVisibility(View.VISIBLE);
                                // Each successful load raises the count that the frequency check
                                // above compares against.
                                MyApplication.setCreativeSaveNativeAdFrequency((MyApplication.getCreativeSaveNativeAdFrequency()) + 1);
                            }
                        }).build().loadAd(new AdRequest.Builder().build());
                    }

                }
            }
        }


    }

    private void showCpAds(FrameLayout flNative) {
        // Fills the large layout from SplashActivity.nativeAdsData. The call-to-action button and
        // the media image open the call-to-action URL, the information button opens the info URL,
        // and the showing raises the same count as a loaded ad.
        flNative.setVisibility(View.VISIBLE);
        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.admob_native_main_ad_layout, null);
        adView.findViewById(R.id.ad_media_cross).setVisibility(View.VISIBLE);
        adView.findViewById(R.id.ad_media).setVisibility(View.GONE);

        Glide.with(this).load(SplashActivity.nativeAdsData.getAdMedia()).into((AppCompatImageView) adView.findViewById(R.id.ad_media_cross));

        Glide.with(this).load(SplashActivity.nativeAdsData.getAdAppIcon()).into((AppCompatImageView) adView.findViewById(R.id.ad_app_icon));


        ((AppCompatTextView) adView.findViewById(R.id.ad_headline)).setText(SplashActivity.nativeAdsData.getAdHeadline());
        ((AppCompatTextView) adView.findViewById(R.id.ad_body)).setText(SplashActivity.nativeAdsData.getAdBody());
        ((AppCompatTextView) adView.findViewById(R.id.ad_call_to_action)).setText(SplashActivity.nativeAdsData.getAdCallToActionText());
        adView.findViewById(R.id.information).setVisibility(View.VISIBLE);
        adView.findViewById(R.id.information).setOnClickListener(v -> {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setData(Uri.parse(SplashActivity.nativeAdsData.getInfoUrl()));
            startActivity(intent);
        });
        adView.findViewById(R.id.ad_call_to_action).setOnClickListener(v -> {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setData(Uri.parse(SplashActivity.nativeAdsData.getAdCallToActionUrl()));
            startActivity(intent);
        });
        adView.findViewById(R.id.ad_media_cross).setOnClickListener(v -> {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setData(Uri.parse(SplashActivity.nativeAdsData.getAdCallToActionUrl()));
            startActivity(intent);
        });
        MyApplication.setCreativeSaveNativeAdFrequency((MyApplication.getCreativeSaveNativeAdFrequency()) + 1);
        flNative.removeAllViews();
        flNative.addView(adView);
    }

    private NativeAd nativeAds;

    public void adViewNativeAdMain(NativeAd nativeAds, NativeAdView adView) {

        // The asset views are registered with the NativeAdView first, then filled, and setNativeAd
        // is called last with everything in place.
        MediaView mediaView = adView.findViewById(R.id.ad_media);

        adView.setMediaView(mediaView);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((AppCompatTextView) Objects.requireNonNull(adView.getHeadlineView())).setText(nativeAds.getHeadline());

        // A missing body or call to action is made INVISIBLE, keeping its space in the layout,
        // while a missing icon is made GONE.
        if (nativeAds.getBody() == null) {
            Objects.requireNonNull(adView.getBodyView());
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((AppCompatTextView) adView.getBodyView()).setText(nativeAds.getBody());
        }

        if (nativeAds.getCallToAction() == null) {
            Objects.requireNonNull(adView.getCallToActionView());
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((AppCompatTextView) adView.getCallToActionView()).setText(nativeAds.getCallToAction());
        }

        if (nativeAds.getIcon() == null) {
            Objects.requireNonNull(adView.getIconView());
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((AppCompatImageView) Objects.requireNonNull(adView.getIconView())).setImageDrawable(nativeAds.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAds);

    }

    public void showNativeSmallAd(FrameLayout flNative) {
        // Same scheme as showNativeAdMain for the entry "creative_small_native", with its own
        // count and the small layout; on a failure that is not cross promotion the slot becomes
        // INVISIBLE rather than GONE.
        for (int i = 0; i < SplashActivity.adsData.size(); i++) {
            if (SplashActivity.adsData.get(i).getAdsName().equals("creative_small_native")) {
                if (!SplashActivity.adsData.get(i).isEnableAds() || (SplashActivity.adsData.get(i).getFrequency() < MyApplication.getCreativeNativeAdFrequency())) {
                    flNative.setVisibility(View.INVISIBLE);
                } else {
                    if (SplashActivity.adsData.get(i).getPublishers().equals("cross_promotion")) {
                        showSmallCpAds(flNative);
                    } else if (SplashActivity.adsData.get(i).getPublishers().equals("ad_unit")) {
                        AdLoader.Builder builder = new AdLoader.Builder(CreativeActivity.this, (SplashActivity.adsData.get(i).getIdAds() != null) ? SplashActivity.adsData.get(i).getIdAds() : getString(R.string.native_ad));
                        builder.forNativeAd(unifiedNativeAd -> {
                            NativeAd nativeAd = unifiedNativeAd;
                            if (nativeAds != null) {
                                nativeAds.destroy();
                            }
                            nativeAds = unifiedNativeAd;
                            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate((R.layout.admob_small_native_ad_layout), null);
                            adViewSmallButtonRight(nativeAd, adView);
                            adView.findViewById(R.id.information).setVisibility(View.GONE);
                            flNative.removeAllViews();
                            flNative.addView(adView);
                        });

                        int finalI = i;
                        builder.withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                if (SplashActivity.adsData.get(finalI).getAdFailed().equals("cross_promotion")) {
                                    showSmallCpAds(flNative);
                                } else {
                                    flNative.setVisibility(View.INVISIBLE);
                                    MyApplication.setCreativeNativeAdFrequency(0);
                                }
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                flNative.setVisibility(View.VISIBLE);
                                MyApplication.setCreativeNativeAdFrequency((MyApplication.getCreativeNativeAdFrequency()) + 1);
                            }
                        }).build().loadAd(new AdRequest.Builder().build());
                    }

                }
            }
        }


    }

    private void showSmallCpAds(FrameLayout flNative) {
        // In-house version of the small ad. Tapping the whole ad view or its call-to-action button
        // opens the call-to-action URL, the information button opens the info URL, and each
        // showing raises the small-ad count.
        flNative.setVisibility(View.VISIBLE);
        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.admob_small_native_ad_layout, null);
        adView.findViewById(R.id.information).setVisibility(View.VISIBLE);

        Glide.with(this).load((SplashActivity.nativeAdsData.getAdAppIcon())).into((AppCompatImageView) (adView.findViewById(R.id.adAppIcon)));
        ((AppCompatTextView) adView.findViewById(R.id.adHeadline)).setText(SplashActivity.nativeAdsData.getAdHeadline());
        ((AppCompatTextView) adView.findViewById(R.id.adBody)).setText(SplashActivity.nativeAdsData.getAdBody());
        ((AppCompatTextView) adView.findViewById(R.id.adCallToAction)).setText(SplashActivity.nativeAdsData.getAdCallToActionText());

        adView.findViewById(R.id.information).setOnClickListener(v -> {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setData(Uri.parse(SplashActivity.nativeAdsData.getInfoUrl()));
            startActivity(intent);
        });
        adView.findViewById(R.id.adView).setOnClickListener(v -> {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setData(Uri.parse(SplashActivity.nativeAdsData.getAdCallToActionUrl()));
            startActivity(intent);
        });
        adView.findViewById(R.id.adCallToAction).setOnClickListener(v -> {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setData(Uri.parse(SplashActivity.nativeAdsData.getAdCallToActionUrl()));
            startActivity(intent);
        });
        MyApplication.setCreativeNativeAdFrequency((MyApplication.getCreativeNativeAdFrequency()) + 1);
        flNative.removeAllViews();
        flNative.addView(adView);
    }


    public void adViewSmallButtonRight(NativeAd nativeAds, NativeAdView adView) {
        TextView adHeadline = adView.findViewById(R.id.adHeadline);
        adView.setHeadlineView(adHeadline);
        TextView adBody = adView.findViewById(R.id.adBody);
        adView.setBodyView(adBody);
        TextView adCallToAction = adView.findViewById(R.id.adCallToAction);
        adView.setCallToActionView(adCallToAction);
        ImageView icon = adView.findViewById(R.id.adAppIcon);
        adView.setIconView(icon);

        // Unlike the large layout, the body is set even when it is null, and only the call to
        // action and the icon are hidden when missing.
        adHeadline.setText(nativeAds.getHeadline());
        if (nativeAds.getCallToAction() == null) {
            adCallToAction.setVisibility(View.INVISIBLE);
        } else {
            adCallToAction.setVisibility(View.VISIBLE);
            adCallToAction.setText(nativeAds.getCallToAction());
        }
        adBody.setText(nativeAds.getBody());

        if (nativeAds.getIcon() == null) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageDrawable(nativeAds.getIcon().getDrawable());
            icon.setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAds);
    }

    /**
     * Null until a rewarded ad has loaded; set back to null when loading fails.
     */
    private RewardedAd rewardedAd;

    private void showPremiumDialog() {

        // Starts loading a rewarded ad as the dialog opens. Buy opens the purchase screen with
        // is_exit "no", watch plays the ad once loaded and hides the watermark when the reward is
        // earned, and cancel just closes. Without a loaded ad, watch only shows a toast.
        final Dialog premiumDialog = new Dialog(context);
        premiumDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        premiumDialog.setContentView(R.layout.premium_dialog);
        premiumDialog.setCancelable(false);
        final ProgressBar loading = premiumDialog.findViewById(R.id.loading);
        final LottieAnimationView buybtn = premiumDialog.findViewById(R.id.buyBtn);
        final TextView tvBuy = premiumDialog.findViewById(R.id.tv_buy);
        final TextView unTv = premiumDialog.findViewById(R.id.tv_unlock);
        unTv.setText(R.string.unlock_once1);
        tvBuy.setVisibility(View.VISIBLE);
        loadRewarded(loading, premiumDialog);
        buybtn.setOnClickListener(v -> {
            if (!isFinishing()) {
                premiumDialog.dismiss();
            }
            ActivityOptions options = ActivityOptions.makeCustomAnimation(CreativeActivity.this, R.anim.fade_in, R.anim.fade_out);
            startActivity(new Intent(CreativeActivity.this, Activity_InAppPurchase.class).putExtra("is_exit", "no"), options.toBundle());
        });
        premiumDialog.findViewById(R.id.watchbtn).setOnClickListener(v -> {
            if (rewardedAd != null) {
                rewardedAd.show(CreativeActivity.this, rewardItem -> {
                    frame_watermark.setVisibility(View.GONE);
                });
                if (!isFinishing()) {
                    premiumDialog.dismiss();
                }
                // isAdShow is raised while the rewarded ad plays and lowered again in
                // onAdDismissedFullScreenContent.
                MyApplication.appOpenManager.isAdShow = Boolean.TRUE;
            } else {
                Toast.makeText(CreativeActivity.this, "No Video Ad  Found Please Try again later.", Toast.LENGTH_SHORT).show();
            }
        });
        premiumDialog.findViewById(R.id.canelBtn).setOnClickListener(v -> {
            if (!isFinishing()) {
                premiumDialog.dismiss();
            }
        });
        Objects.requireNonNull(premiumDialog.getWindow()).getAttributes().windowAnimations = R.style.DialogAnimation_;

        if (!isFinishing()) {
            premiumDialog.show();
        }

    }

    private void loadRewarded(final ProgressBar loading, final Dialog premiumDialog) {
        // Premium users load nothing. The spinner is hidden only when an ad arrives, and the
        // callback set then is what lowers isAdShow when the ad closes.
        if (!AppFlags.getIsPremium(CreativeActivity.this)) {
            RewardedAd.load(context, MyApplication.get_Admob_rewarded_ads_Id(),
                    new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            rewardedAd = null;

                        }

                        @Override
                        public void onAdLoaded(RewardedAd ad) {
                            loading.setVisibility(View.GONE);
                            rewardedAd = ad;
                            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdShowedFullScreenContent() {

                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {

                                    MyApplication.appOpenManager.isAdShow = Boolean.FALSE;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                }
                            });
                        }
                    });

        }
    }

}
