/*
 * Shows a two-column grid of image links fetched page by page from the API, with a banner ad for
 * non-premium users and an interstitial when leaving. onCreate looks up the views and calls
 * gridAd, which installs the grid and adapter over gifstrupdate and requests page 1. A good answer
 * fills the list, hides the loading overlay and then attaches the scroll listener. Reaching the
 * last item calls loadMore, which shows a small spinner and has loadMoreDataList append page
 * nextPage in place. Error answers show a dialog whose button returns to MainActivity and closes
 * this screen.
 */
package zenbetix.style.cake.make;

import ads.AdsManager;
import app.cake.adapter.GifAdapter;
import app.flags.AppConstants;
import app.flags.AppFlags;
import app.media.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import api.ApiService;
import api.RetrofitClient;
import app.ui.ViewAnimations;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class GifActivity extends AppCompatActivity {


    /**
     * Scratch buffer for one page of image strings. Each response clears it and refills it before
     * its items are copied into gifstrupdate.
     */
    public final ArrayList<String> gifstr = new ArrayList();
    /**
     * The adapter is given this exact list in gridAd, so it must be changed in place and never
     * reassigned, or the grid stops seeing updates.
     */
    public final ArrayList<String> gifstrupdate = new ArrayList();
    /**
     * Built once in gridAd. Both callbacks call its notify methods, so gridAd must run before any
     * answer is handled.
     */
    public GifAdapter giflistadapter;
    /**
     * Next page to request. gridAd always fetches page 1 itself, so paging starts at 2.
     */
    public int nextPage = 2;
    /**
     * Loading overlay over the grid, faded out only after a page-1 answer with data has been
     * copied into the list.
     */
    public LinearLayout lyt_progress;
    public RecyclerView regridview;
    /**
     * Small paging spinner: loadMore shows it and the page callbacks hide it.
     */
    private ProgressBar progressBarloadmore;
    /**
     * Stops the scroll listener from requesting another page while one is outstanding. Only a
     * successful append in loadMoreDataList clears it.
     */
    public boolean isLoading = false;


    /**
     * Attached only after page 1 has loaded, so paging cannot start before the first page is in
     * the list.
     */
    private void initScrollListener() {

        regridview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because gridAd installs a GridLayoutManager, which extends
                // LinearLayoutManager.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Load the next page once the last item is reached
                if (!isLoading && linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition()
 == gifstrupdate.size() - 1) {
                    // Example: with 20 items in the list, this fires when position 19 is fully
                    // visible. onScrolled fires many times during one scroll, so the flag set next
                    // keeps further requests out until the page callback clears it.
                    loadMore();
                    isLoading = true;
                }
            }
        });
    }

    /**
     * Requests the current nextPage and advances the counter at once. With nextPage at 2 it
     * fetches page 2 and leaves 3 for the next scroll; onFailure in loadMoreDataList steps it
     * back.
     */
    private void loadMore() {
        progressBarloadmore.setVisibility(View.VISIBLE);
        loadMoreDataList(nextPage);
        nextPage++;
    }


    /**
     * Sets up a two-column grid over gifstrupdate and fetches page 1. The list starts empty, so
     * the grid shows nothing until the answer arrives.
     */
    public void gridAd() {

        regridview.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));

        giflistadapter = new GifAdapter(getApplicationContext(), gifstrupdate, this);

        regridview.setAdapter(giflistadapter);



        // Only a NullPointerException thrown while building or sending the request is caught here;
        // the answer itself is handled later in the callback.
        try {
            RetrofitClient.getClient().create(ApiService.class).getGifs(AppConstants.CAKESECRET, 1).enqueue(new Callback<ApiResponse>() {
                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    // A failed call gets the key-error dialog, as an error answer does.
                    onResponse(call, RetrofitClient.noAnswer());
                }

                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    try {
                        // Any status other than 200, and a failed call (onFailure), shows the
                        // key-error dialog, which sends the user back to MainActivity.
                        if (response.code() == 200) {

                            // With no body the method returns without changing anything, so the
                            // overlay stays up.
                            if (response.body() == null) {
                                return;
                            }
                            if (response.body().getStatus() && response.isSuccessful()) {

                                if (response.body().getData().getDatass() != null) {
                                    // Both lists are cleared first, so a repeated first-page
                                    // answer replaces the grid instead of doubling it.
                                    gifstrupdate.clear();
                                    gifstr.clear();

                                    for (int i = 0; i < response.body().getData().getDatass().size(); i++) {
                                        gifstr.add(response.body().getData().getDatass().get(i).getImage());
                                    }

                                    gifstrupdate.addAll(gifstr);
                                    // The whole list was replaced.
                                    giflistadapter.notifyDataSetChanged();

                                    ViewAnimations.fadeOut(lyt_progress);

                                    // Reset to 2 because page 1 has just been loaded, whatever
                                    // paging happened before.
                                    nextPage = 2;

                                    initScrollListener();

                                }

                            } else {
                                // The status flag was false or the answer was not successful: the
                                // same dialog as for a code other than 200.
                                Dialog fDialog = new Dialog(GifActivity.this);
                                fDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                fDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                fDialog.setContentView(R.layout.dialog_keyerror);
                                Button dialog_ok = fDialog.findViewById(R.id.tryagain);
                                dialog_ok.setOnClickListener(view -> {
                                    // The dialog is dismissed only while the activity is alive.
                                    // The user then goes to MainActivity with a fade, and finish
                                    // closes this screen so back does not return here.
                                    if (!isFinishing()) {
                                        fDialog.dismiss();
                                    }
                                    ActivityOptions options = ActivityOptions.makeCustomAnimation(GifActivity.this, R.anim.fade_in, R.anim.fade_out);
                                    startActivity(new Intent(GifActivity.this, MainActivity.class), options.toBundle());
                                    finish();
                                });

                                // Showing a dialog on an activity that is closing can fail with a
                                // window token error, hence the check.
                                if (!isFinishing()) {
                                    fDialog.show();
                                }


                            }

                        } else {
                            // Any HTTP code other than 200 lands here.
                            Dialog fDialog = new Dialog(GifActivity.this);
                            fDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            fDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            fDialog.setContentView(R.layout.dialog_keyerror);
                            Button dialog_ok = fDialog.findViewById(R.id.tryagain);

                            dialog_ok.setOnClickListener(view -> {
                                if (!isFinishing()) {
                                    fDialog.dismiss();
                                }
                                ActivityOptions options = ActivityOptions.makeCustomAnimation(GifActivity.this, R.anim.fade_in, R.anim.fade_out);
                                startActivity(new Intent(GifActivity.this, MainActivity.class), options.toBundle());
                                finish();
                            });

                            if (!isFinishing()) {
                                fDialog.show();
                            }

                        }
                    } catch (Exception e) {
                        // Exceptions in the callback, such as a null result from getData, are only
                        // logged and the screen stays as it was.
                        e.printStackTrace();
                    }


                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


    }


    /**
     * Appends page pageNo to the shown list. It is called from loadMore with the counter value
     * taken before the increment.
     */
    public void loadMoreDataList(int pageNo) {


        try {
            RetrofitClient.getClient().create(ApiService.class).getGifs(AppConstants.CAKESECRET, pageNo).enqueue(new Callback<ApiResponse>() {
                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    // The spinner goes and the page is given back, so the next scroll asks again.
                    progressBarloadmore.setVisibility(View.GONE);
                    nextPage--;
                    isLoading = false;
                }

                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    try {
                        if (response.code() == 200) {

                            if (response.body() == null) {
                                return;
                            }
                            if (response.body().getStatus() && response.isSuccessful()) {
                                try {

                                    progressBarloadmore.setVisibility(View.GONE);
                                    // gifstr holds only this page. gifstrupdate keeps everything
                                    // shown so far.
                                    gifstr.clear();

                                    for (int i = 0; i < response.body().getData().getDatass().size(); i++) {
                                        gifstr.add(response.body().getData().getDatass().get(i).getImage());
                                    }

                                    // Example: 20 items shown and a page of 10 give lastPos 20 and
                                    // updatedItemCount 30. The loop copies gifstr items 0 to 9
                                    // into positions 20 to 29, and the adapter is told that 10
                                    // items were inserted at 20.
                                    int lastPos = gifstrupdate.size();
                                    int updatedItemCount = (gifstrupdate.size() + gifstr.size());

                                    for (int i = 0, j = gifstrupdate.size(); j < updatedItemCount; j++, i++) {
                                        gifstrupdate.add(gifstr.get(i));
                                    }

                                    // A range insert leaves the items already shown in place,
                                    // unlike the full refresh used for page 1.
                                    giflistadapter.notifyItemRangeInserted(lastPos, updatedItemCount - lastPos);

                                    isLoading = false;


                                } catch (Exception e) {
                                    // Failures while reading or appending the page are only
                                    // logged.
                                    e.printStackTrace();
                                }

                            } else {
                                // The same key-error dialog as in gridAd, here for a false status
                                // flag while paging.
                                Dialog fDialog = new Dialog(GifActivity.this);
                                fDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                fDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                fDialog.setContentView(R.layout.dialog_keyerror);
                                Button dialog_ok = fDialog.findViewById(R.id.tryagain);
                                dialog_ok.setOnClickListener(view -> {
                                    if (!isFinishing()) {
                                        fDialog.dismiss();
                                    }
                                    ActivityOptions options = ActivityOptions.makeCustomAnimation(GifActivity.this, R.anim.fade_in, R.anim.fade_out);
                                    startActivity(new Intent(GifActivity.this, MainActivity.class), options.toBundle());
                                    finish();
                                });

                                if (!isFinishing()) {
                                    fDialog.show();
                                }
                            }

                        } else {
                            // A code other than 200 while paging also leads to the dialog and back
                            // to MainActivity.
                            Dialog fDialog = new Dialog(GifActivity.this);
                            fDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            fDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            fDialog.setContentView(R.layout.dialog_keyerror);
                            Button dialog_ok = fDialog.findViewById(R.id.tryagain);

                            dialog_ok.setOnClickListener(view -> {
                                if (!isFinishing()) {
                                    fDialog.dismiss();
                                }
                                ActivityOptions options = ActivityOptions.makeCustomAnimation(GifActivity.this, R.anim.fade_in, R.anim.fade_out);
                                startActivity(new Intent(GifActivity.this, MainActivity.class), options.toBundle());
                                finish();
                            });

                            if (!isFinishing()) {
                                fDialog.show();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onBackPressed() {

        // The interstitial is requested under the key gif_back_click before finish. Both the
        // system back key and btnBack pass through here.
        AdsManager.showInterstitialAd(this, "gif_back_click");
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif);
        // The window draws no background of its own, so what shows is the layout.
        getWindow().setBackgroundDrawable(null);

        // Premium users get no banner. For everyone else, the banner container and ad views from
        // the layout are handed to AdsManager.
        if (!AppFlags.getIsPremium(this)) {
            AdsManager.showBannerAd(
                    GifActivity.this,
                    "gif_banner",
                    findViewById(R.id.flBanner),
                    findViewById(R.id.ad_media),
                    findViewById(R.id.adText)
            );
        }

        ((TextView) findViewById(R.id.textView142)).setText(getResources().getString(R.string.birthday_gif_list));

        findViewById(R.id.btnBack).setOnClickListener(view -> {
            // Only the on-screen back button increments the shared counter; the system back key
            // reaches onBackPressed without it.
            AppConstants.Ads_count++;
            onBackPressed();
        });


        // These views must be looked up before gridAd. It uses regridview at once, and its
        // callback uses lyt_progress.
        lyt_progress = findViewById(R.id.lyt_progress);
        progressBarloadmore = findViewById(R.id.progressloadmore);
        regridview = findViewById(R.id.recyclerview);
        gridAd();


    }
}
