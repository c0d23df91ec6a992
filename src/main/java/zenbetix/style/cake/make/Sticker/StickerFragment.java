/*
 * Shows sticker categories as tabs over a swipeable pager, and keeps a local database copy of the
 * category list for offline use. When the view is built, a connected network triggers an HTTP
 * fetch with Volley. Its response wipes the database, refills categoryNames and the static
 * thumb_models list, and stores each row. It then adds one tab per category and builds the pager
 * adapter from the tab count and the names. With no connection, the names are read from the cached
 * rows instead. The progress layout stays visible until the tabs are built or the request fails.
 */
package zenbetix.style.cake.make.Sticker;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.sticker.StickerDatabase;
import app.sticker.StickerEntry;
import app.sticker.StickerPagerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zenbetix.style.cake.make.R;

import app.flags.AppConstants;

public class StickerFragment extends Fragment {

    public TabLayout tabLayoutSticker;
    public ViewPager viewPagerSticker;
    public StickerDatabase dataHelper;
    public LinearLayout lyt_progress;

    public Context context;
    /**
     * Static, so every instance shares it. It is replaced with an empty list each time a view is
     * created, so entries from an earlier view do not carry over.
     */
    public static ArrayList<StickerEntry> thumb_models;
    public ArrayList<String> categoryNames;
    public StickerPagerAdapter viewPagerAdapter;

    private RequestQueue requestQueue;
    public ImageView close;

    public StickerFragment() {
        // Required empty public constructor
    }


    /**
     * The stored context is used by the connectivity check, the Volley queue and the error toast.
     * Attach always runs before onCreateView, so the field is set before onCreateView reads it.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when the service or
     * the list is null, or when any exception is thrown.
     */
    private boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] netInfoList = connectivityManager.getAllNetworkInfo();
                if (netInfoList != null) {
                    for (NetworkInfo info : netInfoList) {
                        if (info.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_sticker, container, false);

        tabLayoutSticker = view.findViewById(R.id.tablayoutSticker);
        viewPagerSticker = view.findViewById(R.id.viewpagerSticker);
        lyt_progress = view.findViewById(R.id.lyt_progress);
        close = view.findViewById(R.id.close);
        // Before leaving, the close button bumps the shared ad counter in AppConstants.
        close.setOnClickListener(v -> {
            AppConstants.Ads_count++;
            requireActivity().onBackPressed();
        });
        // The progress layout is hidden later, either once tabs exist or when the request fails.
        lyt_progress.setVisibility(View.VISIBLE);
        dataHelper = new StickerDatabase(getContext());
        categoryNames = new ArrayList<>();
        // Both lists start empty on every view creation, so building the view again does not
        // duplicate tabs.
        thumb_models = new ArrayList<>();

        if (isNetworkConnected(context)) {
            jsonParse();
        } else {
            // Offline: build the tabs from the cached category names
            Cursor res = dataHelper.getAllStickers();
            // With a null cursor, no tabs or adapter are set up offline and the progress layout
            // stays visible.
            if (res != null) {
                if (res.moveToFirst()) {
                    do {
                        // Column 4 of the cursor from getAllStickers must hold the category name.
                        categoryNames.add(res.getString(4));
                    } while (res.moveToNext());
                }
                // The cursor is closed once every row's name has been copied into categoryNames.
                res.close();
                try {
                    for (int i = 0; i < categoryNames.size(); i++) {
                        tabLayoutSticker.addTab(tabLayoutSticker.newTab().setText(categoryNames.get(i)));
                    }
                    tabLayoutSticker.setTabTextColors(Color.GRAY, Color.BLACK);

                    // The page count comes from the tab layout and the titles come from
                    // categoryNames, so the two are expected to match index for index.
                    viewPagerAdapter = new StickerPagerAdapter(getChildFragmentManager(), tabLayoutSticker.getTabCount(), categoryNames);
                    viewPagerSticker.setAdapter(viewPagerAdapter);
                    viewPagerAdapter.notifyDataSetChanged();
                    // Keeps up to three pages on each side of the current one alive instead of
                    // recreating them on swipe.
                    viewPagerSticker.setOffscreenPageLimit(3);
                    viewPagerSticker.setCurrentItem(0);

                    // An empty cache leaves the progress layout showing over a pager with no
                    // pages.
                    if (categoryNames.size() > 0) {
                        lyt_progress.setVisibility(View.GONE);
                        viewPagerAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Links the tabs and the pager so that selecting a tab and swiping a page stay in step.
        tabLayoutSticker.setupWithViewPager(viewPagerSticker);
        return view;
    }

    private void jsonParse() {

        // Created lazily on first use, then reused by later calls on this instance.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }

        // A GET to BASE_URL plus "birthday-sticker". The auth and content-type headers come from
        // the getHeaders override below.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, AppConstants.BASE_URL + "birthday-sticker", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Expects the array under data.data. A missing key throws JSONException, which
                    // is caught at the end, so no tabs appear and the progress layout stays
                    // visible.
                    JSONArray jsonArray = response.getJSONObject("data").getJSONArray("data");
                    // The cache is wiped before any row is inserted, so it only holds what this
                    // response supplies. If a later item lacks a key, only the earlier rows remain
                    // stored.
                    dataHelper.clearDatabaseStick();
                    StickerEntry thumb_model;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject hit = jsonArray.getJSONObject(i);
                        String smallThumb = hit.getString("category_small_thumb");
                        String zip = hit.getString("category_zip_url");
                        String name = hit.getString("category_name");
                        String bigThumb = hit.getString("category_small_thumb");

                        thumb_model = new StickerEntry();
                        thumb_model.setThumb(smallThumb);
                        thumb_model.setZip(zip);
                        thumb_model.setName(name);
                        thumb_model.setBigthumb(bigThumb);
                        try {
                            // Both lists are appended in the same step, so index i names the same
                            // category in each. The tab loop below relies on this.
                            categoryNames.add(name);
                            thumb_models.add(thumb_model);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dataHelper.insert(smallThumb, bigThumb, zip, name);
                    }

                    // Connectivity is checked again. If it has dropped, no tabs are added, but the
                    // adapter below is still built with a tab count of 0.
                    if (!isNetworkConnected(context)) {
                        Toast.makeText(getContext(), "Please Check your Internet connection", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            for (int i = 0; i < thumb_models.size(); i++) {
                                tabLayoutSticker.addTab(tabLayoutSticker.newTab().setText(categoryNames.get(i)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        tabLayoutSticker.setTabTextColors(Color.GRAY, Color.BLACK);
                        tabLayoutSticker.setTabGravity(TabLayout.GRAVITY_FILL);

                        // getChildFragmentManager requires the fragment to be attached, so the
                        // adapter is only built while an activity hosts it.
                        if (getActivity() != null) {
                            viewPagerAdapter = new StickerPagerAdapter(getChildFragmentManager(), tabLayoutSticker.getTabCount(), categoryNames);
                            viewPagerSticker.setAdapter(viewPagerAdapter);
                            viewPagerAdapter.notifyDataSetChanged();
                        }

                        viewPagerSticker.setOffscreenPageLimit(3);
                        viewPagerSticker.setCurrentItem(0);
                        lyt_progress.setVisibility(View.GONE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // On failure, the progress layout is hidden and a generic toast is shown. The tabs
                // and cache keep whatever they held before.
                lyt_progress.setVisibility(View.GONE);
                Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("AuthorizationKey", AppConstants.CAKESECRET);
                params.put("content-type", "application/json");
                return params;
            }
        };
        requestQueue.add(request);
    }
}
