/*
 * Shows one category's videos in a two-column grid, loaded page by page from the API. onCreateView
 * reads the category and starts the shimmer, then calls fetchEffectsList. That method loads page
 * 1, replaces the shown list, installs a fresh adapter and adds the scroll listener. Near the end
 * of the grid, the listener calls loadMore, which requests nextPage through loadMoreDataList and
 * appends the result to updatelistiem. isFetching guards the first-page request and isLoading
 * guards paging. Both paths show a dialog when the answer is an error or there is no connection.
 */
package zenbetix.style.cake.make.videobdayspecial;

import app.media.FileUtils;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

import api.ApiService;
import api.RetrofitClient;

import zenbetix.style.cake.make.MainActivity;
import zenbetix.style.cake.make.R;

import app.flags.AppConstants;

public class BirthdayVideosFragment extends Fragment {
    /**
     * Replaced on every successful first-page load; a later page only calls notifyDataSetChanged
     * on it, and the scroll listener that triggers pages is added after the adapter is set.
     */
    public HomeVideoAdapter categoryVideoListAdapter;
    /**
     * Holds the most recently received page, replaced by each successful response.
     */
    public ArrayList<VideoListResponse.ResponseData.VideoItem> listiem = new ArrayList<>();
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    /**
     * The list handed to each new adapter; pages are appended to it in place and the adapter is
     * then notified.
     */
    public final ArrayList<VideoListResponse.ResponseData.VideoItem> updatelistiem = new ArrayList<>();
    public ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Read from the "someInt" argument and sent as the category id of every request.
     */
    public int categoryId;
    /**
     * Set by the scroll trigger and cleared by a successful page, a failed request, or a tap on
     * the no-connection dialog.
     */
    public boolean isLoading = false;
    /**
     * While set, a further fetchEffectsList call finds it true and returns without doing anything.
     */
    public boolean isFetching = false;
    /**
     * Page 1 always comes from fetchEffectsList, so paging starts at 2.
     */
    public int nextPage = 2;

