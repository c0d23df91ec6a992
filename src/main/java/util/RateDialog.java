/*
 * Rating dialog with five tappable stars: an intro Lottie animation plays first, then the rating
 * bar is revealed. Each star tap records a rating from 1 to 5 and calls setStarBar, which redraws
 * the stars, swaps the submit label and plays a matching animation, while the last two stars pulse
 * until chosen. Submit sends ratings of 4 or 5 to the listing URL and marks the app rated through
 * AppFlags, and sends lower ratings to ContactUsActivity. The field star_number is the state
 * shared between the click handler and setStarBar.
 */
package util;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import zenbetix.style.cake.make.R;
import zenbetix.style.cake.make.agecalculater.ContactUsActivity;

import app.flags.AppFlags;

public class RateDialog extends Dialog implements View.OnClickListener {

    private final Activity context;
    private final boolean exit;
    /**
     * Star views in display order; index i lights when i is below star_number, and indices 3 and 4
     * carry the pulse animation.
     */
    private final ImageView[] imageViewStars = new ImageView[5];
    /**
     * Opened in the constructor after initView; setStarBar writes to it, and setStarBar is only
     * reached from clicks after construction.
     */
    public final SharedPreferences sharedPreferences;
    public LottieAnimationView change_animation;
    private TextView tvSubmit;
    /**
     * Current rating, 0 until a star is tapped; values 1 to 5 come only from the star cases in
     * onClick.
     */
    private int star_number;

