/*
 * Binds a grid of cake or card thumbnails. A tap on an online item is either let through or gated
 * behind premium status or a rewarded ad before its file is fetched. The tap handler writes
 * AppConstants.sticker and AppConstants.id, then downloadThumb either reuses a file already in the
 * temp folder or hands off to downloadData, which streams the file with PRDownloader and drives
 * the row's progress views. Both routes end by setting AppConstants.cakename and calling
 * cardClick, so BirthdayCardActivity.cardListener must be set before any online tap succeeds.
 * isDownloading is one flag for the whole adapter, so only one download runs at a time.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.File;
import java.util.ArrayList;

import app.flags.AppConstants;
import app.flags.AppFlags;
import app.model.CategoryPageResponse;
import zenbetix.style.cake.make.Activity.Activity_InAppPurchase;
import zenbetix.style.cake.make.BirthdayCardActivity;
import zenbetix.style.cake.make.R;
import zenbetix.style.cake.make.util.MyApplication;

/**
 * Shows cake or card items from one of two sources: bundled asset file names when catName is
 * "Offline", or server items otherwise. Tapping an online item resolves it to a file under
 * Downloads/NameOnCake/temm, stores that path in AppConstants.cakename and calls
 * BirthdayCardActivity.cardListener.
 */
public class CardItemAdapter extends RecyclerView.Adapter<CardItemAdapter.CakeItemViewHolder> {

    /**
     * Used for offline Glide loads, the activity-state checks around the premium dialog and
     * starting the purchase screen.
     */
    public final Activity activity;
    private final LayoutInflater inflater;
    private final String catName;
    /**
     * Overwritten by every onCreateViewHolder call, so it holds only the most recently inflated
     * row.
     */
    public View view;
    private ArrayList<String> arrayList;
    private ArrayList<CategoryPageResponse.CategoryPage.Item> allarrayitem;
    private Context context;
    /**
     * When true, the next online tap skips every premium check, clears the flag and downloads
     * directly.
     */
    private boolean isFinished;
    /**
     * Filled by loadRewarded when an ad arrives; cleared when the ad is shown or fails to load, so
     * a non-null value means an unshown ad is ready.
     */
    private RewardedAd rewardedAd;
    private final String type;
    /**
     * Shared by every row: while one file downloads, taps on any other row only show a toast.
     */
    private boolean isDownloading = false;


