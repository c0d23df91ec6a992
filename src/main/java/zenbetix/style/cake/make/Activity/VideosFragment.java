/*
 * Fills the inherited path list with the app folder's .mp4 files, newest first, and opens the
 * video save-and-share screen for a tapped item. The click handler indexes that list by grid
 * position, so the grid must show the paths in the order getFromSdcard leaves them.
 */
package zenbetix.style.cake.make.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.Arrays;

import app.flags.AppConstants;
import zenbetix.style.cake.make.R;

/**
 * The saved videos of "My creations", newest first; a tap opens the video's save and share screen.
 */
public class VideosFragment extends PhotoFragment {

    @Override
    public void getFromSdcard() {
        // listFiles answers null when the folder is missing or unreadable. The suffix test is
        // case-sensitive, so a name ending in .MP4 is left out.
        File[] videos = new File(Environment.getExternalStorageDirectory(), "DCIM/" + getResources().getString(R.string.save_name))
                .listFiles((dir, name) -> name.endsWith(".mp4"));
        // Cleared before refilling, so a second call does not list each video twice.
        arrayList.clear();
        if (videos != null) {
            // Descending by modification time: a file changed at 200 comes before one changed at
            // 100, because f2 is compared to f1.
            Arrays.sort(videos, (f1, f2) -> Long.compare(f2.lastModified(), f1.lastModified()));
            for (File video : videos) {
                arrayList.add(video.getAbsolutePath());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        gridView.setOnItemClickListener((parent, item, position, id) -> {
            // The video is saved already, so the screen skips its automatic save.
            AppConstants.creationbool = true;
            startActivity(new Intent(getContext(), FinalSaveShareVideoActivity.class).putExtra("saved_file_path", arrayList.get(position)));
        });
        return view;
    }
}
