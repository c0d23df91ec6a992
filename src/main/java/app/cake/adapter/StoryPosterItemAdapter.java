/*
 * Binds template thumbnails into a grid and, for network items, turns a tap into a local image
 * path for the editor. Offline binding loads images from the story or poster asset folder and
 * attaches no tap handler. For a network item, a tap either opens a premium dialog (locked item,
 * user not premium) or calls downloadThumb. downloadThumb reuses or downloads the full image,
 * stores its path in AppConstants.cakename and calls CreativeActivity.cakeListener.cakeClick. In
 * the dialog, the rewarded ad's reward leads into that same download path. Shared state sits in
 * AppConstants fields and in isDownloading, which allows one download at a time per adapter.
 */
package app.cake.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;

import java.io.File;
import java.util.ArrayList;

import app.model.CategoryPageResponse;
import app.flags.AppConstants;
import app.flags.AppFlags;

import zenbetix.style.cake.make.Activity.Activity_InAppPurchase;
import zenbetix.style.cake.make.CreativeActivity;
import zenbetix.style.cake.make.R;
import zenbetix.style.cake.make.util.MyApplication;

/**
 * Grid of story or poster templates fed from one of two lists: bundled asset file names when catName is
 * "Offline", otherwise the items of a category page. The list in use must match the constructor
 * that built the adapter.
 */
