/*
 * Runs a four-slide intro pager until the "isIntroOpened" flag in the "myPrefs" preferences is
 * set. Leaving by back or by Get Started writes that flag, and a later launch that finds it goes
 * straight to MainActivity. The Next button advances the pager, and selecting the last tab swaps
 * Next for Get Started.
 */
package zenbetix.style.cake.make.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.ui.IntroSlide;
import app.ui.IntroPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import zenbetix.style.cake.make.MainActivity;
import zenbetix.style.cake.make.R;
import zenbetix.style.cake.make.util.MyApplication;

public class IntroActivity extends AppCompatActivity {

    private ViewPager screenPager;
    public IntroPagerAdapter introViewPagerAdapter;
    public TabLayout tabIndicator;
    public LinearLayout linearLayoutNext, linearLayoutGetStarted;

    private void loadLastScreen() {
        // INVISIBLE rather than GONE keeps Next's space in the layout, so nothing shifts when Get
        // Started appears.
        linearLayoutNext.setVisibility(View.INVISIBLE);
        linearLayoutGetStarted.setVisibility(View.VISIBLE);
    }

    private boolean restorePreData() {
        // Both preference methods must use the same file name and key; the flag reads as false
        // until it is first written.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
        return pref.getBoolean("isIntroOpened", false);
    }

    private void savePrefsData() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isIntroOpened", true);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the flag holds even though finish follows at once.
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        // Back also counts as finishing the intro, so the flag is saved on this path too.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        savePrefsData();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish does not end onCreate, so the layout below is still inflated and wired even when
        // this screen is being skipped.
        if (restorePreData()) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
        setContentView(R.layout.activity_intro);


        linearLayoutNext = findViewById(R.id.linear_layout_next);
        linearLayoutGetStarted = findViewById(R.id.linear_layout_get_started);
        tabIndicator = findViewById(R.id.tab_indicator);
        final List<IntroSlide> mList = new ArrayList<>();
        mList.add(new IntroSlide(getResources().getString(R.string.photo_on_cake), getResources().getString(R.string.add_photo_on_cake_easily), R.drawable.intro1));
        mList.add(new IntroSlide(getResources().getString(R.string.edit_text_), getResources().getString(R.string.edit_text_on_your_cake_easily), R.drawable.intro2));
        mList.add(new IntroSlide(getResources().getString(R.string.b_day_quotes), getResources().getString(R.string.add_birthday_message), R.drawable.intro3));
        mList.add(new IntroSlide(getResources().getString(R.string.name_photo_on_birthday_cake), getResources().getString(R.string.edit_photo_and_text_on_birthday_cake_easily), R.drawable.intro4));
        screenPager = findViewById(R.id.screen_viewpager);
        introViewPagerAdapter = new IntroPagerAdapter(this, mList);
        screenPager.setAdapter(introViewPagerAdapter);
        tabIndicator.setupWithViewPager(screenPager);
        // ViewPager clamps the index, so taps past the last slide stay on the last slide.
        findViewById(R.id.btn_next).setOnClickListener(view -> screenPager.setCurrentItem(screenPager.getCurrentItem() + 1, true));
        tabIndicator.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The last index is size - 1, which is 3 for the four slides; no branch handles
                // other positions, so moving back from the last slide leaves Get Started showing.
                if (tab.getPosition() == mList.size() - 1) {
                    loadLastScreen();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //START button click listener
        findViewById(R.id.btn_get_started).setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            savePrefsData();
            // Only the Get Started path sets the onboarding marker in MyApplication; the back path
            // does not.
            MyApplication.setIsOnBordingScreen(true);
            finish();
        });
    }
}