    private void initScrollListener() {
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                super.onScrollStateChanged(recyclerView, i);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // GridLayoutManager extends LinearLayoutManager, so the cast holds. A load starts
                // once the layout manager's reported position reaches five less than the held
                // count; with 20 items, that is at 15 or past it. isLoading blocks a second
                // trigger until a page arrives or fails.
                if (!BirthdayVideosFragment.this.isLoading && linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() >= BirthdayVideosFragment.this.updatelistiem.size() - 5) {
                    BirthdayVideosFragment.this.loadMore();
                    // The flag is set after loadMore returns; enqueue answers later on the main
                    // thread, so an answer's reset of isLoading is not overwritten by this line.
                    BirthdayVideosFragment.this.isLoading = true;
                }
            }
        });
    }

    private void loadMore() {
        // The spinner is hidden again by a successful page or a failed request.
        this.progressBar.setVisibility(View.VISIBLE);
        loadMoreDataList(this.nextPage);
        // Advanced when the request is made; a request that fails gives the page back, so it is
        // asked for again.
        this.nextPage++;
    }

    /**
     * The value is stored under "someInt", which onCreateView reads into categoryId.
     */
    public static BirthdayVideosFragment newInstance(int categoryId) {
        BirthdayVideosFragment fragment = new BirthdayVideosFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("someInt", categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Requests one page for categoryId and, on success, appends it to the grid. An error answer
     * shows a dialog whose button restarts MainActivity and finishes the host activity instead of
     * asking for the page again.
     */
    public void loadMoreDataList(int pageNo) {
        if (FileUtils.isConnectingToInternet(requireContext())) {
            RetrofitClient.getClient().create(ApiService.class).getVideos(AppConstants.CAKESECRET, this.categoryId, pageNo).enqueue(new Callback<VideoListResponse>() {
                @Override
                public void onResponse(Call<VideoListResponse> apiCall, final Response<VideoListResponse> apiResponse) {
                    Dialog dialog;
                    try {
                        // A page is used only when the code is 200, the body is present, and both
                        // its status and isSuccessful are true.
                        if (apiResponse.code() == 200) {
                            // A 200 answer without a body returns with nothing appended.
                            if (apiResponse.body() == null) {
                                return;
                            }
                            if (apiResponse.body().getStatus() && apiResponse.isSuccessful()) {

                                try {
                                    isFetching = false;
                                    progressBar.setVisibility(View.GONE);
                                    listiem = apiResponse.body().getData().getDatass();
                                    int i = 0;
                                    // Copies the new page onto the end item by item: with 20 held
                                    // and a page of 20, end is 40 and i runs from 0 to 19.
                                    int end = updatelistiem.size() + listiem.size();
                                    for (int size = updatelistiem.size(); size < end; size++) {
                                        updatelistiem.add(listiem.get(i));
                                        i++;
                                    }
                                    categoryVideoListAdapter.notifyDataSetChanged();
                                    isLoading = false;

                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            } else {
                                // Feature 1 is Window.FEATURE_NO_TITLE and color 0 is fully
                                // transparent, so only the layout's own drawing shows.
                                dialog = new Dialog(getContext());
                                dialog.requestWindowFeature(1);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                dialog.setContentView(R.layout.dialog_keyerror);
                                ((Button) dialog.findViewById(R.id.tryagain)).setOnClickListener(view -> {
                                    if (!requireActivity().isFinishing()) {
                                        dialog.dismiss();
                                    }
                                    ActivityOptions options = ActivityOptions.makeCustomAnimation(requireActivity(), R.anim.fade_in, R.anim.fade_out);
                                    Intent intent = new Intent(requireActivity(), MainActivity.class);
                                    startActivity(intent, options.toBundle());
                                    requireActivity().finish();
                                });
                                // For a finishing activity the method returns here and the dialog
                                // is never shown.
                                if (requireActivity().isFinishing()) {
                                    return;
                                }
                            }
                        } else {
                            dialog = new Dialog(getContext());
                            dialog.requestWindowFeature(1);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                            dialog.setContentView(R.layout.dialog_keyerror);
                            ((Button) dialog.findViewById(R.id.tryagain)).setOnClickListener(view -> {
                                if (!requireActivity().isFinishing()) {
                                    dialog.dismiss();
                                }
                                ActivityOptions options = ActivityOptions.makeCustomAnimation(requireActivity(), R.anim.fade_in, R.anim.fade_out);
                                Intent intent = new Intent(requireActivity(), MainActivity.class);
                                startActivity(intent, options.toBundle());
                                requireActivity().finish();
                            });
                            if (requireActivity().isFinishing()) {
                                return;
                            }
                        }
                        // Reached by both error branches once they have built their dialog.
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<VideoListResponse> apiCall, Throwable th) {
                    // The shimmer is hidden while the host activity exists and is not finishing;
                    // the spinner goes and the page is given back, so the next scroll asks again.
                    isFetching = false;
                    // getActivity can be null once the fragment is detached, so the shimmer is
                    // touched only while an activity is present.
                    Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        shimmerFrameLayout.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.GONE);
                    nextPage--;
                    isLoading = false;
                }
            });
            return;
        }
        // With no connection the grid is hidden and a retry dialog appears. Tapping it runs a full
        // fetchEffectsList rather than re-requesting this page, which resets nextPage to 2 on
        // success.
        this.recyclerView.setVisibility(View.GONE);
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.dialog_nointernet);
        // Touching outside does not close it, and back would not cancel it; the key listener below
        // still dismisses on back, which leaves the grid hidden with no retry.
        dialog.setCancelable(false);
        ((LinearLayout) dialog.findViewById(R.id.dialog_ll)).setOnClickListener(view -> {
            dialog.dismiss();
            fetchEffectsList();
            isLoading = false;
            shimmerFrameLayout.setVisibility(View.GONE);
        });
        // The key listener is attached after show, but it is set on the same dialog object, so it
        // still takes effect.
        if (!requireActivity().isFinishing()) {
            dialog.show();
        }
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            // 4 is KeyEvent.KEYCODE_BACK; other keys fall through to the default handling.
            if (keyCode != 4) {
                return false;
            }
            dialog.dismiss();
            return true;
        });
    }

    /**
     * Loads page 1, replaces the whole list, installs a new adapter and resets nextPage.
     */
    public void fetchEffectsList() {
        // The connection is checked before the isFetching guard, so the no-connection dialog
        // appears even while a fetch is in progress.
        if (FileUtils.isConnectingToInternet(requireContext())) {
            if (!this.isFetching) {
                // Set before the request is made, so repeated calls made before an answer arrives
                // do nothing.
                this.isFetching = true;
                // The grid stays hidden from here until a successful response calls
                // hideProgressView.
                setProgressView();
                RetrofitClient.getClient().create(ApiService.class).getVideos(AppConstants.CAKESECRET, this.categoryId, 1).enqueue(new Callback<VideoListResponse>() {
                    @Override
                    public void onResponse(Call<VideoListResponse> apiCall, final Response<VideoListResponse> apiResponse) {
                        Dialog dialog;
                        // Any answer ends this fetch, so the error dialog's retry can fetch again.
                        isFetching = false;
                        try {
                            if (apiResponse.code() == 200) {
                                if (apiResponse.body() == null) {
                                    return;
                                }
                                if (apiResponse.body().getStatus() && apiResponse.isSuccessful()) {

                                    try {
                                        hideProgressView();
                                        isFetching = false;
                                        if (apiResponse.body().getStatus()) {
                                            if (recyclerView.getVisibility() == View.GONE) {
                                                recyclerView.setVisibility(View.VISIBLE);
                                            }
                                            // After paging, the grid holds page 1 alone again:
                                            // with 60 items held and a first page of 20, 20
                                            // remain.
                                            updatelistiem.clear();
                                            ArrayList<VideoListResponse.ResponseData.VideoItem> arrayList = listiem;
                                            // The null check covers an earlier response whose data
                                            // list was null.
                                            if (arrayList != null) {
                                                arrayList.clear();
                                            }
                                            listiem = apiResponse.body().getData().getDatass();
                                            updatelistiem.addAll(listiem);
                                            // A new adapter starts the grid from its top with only
                                            // the fresh list.
                                            categoryVideoListAdapter = new HomeVideoAdapter(getContext(), updatelistiem);
                                            recyclerView.setAdapter(categoryVideoListAdapter);
                                            // Paging resumes from page 2 because page 1 has just
                                            // been loaded.
                                            nextPage = 2;
                                            shimmerFrameLayout.setVisibility(View.GONE);
                                            // Runs after the adapter is set, so a scroll trigger
                                            // never finds categoryVideoListAdapter null.
                                            initScrollListener();


                                        }
                                        return;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                } else {
                                    dialog = new Dialog(getContext());
                                    dialog.requestWindowFeature(1);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                    dialog.setContentView(R.layout.dialog_keyerror);
                                    ((Button) dialog.findViewById(R.id.tryagain)).setOnClickListener(view -> {
                                        if (!requireActivity().isFinishing()) {
                                            dialog.dismiss();
                                        }
                                        fetchEffectsList();
                                    });
                                    if (requireActivity().isFinishing()) {
                                        return;
                                    }
                                }
                            } else {
                                dialog = new Dialog(getContext());
                                dialog.requestWindowFeature(1);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                dialog.setContentView(R.layout.dialog_keyerror);
                                ((Button) dialog.findViewById(R.id.tryagain)).setOnClickListener(view -> {
                                    if (!requireActivity().isFinishing()) {
                                        dialog.dismiss();
                                    }
                                    fetchEffectsList();
                                });
                                if (requireActivity().isFinishing()) {
                                    return;
                                }
                            }
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<VideoListResponse> apiCall, Throwable th) {
                        // A failure gets the error dialog and its retry, as an error answer does.
                        onResponse(apiCall, RetrofitClient.noAnswer());
                    }
                });
                return;
            }
            return;
        }
        // Same no-connection dialog as in loadMoreDataList, but its tap does not hide the shimmer.
        this.recyclerView.setVisibility(View.GONE);
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.dialog_nointernet);
        dialog.setCancelable(false);
        ((LinearLayout) dialog.findViewById(R.id.dialog_ll)).setOnClickListener(view -> {
            dialog.dismiss();
            fetchEffectsList();
            isLoading = false;
        });
        if (!requireActivity().isFinishing()) {
            dialog.show();
        }
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            dialog.dismiss();
            return true;
        });
    }


    /**
     * Changes only the grid's visibility; the shimmer is hidden separately on success.
     */
    public void hideProgressView() {
        this.recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = layoutInflater.inflate(R.layout.fragment_bday_cake, viewGroup, false);
        // A missing argument gives category 0.
        this.categoryId = requireArguments().getInt("someInt", 0);
        this.recyclerView = inflate.findViewById(R.id.Frame_Grid);
        // Two columns; the scroll listener's cast relies on GridLayoutManager being a
        // LinearLayoutManager.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        this.progressBar = inflate.findViewById(R.id.mypb);
        this.shimmerFrameLayout = inflate.findViewById(R.id.shimmer_view_container);
        // The shimmer keeps running until a first page loads, or until a page request fails while
        // the activity is alive.
        this.shimmerFrameLayout.startShimmer();
        // Called on every view creation, so a recreated view loads page 1 again and resets paging.
        fetchEffectsList();
        return inflate;
    }

    /**
     * Hides the grid while a first-page request is running; hideProgressView or the no-connection
     * retry shows it again.
     */
    public void setProgressView() {
        this.recyclerView.setVisibility(View.GONE);
    }
}