public class StoryPosterItemAdapter extends RecyclerView.Adapter<StoryPosterItemAdapter.CakeViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Holds the asset file names. Only the FragmentActivity constructor assigns it, and it is read
     * only in Offline mode.
     */
    private ArrayList<String> arrayList;
    /**
     * Only the Activity/Context constructor assigns it. Every non-Offline bind and tap reads it.
     */
    private ArrayList<CategoryPageResponse.CategoryPage.Item> allarrayitem;
    /**
     * type is compared against "story" and "poster". Any other value loads no image offline, and a
     * tap then only sets AppConstants without downloading.
     */
    private final String type, catName;
    public final Activity activity;
    /**
     * isDownloading is set before a download starts and cleared on completion or error. isFinished
     * makes the next tap skip the lock check once.
     */
    private boolean isDownloading, isFinished;
    /**
     * Only the first constructor assigns context. Glide loading, toasts, the dialog and ad loading
     * for network items all use it.
     */
    private Context context;
    /**
     * Holds the latest ad stored by loadRewarded. It is null before loading finishes and after a
     * failed load, and the watch button checks for that.
     */
    private RewardedAd rewardedAd;

    /**
     * Used for category-page items. arrayList stays unset here, so catName must not be "Offline"
     * for this instance.
     */
    public StoryPosterItemAdapter(Activity activity, Context context, ArrayList<CategoryPageResponse.CategoryPage.Item> allarrayitem, String catName, String type) {
        this.activity = activity;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.allarrayitem = allarrayitem;
        this.catName = catName;
        this.type = type;
    }

    /**
     * Used for asset lists. The inflater comes from the activity, and allarrayitem and context
     * stay unset, so this instance suits Offline mode only.
     */
    public StoryPosterItemAdapter(FragmentActivity activity, ArrayList<String> arrayList, String catName, String type) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.arrayList = arrayList;
        this.catName = catName;
        this.type = type;
    }


    private void downloadData(String thumbUrl, CakeViewHolder holder) {
        File fileDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "NameOnCake/temm");
        // The file name is the URL's last path segment, so a URL ending in /full/cake12.jpg saves
        // as cake12.jpg. With no slash, lastIndexOf returns -1 and the whole string is used.
        String filePath = thumbUrl.substring(thumbUrl.lastIndexOf('/') + 1);
        // Only one download runs at a time per adapter; a tap during a download just shows a
        // toast.
        if (isDownloading) {
            Toast.makeText(context, context.getResources().getString(R.string.anotherdownload), Toast.LENGTH_SHORT).show();
        } else {
            // The flag is set before the request starts, so a second tap during it is refused.
            isDownloading = true;
            holder.progressBar.setMax(100);
            holder.progressBar.setProgress(0);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.tvPercentage.setVisibility(View.VISIBLE);
            PRDownloader.download(thumbUrl, fileDirectory.getPath(), filePath)
                    .build()
                    .setOnProgressListener(progress -> {
                        // Worked example: 256000 of 1024000 bytes gives 25600000 / 1024000 = 25.
                        // The long arithmetic keeps the multiply by 100 from overflowing on large
                        // files.
                        long percentage = (progress.currentBytes * 100L) / progress.totalBytes;
                        System.out.println(percentage);
                        holder.tvPercentage.setText(percentage + "%");
                        holder.progressBar.setProgress((int) percentage);
                    })
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {

                            holder.progressBar.setVisibility(View.GONE);
                            holder.tvPercentage.setVisibility(View.GONE);
                            // Clearing the flag before handing off lets later taps start another
                            // download.
                            isDownloading = false;
                            // This rebuilds the same path the file was saved to, so the editor
                            // opens the image just downloaded.
                            AppConstants.cakename = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/NameOnCake/temm/"
                                    + thumbUrl.substring(thumbUrl.lastIndexOf('/') + 1);
                            // cakeListener is static on CreativeActivity, and this call relies on
                            // it having been set there.
                            CreativeActivity.cakeListener.cakeClick();
                        }

                        @Override
                        public void onError(Error error)
 {
                            // On failure the progress views are hidden and the flag cleared.
                            // cakename is left unchanged and cakeClick is not called.
                            holder.progressBar.setVisibility(View.GONE);
                            holder.tvPercentage.setVisibility(View.GONE);
                            isDownloading = false;
                        }
                    });
        }
    }

    /**
     * Reuses a file already in Downloads/NameOnCake/temm, otherwise downloads it. Either way it
     * ends by setting AppConstants.cakename and calling cakeClick. Any exception is printed and
     * swallowed, so a tap can end with no visible effect.
     */
    private void downloadThumb(final String url, CakeViewHolder holder) {
        try {
            File fileDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "NameOnCake/temm");

            // The method goes on only if the folder exists or can be created; otherwise the tap
            // does nothing.
            if (fileDirectory.exists() || fileDirectory.mkdirs()) {
                File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                File dir = new File(file, "NameOnCake/temm");
                String filePath = url.substring(url.lastIndexOf('/') + 1);
                // Only download when the file is not cached yet
                final boolean[] islive = {true};
                File cachedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "NameOnCake/temm/" + filePath);
                // Any existing file with the same name counts as cached, whichever URL it came
                // from.
                if (cachedFile.exists()) {
                    islive[0] = false;

                }
                if (dir.exists()) {
                    if (islive[0]) {
                        downloadData(url, holder);
                    } else {
                        // This uses the same path layout as downloadData's completion, so cached
                        // and freshly downloaded files lead to the same cakename.
                        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/NameOnCake/temm/"
                                + url.substring(url.lastIndexOf('/') + 1);
                        AppConstants.cakename = path;
                        CreativeActivity.cakeListener.cakeClick();

                    }
                } else {
                    fileDirectory.mkdirs();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the premium dialog for a locked item, offering purchase or a rewarded video. The ad
     * starts loading while the dialog is built, and the loading spinner stays visible until it
     * arrives.
     */
    private void showPremiumDialog(int position, CakeViewHolder holder) {
        final Dialog dialog = new Dialog(context);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.premium_dialog);
        // Back presses and outside taps don't close the dialog; only its buttons do.
        dialog.setCancelable(false);
        ProgressBar loadingpb = dialog.findViewById(R.id.loading);
        LottieAnimationView buyBtn = dialog.findViewById(R.id.buyBtn);
        TextView buy = dialog.findViewById(R.id.tv_buy);
        buy.setVisibility(View.VISIBLE);
        loadRewarded(loadingpb, dialog);
        buyBtn.setOnClickListener(view -> {
            // Dismiss is skipped while the activity is finishing; the purchase screen still opens.
            if (!activity.isFinishing()) {
                dialog.dismiss();
            }
            Intent intent = new Intent(activity, Activity_InAppPurchase.class);
            ActivityOptions options = ActivityOptions.makeCustomAnimation(activity, R.anim.fade_in, R.anim.fade_out);
            activity.startActivity(intent, options.toBundle());
        });
        dialog.findViewById(R.id.watchbtn).setOnClickListener(view -> {
            // The ad can be shown only after onAdLoaded has stored one. Before that, or after a
            // failed load, a toast appears instead.
            if (rewardedAd != null) {
                // context must be an Activity here for the cast to succeed. The reward repeats the
                // normal unlocked-tap path for this position: it sets sticker and id, then
                // downloads the full image.
                rewardedAd.show((Activity) context, rewardItem -> {
                    AppConstants.sticker = "ONLINE";
                    AppConstants.id = String.valueOf(allarrayitem.get(position).getId());
                    if (type.equals("story") || type.equals("poster")) {
                        downloadThumb(allarrayitem.get(position).getImage(), holder);
                    }
                });
                // isAdShow on the shared app-open manager stays true while the rewarded ad is up,
                // and onAdDismissedFullScreenContent clears it again.
                MyApplication.appOpenManager.isAdShow = true;
                if (!activity.isFinishing()) {
                    dialog.dismiss();
                }
            } else {
                Toast.makeText(context, "No Video Ad  Found Please Try again later.", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.findViewById(R.id.canelBtn).setOnClickListener(view -> {
            if (!activity.isFinishing()) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
    /**
     * Loads one rewarded ad per dialog opening and stores it in rewardedAd, replacing any earlier
     * ad.
     */
    private void loadRewarded(ProgressBar loadingpb, Dialog dialog) {
        RewardedAd.load(this.context, MyApplication.get_Admob_rewarded_ads_Id(), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // On a failed load the spinner stays visible and the watch button falls back to
                // the no-ad toast.
                StoryPosterItemAdapter.this.rewardedAd = null;
            }

            @Override
            public void onAdLoaded(RewardedAd ad) {
                loadingpb.setVisibility(View.GONE);
                StoryPosterItemAdapter.this.rewardedAd = ad;
                // The dismiss callback resets the isAdShow flag that the watch button set before
                // showing the ad.
                StoryPosterItemAdapter.this.rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        MyApplication.appOpenManager.isAdShow = false;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
            }
        });
    }


    @Override
    public CakeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.hdcakeitem1, parent, false);
        return new CakeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CakeViewHolder vh, int pos) {
        // Offline rows load by file name from the story or poster asset folder. Progress,
        // percentage and premium badge are hidden, and no click listener is attached.
        if (catName.equals("Offline")) {
            if (type.equals("story")) {
                Glide.with(activity).load(Uri.parse("file:///android_asset/story/" + arrayList.get(pos))).placeholder(R.drawable.placeholder_01).into(vh.imageView);
            } else if (type.equals("poster")) {
                Glide.with(activity).load(Uri.parse("file:///android_asset/poster/" + arrayList.get(pos))).placeholder(R.drawable.placeholder_01).into(vh.imageView);
            }
            vh.tvPercentage.setVisibility(View.GONE);
            vh.iv_premium.setVisibility(View.GONE);
            vh.progressBar.setVisibility(View.GONE);
        } else {
            // The grid shows getThumb, while a tap downloads the full getImage file.
            Glide.with(context).load(allarrayitem.get(pos).getThumb()).placeholder(R.drawable.placeholder_01).into(vh.imageView);
            // The badge shows only for items with is_lock == 1 when the user is not premium; an
            // item with is_lock 0 never shows it.
            if (!AppFlags.getIsPremium(context) && allarrayitem.get(pos).getIs_lock() == 1) {
                vh.iv_premium.setVisibility(View.VISIBLE);
            } else {
                vh.iv_premium.setVisibility(View.GONE);
            }
            // The click handler reads the premium state again at tap time, since it may change
            // after binding.
            vh.itemView.setOnClickListener(v -> {
                if (!isFinished) {
                    if (!AppFlags.getIsPremium(context) && allarrayitem.get(pos).getIs_lock() == 1) {
                        // A locked tap opens the dialog only while the badge is visible; with the
                        // badge hidden, the tap downloads directly.
                        if (vh.iv_premium.getVisibility() != View.GONE) {
                            showPremiumDialog(pos, vh);
                        } else {
                            // Each download path sets sticker to ONLINE and id to the item's id
                            // first, so both are in place when cakeClick runs.
                            AppConstants.sticker = "ONLINE";
                            AppConstants.id = String.valueOf(allarrayitem.get(pos).getId());
                            if (type.equals("story") || type.equals("poster")) {
                                downloadThumb(allarrayitem.get(pos).getImage(), vh);
                            }
                        }
                    } else {
                        AppConstants.sticker = "ONLINE";
                        AppConstants.id = String.valueOf(allarrayitem.get(pos).getId());
                        if (type.equals("story") || type.equals("poster")) {
                            downloadThumb(allarrayitem.get(pos).getImage(), vh);

                        }
                    }
                } else {
                    // With isFinished set, the lock check is skipped for this one tap and the flag
                    // is reset, so the next tap is checked again.
                    isFinished = false;
                    AppConstants.sticker = "ONLINE";
                    AppConstants.id = String.valueOf(allarrayitem.get(pos).getId());
                    if (type.equals("story") || type.equals("poster")) {
                        downloadThumb(allarrayitem.get(pos).getImage(), vh);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list that matches catName. Any exception, such as reading an unset list,
        // yields zero rows.
        try {
            if (catName.equals("Offline")) {
                return arrayList.size();
            } else {
                return allarrayitem.size();
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Holds the row's image, progress bar, percentage text and premium badge. The badge,
     * iv_premium, is a TextView.
     */
    public static class CakeViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final ProgressBar progressBar;
        public final TextView tvPercentage,iv_premium;


        public CakeViewHolder(View itemView) {
            super(itemView);
            tvPercentage = itemView.findViewById(R.id.tvPercentage);
            progressBar = itemView.findViewById(R.id.progressBar);
            imageView = itemView.findViewById(R.id.gif_image);
            iv_premium = itemView.findViewById(R.id.iv_premium);
        }
    }
}
