/*
 * Lets the user fit one chosen photo into the current video slot, either by cropping it to the
 * slot's aspect ratio or by showing the whole photo over a blurred copy of itself. onCreate reads
 * the photo path from the "mUrl" extra and decodes a downsampled, EXIF-rotated bitmap. It then
 * sizes the blur frame from the slot's width and height, taken from the static VideoPlayActivity
 * size lists at VideoCreatingActivity.tappedImageIndex. The cropMode flag, set by the two mode
 * buttons, decides in the Done handler whether the crop view's output or a capture of the blur
 * frame is scaled, saved and returned.
 */
package zenbetix.style.cake.make.videobdayspecial.Crop;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatTextView;

import app.flags.AppConstants;
import app.media.BlurImageLoader;
import app.media.ImageData;
import app.media.ImageUtils;

import com.naver.android.helloyako.imagecrop.view.ImageCropView;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

import zenbetix.style.cake.make.R;
import zenbetix.style.cake.make.videobdayspecial.BaseActivity;
import zenbetix.style.cake.make.videobdayspecial.CategoryActivity;
import zenbetix.style.cake.make.videobdayspecial.VideoCreatingActivity;
import zenbetix.style.cake.make.videobdayspecial.VideoPlayActivity;

public class CropActivity extends BaseActivity {
    /**
     * Decoded, rotated photo shared by both modes and the blur slider; it stays null if the slot
     * lookup or the decode in onCreate fails.
     */
    private Bitmap bitmap;
    public AppCompatTextView btnCrop;
    public AppCompatTextView btnFull;
    /**
     * True starts the screen in crop mode; the Done handler reads it to choose which image to
     * save.
     */
    private boolean cropMode = true;
    /**
     * Slot height, width and output file name for the tapped index; null when the static size
     * lists lack that index.
     */
    private ImageData imageData;
    public ImageCropView imgCropView;
    public ImageView imgViewBg;
    public FrameLayout layoutBlur;
    public LinearLayout layoutFull;
    public SeekBar mSeekBarBlur;

    /**
     * Reads the EXIF orientation tag and undoes only the three pure rotations. Any other value,
     * including 0 when the tag is absent and the mirrored orientations, returns the bitmap as
     * given. The ExifInterface constructor throws IOException if the file cannot be read, which
     * onCreate catches.
     */
    public static Bitmap getRotateImage(String path, Bitmap bitmap) throws IOException {
        float degrees;
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        if (orientation != ExifInterface.ORIENTATION_ROTATE_180) {
            if (orientation != ExifInterface.ORIENTATION_ROTATE_90) {
                if (orientation != ExifInterface.ORIENTATION_ROTATE_270) {
                    return bitmap;
                }
                degrees = 270.0f;
            } else {
                degrees = 90.0f;
            }
        } else {
            degrees = 180.0f;
        }
        return rotateImage(bitmap, degrees);
    }

