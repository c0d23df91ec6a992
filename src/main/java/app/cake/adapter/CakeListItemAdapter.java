/*
 * Shows cake images in a RecyclerView and, when an online item is tapped, fetches its full image
 * into Downloads/NameOnCake/temm before handing control to CreativeActivity.cakeListener. There
 * are two data sources: bundled asset file names when catName is "Offline", and
 * CategoryPageResponse items otherwise. Each constructor fills only one of the two lists. A tap
 * goes from the click listener to downloadThumb, which either reuses the cached file or calls
 * downloadData; both routes write the path to AppConstants.cakename before calling cakeClick().
 * Locked items for non-premium users open a dialog where a rewarded ad, loaded by loadRewarded,
 * unlocks the same download path.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;

import java.io.File;
import java.util.ArrayList;

import app.flags.AppConstants;
import app.flags.AppFlags;
import app.model.CategoryPageResponse;
import zenbetix.style.cake.make.Activity.Activity_InAppPurchase;
import zenbetix.style.cake.make.CreativeActivity;
import zenbetix.style.cake.make.R;
import zenbetix.style.cake.make.util.MyApplication;

public class CakeListItemAdapter extends RecyclerView.Adapter<CakeListItemAdapter.CakeViewHolder>
{
    /**
     * Compared with "Offline" to pick the asset-name list and to ignore taps; any other value uses
     * the item list.
     */
    private final String catName;
    /**
     * Only "cake" loads images and starts downloads; for other values a tap only sets
     * AppConstants.sticker and id.
     */
    private final String type;
    private final LayoutInflater inflater;
    public final Activity activity;
    /**
     * Holds the most recently inflated row view; each onCreateViewHolder call overwrites it.
     */
    public View view;
    private Context context;
    private ArrayList<String> arrayList;
    private ArrayList<CategoryPageResponse.CategoryPage.Item> allarrayitem;
    public Boolean isFrag;
    /**
     * Checked on tap: when true, the next online tap skips the premium check and clears the flag.
     */
    private boolean isFinished;
    /**
     * Ad loaded by loadRewarded and kept across dialogs until shown; null means no ad is ready.
     */
    private RewardedAd rewardedAd;
    /**
     * Adapter-wide guard: while a download runs, a tap on any row only shows a toast. It is
     * cleared on completion or error.
     */
    private boolean isDownloading;


    /**
     * Online constructor: fills allarrayitem and context and leaves arrayList null, so it suits
     * catName values other than "Offline".
     */
    public CakeListItemAdapter(Activity activity, Context context, ArrayList<CategoryPageResponse.CategoryPage.Item> arrayList,
                            String catName, String type, Boolean isFrag)
    {
        this.activity = activity;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.allarrayitem = arrayList;
        this.catName = catName;
        this.type = type;
        this.isFrag = isFrag;
    }

    /**
     * Offline constructor: fills arrayList with asset file names and leaves context and
     * allarrayitem null. catName should then be "Offline", because getItemCount and
     * onBindViewHolder pick the list by that name.
     */
    public CakeListItemAdapter(Activity activity, ArrayList<String> arrayList, String catName, String type)
    {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.arrayList = arrayList;
        this.catName = catName;
        this.type = type;
    }

    /**
     * Downloads thumbUrl into Downloads/NameOnCake/temm under its last URL segment and shows
     * progress in the tapped row. For a URL ending in /cakes/c12.png, lastIndexOf finds the slash
     * before c12.png and substring returns c12.png. With no slash, -1 + 1 = 0 keeps the whole
     * string.
     */
    private void downloadData(final String thumbUrl, CakeViewHolder myViewHolder) {

        File newfolder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "NameOnCake/temm");

        int lastSlashIndex = thumbUrl.lastIndexOf('/');
        String fileName = thumbUrl.substring(lastSlashIndex + 1);


        if (isDownloading) {
            Toast.makeText(context, context.getResources().getString(R.string.anotherdownload), Toast.LENGTH_SHORT).show();
        } else {

            isDownloading = true;

            // Resets the row's bar to 0 of 100 so the percentage computed in onProgress maps onto
            // it directly.
            myViewHolder.progressBar.setMax(100);
            myViewHolder.progressBar.setProgress(0);
            myViewHolder.progressBar.setVisibility(View.VISIBLE);
            myViewHolder.tvPercentage.setVisibility(View.VISIBLE);

            PRDownloader.download(thumbUrl, newfolder.getPath(), fileName)
                    .build()
                    .setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onProgress(Progress progress) {
                            // Multiplies before dividing to keep integer precision: 250,000 of
                            // 1,000,000 bytes gives 25,000,000 / 1,000,000 = 25. The 100L keeps
                            // the product in long range.
                            long percent = ((progress.currentBytes * 100L) / progress.totalBytes);

                            System.out.println(percent);

                            myViewHolder.tvPercentage.setText(percent + "%");
                            myViewHolder.progressBar.setProgress((int) percent);
                        }
                    })
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            isDownloading = false;

                            // Hides the row's progress views before handing off, since other rows
                            // may reuse this holder.
                            myViewHolder.progressBar.setVisibility(View.GONE);
                            myViewHolder.tvPercentage.setVisibility(View.GONE);

                            // Recomputes the same name as the outer fileName, so the published
                            // path matches the file that was written.
                            int lastSlashIndex = thumbUrl.lastIndexOf('/');
                            String fileName = thumbUrl.substring(lastSlashIndex + 1);

                            // Publishes the saved file path for the listener that is called next.
                            // The path must be set before cakeClick() runs.
                            AppConstants.cakename = Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS) + "/NameOnCake/temm/" + fileName;
                            CreativeActivity.cakeListener.cakeClick();
                        }

                        @Override
                        public void onError(Error error)
 {
                            // Allow another download after a failed one
                            isDownloading = false;
                            myViewHolder.progressBar.setVisibility(View.GONE);
                            myViewHolder.tvPercentage.setVisibility(View.GONE);
                            Toast.makeText(context, context.getResources().getString(R.string.coman_error), Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }


    /**
     * Entry point for a tap: makes sure the cache folder exists, then reuses an earlier downloaded
     * file or downloads it. Both branches set AppConstants.cakename before cakeClick(), so the
     * listener reads the path of the image just chosen.
     */
    private void downloadThumb(String thumb_url, CakeViewHolder holder) {


        try {
            File folder = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), "NameOnCake/temm");


            // mkdirs() runs only when the folder is missing; if the folder cannot be created, the
            // tap does nothing.
            if(folder.exists() || folder.mkdirs()) {

                File sdCard = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS);
                File setDir = new File(sdCard, "NameOnCake/temm");

                int lastSlashIndex = thumb_url.lastIndexOf('/');
                String fileName = thumb_url.substring(lastSlashIndex + 1);
                File tmpfile = new File(sdCard, "NameOnCake/temm" + "/" + fileName);
                // Only download when the file is not cached yet
                boolean needsDownload = !tmpfile.exists();

                // setDir is the same path as folder. When it is absent, the method only creates it
                // and neither downloads nor calls cakeClick().
                if (setDir.exists()) {

                    if (needsDownload) {
                        downloadData(thumb_url, holder);
                    } else {
                        // Cached case: publishes the existing file path and calls the listener at
                        // once, without showing progress.
                        AppConstants.cakename = sdCard + "/NameOnCake/temm/" + fileName;
                        CreativeActivity.cakeListener.cakeClick();
                    }
                } else {
                    setDir.mkdirs();
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null thumb_url, is printed and the tap ends without feedback
            // to the user.
            e.printStackTrace();
        }

    }



    /**
     * Builds the non-cancelable unlock dialog for a locked item. Buy opens Activity_InAppPurchase
     * and cancel just closes the dialog. Watch shows the rewarded ad and, once the reward is
     * earned, runs the same download as a free item.
     */
    private void showPremiumDialog(final int position, CakeViewHolder holder)
    {

        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.premium_dialog);
        dialog.setCancelable(false);

        // This spinner stays visible until an ad loads; if loading fails it is left showing.
        final ProgressBar loading = dialog.findViewById(R.id.loading);
        LottieAnimationView btn_buy = dialog.findViewById(R.id.buyBtn);
        TextView tv_buy = dialog.findViewById(R.id.tv_buy);
        tv_buy.setVisibility(View.VISIBLE);

       // Loading starts as soon as the dialog is built. Until it succeeds, rewardedAd keeps
       // an earlier ad that was loaded and not shown, or null.
       loadRewarded(loading,dialog);

        btn_buy.setOnClickListener(v -> {
            // Dismisses only while the activity is not finishing, so no dialog is touched while
            // its window is being torn down.
            if (!activity.isFinishing())
            {
                dialog.dismiss();
            }
            ActivityOptions options = ActivityOptions.makeCustomAnimation(activity, R.anim.fade_in, R.anim.fade_out);
            activity.startActivity(new Intent(activity, Activity_InAppPurchase.class), options.toBundle());
        });

        dialog.findViewById(R.id.watchbtn).setOnClickListener(v -> {

            if (rewardedAd != null) {
                // context must be an Activity here. The lambda runs only when the user earns the
                // reward, so closing the ad early skips the download.
                rewardedAd.show((Activity) context, rewardItem -> {

                    AppConstants.sticker = "ONLINE";
                    // Uses the position captured when the dialog was created to pick the item.
                    AppConstants.id = String.valueOf(allarrayitem.get(position).getId());

                    if (type.equals("cake")) {
                        downloadThumb(allarrayitem.get(position).getImage(), holder);
                    }
                });
                // A shown ad can't be shown again: the next dialog waits for its own.
                rewardedAd = null;
                // Set right away, so the flag is already true as the ad comes up, before
                // onAdShowedFullScreenContent fires.
                MyApplication.appOpenManager.isAdShow = true;
                if (!activity.isFinishing())
                {
                    dialog.dismiss();
                }

            } else {
                // Reached when no ad has loaded yet or the last loaded one was already shown.
                Toast.makeText(context, "No Video Ad  Found Please Try again later.", Toast.LENGTH_SHORT).show();
            }

        });

        dialog.findViewById(R.id.canelBtn).setOnClickListener(v -> {
            if (!activity.isFinishing())
            {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The animation is set on the window attributes before show() is called.
        wlp.windowAnimations = R.style.DialogAnimation_;
        if (!activity.isFinishing())
        {
            dialog.show();
        }
    }

    /**
     * Requests a rewarded ad with the unit id from MyApplication and stores it in rewardedAd on
     * success. The full-screen callback keeps appOpenManager.isAdShow true only while the ad is on
     * screen and resets it on dismissal or show failure.
     */
    private void loadRewarded(ProgressBar loading , Dialog dialog)
    {

        RewardedAd.load(context, MyApplication.get_Admob_rewarded_ads_Id(), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

                // Also clears any earlier ad, so the watch button then reports that no ad was
                // found.
                rewardedAd = null;
                MyApplication.appOpenManager.isAdShow = false;
            }

            @Override
            public void onAdLoaded(RewardedAd loadedAd) {
                // Hides the spinner of the dialog passed in, even if that dialog has since closed.
                loading.setVisibility(View.GONE);
                rewardedAd = loadedAd;
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        MyApplication.appOpenManager.isAdShow = false;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        MyApplication.appOpenManager.isAdShow = false;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        MyApplication.appOpenManager.isAdShow = true;
                    }

                });
            }
        });

    }

    /**
     * The list is chosen by catName. If that list is null, as when catName does not match the
     * constructor used, the catch returns 0 and the list shows empty.
     */
    @Override
    public int getItemCount() {
        try
        {
            if (catName.equals("Offline"))
            {
                return arrayList.size();
            } else
            {
                return allarrayitem.size();
            }
        } catch (Exception e)
        {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(CakeViewHolder holder, final int position) {


        // Offline rows load bundled images from assets/birthdaycakee by file name and hide the
        // badge and progress views, since a recycled holder may still show them from an online
        // row.
        if (catName.equals("Offline"))
        {
            if (type.equals("cake"))
            {
                Glide.with(activity).load(Uri.parse("file:///android_asset/birthdaycakee/" + arrayList.get(position)))
                        .placeholder(R.drawable.placeholder_01)
                        .into(holder.imageView);
            }
            holder.tvPercentage.setVisibility(View.GONE);
            holder.iv_premium.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);

        } else
        {
            if (type.equals("cake")) {
                // Online rows load the small thumb URL; the full image from getImage() is
                // downloaded only on tap.
                Glide.with(context).load(allarrayitem.get(position).getThumb())
                        .placeholder(R.drawable.placeholder_01)
                        .into(holder.imageView);
            }


            // The lock badge shows only for a locked item (is_lock 1) when the user is not
            // premium; the click handler reads this visibility later.
            if (!AppFlags.getIsPremium(context) && allarrayitem.get(position).getIs_lock() == 1) {
                holder.iv_premium.setVisibility(View.VISIBLE);

            } else {
                holder.iv_premium.setVisibility(View.GONE);
            }

        }

        // Offline rows get a listener that does nothing, so taps on them are ignored.
        holder.itemView.setOnClickListener(view -> {
            if (!catName.equals("Offline"))
            {
                if (!isFinished)
                {


                    if (!AppFlags.getIsPremium(context) && allarrayitem.get(position).getIs_lock() == 1)
                    {


                        // The decision follows the badge as it was bound: a hidden badge lets the
                        // locked item through like a free one, and a visible badge opens the
                        // unlock dialog.
                        if (holder.iv_premium.getVisibility()==View.GONE){

                            AppConstants.sticker = "ONLINE";
                            AppConstants.id = String.valueOf(allarrayitem.get(position).getId());
                            if (type.equals("cake")) {
                                downloadThumb(allarrayitem.get(position).getImage(), holder);
                            }

                        }else
                        {
                            showPremiumDialog(position,holder);
                        }


                    } else
                    {
                        AppConstants.sticker = "ONLINE";
                        AppConstants.id = String.valueOf(allarrayitem.get(position).getId());
                        if (type.equals("cake")) {
                            downloadThumb(allarrayitem.get(position).getImage(), holder);
                        }
                    }
                } else{

                    // This pass skips the lock check once and resets the flag, so the following
                    // tap is checked again.
                    isFinished = false;
                    AppConstants.sticker = "ONLINE";
                    AppConstants.id = String.valueOf(allarrayitem.get(position).getId());
                    if (type.equals("cake")) {
                        downloadThumb(allarrayitem.get(position).getImage(), holder);
                    }

                }

            }
        });

    }

    @NonNull
    @Override
    public CakeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates hdcakeitem without attaching it to parent, as RecyclerView requires, and keeps
        // the latest row in the view field.
        view = inflater.inflate(R.layout.hdcakeitem, parent, false);
        return new CakeViewHolder(view);
    }

    /**
     * Caches the row's image, lock badge, progress bar and percentage text, so binding and
     * downloads update them without repeated lookups.
     */
    public static class CakeViewHolder extends RecyclerView.ViewHolder
    {
        public final ImageView imageView;
        public final TextView iv_premium;
        public final ProgressBar progressBar;
        public final TextView tvPercentage;

        public CakeViewHolder(View view)
        {
            super(view);
            tvPercentage = view.findViewById(R.id.tvPercentage);
            progressBar = view.findViewById(R.id.progressBar);
            imageView = view.findViewById(R.id.gif_image);
            iv_premium = view.findViewById(R.id.iv_premium);
        }
    }

}