    public RateDialog(Activity context, boolean exit) {
        super(context, android.R.style.Theme_Material_Dialog);
        this.context = context;
        this.exit = exit;
        // Must precede setContentView, since Android rejects window feature requests after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rate_dailog_new);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the current attributes keeps the theme's other window settings while only size
        // and gravity change.
        layoutParams.copyFrom(getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        // Clears the theme's window background so only the inflated layout is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(layoutParams);
        // Must follow setContentView because it looks up views in the inflated layout.
        initView();
        star_number = 0;
        // The rating bar stays hidden until the intro animation on R.id.lottie ends.
        findViewById(R.id.scaleRatingBar).setVisibility(View.GONE);
        sharedPreferences = context.getSharedPreferences("mypref3", Context.MODE_PRIVATE);
        final LottieAnimationView lottie = findViewById(R.id.lottie);
        lottie.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Swaps the finished intro animation for the rating bar.
                findViewById(R.id.scaleRatingBar).setVisibility(View.VISIBLE);
                lottie.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Binds the submit, later and star views to this dialog's onClick, fills imageViewStars in
     * order, and starts the pulse on stars 4 and 5 before any rating exists.
     */
    private void initView() {
        tvSubmit = findViewById(R.id.tv_submit);
        TextView tvLater = findViewById(R.id.tv_later);
        tvSubmit.setOnClickListener(this);
        tvLater.setOnClickListener(this);
        ImageView star1 = findViewById(R.id.star_1);
        ImageView star2 = findViewById(R.id.star_2);
        ImageView star3 = findViewById(R.id.star_3);
        ImageView star4 = findViewById(R.id.star_4);
        ImageView star5 = findViewById(R.id.star_5);
        change_animation = findViewById(R.id.lottie_layer_name);
        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);
        imageViewStars[0] = star1;
        imageViewStars[1] = star2;
        imageViewStars[2] = star3;
        imageViewStars[3] = star4;
        imageViewStars[4] = star5;
        imageViewStars[3].startAnimation(createDotAnimation());
        imageViewStars[4].startAnimation(createDotAnimation());
    }

    /**
     * Redraws stars, label and animation for the current star_number; for example, star_number 3
     * lights indices 0 to 2, leaves 3 and 4 unlit, shows the feedback label and plays the 03.json
     * asset.
     */
    private void setStarBar() {
        for (int i = 0; i < imageViewStars.length; i++) {
            if (i < star_number) {
                imageViewStars[i].setImageResource(R.drawable.img_ratepress);
            } else {
                imageViewStars[i].setImageResource(R.drawable.img_rateunpress);
            }
        }
        // Ratings below 4 label the button for feedback; 4 or 5 also store orientation as true
        // through apply, which writes asynchronously.
        if (star_number < 4) {
            tvSubmit.setText(R.string.feed_back);
        } else {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean("orientation", true);
            edit.apply();
            tvSubmit.setText(R.string.submit);
        }

        // A rating of 0 matches no branch, so no animation starts.
        if (star_number == 1) {
            change_animation.setAnimation("01.json");
            change_animation.playAnimation();
        } else if (star_number == 2) {
            change_animation.setAnimation("02.json");
            change_animation.playAnimation();
        } else if (star_number == 3) {
            change_animation.setAnimation("03.json");
            change_animation.playAnimation();
        } else if (star_number == 4) {
            change_animation.setAnimation("04.json");
            change_animation.playAnimation();
        } else if (star_number == 5) {
            change_animation.setAnimation("05.json");
            change_animation.playAnimation();
        }
    }

    /**
     * Returns a new animation on every call so each star gets its own instance; it shrinks to 80
     * percent about its centre and back, 300 ms per direction.
     */
    public Animation createDotAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // -1 is Animation.INFINITE, so the pulse runs until cancelled or replaced.
        scaleAnimation.setRepeatCount(-1);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setDuration(300);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        return scaleAnimation;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_later:
                // when shown on exit, the dialog is dismissed and the host activity finished too
                if (exit) {
                    dismiss();
                    context.finish();
                    return;
                }
                dismiss();
                break;
            case R.id.tv_submit:
                // Ratings 4 and 5 open the listing URL with a view intent, record the rated flag,
                // then close.
                if (star_number >= 4) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=sample.style.cake.make")));
                    AppFlags.setRated(context, true);
                    dismiss();
                    return;
                }
                // Ratings 1 to 3 go to ContactUsActivity with fade transitions; with no star
                // chosen the tap is ignored and the dialog stays open.
                if (star_number > 0) {
                    ActivityOptions animSlide = ActivityOptions.makeCustomAnimation(context, R.anim.fade_in, R.anim.fade_out);
                    context.startActivity(new Intent(context, ContactUsActivity.class), animSlide.toBundle());
                    dismiss();
                }
                break;
            case R.id.star_1:
                star_number = 1;
                setStarBar();
                // Any rating below 4 restarts the pulse on stars 4 and 5, replacing an animation
                // already running.
                imageViewStars[3].startAnimation(createDotAnimation());
                imageViewStars[4].startAnimation(createDotAnimation());
                break;
            case R.id.star_2:
                star_number = 2;
                setStarBar();
                imageViewStars[3].startAnimation(createDotAnimation());
                imageViewStars[4].startAnimation(createDotAnimation());
                break;
            case R.id.star_3:
                star_number = 3;
                setStarBar();
                imageViewStars[3].startAnimation(createDotAnimation());
                imageViewStars[4].startAnimation(createDotAnimation());
                break;
            case R.id.star_4:
                star_number = 4;
                setStarBar();
                // Only star 4's pulse stops, and star 5 keeps pulsing; the null check skips
                // cancelling when no animation is attached.
                if (imageViewStars[3].getAnimation() != null) {
                    imageViewStars[3].getAnimation().cancel();
                }
                imageViewStars[4].startAnimation(createDotAnimation());
                break;
            case R.id.star_5:
                star_number = 5;
                setStarBar();
                // Choosing 5 stops both pulses.
                if (imageViewStars[3].getAnimation() != null) {
                    imageViewStars[3].getAnimation().cancel();
                }
                if (imageViewStars[4].getAnimation() != null) {
                    imageViewStars[4].getAnimation().cancel();
                }
                break;
            default:
                break;
        }
    }
}
