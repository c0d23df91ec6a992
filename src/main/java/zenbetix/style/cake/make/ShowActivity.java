/*
 * Shows a full-screen pager over a list of image paths passed in the launching intent, opened at a
 * given position, with share and delete actions for the visible page. The path field follows the
 * selected page: setAdapter sets it for the start position and the page listener updates it
 * afterwards. Share and delete both act on that path. After a successful delete, the media scanner
 * is asked to rescan the path.
 */
package zenbetix.style.cake.make;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.cake.adapter.ShowPagerAdapter;

import ads.AdsManager;

import app.flags.AppConstants;
import app.flags.AppFlags;

public class ShowActivity extends AppCompatActivity {
    public ShowPagerAdapter adapter;
    /**
     * Start page taken from the POSITION extra, or 0 when the extra is absent.
     */
    public int defaultPosition;
    public List<String> listPath;
    /**
     * File path of the page in view; the share and delete actions use it.
     */
    public String path;
    public ViewPager viewPager;

    /**
     * The intent must carry ALL_PATH with at least POSITION + 1 entries, because setAdapter reads
     * listPath at that index.
     */
    private void initViews() {
        listPath = new ArrayList<>();
        path = "";
        defaultPosition = 0;
        try {
            listPath = getIntent().getStringArrayListExtra("ALL_PATH");
            defaultPosition = getIntent().getIntExtra("POSITION", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewPager = findViewById(R.id.displayimage);
        setAdapter();
    }

    private void shareImagesDialogShow() {
        // Wraps the current file in a content URI under the app's FileProvider authority; the path
        // must lie inside a directory that provider exposes.
        Uri uri = FileProvider.getUriForFile(this, "zenbetix.style.cake.make.fileprovider", new File(path));
        Intent shareIn=new Intent(Intent.ACTION_SEND);
        shareIn.setType("image/*");
        shareIn.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIn, "Share Image"));
    }

    /**
     * Asks the media scanner to rescan one path, so the media store reflects whether the file
     * still exists.
     */
    public void callBroadCast(String str) {
        // nothing to do once the scan has finished
        MediaScannerConnection.scanFile(this, new String[]{str}, (String[]) null, (scannedPath, uri) -> {
        });
    }

    /**
     * Wires the back, share and delete buttons; each click also increments AppConstants.Ads_count.
     */
    public void click() {
        findViewById(R.id.back).setOnClickListener(view -> {
            AppConstants.Ads_count++;
            onBackPressed();
        });
        findViewById(R.id.share_icon).setOnClickListener(view -> {
            AppConstants.Ads_count++;
            shareImagesDialogShow();
        });
        findViewById(R.id.delete_icon).setOnClickListener(view -> {
            AppConstants.Ads_count++;
            AlertDialog.Builder builder = new AlertDialog.Builder(ShowActivity.this);
            builder.setMessage(R.string.collage_lib_delete_message);
            builder.setPositiveButton(R.string.yes, (dialogInterface, i) -> {
                File file = new File(path);
                // The screen closes only if the file existed, and the deleted toast is shown
                // unless the file could not be removed.
                if (file.exists()) {
                    if (!file.delete()) {
                        Toast.makeText(ShowActivity.this, getString(R.string.coman_error), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    callBroadCast(String.valueOf(file));
                    finish();
                }
                Toast.makeText(ShowActivity.this, getString(R.string.photo_delete), Toast.LENGTH_SHORT).show();
            });
            builder.setNegativeButton(R.string.no, (dialogInterface, i) -> dialogInterface.dismiss());
            builder.setCancelable(false);
            // Skips showing the dialog when the activity is already finishing, since its window is
            // being torn down.
            if (isFinishing()) return;
            builder.show();
        });
    }

    @Override
    public void onBackPressed() {
        AdsManager.showInterstitialAd(ShowActivity.this, "show_back_click");
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_image);
        if (!AppFlags.getIsPremium(ShowActivity.this)) {
            AdsManager.showBannerAd(
                    this,
                    "show_banner",
                    findViewById(R.id.flBanner),
                    findViewById(R.id.ad_media),
                    findViewById(R.id.adText));
        }

        initViews();
        click();
    }

    /**
     * Builds the pager over listPath, jumps to defaultPosition and sets path to that page. The
     * listener is attached after setCurrentItem, so it is never told about the start page.
     */
    public void setAdapter() {
        this.adapter = new ShowPagerAdapter(getSupportFragmentManager(),this.listPath);
        this.viewPager.setAdapter(this.adapter);
        this.viewPager.setCurrentItem(this.defaultPosition);
        this.path = this.listPath.get(this.defaultPosition);
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ShowActivity showActivity = ShowActivity.this;
                // Keeps path in step with the page the user has swiped to.
                showActivity.path = showActivity.listPath.get(position);
            }
        });
    }
}
