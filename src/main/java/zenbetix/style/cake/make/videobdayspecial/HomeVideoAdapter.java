/*
 * Shows video templates from a list of VideoListResponse items in a RecyclerView:
 * onCreateViewHolder inflates one row layout into a HomeViewHolder, and onBindViewHolder hands it
 * to populateItemRows. populateItemRows loads the thumbnail with Glide, attaches a press animation
 * with a click handler, and sets the premium badge. A click passes the item to the hosting
 * CategoryActivity, so the Context given to the constructor must be that activity. The list is
 * kept by reference and is never modified here.
 */
package zenbetix.style.cake.make.videobdayspecial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.thekhaeng.pushdownanim.PushDownAnim;

import app.flags.AppFlags;

import java.util.List;

import zenbetix.style.cake.make.R;

public class HomeVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored as passed in and may be null, in which case getItemCount reports zero rows.
     */
    private final List<VideoListResponse.ResponseData.VideoItem> effectList;
    public final Context context;

    public static class HomeViewHolder extends RecyclerView.ViewHolder {
        public final ImageView effectImageView;
        public final TextView iv_premium;

        public HomeViewHolder(View v) {
            super(v);
            effectImageView = v.findViewById(R.id.iv_theme_image);
            iv_premium = v.findViewById(R.id.iv_premium);
        }
    }

    public HomeVideoAdapter(Context context, List<VideoListResponse.ResponseData.VideoItem> effectList) {
        this.effectList = effectList;
        this.context = context;
    }

    private void populateItemRows(HomeViewHolder homeViewHolder, int position) {
        VideoListResponse.ResponseData.VideoItem videoImageItem = effectList.get(position);

        // The URL comes from the item's thumbnail field through getImage_url. It is
        // center-cropped, then rounded with a 20-pixel radius, and the splash drawable shows while
        // it loads.
        Glide.with(context).load(videoImageItem.getImage_url()).transform(new CenterCrop(), new RoundedCorners(20))
                .placeholder(R.drawable.splash)
                .into(homeViewHolder.effectImageView);

        // The press takes 50 ms and the release 125 ms. On click, the item at the bound position
        // is read again and context is cast to CategoryActivity, so any other Context throws
        // ClassCastException.
        PushDownAnim.setPushDownAnimTo(homeViewHolder.itemView).setScale(1, 10.0f).setDurationPush(50).setDurationRelease(125).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(view -> ((CategoryActivity) context).checkAndOpenVideoPlayerActivity(effectList.get(position), ""));

        // Paid items show the premium badge unless the user already has premium
        if (!AppFlags.getIsPremium(context) && effectList.get(position).getIs_paid() == 1) {
            homeViewHolder.iv_premium.setVisibility(View.VISIBLE);
        } else {
            // The badge is hidden explicitly because a recycled holder may still show it from a
            // paid item.
            homeViewHolder.iv_premium.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return effectList == null ? 0 : effectList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever builds a HomeViewHolder.
        populateItemRows((HomeViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_home_video_list, viewGroup, false);
        return new HomeViewHolder(inflate);
    }
}
