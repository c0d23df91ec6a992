/*
 * Binds each URL string from the caller's list to a row image through Glide, and on tap starts the
 * viewer activity. The adapter keeps the list reference rather than a copy, and the count is read
 * from it on every call, so rows follow whatever the caller puts in that list.
 */
package app.cake.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import zenbetix.style.cake.make.GifViewActivity;
import zenbetix.style.cake.make.R;

/**
 * Grid of GIF URLs. The list is the activity's own, which it fills in place; a tap opens
 * GifViewActivity at that position with the whole list.
 */
public class GifAdapter extends RecyclerView.Adapter<GifAdapter.GifHolder> {
    private final Context context;
    private final ArrayList<String> gifs;
    private final Activity activity;

    public GifAdapter(Context context, ArrayList<String> gifs, Activity activity) {
        this.context = context;
        // Assignment keeps the caller's reference.
        this.gifs = gifs;
        this.activity = activity;
    }

    @NonNull
    @Override
    public GifHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GifHolder(LayoutInflater.from(context).inflate(R.layout.item_gif, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GifHolder holder, int position) {
        // Runs on every bind, so a recycled holder always gets the image for its new position.
        Glide.with(context).load(gifs.get(position)).into(holder.image);
        // The index is read when tapped, not when bound, so it matches the row's current place.
        // Any receiver must read the exact keys "gifpos" and "gidarray".
        holder.image.setOnClickListener(v -> activity.startActivity(new Intent(activity, GifViewActivity.class)
                .putExtra("gifpos", holder.getAdapterPosition())
                .putStringArrayListExtra("gidarray", gifs)));
    }

    @Override
    public int getItemCount() {
        return gifs.size();
    }

    static class GifHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        GifHolder(View view) {
            super(view);
            image = view.findViewById(R.id.gif_image);
        }
    }
}
