package app.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import zenbetix.style.cake.make.R;

/**
 * Shows each path in strings as a sticker and hands the tapped one to stickerInterface as a
 * Bitmap.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    public final Context context;
    public final StickerInterface stickerInterface;
    public final ArrayList<String> strings;

    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public StickerViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.imgSticker);
        }
    }

    public StickerAdapter(Context context, StickerInterface stickerInterface, ArrayList<String> strings) {
        this.context = context;
        this.stickerInterface = stickerInterface;
        this.strings = strings;
    }

    /**
     * Reuses a BitmapDrawable's own bitmap when it has one. Otherwise it draws onto a new
     * ARGB_8888 bitmap at intrinsic size, or 1x1 when either size is not positive.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if ((drawable instanceof BitmapDrawable) && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Canvas canvas = new Canvas(bitmap);
        // Stretches the drawable to fill the bitmap; this changes the drawable's own bounds.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public int getItemCount() {
        return this.strings.size();
    }

    @Override
    public void onBindViewHolder(StickerViewHolder stickerViewHolder, final int position) {
        // Glide loads the image only for display; a click decodes the same path again, separately
        // and at full size.
        Glide.with(this.context).load(this.strings.get(position)).into(stickerViewHolder.imageView);
        // The listener captures the position at bind time. It is set again on every bind, so a
        // recycled view never keeps an old position.
        stickerViewHolder.itemView.setOnClickListener(view -> {
            // This decoding runs on the main thread when the click happens. A file that can't be
            // decoded adds nothing.
            Drawable drawable = Drawable.createFromPath(this.strings.get(position));
            if (drawable != null) {
                this.stickerInterface.getSticker(StickerAdapter.drawableToBitmap(drawable));
            }
        });
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new StickerViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_sticker, viewGroup, false));
    }
}
