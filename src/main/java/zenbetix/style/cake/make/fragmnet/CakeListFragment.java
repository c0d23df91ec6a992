/*
 * Shows a two-column grid of cakes for one category, taken either from bundled asset files or from
 * a paged web API. The category named "Offline" lists the "birthdaycakee" asset folder, and any
 * other category calls getCakeList for page 1. Each API response replaces the grid adapter,
 * rebuilds the page strip and hides the shimmer placeholder. Clicks on the strip call getCakeList
 * again for the chosen page. A non-200 code or false status shows a dialog that restarts
 * MainActivity. Grid taps act only on the offline list, storing the chosen file name in
 * AppConstants and handing control back to the host.
 */
package zenbetix.style.cake.make.fragmnet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import app.cake.adapter.CakeListItemAdapter;
import app.cake.adapter.PageListAdapter;

import app.model.CategoryPageResponse;
import app.model.PageItem;
import app.model.UiUtils;

import api.CakeApiService;

import zenbetix.style.cake.make.CreativeActivity;
import zenbetix.style.cake.make.MainActivity;
import zenbetix.style.cake.make.R;

import app.flags.AppConstants;
import app.flags.GridSpacingItemDecoration;
import app.flags.RecyclerItemClickListener;

public class CakeListFragment extends Fragment {

    private TextView nodata;
    private RecyclerView grid;
    private String[] stickername;
    private boolean isFinished;
    private String catName;
    public DiscreteScrollView rv_pages;
    /**
     * Taken from getActivity in onCreateView and used by the adapters, the dialogs and the click
     * handlers.
     */
    public Activity activity;
    public ImageView dropshadow;
    public boolean isfrag;
    public LinearLayout bottombg;
    /**
     * Set from each successful response; both are 1-based page numbers, and last_page is also the
     * number of pages.
     */
    public int current_page, last_page;
    public ArrayList<PageItem> pageList;
    public ShimmerFrameLayout shimmerFrameLayout;


    /**
     * Cake items of the page loaded last; each response replaces the list.
     */
    private ArrayList<CategoryPageResponse.CategoryPage.Item> allarrayitem = new ArrayList<>();
    /**
     * Asset file names for the offline category; grid tap positions index straight into this list.
     */
    private ArrayList<String> offlinelist = new ArrayList<>();

    private CakeListItemAdapter adpt;


