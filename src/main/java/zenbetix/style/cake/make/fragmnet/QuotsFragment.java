/*
 * Loads the items of one category from a web service with Retrofit and lists them in a
 * single-column RecyclerView through QuoteAdapter. onCreateView reads the category id from the
 * arguments and wires up the list, then calls getQuotesList, which sends the request
 * asynchronously. A response with status true replaces gridlist and sets a new adapter. A request
 * failure shows the empty-state text, and any other HTTP code or a false status opens a retry
 * dialog whose button calls getQuotesList again with the same id.
 */
package zenbetix.style.cake.make.fragmnet;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cake.adapter.QuoteAdapter;
import app.flags.AppConstants;
import app.flags.GridSpacingItemDecoration;
import app.model.ItemListResponse;
import app.model.UiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;
import java.util.Objects;

import api.CakeApiService;

import zenbetix.style.cake.make.R;

public class QuotsFragment extends Fragment {
    public RecyclerView listCatName;
    public TextView tv_nodata;
    public ProgressBar progressBar;
    /**
     * Starts empty, and each successful response replaces it outright before a new adapter is
     * built on it.
     */
    private ArrayList<ItemListResponse.ItemInfo> gridlist = new ArrayList<>();

    public QuotsFragment() {

    }

    /**
     * Stores categoryId under the key "categoryName", catName under "CAT_NAME" and position under
     * "positionIs"; onCreateView reads back only the "categoryName" entry.
     */
    public static Fragment getInstance(int position, String categoryId, String catName) {

        QuotsFragment fragment = new QuotsFragment();
        Bundle args = new Bundle();
        args.putString("categoryName", categoryId);
        args.putString("CAT_NAME", catName);
        args.putInt("positionIs", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_frag, container, false);
        // requireArguments throws IllegalStateException when the fragment has no bundle, so
        // instances need to come from getInstance.
        String categoryId=requireArguments().getString("categoryName");

        tv_nodata = view.findViewById( R.id.tv_nodata);
        listCatName = view.findViewById( R.id.listCatName );
        progressBar = view.findViewById( R.id.progressbar );



        // One span gives one item per row, and the decoration below is given the same span count
        // of 1 with 2dp of spacing.
        listCatName.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        listCatName
                .addItemDecoration(new GridSpacingItemDecoration(1, UiUtils.dpToPx(2),true));
        listCatName.setItemAnimator(new DefaultItemAnimator());
        // The views are looked up before the request starts, since the callbacks write to them.
        getQuotesList(categoryId);


        return view;
    }

    private void getQuotesList(String categoryId) {
        CakeApiService apiService;
        // A new Retrofit instance and service are built on every call, including each retry from
        // the dialog.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit = builder.build();
        apiService = retrofit.create(CakeApiService.class);
            // enqueue sends the request off the main thread, and Retrofit on Android delivers
            // these callbacks on the main thread, so they touch the views directly.
            apiService.getMessage(categoryId, AppConstants.CAKESECRET).enqueue(new Callback<ItemListResponse>() {
            @Override
            public void onFailure(Call<ItemListResponse> call, Throwable t) {

                // Any exception thrown here is caught, including requireNonNull on a null message.
                // In that case the empty-state text is still shown, just without the toast. The
                // progress bar goes either way.
                progressBar.setVisibility(View.GONE);
                try {
                    tv_nodata.setVisibility(View.VISIBLE);
                    // Only failures whose message contains "failed to connect" show the
                    // no-internet toast; other failures show just the empty-state text.
                    if (Objects.requireNonNull(t.getMessage()).contains("failed to connect")) {

                        Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }


            }

            @Override
            public void onResponse(Call<ItemListResponse> call, Response<ItemListResponse> response) {
                Dialog dia;
                try {


                    // Only HTTP 200 goes on to parse the body, and any other code, such as 404 or
                    // 500, opens the retry dialog below. A 200 with no body returns early and
                    // leaves the progress bar and views as they are.
                    if (response.code() == 200) {
                        if (response.body() == null) {
                            return;
                        }
                        if (response.body().getStatus() && response.isSuccessful()) {

                            // If getDatass returns null, size() throws and the catch below shows
                            // the empty-state text.
                            gridlist = response.body().getDatass();
                            if (gridlist.size() == 0) {
                                tv_nodata.setVisibility(View.VISIBLE);
                            } else {
                                tv_nodata.setVisibility(View.GONE);
                            }
                            QuoteAdapter adapter = new QuoteAdapter(getActivity(), gridlist);
                            listCatName.setAdapter(adapter);

                            // The progress bar is hidden only here and in onFailure; the dialog
                            // branches leave it showing while the dialog asks for a retry.
                            progressBar.setVisibility(View.GONE);


                        } else {
                            // A status of false in a 200 response gets the same retry dialog as a
                            // non-200 code.
                            dia = new Dialog(getContext());
                            dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dia.setContentView(R.layout.dialog_keyerror);
                            Button tryagain = dia.findViewById(R.id.tryagain);
                            tryagain.setOnClickListener(view -> {
                                // The dialog is dismissed only while the activity is alive, but
                                // the request is repeated either way, always with the same categoryId.
                                if (!requireActivity().isFinishing()) {
                                    dia.dismiss();
                                }
                                getQuotesList(categoryId);//here with this line of code we will run again the api
                            });

                            // When the activity is finishing, the dialog is built but never shown.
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
                            getQuotesList(categoryId);//here with this line of code we will run again the api
                        });

                        if (requireActivity().isFinishing()) {
                            return;
                        }
                        dia.show();
                    }

                } catch (Exception e) {
                    // Any exception while handling the response ends here, including one from
                    // building the dialog. It only reveals the empty-state text.
                    tv_nodata.setVisibility(View.VISIBLE);
                }


            }
        });


    }


}
