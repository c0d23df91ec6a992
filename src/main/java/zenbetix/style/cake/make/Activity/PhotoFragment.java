/*
 * Lists image files from a DCIM subfolder named by a string resource and shows them newest first
 * in a grid. Each onResume rescans the folder into arrayList, toggles the empty message and sets a
 * new adapter on that list. Tapping a cell opens ShowActivity with the same list and the tapped
 * position, so both follow one order.
 */
package zenbetix.style.cake.make.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import app.cake.adapter.CreationGridAdapter;

import zenbetix.style.cake.make.R;
import zenbetix.style.cake.make.ShowActivity;

public class PhotoFragment extends Fragment {
    public static File[] listFile;
    /**
     * Absolute paths in display order, shared by the adapter and the intent extra.
     */
    public final ArrayList<String> arrayList = new ArrayList<>();
    public GridView gridView;

    public void getFromSdcard() {

        File fileele = new File(Environment.getExternalStorageDirectory(), "DCIM/"+getResources().getString(R.string.save_name));
        try {
            // When the folder is missing, the earlier list is kept because the clear below is
            // skipped.
            if (fileele.isDirectory()) {
                arrayList.clear();
                listFile = fileele.listFiles();
                // listFiles can return null; this throws, the catch logs it, and the list stays
                // cleared but empty.
                Objects.requireNonNull(listFile);
                // newest first
                Arrays.sort(listFile, (f1, f2) -> Long.compare(f2.lastModified(), f1.lastModified()));

                for (File filePath : listFile) {
                    String path = filePath.getPath();
                    // Matches "mp4" anywhere in the path, so "a_mp4.jpg" is also skipped.
                    if (!path.contains("mp4")) {
                        arrayList.add(filePath.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.photo_fragment, container, false);
        this.gridView = inflate.findViewById(R.id.image_gridd);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.gridView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getContext(), ShowActivity.class);
            intent.putExtra("POSITION", position);
            intent.putStringArrayListExtra("ALL_PATH", PhotoFragment.this.arrayList);
            startActivity(intent);
        });
        return inflate;
    }


    @Override
    public void onResume() {
        super.onResume();
        getFromSdcard();
        // Shows the message only when the scan found no images.
        if (this.arrayList.size() > 0) {
            this.requireView().findViewById(R.id.message_tv).setVisibility(View.GONE);
        } else {
            this.requireView().findViewById(R.id.message_tv).setVisibility(View.VISIBLE);
        }
        CreationGridAdapter adapter = new CreationGridAdapter(requireContext(), this.arrayList);
        this.gridView.setAdapter(adapter);
    }
}
