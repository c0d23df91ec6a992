/*
 * Shows a two-column grid of birthday cards for one category, filled either from the "bdaycard"
 * asset folder when the category name is "Offline" or, for any other name, one page at a time from
 * the remote API through Retrofit. onCreateView reads the arguments, binds views through
 * findViews, and then either fills the grid from assets or calls getCardList for page 1. Each
 * successful reply rebuilds the page strip, and tapping a page label calls getCardList again, so
 * all paging loops back through that one method. A shimmer placeholder covers the grid until a
 * reply arrives. Only offline items react to taps, by writing shared AppConstants fields and
 * notifying BirthdayCardActivity.
 */
package zenbetix.style.cake.make.fragmnet;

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

import app.cake.adapter.CardItemAdapter;
import app.cake.adapter.PageListAdapter;

import app.model.CategoryPageResponse;
import app.model.PageItem;
import app.model.UiUtils;

import app.flags.AppConstants;
import app.flags.GridSpacingItemDecoration;
import app.flags.RecyclerItemClickListener;

import zenbetix.style.cake.make.BirthdayCardActivity;
import zenbetix.style.cake.make.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class CardrListFragment extends Fragment {

    /**
     * Two-column card grid. It is hidden while another page loads and shown again once its adapter
     * has been replaced.
     */
    private RecyclerView grid;
    private CardItemAdapter adpt;
    private String catName;
    private boolean isFinished;
    /**
     * Items of the latest loaded page. Each successful reply replaces this list outright rather
     * than appending to it.
     */
    private ArrayList<CategoryPageResponse.CategoryPage.Item> allarrayitem = new ArrayList<>();

    /**
     * Loading placeholder. It is started in findViews, restarted on every page tap, and hidden
     * once the grid has content.
     */
    public ShimmerFrameLayout shimmerFrameLayout;
    private TextView nodata;
    /**
     * Asset file names in "Offline" mode. Tap positions index directly into this list, in the same
     * order the adapter shows them.
     */
    private ArrayList<String> offlinelist = new ArrayList<>();
    private String[] stickername;
    /**
     * One PageItem per page, labelled "1" to last_page, with only the current page flagged true.
     */
    public ArrayList<PageItem> pageList;
    /**
     * Horizontal strip of page numbers. It gets an adapter only when the server reports more than
     * one page.
     */
    public DiscreteScrollView rv_pages;
    /**
     * Copied from the latest successful reply. current_page is 1-based, and last_page is the total
     * page count.
     */
    public int last_page, current_page;
    /**
     * bottombg and dropshadow frame the page strip and are always shown or hidden together.
     */
    public LinearLayout bottombg;
    public ImageView dropshadow;


    /**
     * Binds every view field and starts the shimmer. It has to run before any other use of these
     * fields, so onCreateView calls it right after reading the arguments.
     */
    private void findViews(View v) {
        shimmerFrameLayout = v.findViewById(R.id.shimmer_view_container);
        shimmerFrameLayout.startShimmer();
        nodata = v.findViewById(R.id.tvnodata);
        grid = v.findViewById(R.id.recyclergrid);
        rv_pages = v.findViewById(R.id.rv_pages);
        bottombg = v.findViewById(R.id.bottombg);
        dropshadow = v.findViewById(R.id.dropshadow);
    }

    /**
     * Loads one page of cards for a category. pageId is 1-based, and the first load asks for page
     * 1. Each call builds a new client, and a successful reply replaces both the grid and the page
     * strip.
     */
    private void getCardList(int pageId,String categoryId) {

        // Retrofit on Android delivers this callback on the main thread, which is why it can touch
        // views directly.
        Callback<CategoryPageResponse> callBack = new Callback<CategoryPageResponse>() {
            @Override
            public void onResponse(Call<CategoryPageResponse> call, Response<CategoryPageResponse> response) {
                try {

                    // Only HTTP 200 counts as a reply. Any other code, such as 404 or 500, falls
                    // to the else branch and its retry dialog.
                    if (response.code() == 200) {
                        // A 200 reply with an empty body returns here and leaves the shimmer
                        // running with no message.
                        if (response.body() == null) return;

                        // getStatus() is the payload's own success flag. When it is false, the
                        // retry dialog below is shown even though HTTP succeeded.
                        if (response.body().getStatus() && response.isSuccessful()) {
                            current_page = response.body().getData().getCurrent_page();
                            last_page = response.body().getData().getLast_page();
                            pageList = new ArrayList<>();
                            // Worked example: current_page 2 and last_page 3 give "1" (false), "2"
                            // (true) and "3" (false). A last_page of 0 leaves the list empty.
                            for (int i = 0; i < last_page; i++) {
                                if (i == current_page - 1) {
                                    pageList.add(new PageItem(String.valueOf(i + 1),true));
                                } else {
                                    pageList.add(new PageItem(String.valueOf(i + 1),false));
                                }
                            }
                            // The strip reports a 0-based position, and page + 1 turns it into the
                            // 1-based number the API expects, so tapping the third label requests
                            // page 3. The grid stays hidden behind the shimmer until that reply
                            // arrives.
                            PageListAdapter adapter = new PageListAdapter(getActivity(), pageList, page -> {
                                rv_pages.scrollToPosition(page);
                                shimmerFrameLayout.setVisibility(View.VISIBLE);
                                shimmerFrameLayout.startShimmer();
                                grid.setVisibility(View.GONE);
                                getCardList(page + 1,categoryId);
                            });

                            // With one page or none, the strip and its frame stay hidden and no
                            // page adapter is installed.
                            if(last_page > 1){
                                dropshadow.setVisibility(View.VISIBLE);
                                bottombg.setVisibility(View.VISIBLE);

                                rv_pages.setAdapter(adapter);
                                // Side labels shrink to 80% of full size, and the centred one is
                                // full size.
                                rv_pages.setItemTransformer(new ScaleTransformer.Builder()
                                        .setMinScale(0.8f)
                                        .build());
                                // Moves the strip to the requested page, using the 0-based index
                                // pageId - 1.
                                rv_pages.scrollToPosition(pageId - 1);
                                rv_pages.setSlideOnFling(true);

                            }else {
                                bottombg.setVisibility(View.GONE);
                                dropshadow.setVisibility(View.GONE);
                            }

                            // Replaces the previous page's items outright.
                            allarrayitem = response.body().getData().getDatass();

                            // An empty page shows the no-data text. An adapter is still installed
                            // below, so the previous page's cards disappear.
                            if (allarrayitem.size() == 0)
                                nodata.setVisibility(View.VISIBLE);
                            else nodata.setVisibility(View.GONE);

                            // A fresh adapter is built for each page. This five-argument form
                            // takes server items, while the four-argument form in onCreateView
                            // takes asset names.
                            adpt = new CardItemAdapter(getActivity(), getActivity(), allarrayitem, catName,"card");
                            grid.setAdapter(adpt);
                            grid.setVisibility(View.VISIBLE);
                            shimmerFrameLayout.setVisibility(View.GONE);

                        } else {

                            // Retry dialog for a rejected payload. Retrying repeats the same
                            // pageId and categoryId.
                            Dialog dialog = new Dialog(getContext());
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setContentView(R.layout.dialog_keyerror);

                            Button btn_try = dialog.findViewById(R.id.tryagain);
                            btn_try.setOnClickListener(v -> {

                                // Dismissal is skipped while the activity is finishing, but the
                                // request is repeated either way.
                                if (!requireActivity().isFinishing())
                                    dialog.dismiss();
                                getCardList(pageId,categoryId);

                            });
                            if (!requireActivity().isFinishing())
                                dialog.show();
                        }
                    }else{

                        // Non-200 codes get the same retry dialog as a rejected payload, and
                        // retrying repeats the same page and category.
                        Dialog dialog = new Dialog(getContext());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.dialog_keyerror);

                        Button btn_try = dialog.findViewById(R.id.tryagain);
                        btn_try.setOnClickListener(v -> {

                            if (!requireActivity().isFinishing())
                                dialog.dismiss();
                            getCardList(pageId,categoryId);

                        });
                        if (!requireActivity().isFinishing())
                            dialog.show();

                    }

                }catch (Exception e){
                    // Any exception while handling the reply, for example a null getData(), shows
                    // the no-data text and leaves the shimmer as it was.
                    nodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<CategoryPageResponse> call, Throwable t) {
                try {

                    // The no-data text appears on every failure. The toast below is added only
                    // when the message contains "failed to connect".
                    nodata.setVisibility(View.VISIBLE);

                    // If the message is null, requireNonNull throws and the catch below absorbs
                    // it, so no toast is shown.
                    if (Objects.requireNonNull(t.getMessage()).contains("failed to connect")){
                        Toast.makeText(requireContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        };

        // Builds a new Retrofit client and service on every call. The request carries the page,
        // the category id and AppConstants.CAKESECRET, and enqueue runs it off the main thread.
        new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(CakeApiService.class)
                .getCards(pageId, categoryId, AppConstants.CAKESECRET)
                .enqueue(callBack);

    }

    /**
     * AssetManager.list returns bare file names within "bdaycard", not full paths.
     */
    private String[] getImage() throws IOException {
        return requireContext().getAssets().list("bdaycard");
    }

    /**
     * The key "categoryName" holds the category id, and "CAT_NAME" holds the display name that
     * onCreateView compares with "Offline".
     */
    public static Fragment getInstance(int position, String categoryId, String catName) {
        Fragment fragment = new CardrListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryName", categoryId);
        bundle.putString("CAT_NAME", catName);
        bundle.putInt("positionIs", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so all setup travels
     * in the arguments bundle.
     */
    public CardrListFragment() {
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Shares its layout with PosterListFragment, so both use the same view ids.
        View view = inflater.inflate(R.layout.fragment_trading_sticker, container, false);

        // requireArguments throws if no arguments were set. catName must be non-null, because
        // equals is called on it below.
        catName = requireArguments().getString("CAT_NAME");
        String categoryId = requireArguments().getString("categoryName");

        findViews(view);

        // Two columns, with a 15 dp spacing decoration.
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        grid.addItemDecoration(new GridSpacingItemDecoration(2, UiUtils.dpToPx(15), true));
        grid.setItemAnimator(new DefaultItemAnimator());

        // The exact name "Offline" selects asset mode. Any other name starts a network load of
        // page 1.
        if (catName.equals("Offline")) {
            try {
                stickername = getImage();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Wraps the asset names in a list that the tap handler reads by position.
            offlinelist = new ArrayList<>(Arrays.asList(stickername));
            adpt = new CardItemAdapter(getActivity(), offlinelist, catName,"card");
            grid.setAdapter(adpt);
            // Assets need no loading, so the shimmer is hidden at once and the page strip is never
            // shown.
            shimmerFrameLayout.setVisibility(View.GONE);
            adpt.notifyDataSetChanged();

            bottombg.setVisibility(View.GONE);
            dropshadow.setVisibility(View.GONE);

        } else
            getCardList(1, categoryId);

        // Taps act only in the "Offline" category: they store "OFFLINE" and the tapped file name,
        // then notify BirthdayCardActivity.cardListener.
        grid.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), grid,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {

                        if (catName.equals("Offline")) {
                            AppConstants.sticker = "OFFLINE";
                            AppConstants.cakename = offlinelist.get(position);
                            // The static BirthdayCardActivity.cardListener is read at tap time, so
                            // it must already be assigned by then.
                            BirthdayCardActivity.cardListener.cardClick();
                        }


                    }

                    @Override
                    public void onLongClick() {

                    }
                })
        );

        return view;
    }

    @Override
    public void onResume() {
        if (isFinished) {
            isFinished = false;
        }
        super.onResume();
    }
}
