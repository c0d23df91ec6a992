/*
 * Feeds a grid of saved creation paths. The BaseAdapter recycles each row through a GridViewHolder
 * kept in the view's tag. Each bind marks paths containing ".mp4" with a video label, shows a
 * spinner and lets Glide load the path, center-cropped with 10-pixel rounded corners. A Glide
 * listener hides the spinner whether the load succeeds or fails.
 */
package app.cake.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import zenbetix.style.cake.make.R;

public class CreationGridAdapter extends BaseAdapter {
  private final LayoutInflater inflater;
  private final Context context;

  private final ArrayList<String> paths;
  /**
   * Static and replaced by every new adapter, so it holds the last grid's paths; each grid counts
   * its own paths.
   */
  public static ArrayList<String> sharedPaths = new ArrayList<>();

  public CreationGridAdapter(Context context, ArrayList<String> paths) {
    this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.context = context;
    this.paths = paths;
    // The static field points at this same list object, not a copy, so later changes through
    // either reference show in both.
    sharedPaths = paths;
  }

  @Override
  public int getCount() {
    return paths.size();
  }

  @Override
  public String getItem(int position) {
    return paths.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so ids aren't stable if the list is reordered.
    return position;
  }

  @SuppressLint("InflateParams")
  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    View gridView = view;
    GridViewHolder viewHolder;

    // Only a fresh view is inflated and has its children looked up; a recycled view brings its
    // holder back through the tag.
    if (view == null) {
      viewHolder = new GridViewHolder();
      // Inflated with no parent, so layout_ attributes on the layout's root are not applied.
      gridView = inflater.inflate(R.layout.creation_grid, null);
      viewHolder.imageview = gridView.findViewById(R.id.grid_item);
      viewHolder.tv_video = gridView.findViewById(R.id.tv_video);
      viewHolder.cardView = gridView.findViewById(R.id.aaaa);
      viewHolder.cardView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

      viewHolder.progressBar_loading = gridView.findViewById(R.id.progressBar_loading);
      gridView.setTag(viewHolder);
    } else {
      viewHolder = (GridViewHolder) view.getTag();
    }

    // A substring test, so ".mp4" anywhere in the path counts as a video, not just at the end.
    if (paths.get(position).contains(".mp4")) {
      viewHolder.tv_video.setVisibility(View.VISIBLE);
    } else {
      viewHolder.tv_video.setVisibility(View.GONE);

    }

    // Shown on every bind and hidden when the load ends, ready or failed.
    viewHolder.progressBar_loading.setVisibility(View.VISIBLE);

    Glide.with(context).load(paths.get(position)).listener(new RequestListener<Drawable>() {
          @Override
          public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            viewHolder.progressBar_loading.setVisibility(View.GONE);
            // Returning false lets Glide still update the target as it normally would.
            return false;
          }

         @Override
         public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            viewHolder.progressBar_loading.setVisibility(View.GONE);

            return false;
          }
        }).apply
           (new RequestOptions().skipMemoryCache(true).transform(new CenterCrop(), new RoundedCorners(10))
        ).into(viewHolder.imageview);

    return gridView;
  }

  public static class GridViewHolder {
    public TextView tv_video;
    public ImageView imageview;
    public CardView cardView;
    public ProgressBar progressBar_loading;
  }

}
