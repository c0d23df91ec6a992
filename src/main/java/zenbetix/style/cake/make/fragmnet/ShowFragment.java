/*
 * Displays an image file from the local file system with Glide, using the path stored under the
 * "str" argument. newInstance writes that argument and onCreateView inflates the layout. initView
 * then reads the path, turns it into a file Uri and starts the load, with a listener that hides
 * the spinner.
 */
package zenbetix.style.cake.make.fragmnet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.GlideException;

import java.io.File;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.target.Target;

import zenbetix.style.cake.make.R;

/**
 * Shows one local image file whose path is passed through newInstance. A loading spinner stays
 * visible until the image is ready or fails.
 */
public class ShowFragment extends Fragment {

    private Context mContext;
    public ProgressBar progressBar_loading;
    public  String path;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after the fragment is attached, so requireActivity returns the host here
        // rather than throwing.
        mContext = requireActivity().getBaseContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_show, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {

        progressBar_loading = rootView.findViewById(R.id.progressBar_loading);
        progressBar_loading.setVisibility(View.VISIBLE);
        ImageView img_show = rootView.findViewById(R.id.img_show);

        // A missing "str" entry gives a null path, and new File then throws NullPointerException.
        path=requireArguments().getString("str");
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        // Bound to this fragment, so the load is cleared with its view.
        Glide.with(this)
                .load(contentUri)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide; the spinner goes.
                        progressBar_loading.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide set the drawable on img_show itself.
                        progressBar_loading.setVisibility(View.GONE);
                        return false;
                    }
                })
                .apply(new RequestOptions().skipMemoryCache(true))
                .into(img_show);
    }

    /**
     * Puts text under "str", the key initView reads as the file path.
     */
    public static ShowFragment newInstance(String text) {

        ShowFragment f = new ShowFragment();
        Bundle b = new Bundle();
        b.putString("str", text);

        f.setArguments(b);

        return f;
    }
}
