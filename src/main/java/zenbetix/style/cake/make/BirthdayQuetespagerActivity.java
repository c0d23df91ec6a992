/*
 * Pages through a list of quote strings taken from the intent extra "ARRAY" in a ViewPager.
 * Previous and next buttons and an "n/total" counter go with it, and it starts at the
 * "selectedposition" extra. Each page is a BirthdayPageFragment given its text and index.
 * Non-premium users get a banner, and an ad-remove button that opens the purchase screen when
 * online. The listeners and the adapter are set in a 10 ms delayed task, so quetsname and
 * pageradpter stay null until that task runs.
 */
package zenbetix.style.cake.make;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import ads.AdsManager;

import zenbetix.style.cake.make.Activity.Activity_InAppPurchase;
import zenbetix.style.cake.make.fragmnet.BirthdayPageFragment;
import zenbetix.style.cake.make.util.MyApplication;

import app.flags.AppConstants;
import app.flags.AppFlags;

public class BirthdayQuetespagerActivity extends AppCompatActivity
        implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public AppCompatImageView adremove;
    /**
     * Comes from the "selectedposition" extra. -1 when it is absent, which leaves the pager on
     * page 0.
     */
    public int currentPos;

    private TextView currenttxtview;

    private ImageView forwardBtn;

    private ViewPager viewpager;
    private ImageView previousBtn;
    /**
     * Assigned in the same delayed task that attaches the listeners, so onClick and onPageSelected
     * only run after it is set.
     */
    private ArrayList<String> quetsname;
    public TextView txt_Webname;
    public androidx.viewpager.widget.PagerAdapter pageradpter;


    private void findViews() {
        viewpager = this.findViewById(R.id.pager);
        previousBtn = this.findViewById(R.id.button_previous_wish);
        forwardBtn = this.findViewById(R.id.button_next_wish);
        currenttxtview = this.findViewById(R.id.text_current_wish);
        txt_Webname = this.findViewById(R.id.textView142);
        adremove = this.findViewById(R.id.adremove);
    }


    @Override
    public void onBackPressed() {

        // finish runs as soon as the interstitial call returns.
        AdsManager.showInterstitialAd(this, "bday_quote_pager_back_click");
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_previous_wish) {
            // Moves are clamped to [0, size-1]. With 5 quotes, next does nothing on item 4 and
            // previous does nothing on item 0.
            if (this.viewpager.getCurrentItem() <= 0) {
                return;
            }
            this.viewpager.setCurrentItem(this.viewpager.getCurrentItem() - 1);
        } else if (view.getId() == R.id.button_next_wish) {
            if (this.viewpager.getCurrentItem() >= this.quetsname.size() - 1) {
                return;
            }
            this.viewpager.setCurrentItem(this.viewpager.getCurrentItem() + 1);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.quetes_activity_wish_pager);
        findViews();
        // Premium users get no banner, and the ad-remove button is hidden.
        if (!AppFlags.getIsPremium(this)) {
            AdsManager.showBannerAd(this, "bday_quote_pager_banner", (FrameLayout) findViewById(R.id.flBanner), (AppCompatImageView) findViewById(R.id.ad_media), (AppCompatTextView) findViewById(R.id.adText));

        } else {
            findViewById(R.id.adremove).setVisibility(View.GONE);
        }
        // Views and the pager are wired up shortly after the layout is set.
        (new Handler()).postDelayed(() -> {
            findViewById(R.id.btnBack).setOnClickListener(view -> {
                // Ads_count is incremented on the on-screen back and ad-remove clicks, not on the
                // system back press.
                AppConstants.Ads_count++;
                onBackPressed();
            });
            previousBtn.setOnClickListener(this);
            forwardBtn.setOnClickListener(this);
            currentPos = getIntent().getIntExtra("selectedposition", -1);
            // The "ARRAY" extra is required, because the size calls below read it without a null
            // check.
            quetsname = getIntent().getStringArrayListExtra("ARRAY");
            previousBtn.setVisibility(View.INVISIBLE);
            // A single quote is also the last page, so it has no next.
            if (quetsname.size() == 1) {
                forwardBtn.setVisibility(View.INVISIBLE);
            }
            // The counter and buttons start at page one. onPageSelected updates them when
            // setCurrentItem moves to currentPos.
            currenttxtview.setText("1/" + quetsname.size());
            txt_Webname.setText(getIntent().getStringExtra("type"));
            adremove.setOnClickListener(view -> {
                AppConstants.Ads_count++;
                if (MyApplication.isNetworkAvailable(BirthdayQuetespagerActivity.this)) {
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(BirthdayQuetespagerActivity.this, R.anim.fade_in, R.anim.fade_out);
                    startActivity(new Intent(BirthdayQuetespagerActivity.this, Activity_InAppPurchase.class), options.toBundle());
                } else {
                    Toast.makeText(BirthdayQuetespagerActivity.this, "Please check your internet connection ", Toast.LENGTH_SHORT).show();
                }


            });

            // The adapter shares the same list reference as quetsname, so both see the same count.
            pageradpter = (new QuotePagerAdapter(getSupportFragmentManager(), quetsname));
            viewpager.setAdapter(pageradpter);
            viewpager.addOnPageChangeListener(this);
            // Moving away from page 0 fires onPageSelected, which fixes the counter. With
            // currentPos 3 of 10 it shows "4/10".
            if (currentPos != -1) {
                viewpager.setCurrentItem(currentPos);
            }
        }, 10);
    }

    public void setCurrentWishFragment() {

    }

    /**
     * Static nested adapter whose page count is the list size.
     */
    public static class QuotePagerAdapter extends FragmentPagerAdapter {
        public final ArrayList<String> quetes;

        public QuotePagerAdapter(FragmentManager fragmentManager, ArrayList<String> arrayList) {
            super(fragmentManager);
            quetes = arrayList;
        }

        @Override
        public int getCount() {
            return quetes.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A fresh fragment is built only when the pager needs one for a position. It receives
            // its text under "greetingText" and its index under "position".
            Fragment fragment = new BirthdayPageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("greetingText", quetes.get(position));
            bundle.putInt("position", position);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onPageSelected(int position) {
        // Reads the pager's current item, not position. Previous is hidden on the first page and next
        // on the last. The counter is 1-based, so item 2 of 5 shows "3/5".
        if (this.viewpager.getCurrentItem() == 0) {
            this.previousBtn.setVisibility(View.INVISIBLE);
        }
        if (this.viewpager.getCurrentItem() > 0) {
            this.previousBtn.setVisibility(View.VISIBLE);
        }
        if (this.viewpager.getCurrentItem() < this.quetsname.size() - 1) {
            this.forwardBtn.setVisibility(View.VISIBLE);
        }
        if (this.viewpager.getCurrentItem() == this.quetsname.size() - 1) {
            this.forwardBtn.setVisibility(View.INVISIBLE);
        }
        this.currenttxtview.setText((this.viewpager.getCurrentItem() + 1) + "/" + this.quetsname.size());
    }
}