    /**
     * When cancelled is true the result code is RESULT_CANCELED and no path is sent. Otherwise
     * "cropUrl" carries the saved path with RESULT_OK, the only code the picker acts on.
     */
    private void finishWithResult(String path, boolean cancelled) {
        Intent intent = new Intent();
        int resultCode = RESULT_CANCELED;
        if (!cancelled) {
            intent.putExtra("cropUrl", path);
            resultCode = RESULT_OK;
        }
        setResult(resultCode, intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Resets both buttons to the unselected look, then highlights the chosen one and shows only
     * its view. Crop mode reloads the bitmap into the crop view and locks the crop frame to the
     * slot's width:height when imageData exists. Full mode loads a radius-5 blur of the bitmap
     * into imgViewBg and the unblurred bitmap into imgView, so the photo appears whole over a
     * blurred fill; the slider later replaces that blur.
     */
    private void setCropMode(boolean crop) {
        this.btnFull.setBackgroundResource(R.drawable.ic_crop_full_unselected_bg_01_01);
        this.btnCrop.setBackgroundResource(R.drawable.ic_crop_full_unselected_bg_01_01);
        this.btnFull.setTextColor(getResources().getColor(R.color.black));
        this.btnCrop.setTextColor(getResources().getColor(R.color.black));
        if (crop) {
            this.btnCrop.setBackgroundResource(R.drawable.ic_crop_full_selected_bg_01);
            this.btnCrop.setTextColor(getResources().getColor(R.color.white));
            this.imgCropView.setVisibility(View.VISIBLE);
            this.layoutFull.setVisibility(View.GONE);
            this.imgCropView.setImageBitmap(this.bitmap);
            if (this.imageData != null) {
                this.imgCropView.setAspectRatio(this.imageData.getImgWidth(), this.imageData.getImgHeight());
                return;
            }
            return;
        }
        this.btnFull.setBackgroundResource(R.drawable.ic_crop_full_selected_bg_01);
        this.btnFull.setTextColor(getResources().getColor(R.color.white));
        this.imgCropView.setVisibility(View.GONE);
        this.layoutFull.setVisibility(View.VISIBLE);
        BlurImageLoader.with(getApplicationContext()).load(this.bitmap).radius(5.0f).setBlurEnabled(true).into(this.imgViewBg);
        ((ImageView) findViewById(R.id.imgView)).setImageBitmap(this.bitmap);
    }

    /**
     * Returns a new bitmap rotated by the matrix with filtering on; if createBitmap throws,
     * including the NullPointerException from a null bitmap, the input is returned unchanged.
     */
    public static Bitmap rotateImage(Bitmap bitmap, float degrees) {
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    /**
     * Returns 0 for a null or missing file and the length of a plain file. For a directory it
     * walks the tree breadth-first with a queue, adding each entry's length and queuing each
     * subdirectory, so every nested entry is counted once.
     */
    public long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long j = 0;
        LinkedList linkedList = new LinkedList();
        linkedList.add(file);
        while (!linkedList.isEmpty()) {
            File file2 = (File) linkedList.remove(0);
            if (file2.exists()) {
                File[] listFiles = file2.listFiles();
                if (!(listFiles == null || listFiles.length == 0)) {
                    for (File file3 : listFiles) {
                        j += file3.length();
                        if (file3.isDirectory()) {
                            linkedList.add(file3);
                        }
                    }
                }
            }
        }
        return j;
    }

    @Override
    public void onBackPressed() {
        // Cancels without a path, so the picker's result handler ignores it and the slot keeps its
        // old image.
        finishWithResult(null, true);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_crop);
        this.btnCrop = findViewById(R.id.btnCrop);
        this.btnFull = findViewById(R.id.btnFull);
        this.imgCropView = findViewById(R.id.imgCropView);
        this.imgViewBg = findViewById(R.id.imgViewBg);
        this.layoutBlur = findViewById(R.id.layoutBlur);
        this.layoutFull = findViewById(R.id.layoutFull);
        this.mSeekBarBlur = findViewById(R.id.mSeekBarBlur);
        try {
            String imagePath = getIntent().getStringExtra("mUrl");
            // Looks up the slot by the static tapped index; an out-of-range index throws here,
            // before decoding, leaving both imageData and bitmap null.
            this.imageData = new ImageData(VideoPlayActivity.imageheight.get(VideoCreatingActivity.tappedImageIndex), "image" + VideoCreatingActivity.tappedImageIndex + ".png", VideoPlayActivity.imagewidth.get(VideoCreatingActivity.tappedImageIndex));
            // Size in thousands of bytes; a missing file gives 0, which selects sample size 2.
            long fileSize = getFileSize(new File(imagePath)) / 1000;
            // Larger files are decoded with a larger sample size
            int sampleSize = fileSize <= 7999 ? 2 : (fileSize <= 8000 || fileSize >= 10000) ? (fileSize < 10000 || fileSize >= 15000) ? (fileSize < 15000 || fileSize > 20000) ? fileSize >= 20000 ? 16 : 1 : 12 : 8 : 4;
            // Worked values for the sample size chosen above: 5000 gives 2, 9000 gives 4, 12000
            // gives 8, 18000 gives 12 and 25000 gives 16, and the decoder shrinks each dimension
            // by about that factor.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            // Decoding runs before the EXIF read; an unreadable EXIF block throws IOException,
            // which is caught below and leaves bitmap null.
            this.bitmap = getRotateImage(imagePath, BitmapFactory.decodeFile(imagePath, options));
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
        }
        // The cast requires layoutBlur's parent to be a LinearLayout. The frame fits the slot's
        // aspect ratio to the screen: on a 1080x2340 portrait screen a 720x1280 slot gets width
        // 1080 and height 1280*1080/720 = 1920; in landscape the height is fixed and the width is
        // scaled instead.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.layoutBlur.getLayoutParams();
        int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
        int heightPixels = Resources.getSystem().getDisplayMetrics().heightPixels;
        // Without imageData the frame keeps the size from its layout file.
        if (this.imageData != null) {
            if (widthPixels < heightPixels) {
                layoutParams.width = widthPixels;
                layoutParams.height = (this.imageData.getImgHeight() * widthPixels) / this.imageData.getImgWidth();
            } else {
                layoutParams.width = (this.imageData.getImgWidth() * heightPixels) / this.imageData.getImgHeight();
                layoutParams.height = heightPixels;
            }
        }
        this.layoutBlur.setLayoutParams(layoutParams);
        // Applies the starting mode before the toggle listeners are attached.
        setCropMode(this.cropMode);
        this.btnCrop.setOnClickListener(view -> {
            this.cropMode = true;
            setCropMode(true);
        });
        this.btnFull.setOnClickListener(view -> {
            this.cropMode = false;
            setCropMode(false);
        });
        // Hides Done and shows the progress bar so the button cannot fire twice while the scaling
        // and save below run on the UI thread.
        findViewById(R.id.imgDone).setOnClickListener(view -> {
            AppConstants.Ads_count++;
            findViewById(R.id.imgDone).setVisibility(View.GONE);
            findViewById(R.id.progress_crop).setVisibility(View.VISIBLE);
            // Crop mode takes the crop view's selection; full mode renders layoutBlur, blurred
            // background included, into a bitmap.
            Bitmap croppedImage = this.cropMode ? this.imgCropView.getCroppedImage() : ImageUtils.captureView(this.layoutBlur);
            Bitmap scaledImage;
            try {
                // The output is rescaled to the slot's exact size. If the bitmap or the slot's
                // size entries are missing, a dialog sends the user to CategoryActivity and no result
                // is returned.
                scaledImage = Bitmap.createScaledBitmap(croppedImage, VideoPlayActivity.imagewidth.get(VideoCreatingActivity.tappedImageIndex), VideoPlayActivity.imageheight.get(VideoCreatingActivity.tappedImageIndex), true);
            } catch (NullPointerException | IndexOutOfBoundsException e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Data Not Found!").setCancelable(false).setPositiveButton("OK", (dialogInterface, i) -> {
                    startActivity(new Intent(this, CategoryActivity.class), ActivityOptions.makeCustomAnimation(CropActivity.this, R.anim.fade_in, R.anim.fade_out).toBundle());
                    finish();
                });
                builder.create().show();
                return;
            }
            // Saves under the slot's name, image<index>.png, and returns that path with RESULT_OK.
            finishWithResult(ImageUtils.saveBitmap(this.imageData.getImgName(), scaledImage), false);
        });
        findViewById(R.id.imgBack).setOnClickListener(view -> {
            AppConstants.Ads_count++;
            onBackPressed();
        });
        // SeekBar.setMin exists only from API 26, so older devices keep a minimum of 0, which
        // onStopTrackingTouch maps to radius 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.mSeekBarBlur.setMin(1);
        }
        this.mSeekBarBlur.setMax(25);
        this.mSeekBarBlur.setProgress(0);
        this.mSeekBarBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The blur is reapplied only when the drag ends, not on each step, and always from
                // the original bitmap rather than from the previous blur.
                int progress = seekBar.getProgress();
                if (progress == 0) {
                    progress = 1;
                }
                BlurImageLoader.with(CropActivity.this.getApplicationContext()).load(CropActivity.this.bitmap).radius(progress).setBlurEnabled(true).into(CropActivity.this.imgViewBg);
            }
        });
    }
}
