/*
 * Shows image paths as numbered rows and highlights one selected row. The selection lives in the
 * static VideoCreatingActivity.tappedImageIndex, so it is shared with that activity and outlives
 * this adapter. setImages swaps the list and redraws every row. A tap stores the row's position
 * there and redraws all rows, so only the matching one keeps the highlight background.
 */
package app.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import zenbetix.style.cake.make.R;
import zenbetix.style.cake.make.videobdayspecial.VideoCreatingActivity;

public class ImageSelectionAdapter extends RecyclerView.Adapter<ImageSelectionAdapter.ImageViewHolder> {

    /**
     * Starts empty so the count is 0 before setImages, which stores the caller's list itself.
     */
    private ArrayList<String> imageArray = new ArrayList<>();
    private final Context context;

    public ImageSelectionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list, as setImages allows, counts as zero rows.
        return imageArray != null ? imageArray.size() : 0;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(ImageViewHolder holder, @SuppressLint("RecyclerView") int position) {
        try {
            // Numbers are 1-based, so position 0 shows "1".
            String text = position + 1 + "";

            holder.txtNumber.setText(text);
            // An empty path loads nothing, and the image view keeps whatever it last showed.
            if (!imageArray.get(position).equals("")) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes the whole file with default options, then hands the bitmap to Glide for
                // display.
                Bitmap bitmap = BitmapFactory.decodeFile(imageArray.get(position), options);
                holder.selectedImageView.setImageBitmap(bitmap);
                Glide.with(context)
                        .load(bitmap)
                        .into(holder.selectedImageView);

                holder.selectedImageView.setVisibility(View.VISIBLE);
            }
            // Any path containing "text" hides the whole row; any other shows it, also in a
            // recycled holder.
            if (imageArray.get(position).contains("text")) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
            }
            if (VideoCreatingActivity.tappedImageIndex == position) {
                holder.select.setBackgroundResource(R.drawable.bg);
            } else {
                // Alpha 00 makes this fully transparent, clearing a highlight left on a recycled
                // holder.
                holder.select.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            }
            holder.itemView.setOnClickListener(view -> {
                // Captures this bind's position, and the listener is set again on each bind.
                VideoCreatingActivity.tappedImageIndex = position;
                notifyDataSetChanged();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ImageViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.image_selection_adapter_layout, parent, false));
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setImages(ArrayList<String> imageArray) {
        this.imageArray = imageArray;
        notifyDataSetChanged();
    }

    /**
     * Looks up the three views once per inflated row, so binding does no findViewById calls.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView selectedImageView;
        public final TextView txtNumber;
        public final ImageView select;

        public ImageViewHolder(View itemView) {
            super(itemView);
            selectedImageView = itemView.findViewById(R.id.iv_selected);
            txtNumber = itemView.findViewById(R.id.txtNumber);
            select = itemView.findViewById(R.id.select);
        }
    }
}
