/*
 * Lets the user download a sticker category as a zip archive, unpack it into app storage and show
 * its images in a five-column grid. onCreateView reads the first database record for the category
 * named in the arguments and checks whether its folder under "Sticker Module" already exists: if
 * so it lists the files right away, otherwise it shows a large thumbnail and a download button.
 * The button starts ZipDownloadTask, which streams the zip in the background and reports percent
 * progress. onPostExecute then calls unzip and getData, which fills the shared strings list handed
 * to the adapter.
 */
package zenbetix.style.cake.make.Sticker;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import app.ui.FileUtils;
import app.flags.AppConstants;
import app.sticker.StickerAdapter;
import app.sticker.StickerDatabase;
import app.sticker.StickerInterface;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import zenbetix.style.cake.make.BirthdayCardActivity;
import zenbetix.style.cake.make.CreativeActivity;
import zenbetix.style.cake.make.R;

public class All_Sticker_Fragment extends Fragment {

    /**
     * Absolute path of the downloaded zip, "<filesDir>/Sticker Module/<category>.zip", set by
     * doInBackground and read by onPostExecute.
     */
    private String path;
    /**
     * Folder the zip is unpacked into, with a trailing slash; onPostExecute treats null as a
     * failed download.
     */
    private String ziprealpath;
    public String catName;
    public StickerDatabase dataHelper;
    public RecyclerView recyclerView;
    private TextView emptyMessage;

