/*
 * Loads image paths from the media store into the adapter's list in onCreate and shows them in a
 * grid whose column count comes from the arguments. newInstance stores the arguments, onCreate
 * reads the GIF switch and fills the adapter, and onCreateView attaches the adapter to the
 * RecyclerView. Each item's click reports its photo to the listener set on the adapter.
 * getPhotoGridAdapter returns null before onCreate has run.
 */
package zenbetix.style.cake.make.picker.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import util.FileUtils;
import util.ImageUtils;
import zenbetix.style.cake.make.R;

/**
 * Grid of the device's images, newest first, in "column" columns. GIFs are listed only when
 * "SHOW_GIF" is set. A tap hands the photo to the adapter's check listener. The adapter exists from
 * onCreate on, because the host attaches its listener right after committing the fragment.
 */
public class PhotoPickerFragment extends Fragment {
    private PhotoGridAdapter photoGridAdapter;

    public static PhotoPickerFragment newInstance(boolean showCamera, boolean showGif, boolean previewEnabled,
                                                  int column, int maxCount, ArrayList<String> originalPhotos) {
        // The arguments hold the GIF switch, read in onCreate, and the column count, read in
        // onCreateView with 3 as fallback.
        Bundle args = new Bundle();
        args.putBoolean("SHOW_GIF", showGif);
        args.putInt("column", column);
        PhotoPickerFragment fragment = new PhotoPickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public PhotoGridAdapter getPhotoGridAdapter() {
        return photoGridAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoGridAdapter = new PhotoGridAdapter();
        // Without GIFs, the query keeps rows whose MIME type differs from image/gif; a null
        // selection keeps every image.
        String selection = requireArguments().getBoolean("SHOW_GIF") ? null : MediaStore.Images.Media.MIME_TYPE + "!=?";
        String[] selectionArgs = selection == null ? null : new String[]{"image/gif"};
        // Only the file path column is fetched, so the loop reads index 0. Rows come newest added
        // first, and try-with-resources closes the cursor.
        try (Cursor cursor = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // query may answer null, which this check turns into an empty list.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose path FileUtils.fileIsExists rejects are dropped, so grid positions
                // count only the kept photos.
                if (FileUtils.fileIsExists(path)) {
                    photoGridAdapter.photos.add(new Photo(path));
                }
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.picker_fragment_photo_picker, container, false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), requireArguments().getInt("column", 3)));
        recyclerView.setAdapter(photoGridAdapter);
        return recyclerView;
    }

    public static class Photo {
        private final String path;

        Photo(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    public interface OnItemCheckListener {
        void onItemCheck(int position, Photo photo, int selectedItemCount);
    }

    /**
     * An inner class, so binding can reach the fragment for Glide's lifecycle.
     */
    public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoHolder> {
        final ArrayList<Photo> photos = new ArrayList<>();
        private OnItemCheckListener onItemCheckListener;

        public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
            this.onItemCheckListener = onItemCheckListener;
        }

        @NonNull
        @Override
        public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_item_photo, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
            // The image loads only when ImageUtils.canLoadImage allows it for this fragment.
            // Otherwise a recycled holder keeps what it showed before.
            if (ImageUtils.canLoadImage(PhotoPickerFragment.this)) {
                Glide.with(PhotoPickerFragment.this).load(photos.get(position).getPath()).into(holder.photo);
            }
            holder.itemView.setOnClickListener(v -> {
                if (onItemCheckListener != null) {
                    // The position is read at click time rather than bind time, so it matches the
                    // list after items shift. The selected count passed is always 1.
                    onItemCheckListener.onItemCheck(holder.getAdapterPosition(), photos.get(holder.getAdapterPosition()), 1);
                }
            });
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

        class PhotoHolder extends RecyclerView.ViewHolder {
            final ImageView photo;

            PhotoHolder(View view) {
                super(view);
                photo = view.findViewById(R.id.iv_photo);
            }
        }
    }
}