    /**
     * Offline constructor: context stays null and allarrayitem is unset, while the online bind and
     * click paths read both. This form therefore only works with catName "Offline".
     */
    public CardItemAdapter(Activity activity, ArrayList<String> arrayList, String catName, String type) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.arrayList = arrayList;
        this.catName = catName;
        this.type = type;
    }

    /**
     * Online constructor: the inflater and every online Glide load, preference read and toast use
     * context rather than activity.
     */
    public CardItemAdapter(Activity activity, Context context, ArrayList<CategoryPageResponse.CategoryPage.Item> allarrayitem, String catName, String type) {
        this.activity = activity;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.allarrayitem = allarrayitem;
        this.catName = catName;
        this.type = type;
    }

    /**
     * A list left null by the other constructor throws here, and the catch turns that into 0
     * items.
     */
    @Override
    public int getItemCount() {
        try {
            if (catName.equals("Offline"))
                return arrayList.size();
            else return allarrayitem.size();
        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * For a type other than "card", neither branch loads an image, so the row keeps whatever the
     * layout or a recycled row shows.
     */
    @Override
    public void onBindViewHolder(@NonNull CakeItemViewHolder holder, int position) {

        ImageView imageView = holder.imageView;
        TextView iv_premium = holder.iv_premium;


        // Offline rows hide the badge, percentage and progress views, because the click listener
        // ignores offline taps and these rows are never downloaded or locked.
        if (catName.equals("Offline")) {
            if (type.equals("card"))
                Glide.with(activity).load(Uri.parse("file:///android_asset/bdaycard/" + arrayList.get(position))).placeholder(R.drawable.placeholder_01).into(imageView);

            holder.tvPercentage.setVisibility(View.GONE);
            holder.iv_premium.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);

        } else {

            if (type.equals("card"))
                Glide.with(context).load(allarrayitem.get(position).getImage()).placeholder(R.drawable.placeholder_01).into(imageView);

            // Example: a non-premium user and is_lock 1 shows the badge; is_lock 0, or a premium
            // user, hides it. The click handler later reads this visibility.
            if (!AppFlags.getIsPremium(context) && allarrayitem.get(position).getIs_lock() == 1) {
                holder.iv_premium.setVisibility(View.VISIBLE);

            } else {
                holder.iv_premium.setVisibility(View.GONE);
            }

        }


        // Position is captured at bind time, and each branch below reads allarrayitem at that
        // index.
        holder.itemView.setOnClickListener(view -> {
            if (!catName.equals("Offline")) {


                if (!isFinished) {
                    if (!AppFlags.getIsPremium(context)) {
                        if (allarrayitem.get(position).getIs_lock() == 1) {
                            // A locked item opens the premium dialog only while its badge is
                            // visible. With the badge hidden, the tap downloads as if the item
                            // were unlocked.
                            if (iv_premium.getVisibility() != View.GONE) {
                                showPremiumDialog(position, holder);
                            } else {
                                AppConstants.sticker = "ONLINE";
                                AppConstants.id = allarrayitem.get(position).getId() + "";
                                if (type.equals("card")) {
                                    downloadThumb(allarrayitem.get(position).getImage(), holder);
                                }
                            }
                        } else {
                            AppConstants.sticker = "ONLINE";
                            AppConstants.id = allarrayitem.get(position).getId() + "";
                            if (type.equals("card")) {
                                downloadThumb(allarrayitem.get(position).getImage(), holder);
                            }
                        }
                    } else {
                        AppConstants.sticker = "ONLINE";
                        AppConstants.id = allarrayitem.get(position).getId() + "";
                        if (type.equals("card")) {
                            downloadThumb(allarrayitem.get(position).getImage(), holder);
                        }
                    }
                } else {
                    isFinished = false;
                    AppConstants.sticker = "ONLINE";
                    AppConstants.id = allarrayitem.get(position).getId() + "";
                    if (type.equals("card")) {
                        downloadThumb(allarrayitem.get(position).getImage(), holder);
                    }
                }
            }
        });
    }

    /**
     * Saves to Downloads/NameOnCake/temm under the text after the URL's last '/'. For example,
     * ".../cakes/rose.png" becomes "rose.png"; a URL with no '/' gives index -1 + 1 = 0, so the
     * whole string is used.
     */
    private void downloadData(String imageUrl, CakeItemViewHolder holder) {

        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "NameOnCake/temm");
        String fileName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
        // A second tap while a download runs is refused with a toast, not queued.
        if (isDownloading) {
            Toast.makeText(context, context.getResources().getString(R.string.anotherdownload), Toast.LENGTH_SHORT).show();
        } else {
            isDownloading = true;
            // The bar's max is 100, so the computed percentage maps straight onto it.
            holder.progressBar.setMax(100);
            holder.progressBar.setProgress(0);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.tvPercentage.setVisibility(View.VISIBLE);
            PRDownloader.download(imageUrl, file.getPath(), fileName).build().setOnProgressListener(progress -> {
                // Integer percentage of bytes received: for example, 512 of 2048 bytes gives 51200
                // / 2048 = 25.
                long percent = progress.currentBytes * 100 / progress.totalBytes;
                System.out.println(percent);
                holder.tvPercentage.setText(percent + "%");
                holder.progressBar.setProgress((int) percent);
            }).start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {
                    // Clearing the flag first lets the next tap start a new download.
                    isDownloading = false;
                    holder.progressBar.setVisibility(View.GONE);
                    holder.tvPercentage.setVisibility(View.GONE);
                    String fileName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
                    // Rebuilds the same path the download was written to, so the activity reads
                    // the file just saved.
                    AppConstants.cakename = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/NameOnCake/temm/" + fileName;

                    BirthdayCardActivity.cardListener.cardClick();
                }

                @Override
                public void onError(Error error) {
                    // The busy flag is reset, so a new tap can retry, and the row's progress goes.
                    isDownloading = false;
                    holder.progressBar.setVisibility(View.GONE);
                    holder.tvPercentage.setVisibility(View.GONE);
                    Toast.makeText(context, context.getResources().getString(R.string.coman_error), Toast.LENGTH_SHORT).show();
                }

            });

        }

    }


    /**
     * Entry point for every online tap. It makes sure the temp folder exists, and if mkdirs fails
     * it returns without feedback, so the tap does nothing.
     */
    private void downloadThumb(String url, CakeItemViewHolder holder) {
        try {
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "NameOnCake/temm");
            if (!folder.exists() && !folder.mkdirs()) {
                return;
            }
            File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File tempFolder = new File(downloads, "NameOnCake/temm");
            // Uses the same last-segment naming as downloadData, so a file saved earlier is found
            // here by the same name.
            String fileName = url.substring(url.lastIndexOf('/') + 1);
            File file = new File(downloads, "NameOnCake/temm/" + fileName);
            // an already downloaded file is used directly
            boolean needsDownload = !file.exists();
            // tempFolder names the same directory as folder, which exists once the check above
            // passes.
            if (tempFolder.exists()) {

                if (needsDownload) {

                    // The file isn't on disk yet; downloadData fetches it and calls cardClick on
                    // completion.
                    downloadData(url, holder);
                } else {

                    // Cache hit: the stored file is handed to the activity at once, with no
                    // progress shown.
                    AppConstants.cakename = downloads + "/NameOnCake/temm/" + fileName;
                    BirthdayCardActivity.cardListener.cardClick();

                }
            } else {

                // Only reached if the folder vanished between the two checks; the tap then ends
                // without a download.
                tempFolder.mkdirs();
            }
        } catch (Exception e) {
            // Any exception, such as a null url, is only logged and the tap has no effect.
            e.printStackTrace();
        }

    }


    /**
     * Premium users get no ad request. Otherwise the dialog spinner is hidden only once an ad has
     * loaded; on a failed load it stays visible.
     */
    private void loadRewarded(ProgressBar loading, Dialog progressDialog) {
        if (AppFlags.getIsPremium(context)) {
            return;
        }
        RewardedAd.load(context, MyApplication.get_Admob_rewarded_ads_Id(),
                new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                loading.setVisibility(View.GONE);

                rewardedAd = ad;

                // isAdShow is true only while the ad is on screen and reset when the ad is
                // dismissed or fails to show.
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

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                MyApplication.appOpenManager.isAdShow = false;
                rewardedAd = null;
            }
        });
    }

    /**
     * Builds a non-cancelable dialog with buy, watch and cancel buttons. The ad load starts here,
     * so a watch tap before it finishes finds rewardedAd null and only shows a toast.
     */
    private void showPremiumDialog(final int pos, final CakeItemViewHolder cakeItemViewHolder) {
        final Dialog progressDialog = new Dialog(context);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.premium_dialog);
        progressDialog.setCancelable(false);

        ProgressBar progressBar = progressDialog.findViewById(R.id.loading);
        LottieAnimationView buyBtn = progressDialog.findViewById(R.id.buyBtn);
        TextView tv_buy = progressDialog.findViewById(R.id.tv_buy);

        tv_buy.setVisibility(View.VISIBLE);

        loadRewarded(progressBar, progressDialog);
        // Buying dismisses the dialog and opens the purchase screen; the item itself isn't
        // downloaded from here.
        buyBtn.setOnClickListener(view -> {

            if (!activity.isFinishing()) {
                progressDialog.dismiss();
            }

            ActivityOptions options =
                    ActivityOptions.makeCustomAnimation(activity, R.anim.fade_in, R.anim.fade_out);
            activity.startActivity(new Intent(activity, Activity_InAppPurchase.class), options.toBundle());

        });

        progressDialog.findViewById(R.id.watchbtn).setOnClickListener(view -> {

            if (rewardedAd != null) {

                // The reward callback runs only once the user earns the reward. It then follows
                // the same path as an unlocked tap. The cast requires context to be an Activity.
                rewardedAd.show((Activity) context, rewardItem -> {

                    AppConstants.sticker = "ONLINE";
                    AppConstants.id = allarrayitem.get(pos).getId() + "";
                    if (type.equals("card")) {
                        downloadThumb(allarrayitem.get(pos).getImage(), cakeItemViewHolder);
                    }
                });
                // A shown ad can't be shown again: the next dialog waits for its own.
                rewardedAd = null;

                // Set as soon as show is called, before the ad's own callback reports that it
                // showed.
                MyApplication.appOpenManager.isAdShow = true;
                if (!activity.isFinishing()) {
                    progressDialog.dismiss();
                }
            } else {
                Toast.makeText(context, "No Video Ad  Found Please Try again later.", Toast.LENGTH_SHORT).show();
            }

        });

        progressDialog.findViewById(R.id.canelBtn).setOnClickListener(view -> {

            if (!activity.isFinishing()) {
                progressDialog.dismiss();
            }

        });

        // The window animation is set before show so that the opening uses it.
        progressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        if (!activity.isFinishing()) {
            progressDialog.show();
        }


    }

    /**
     * Every row, online or offline, uses the same hdcakeitem layout.
     */
    @NonNull
    @Override
    public CakeItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = inflater.inflate(R.layout.hdcakeitem, parent, false);
        return new CakeItemViewHolder(view);
    }

    /**
     * The badge is a TextView; its visibility is both display state and the lock test used on tap.
     */
    public static class CakeItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvPercentage;
        public final ProgressBar progressBar;
        public final ImageView imageView;
        public final TextView iv_premium;

        public CakeItemViewHolder(View view) {
            super(view);

            tvPercentage = view.findViewById(R.id.tvPercentage);
            progressBar = view.findViewById(R.id.progressBar);
            imageView = view.findViewById(R.id.gif_image);
            iv_premium = view.findViewById(R.id.iv_premium);
        }
    }
}