    public RelativeLayout rlDownload;
    public ProgressBar progressBar;
    public TextView tvPercentage;
    public TextView btnad;
    public ImageView bigthumb;
    public StickerInterface stickerInterface;
    /**
     * Both values go into the arguments bundle, but onCreateView reads only "categoryName".
     */
    public static Fragment getInstance(int position,String name){
        Fragment fragment = new All_Sticker_Fragment();
        Bundle args = new Bundle();
        args.putString("categoryName", name);
        args.putInt("positionIs", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs an active network that also reports itself connected; no active network gives false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }
    /**
     * Extracts every entry into destDirectory after dropping the entry's first path segment. An
     * IOException is printed and ends extraction, so files written before it stay on disk.
     */
    public static void unzip(String zipFilePath, String destDirectory) {
        try (ZipInputStream zipIn = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFilePath)))) {
            byte[] bytesIn = new byte[8192];
            String basePath = new File(destDirectory).getCanonicalPath();
            ZipEntry entry;
            // ZipInputStream.read returns -1 at the end of the current entry, so the inner loop
            // below copies one entry and this loop then moves on to the next.
            while ((entry = zipIn.getNextEntry()) != null) {

                // Drop the top-level folder of the archive entry
                String filePath = entry.getName().substring(entry.getName().indexOf("/") + 1);
                // A name without "/" gives indexOf -1, so substring(0) keeps it whole;
                // "cats/a.png" becomes "a.png", and "cats/" becomes "", which resolves to
                // destDirectory itself.
                File file = new File(destDirectory, filePath);
                String canonicalPath = file.getCanonicalPath();
                // Comparing canonical paths rejects entries such as "x/../../f" that resolve
                // outside destDirectory; the separator suffix keeps a sibling like "<dest>2" from
                // passing the prefix test.
                if (!canonicalPath.equals(basePath)
                        && !canonicalPath.startsWith(basePath + File.separator)) {
                    throw new IOException("Entry is outside of the target directory: "
                            + entry.getName());
                }
                // A directory entry creates itself; a file entry needs its parent, so nested files
                // work even when the archive lists no directory entries.
                File dir = entry.isDirectory() ? file : file.getParentFile();
                Objects.requireNonNull(dir);
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new FileNotFoundException("Invalid path: "
                            + dir.getAbsolutePath());
                }
                if (!entry.isDirectory()) {
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        int read;
                        while ((read = zipIn.read(bytesIn)) != -1) {
                            fos.write(bytesIn, 0, read);
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the category folder into strings and binds a fresh adapter. If the folder is missing,
     * strings is cleared but the adapter already on the grid is left as it was.
     */
    public void getData(String categoryName) {
        strings.clear();
        File file = new File(requireContext().getFilesDir(), "Sticker Module/" + categoryName);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            Objects.requireNonNull(files);
            for (File f : files) {
                strings.add(f.getAbsolutePath());

            }

            // The empty message is only ever made visible here, never hidden again.
            if (strings.size() == 0) {
                emptyMessage.setVisibility(View.VISIBLE);
            }

            StickerAdapter stickerAdapter = new StickerAdapter(getActivity(), stickerInterface, strings);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
            recyclerView.setAdapter(stickerAdapter);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    /**
     * This same list is passed to each new StickerAdapter, and getData clears and refills it.
     */
    public final ArrayList<String> strings = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sticker_fragment, container, false);
        catName=requireArguments().getString("categoryName");
        dataHelper =new StickerDatabase(getActivity());
        recyclerView = view.findViewById(R.id.Frame_Grid);
        emptyMessage = view.findViewById(R.id.rvvis);
        btnad =view.findViewById(R.id.btnad);
        bigthumb =view.findViewById(R.id.bigthumb);

        progressBar = view.findViewById(R.id.progressBar);
        tvPercentage = view.findViewById(R.id.tvPercentage);

        rlDownload =view.findViewById(R.id.rlDownload);

        progressBar.setMax(100);
        progressBar.setProgress(0);

        // The sticker callback is taken from a static instance on one of two activities, chosen by
        // the FileUtils.checkactivity flag.
        stickerInterface =FileUtils.checkactivity?
                BirthdayCardActivity.birthdayCardActivity
                :CreativeActivity.creativeActivity;
        // Only the first record returned for catName is used; the folder exists only after a
        // successful earlier unzip.
        File f = new File(requireContext().getFilesDir(), "Sticker Module/"+dataHelper.getAllNotes(catName).get(0).getCategory_name());
        if (f.exists()){

            getData(dataHelper.getAllNotes(catName).get(0).getCategory_name());
            btnad.setVisibility(View.GONE);
            bigthumb.setVisibility(View.GONE);
        } else {
            bigthumb.setVisibility(View.VISIBLE);
            Glide.with(this).load(dataHelper.getAllNotes(catName).get(0).getCategory_big_thumb()).into(bigthumb);
        }

        btnad.setOnClickListener(v->{
            // The counter is increased on every tap, whether or not a network is available.
            AppConstants.Ads_count++;
            if (isNetworkConnected()) {
                new ZipDownloadTask().execute();
            } else {
                // Show a message to indicate no internet connection
                Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });



        return view;
    }


    public class ZipDownloadTask extends AsyncTask<String, Integer, String> {


        @Override
        public String doInBackground(String... strings) {
            try {
                URL url = new URL(dataHelper.getAllNotes(catName).get(0).getCategory_zip_url());
                HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                // Used as the divisor for progress below; a length of 0 throws
                // ArithmeticException, which the catch turns into a reported failure.
                int fileLength = connection.getContentLength();

                File file = new File(requireContext().getFilesDir(), "Sticker Module/");
                if (!file.exists())
                    file.mkdirs();
                File outputFile = new File(file,dataHelper.getAllNotes(catName).get(0).getCategory_name()+".zip");
                // Both paths are set only after the connection opened, and ziprealpath is cleared
                // again on any failure, so onPostExecute reads a null ziprealpath as a failure.
                path = requireContext().getFilesDir() + "/Sticker Module/"+dataHelper.getAllNotes(catName).get(0).getCategory_name()+".zip";
                ziprealpath = requireContext().getFilesDir() + "/Sticker Module/"+dataHelper.getAllNotes(catName).get(0).getCategory_name()+"/";

                FileOutputStream fos = new FileOutputStream(outputFile);
                InputStream is = connection.getInputStream();
                byte[] buffer = new byte[1024];
                int len;
                long total = 0;
                while ((len = is.read(buffer)) != -1) {
                    total += len;
                    // Cumulative percent, e.g. 50000 of 200000 bytes gives 50000*100/200000 = 25;
                    // total is a long so the product does not overflow int.
                    publishProgress((int) (total * 100 / fileLength));
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                fos.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed download leaves nothing to unpack: onPostExecute reports the failure.
                ziprealpath = null;
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            btnad.setVisibility(View.GONE);
            rlDownload.setVisibility(View.VISIBLE);
            bigthumb.setVisibility(View.GONE);
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            // A value of 25 sets the bar to 25 of its maximum 100 and shows "25%".
            progressBar.setProgress(values[0]);
            tvPercentage.setText(values[0].toString()+"%");

        }

        @Override
        public void onPostExecute(String result) {

            if (ziprealpath!=null){
                // An existing folder is not extracted again; the downloaded zip is then only
                // reloaded from that folder.
                if (!(new File(ziprealpath).exists())) {
                    unzip(path, ziprealpath);
                }
                rlDownload.setVisibility(View.GONE);
                try {

                    getData(dataHelper.getAllNotes(catName).get(0).getCategory_name());
                } catch (NullPointerException e) {
                    e.getMessage();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }else {
                rlDownload.setVisibility(View.GONE);
                btnad.setVisibility(View.VISIBLE);
                bigthumb.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
