/*
 * Shows the user's creations in two swipeable tabs, photos then videos, fed by a TabPagerAdapter
 * that is linked to a TabLayout. Non-premium users get a banner ad, and going back requests an
 * interstitial before the screen finishes.
 */
package zenbetix.style.cake.make.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import adapter.TabPagerAdapter;

import ads.AdsManager;

import app.flags.AppConstants;
import app.flags.AppFlags;

import zenbetix.style.cake.make.R;

public class CreationTabActivity extends AppCompatActivity {
    public ViewPager viewPager;

    private void FindByid() {
        viewPager = findViewById(R.id.view_pager);

    }

    @Override
    public void onBackPressed() {
        // The interstitial is requested before finish(), under the creative_back_click placement
        // name.
        AdsManager.showInterstitialAd(this,"creative_back_click");
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_creation);
        // Clears the window background so only the layout draws behind the content.
        getWindow().setBackgroundDrawable(null);
        if (!AppFlags.getIsPremium(this))
            AdsManager.showBannerAd(this,"creative_banner", findViewById(R.id.flBanner), findViewById(R.id.ad_media),findViewById(R.id.adText));
        FindByid();
        findViewById(R.id.btnBack).setOnClickListener(view -> { AppConstants.Ads_count++;onBackPressed();});
        ((TextView) findViewById(R.id.textView142)).setText(getResources().getString(R.string.my_creation));
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // The order of addFragment calls sets the tab order, so Photos comes first.
        tabPagerAdapter.addFragment(new PhotoFragment(), getResources().getString(R.string.photos));
        tabPagerAdapter.addFragment(new VideosFragment(), getResources().getString(R.string.video));
        // The adapter is set before the TabLayout is linked, so the tabs take their titles from
        // the adapter.
        viewPager.setAdapter(tabPagerAdapter);
        ((TabLayout) findViewById(R.id.tablayout)).setupWithViewPager(viewPager);

    }
}
