/*
 * Shows a full-screen cross-promotion ad whose image and links come from the static
 * SplashActivity.interstitialAdsData, so that data must be set before this screen opens. The close
 * button clears MyApplication.appOpenManager.isAdShow and finishes. The info button and the image
 * each open a URL from that data with ACTION_VIEW.
 */
package zenbetix.style.cake.make.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

import zenbetix.style.cake.make.R;
import zenbetix.style.cake.make.util.MyApplication;

public class InterstitialAd_Activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cross_promotion_interstitial_ad_layout);

        findViewById(R.id.closeAds).setOnClickListener(view -> {
            MyApplication.appOpenManager.isAdShow = false;
            finish();
        });

        findViewById(R.id.information).setOnClickListener(view -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target activity to
            // the front of its task instead of starting another.
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            browserIntent.setData(Uri.parse(SplashActivity.interstitialAdsData.getInfoUrl()));
            startActivity(browserIntent);
        });

        AppCompatImageView imageView = findViewById(R.id.interstitialImg);
        if (getIntent() != null) {
            // Glide loads the media address asynchronously and fills the image view when the load
            // completes.
            Glide.with(InterstitialAd_Activity.this).load(SplashActivity.interstitialAdsData.getAdMedia()).into(imageView);
        }

        findViewById(R.id.interstitialImg).setOnClickListener(view -> {
            if (getIntent() != null) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                browserIntent.setData(Uri.parse(SplashActivity.interstitialAdsData.getAdCallToActionUrl()));
                startActivity(browserIntent);
            }
        });
    }
}
