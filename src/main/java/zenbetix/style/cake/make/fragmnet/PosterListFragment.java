/*
 * Shows a two-column grid of posters for one category, filled from the "poster" asset folder when
 * the category name is "Offline", and otherwise one page at a time from the remote API.
 * onCreateView reads an integer category id and an isfrag flag from the arguments, binds views,
 * and either fills the grid from assets or calls getPosters for page 1. Each successful reply
 * rebuilds the page strip, whose taps call getPosters again for the chosen page. A rejected reply
 * shows a retry dialog, and a network failure shows the empty-state text. An offline tap marks a
 * poster in AppConstants, then either finishes the host activity or notifies CreativeActivity,
 * depending on isfrag.
 */
package zenbetix.style.cake.make.fragmnet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import api.CakeApiService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import app.cake.adapter.StoryPosterItemAdapter;
import app.cake.adapter.PageListAdapter;

import app.model.CategoryPageResponse;
import app.model.PageItem;
import app.model.UiUtils;

import app.flags.AppConstants;
import app.flags.GridSpacingItemDecoration;
import app.flags.RecyclerItemClickListener;

import zenbetix.style.cake.make.CreativeActivity;
import zenbetix.style.cake.make.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class PosterListFragment extends Fragment {


    /**
     * Two-column poster grid. It is hidden while another page loads and shown again once its
     * adapter has been replaced.
     */
    private RecyclerView recyclerView;
    private StoryPosterItemAdapter adpt;
    private String catName;
    private boolean isFinished;

    /**
     * Integer category id read from the arguments and passed unchanged to every getPosters call.
     */
    public int categoryId;
    /**
     * When true, an offline tap finishes the host activity with RESULT_OK. When false, the tap
     * notifies CreativeActivity.cakeListener instead.
     */
    public boolean isfrag;
    public ShimmerFrameLayout shimmerFrameLayout;

    private TextView nodata;
    /**
     * Items of the latest loaded page. Each successful reply replaces this list rather than
     * extending it.
     */
    private ArrayList<CategoryPageResponse.CategoryPage.Item> allarrayitem = new ArrayList<>();
    /**
     * Asset file names in "Offline" mode. Tap positions index directly into this list.
     */
    private ArrayList<String> offlinelist = new ArrayList<>();
    private String[] stickername;
    /**
     * One PageItem per page, labelled "1" to last_page, with only the current page flagged true.
     */
    public ArrayList<PageItem> pageList;
    public DiscreteScrollView rv_pages;
    /**
     * Copied from the latest successful reply. current_page is 1-based.
     */
    public int last_page, current_page;
    /**
     * bottombg and dropshadow frame the page strip and are shown or hidden together with it.
     */
    public LinearLayout bottombg;
    public ImageView dropshadow;

    /**
     * Returns bare file names within the "poster" asset folder.
     */
    private String[] getImage() throws IOException {
        return requireContext().getAssets().list("poster");
    }

    /**
     * Unlike the card list, "categoryName" holds an int here, and the extra key "isfrag" decides
     * how an offline tap is handled.
     */
    public static Fragment getInstance(int position, int categoryId, String catName, boolean isfrag) {

        try {
            Fragment cakePagerFragment = new PosterListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("categoryName", categoryId);
            bundle.putString("CAT_NAME", catName);
            bundle.putInt("positionIs", position);
            bundle.putBoolean("isfrag", isfrag);
            cakePagerFragment.setArguments(bundle);
            return cakePagerFragment;
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;

    }

    /**
     * The framework recreates fragments through this no-argument constructor, so all setup travels
     * in the arguments bundle.
     */
    public PosterListFragment() {
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trading_sticker, container, false);

        catName = requireArguments().getString("CAT_NAME");
        // getInt returns 0 when the key is absent.
        categoryId = requireArguments().getInt("categoryName");
        // requireArguments on the lines above has already proven the arguments exist, so
        // getArguments cannot return null here.
        isfrag = getArguments().getBoolean("isfrag");

        nodata = view.findViewById(R.id.tvnodata);
        shimmerFrameLayout = view.findViewById(R.id.shimmer_view_container);
        // The shimmer starts before any data is requested and stays until the grid has content.
        shimmerFrameLayout.startShimmer();
        rv_pages = view.findViewById(R.id.rv_pages);
        recyclerView = view.findViewById(R.id.recyclergrid);
        bottombg = view.findViewById(R.id.bottombg);
        dropshadow = view.findViewById(R.id.dropshadow);

        // Two columns, with a 15 dp spacing decoration.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, UiUtils.dpToPx(15), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The exact name "Offline" selects asset mode. Any other name starts a network load of
        // page 1.
        if (catName.equals("Offline")) {

            try {
                stickername = getImage();
            } catch (IOException e) {
                e.printStackTrace();
            }

            offlinelist = new ArrayList<>(Arrays.asList(stickername));
            // This four-argument adapter takes asset names. The online path uses the five-argument
            // form with server items.
            adpt = new StoryPosterItemAdapter(getActivity(), offlinelist, catName,"poster");
            recyclerView.setAdapter(adpt);
            // Assets need no loading, so the shimmer is hidden at once and the page strip never
            // appears.
            shimmerFrameLayout.setVisibility(View.GONE);
            adpt.notifyDataSetChanged();

            bottombg.setVisibility(View.GONE);
            dropshadow.setVisibility(View.GONE);

        } else {
            getPosters(1,categoryId);
        }

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {

                        if (catName.equals("Offline")) {
                            // Exactly one of the three content flags ends up true, so whoever
                            // reads AppConstants next treats the selection as a poster.
                            AppConstants.isCake = false;
                            AppConstants.isStory = false;
                            AppConstants.isPoster = true;
                            AppConstants.sticker = "OFFLINE";
                            AppConstants.cakename = offlinelist.get(position);
                            // The result is set before any finish, so the launching activity
                            // receives RESULT_OK. It is set even when the activity stays open.
                            requireActivity().setResult(Activity.RESULT_OK);
                            if (isfrag)
                                requireActivity().finish();
                            else CreativeActivity.cakeListener.cakeClick();
                        }


                    }

                    @Override
                    public void onLongClick() {

                    }
                })
        );

        return view;
    }

    /**
     * Loads one page of posters. pageId is 1-based, and the first load asks for page 1.
     */
    private void getPosters(int pageId, int categoryId) {
        // Retrofit on Android delivers this callback on the main thread, so it updates views
        // directly.
        Callback<CategoryPageResponse> callBack = new Callback<CategoryPageResponse>() {
            @Override
            public void onResponse(Call<CategoryPageResponse> call, Response<CategoryPageResponse> response) {
                try {

                    // Only HTTP 200 counts as a reply. Other codes fall to the retry dialog in the
                    // outer else.
                    if (response.code() == 200) {
                        // A 200 reply with an empty body returns here and leaves the shimmer
                        // running.
                        if (response.body() == null) return;

                        // getStatus() is the payload's own success flag. When it is false, the
                        // retry dialog is shown even though HTTP succeeded.
                        if (response.body().getStatus() && response.isSuccessful()) {
                            current_page = response.body().getData().getCurrent_page();
                            last_page = response.body().getData().getLast_page();
                            pageList = new ArrayList<>();
                            // Worked example: current_page 1 and last_page 2 give "1" (true) and
                            // "2" (false).
                            for (int i = 0; i < last_page; i++) {
                                if (i == current_page - 1) {
                                    pageList.add(new PageItem(String.valueOf(i + 1),true));
                                } else {
                                    pageList.add(new PageItem(String.valueOf(i + 1),false));
                                }
                            }

                            // The strip reports a 0-based position, and page + 1 makes it the
                            // 1-based page the API expects. The category id stays the same.
                            PageListAdapter pageListAdapter=new PageListAdapter(getActivity(), pageList, page -> {
                                rv_pages.scrollToPosition(page);
                                shimmerFrameLayout.setVisibility(View.VISIBLE);
                                shimmerFrameLayout.startShimmer();
                                recyclerView.setVisibility(View.GONE);
                                getPosters(page + 1, categoryId);
                            });

                            // With one page or none, the strip and its frame stay hidden.
                            if (last_page > 1) {
                                dropshadow.setVisibility(View.VISIBLE);
                                bottombg.setVisibility(View.VISIBLE);

                                rv_pages.setAdapter(pageListAdapter);
                                rv_pages.setItemTransformer(new ScaleTransformer.Builder()
                                        .setMinScale(0.8f)
                                        .build());
                                // Moves the strip to the requested page, using the 0-based index
                                // pageId - 1.
                                rv_pages.scrollToPosition(pageId - 1);
                                rv_pages.setSlideOnFling(true);

                            } else {
                                bottombg.setVisibility(View.GONE);
                                dropshadow.setVisibility(View.GONE);
                            }

                            // Replaces the previous page's items. An empty page shows the no-data
                            // text, but an adapter is still installed so the old posters
                            // disappear.
                            allarrayitem = response.body().getData().getDatass();
                            if (allarrayitem.size() == 0)
                                nodata.setVisibility(View.VISIBLE);
                            else nodata.setVisibility(View.GONE);

                            adpt = new StoryPosterItemAdapter(getActivity(), getActivity(), allarrayitem, catName,"poster");
                            recyclerView.setAdapter(adpt);
                            recyclerView.setVisibility(View.VISIBLE);
                            shimmerFrameLayout.setVisibility(View.GONE);
                            adpt.notifyDataSetChanged();
                        } else {

                            // Retry dialog for a rejected payload. Retrying repeats the same
                            // pageId and categoryId, and the dialog shows only while the activity is
                            // not finishing.
                            Dialog dialog = new Dialog(getContext());
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setContentView(R.layout.dialog_keyerror);

                            Button btn_try = dialog.findViewById(R.id.tryagain);
                            btn_try.setOnClickListener(v -> {

                                if (!requireActivity().isFinishing())
                                    dialog.dismiss();
                                getPosters(pageId,categoryId);

                            });
                            if (!requireActivity().isFinishing())
                                dialog.show();
                        }
                    } else {

                        // Non-200 codes get the same retry dialog as a rejected payload.
                        Dialog dialog = new Dialog(getContext());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.dialog_keyerror);

                        Button btn_try = dialog.findViewById(R.id.tryagain);
                        btn_try.setOnClickListener(v -> {

                            if (!requireActivity().isFinishing())
                                dialog.dismiss();
                            getPosters(pageId,categoryId);

                        });
                        if (!requireActivity().isFinishing())
                            dialog.show();

                    }

                } catch (Exception e) {
                    // Any exception while handling the reply shows the no-data text and leaves the
                    // shimmer as it was.
                    nodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<CategoryPageResponse> call, Throwable t) {
                try {

                    nodata.setVisibility(View.VISIBLE);

                    // A null message makes requireNonNull throw, and the catch below absorbs it,
                    // so only the no-data text remains.
                    if (Objects.requireNonNull(t.getMessage()).contains("failed to connect")) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        // Builds a new Retrofit client for each request. The call sends the page, the integer
        // category id and AppConstants.CAKESECRET, and enqueue runs it asynchronously.
        new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(CakeApiService.class)
                .getPoster(pageId, categoryId, AppConstants.CAKESECRET)
                .enqueue(callBack);
    }

    @Override
    public void onResume() {
        if (isFinished) {
            isFinished = false;
        }
        super.onResume();
    }
}
