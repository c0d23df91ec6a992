/*
 * Shows a two-column grid of story items for one category. When the category name is "Offline" the
 * items come from the app's "story" asset folder; otherwise they are fetched page by page from a
 * web service with Retrofit. For online categories getStory requests one page and sets a new
 * StoryPosterItemAdapter on the grid, and when there is more than one page it also rebuilds a
 * strip of page numbers in rv_pages; tapping a page number requests that page. In the offline case
 * a grid tap records the chosen asset name and story mode in static AppConstants fields. It then
 * either finishes the host activity or calls CreativeActivity.cakeListener, depending on isfrag.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cake.adapter.StoryPosterItemAdapter;
import app.cake.adapter.PageListAdapter;
import app.flags.AppConstants;
import app.flags.GridSpacingItemDecoration;
import app.model.CategoryPageResponse;
import app.model.PageItem;
import app.model.UiUtils;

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
import java.util.Objects;

import api.CakeApiService;

import zenbetix.style.cake.make.CreativeActivity;
import zenbetix.style.cake.make.R;

public class StoryListFragment extends Fragment {

    public ShimmerFrameLayout shimmer;
    private StoryPosterItemAdapter adpt;
    public boolean isfrag;
    private TextView tvnodata;
    private RecyclerView recyclergrid;
    /**
     * Holds the items of the page last loaded; each successful response replaces it.
     */
    private ArrayList<CategoryPageResponse.CategoryPage.Item> allarrayitem = new ArrayList<>();
    /**
     * Filled only on the offline path, and the click handler reads the chosen name from it.
     */
    private ArrayList<String> offlinelist = new ArrayList<>();
    private String catName, offline[];
    /**
     * current_page and last_page come from the latest successful response and are 1-based;
     * categoryId is read from the arguments in onCreateView.
     */
    public int categoryId, current_page, last_page;
    private boolean isFinished;
    public LinearLayout bottombg;
    public ArrayList<PageItem> pageList;
    public ImageView dropshadow;
    public DiscreteScrollView rv_pages;

    /**
     * Builds the fragment with categoryId stored as an int under "categoryName". It returns null
     * only if building the bundle throws.
     */
    public static Fragment getInstance(int position, int categoryId, String catName ,boolean isfrag) {
        try {
            Fragment cakeFlags = new StoryListFragment();
            Bundle args = new Bundle();
            args.putInt("categoryName", categoryId);
            args.putString("CAT_NAME", catName);
            args.putInt("positionIs", position);
            args.putBoolean("isfrag",isfrag);
            cakeFlags.setArguments(args);
            return cakeFlags;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trading_sticker, container, false);

        // catName must be non-null, since equals is called on it below. Once requireArguments
        // succeeds, getArguments on the next lines returns the same bundle and cannot be null.
        catName = requireArguments().getString("CAT_NAME");
        categoryId=getArguments().getInt("categoryName");
        isfrag=getArguments().getBoolean("isfrag");
        tvnodata = view.findViewById(R.id.tvnodata);
        rv_pages = view.findViewById(R.id.rv_pages);
        shimmer = view.findViewById(R.id.shimmer_view_container);
        // The shimmer runs until data is ready: the offline branch hides it at once, and a
        // successful page load hides it later.
        shimmer.startShimmer();
        recyclergrid = view.findViewById(R.id.recyclergrid);
        bottombg = view.findViewById(R.id.bottombg);
        dropshadow = view.findViewById(R.id.dropshadow);


        // Two items per row; the decoration gets the same span count of 2 with 15dp of spacing.
        recyclergrid.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclergrid
                .addItemDecoration(new GridSpacingItemDecoration(2, UiUtils.dpToPx(15), true));
        recyclergrid.setItemAnimator(new DefaultItemAnimator());

        // The match is exact and case-sensitive, so any other name, including "offline", takes the
        // network path starting at page 1.
        if (catName.equals("Offline")) {
            try {
                offline = getImage();

            } catch (IOException e) {
                e.printStackTrace();
            }
            // offlinelist holds the asset file names in listing order. The click handler indexes it by
            // adapter position, so the adapter must keep the same order.
            offlinelist = new ArrayList<>(Arrays.asList(offline));

            this.adpt = new StoryPosterItemAdapter(getActivity(), offlinelist, catName,"story");
            recyclergrid.setAdapter(adpt);
            shimmer.setVisibility(View.GONE);
            adpt.notifyDataSetChanged();
            // Asset items have no pages, so the page strip and its shadow are hidden.
            bottombg.setVisibility(View.GONE);
            dropshadow.setVisibility(View.GONE);
        } else {
            getStory(1, categoryId);
        }

        // The listener is added on both paths but acts only for the Offline category; taps on
        // online items are not handled by it.
        recyclergrid
                .addOnItemTouchListener(new app.flags.RecyclerItemClickListener(
                        getActivity(), recyclergrid,
                        new app.flags.RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onClick(int position) {
                                if (catName.equals("Offline")) {
                                    AppConstants.isCake=false;
                                    AppConstants.isStory=true;
                                    AppConstants.isPoster=false;
                                    AppConstants.sticker="OFFLINE";
                                    // position is the adapter position, which indexes offlinelist
                                    // directly; tapping the third item picks offlinelist.get(2).
                                    AppConstants.cakename = offlinelist.get(position);
                                    // RESULT_OK is set before either branch. With isfrag true the
                                    // activity finishes and hands back that result. Otherwise the
                                    // static CreativeActivity.cakeListener is called, which must
                                    // already be set or the tap throws NullPointerException.
                                    requireActivity().setResult(Activity.RESULT_OK);
                                    if (isfrag){
                                        requireActivity().finish();
                                    }else {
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

    /**
     * Returns the bare file names directly under the asset folder "story", not full paths; an
     * empty folder gives an empty array.
     */
    private String[] getImage() throws IOException {
        return requireContext().getAssets().list("story");
    }

    /**
     * pageId is 1-based, matching the current_page the API returns.
     */
    private void getStory(int pageId, int categoryId) {
        CakeApiService apiService;
        // A fresh Retrofit client is built for each page request and each retry.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit = builder.build();
        apiService = retrofit.create(CakeApiService.class);
            // Sends the page number, the category id and AppConstants.CAKESECRET. The callbacks
            // run on the main thread, so they update views directly.
            apiService.getStory(pageId, categoryId, AppConstants.CAKESECRET).enqueue(new Callback<CategoryPageResponse>() {
            @Override
            public void onFailure(Call<CategoryPageResponse> call, Throwable t) {
                try {
                    // On failure the no-data text appears, but the shimmer is left running and the
                    // grid state is unchanged.
                    tvnodata.setVisibility(View.VISIBLE);
                    // The no-internet toast appears only when the message contains "failed to
                    // connect". A null message makes requireNonNull throw, which is caught, so the
                    // toast is skipped.
                    if (Objects.requireNonNull(t.getMessage()).contains("failed to connect")) {

                        Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }


            }

            @Override
            public void onResponse(Call<CategoryPageResponse> call, Response<CategoryPageResponse> response) {
                Dialog dia;
                try {


                    // Only HTTP 200 is parsed. A 200 with no body returns and leaves the shimmer
                    // running, and any other code opens the retry dialog.
                    if (response.code() == 200) {
                        if (response.body() == null) {
                            return;
                        }
                        if (response.body().getStatus() && response.isSuccessful()) {
                            current_page = response.body().getData().getCurrent_page();
                            last_page = response.body().getData().getLast_page();
                            pageList = new ArrayList<>();
                            // Builds one entry per page, labelled from "1" to last_page, and marks
                            // the entry at index current_page - 1 as selected. With current_page 2
                            // and last_page 3 the labels are "1", "2", "3" and only "2" is marked.
                            // A last_page of 0 leaves the list empty.
                            for (int i = 0; i < last_page; i++) {
                                if (i == current_page - 1) {
                                    pageList.add(new PageItem(String.valueOf(i + 1), true));
                                } else {

                                    pageList.add(new PageItem(String.valueOf(i + 1), false));
                                }
                            }
                            // A tap on a page entry scrolls the strip to it, brings back the
                            // shimmer and hides the grid. It then loads page position + 1, so
                            // position 0 loads page 1.
                            PageListAdapter pageAdapter = new PageListAdapter(getActivity(), pageList, position -> {
                                rv_pages.scrollToPosition(position);

                                shimmer.setVisibility(View.VISIBLE);
                                shimmer.startShimmer();
                                recyclergrid.setVisibility(View.GONE);

                                getStory(position + 1, categoryId);
                            });
                            // The strip and its shadow appear only when there are at least two
                            // pages; with one page they are hidden and pageAdapter is never
                            // attached.
                            if (last_page > 1) {
                                dropshadow.setVisibility(View.VISIBLE);
                                bottombg.setVisibility(View.VISIBLE);
                                rv_pages.setAdapter(pageAdapter);
                                rv_pages.setItemTransformer(new ScaleTransformer.Builder()
                                        .setMinScale(0.8f)
                                        .build());
                                // pageId - 1 turns the 1-based page that was requested into a
                                // 0-based position. Page 3 gives position 2.
                                rv_pages.scrollToPosition(pageId - 1);
                                rv_pages.setSlideOnFling(true);
                            } else {
                                dropshadow.setVisibility(View.GONE);
                                bottombg.setVisibility(View.GONE);
                            }

                            allarrayitem = response.body().getData().getDatass();
                            // An empty page shows the no-data text but still gets an empty adapter
                            // below.
                            if (allarrayitem.size() == 0) {
                                tvnodata.setVisibility(View.VISIBLE);
                            } else {
                                tvnodata.setVisibility(View.GONE);
                            }

                            // A new adapter is built for every page rather than updating the
                            // previous one.
                            adpt = new StoryPosterItemAdapter(getActivity(), getActivity(), allarrayitem, catName,"story");
                            recyclergrid.setAdapter(adpt);
                            // A page tap hid the grid, so it is shown again here and the shimmer
                            // is hidden.
                            recyclergrid.setVisibility(View.VISIBLE);
                            shimmer.setVisibility(View.GONE);
                            adpt.notifyDataSetChanged();


                        } else {
                            // A false status in a 200 response gets the same retry dialog as a
                            // non-200 code.
                            dia = new Dialog(getContext());
                            dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dia.setContentView(R.layout.dialog_keyerror);
                            Button tryagain = dia.findViewById(R.id.tryagain);
                            // The retry reloads the same pageId, and the dialog is dismissed only
                            // while the activity is alive.
                            tryagain.setOnClickListener(view -> {
                                if (!requireActivity().isFinishing()) {
                                    dia.dismiss();
                                }
                                getStory(pageId, categoryId);//here with this line of code we will run again the api
                            });

                            // While the activity is finishing, the dialog is built but not shown.
                            if (requireActivity().isFinishing()) {
                                return;
                            }
                            dia.show();
                        }
                    } else {

                        dia = new Dialog(getContext());
                        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dia.setContentView(R.layout.dialog_keyerror);
                        Button tryagain = dia.findViewById(R.id.tryagain);
                        tryagain.setOnClickListener(view -> {
                            if (!requireActivity().isFinishing()) {
                                dia.dismiss();
                            }
                            getStory(pageId, categoryId);//here with this line of code we will run again the api
                        });

                        if (requireActivity().isFinishing()) {
                            return;
                        }
                        dia.show();
                    }

                } catch (Exception e) {
                    // Any exception while handling the response lands here and only shows the
                    // no-data text; the shimmer and grid stay as they were.
                    tvnodata.setVisibility(View.VISIBLE);
                }


            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        if (isFinished) {
            isFinished = false;
        }
        super.onResume();
    }
}