    private void findViews(View view) {
        nodata = view.findViewById(R.id.tvnodata);
        rv_pages = view.findViewById(R.id.rv_pages);
        grid = view.findViewById(R.id.recyclergrid);
        bottombg = view.findViewById(R.id.bottombg);
        dropshadow = view.findViewById(R.id.dropshadow);
        shimmerFrameLayout = view.findViewById(R.id.shimmer_view_container);
        shimmerFrameLayout.startShimmer();

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    public static Fragment getInstance(int position, int categoryId, String catName, boolean isFrag) {

        try {
            Fragment fragment = new CakeListFragment();
            Bundle args = new Bundle();
            // The category id is stored as a string under the key "categoryName", which
            // onCreateView passes unchanged to getCakeList.
            args.putString("categoryName", String.valueOf(categoryId));
            args.putString("CAT_NAME", catName);
            args.putInt("positionIs", position);
            args.putBoolean("isfrag", isFrag);
            fragment.setArguments(args);
            return fragment;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Reached only if building the fragment or its arguments throws.
        return null;
    }

    /**
     * pageNo is 1-based. Each call builds a new client and request, and its callback updates this
     * fragment's views directly.
     */
    private void getCakeList(int pageNo, String categoryId) {

        Retrofit apiClient = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();

        CakeApiService cakeApiService = apiClient.create(CakeApiService.class);
        // The request carries the page number, the category id and the AppConstants.CAKESECRET
        // key.
        Call<CategoryPageResponse> call = cakeApiService.getBirthdaycake(pageNo, categoryId, AppConstants.CAKESECRET);


        call.enqueue(new Callback<CategoryPageResponse>() {
            @Override
            public void onFailure(Call<CategoryPageResponse> call, Throwable t) {
                // On a network or conversion failure only the no-data label is shown; the shimmer
                // and the grid are left as they were.
                nodata.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(Call<CategoryPageResponse> call, Response<CategoryPageResponse> response) {

                try {
                    // Any HTTP code other than 200 goes to the same error dialog as a false status
                    // below.
                    if (response.code() == 200) {

                        if (response.body() == null) {
                            // A 200 response with no body returns without changing any view.
                            return;
                        }
                        // Both the body's status flag and response.isSuccessful() must be true, otherwise the
                        // same key-error dialog is shown.
                        if (response.body().getStatus() && response.isSuccessful()) {
                            current_page = response.body().getData().getCurrent_page();
                            last_page = response.body().getData().getLast_page();
                            // One entry per page; the current page is marked as selected.
                            pageList = new ArrayList<>();
                            // For current_page 2 and last_page 3 this yields "1", "2" (selected),
                            // "3"; list positions are 0-based, page labels 1-based.
                            for (int i = 0; i < last_page; i++) {
                                if (i == current_page - 1) {
                                    pageList.add(new PageItem(String.valueOf(i + 1), true));
                                } else {
                                    pageList.add(new PageItem(String.valueOf(i + 1), false));
                                }

                            }
                            PageListAdapter pageListAdapter = new PageListAdapter(activity, pageList, new PageListAdapter.OnItemClick() {
                                @Override
                                public void onPageClick(int position) {

                                    // A click on position p shows the shimmer, hides the grid and
                                    // loads page p + 1, so page 3 sits at position 2; the response
                                    // then scrolls the strip to that page again.
                                    rv_pages.scrollToPosition(position);
                                    shimmerFrameLayout.setVisibility(View.VISIBLE);
                                    shimmerFrameLayout.startShimmer();
                                    grid.setVisibility(View.GONE);
                                    getCakeList((position + 1), categoryId);

                                }
                            });

                            // The page strip and its shadow are shown only when there is more than
                            // one page; rv_pages gets a new adapter on every response.
                            if (last_page > 1) {
                                bottombg.setVisibility(View.VISIBLE);
                                dropshadow.setVisibility(View.VISIBLE);
                                rv_pages.setAdapter(pageListAdapter);
                                rv_pages.setItemTransformer(
                                        new ScaleTransformer.Builder()
                                                .setMinScale(0.8f)
                                                .build());
                                // pageNo is the page that was requested, so the strip is scrolled
                                // to its entry.
                                rv_pages.scrollToPosition(pageNo - 1);
                                rv_pages.setSlideOnFling(true);
                            } else {
                                dropshadow.setVisibility(View.GONE);
                                bottombg.setVisibility(View.GONE);
                            }


                            allarrayitem = response.body().getData().getDatass();
                            // An empty page still gets an adapter and a visible grid, together
                            // with the no-data label.
                            if (allarrayitem.size() == 0) {
                                nodata.setVisibility(View.VISIBLE);
                            } else {
                                nodata.setVisibility(View.GONE);
                            }
                            // Online items use the six-argument adapter with the "cake" type and
                            // the isfrag flag, while the offline branch uses the four-argument
                            // one.
                            adpt = new CakeListItemAdapter(activity, activity, allarrayitem, catName, "cake", isfrag);
                            grid.setAdapter(adpt);
                            grid.setVisibility(View.VISIBLE);
                            shimmerFrameLayout.setVisibility(View.GONE);
                        } else {
                            // The body's status is false here: the dialog's try-again button
                            // starts MainActivity and finishes this activity.
                            final Dialog dialog = new Dialog(getContext());
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setContentView(R.layout.dialog_keyerror);

                            Button tvDialogDismiss = dialog.findViewById(R.id.tryagain);
                            tvDialogDismiss.setOnClickListener(view -> {
                                // The dialog is dismissed only while the activity is not
                                // finishing, but MainActivity is started and the activity finished
                                // either way.
                                if (!activity.isFinishing()) {
                                    dialog.dismiss();
                                }
                                startActivity(new Intent(getContext(), MainActivity.class));
                                activity.finish();
                            });
                            // No dialog is shown once the host activity is finishing.
                            if (activity.isFinishing()) {
                                return;
                            }
                            dialog.show();
                        }

                    } else {
                        final Dialog dialog = new Dialog(getContext());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.dialog_keyerror);

                        Button tvDialogDismiss = dialog.findViewById(R.id.tryagain);
                        tvDialogDismiss.setOnClickListener(view -> {
                            if (!activity.isFinishing()) {
                                dialog.dismiss();
                            }
                            startActivity(new Intent(getContext(), MainActivity.class));
                            activity.finish();
                        });
                        if (activity.isFinishing()) {
                            return;
                        }
                        dialog.show();
                    }
                } catch (Exception exception) {
                    nodata.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_trading_sticker, container, false);
        // These keys are the ones getInstance writes; requireArguments throws if no arguments were
        // set.
        catName = requireArguments().getString("CAT_NAME");
        String categoryId = requireArguments().getString("categoryName");
        isfrag = getArguments().getBoolean("isfrag");
        activity = getActivity();

        findViews(view);
        grid.setLayoutManager(new GridLayoutManager(activity, 2));
        // Two columns, with 15 dp of spacing converted to pixels by UiUtils.
        grid.addItemDecoration(new GridSpacingItemDecoration(2, UiUtils.dpToPx(15), true));
        grid.setItemAnimator(new DefaultItemAnimator());

        // The category name "Offline" selects bundled assets instead of the API, so no request is
        // made and the page strip stays hidden.
        if (getArguments().getString("CAT_NAME").equals("Offline")) {
            try {
                stickername = getImage();
            } catch (IOException e) {
                e.printStackTrace();
            }
            offlinelist = new ArrayList<String>(Arrays.asList(stickername));
            adpt = new CakeListItemAdapter(activity, offlinelist, catName, "cake");
            grid.setAdapter(adpt);
            shimmerFrameLayout.setVisibility(View.GONE);
            adpt.notifyDataSetChanged();
            bottombg.setVisibility(View.GONE);
            dropshadow.setVisibility(View.GONE);
        } else {
            // Online lists always start at page 1; later pages are loaded only from clicks on the
            // page strip.
            getCakeList(1, categoryId);
        }

        // This listener acts only for the offline category and ignores taps in any other category.
        grid.addOnItemTouchListener(new RecyclerItemClickListener(activity, grid, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                if (catName.equals("Offline")) {
                    // The mode flags and the chosen file name travel through static AppConstants
                    // fields; setResult carries only RESULT_OK, with no data intent.
                    AppConstants.isCake = true;
                    AppConstants.isStory = false;
                    AppConstants.isPoster = false;
                    AppConstants.sticker = "OFFLINE";
                    AppConstants.cakename = offlinelist.get(position);
                    activity.setResult(Activity.RESULT_OK);
                    // With isfrag true the host activity is finished to return the result;
                    // otherwise the static cakeListener on CreativeActivity is notified and the
                    // activity stays open.
                    if (isfrag) {
                        activity.finish();
                    } else {
                        CreativeActivity.cakeListener.cakeClick();
                    }
                }
            }

            @Override
            public void onLongClick() {

            }
        }));
        return view;
    }

    private String[] getImage() throws IOException {
        // Returns the names of the entries directly inside the "birthdaycakee" asset folder, not
        // full paths; the offline cake name stored on a tap is one of these.
        return requireContext().getAssets().list("birthdaycakee");
    }

    @Override
    public void onResume() {
        if (isFinished) {
            isFinished = false;
        }
        super.onResume();
    }
}
