/*
 * Shows a template's slots as numbered cells, each backed by one string of imageArray. An empty
 * string is an unfilled slot, a file path shows its decoded bitmap, and a path containing "text"
 * marks a text slot. Tapping a text slot opens a dialog of input fields built from the static
 * VideoPlayActivity.textsArrayList, prefilled from and saved back to
 * VideoPlayActivity.settextarraylist by index. Tapping any other slot calls
 * clickedOnImageSelectionAdapter on the hosting VideoCreatingActivity. setImagesText swaps in new
 * data and rebinds every cell.
 */
package zenbetix.style.cake.make.videobdayspecial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import zenbetix.style.cake.make.R;

public class ImageSelectionAdapter extends RecyclerView.Adapter<ImageSelectionAdapter.ImageViewHolder> {

    public LinearLayout linearLayout;
    /**
     * Rebuilt each time the text dialog opens, so entry k lines up with textsArrayList entry k
     * when the save button reads the fields back.
     */
    public final ArrayList<MaterialEditText> materialEditTexts = new ArrayList<>();
    /**
     * Starts empty, so the adapter shows nothing before setImagesText replaces it.
     */
    private ArrayList<String> imageArray = new ArrayList<>();
    private final Context context;
    public final Activity activity;
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView selectedImageView;
        public final FrameLayout selectImageLayout;
        public final TextView txtNumber;
        public final ImageView textlayout;
        public final ImageView itemint;
        public final ImageView backgroudselect;

        public ImageViewHolder(View view) {
            super(view);
            this.selectedImageView = view.findViewById(R.id.iv_selected);
            this.selectImageLayout = view.findViewById(R.id.fl_image_select);
            this.backgroudselect = view.findViewById(R.id.select);
            this.txtNumber = view.findViewById(R.id.txtNumber);
            this.textlayout = view.findViewById(R.id.text_select);
            this.itemint = view.findViewById(R.id.itemint);

        }
    }

    @Override
    public int getItemCount() {
        return this.imageArray != null ? this.imageArray.size() : 0;
    }

    public ImageSelectionAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder viewHolder, final int i) {
        // Labels are one-based: position 0 shows "1".
        String num = String.valueOf(i + 1);
        viewHolder.txtNumber.setText(num);
        // A recycled holder starts from the layout's state: select frame shown, text mark hidden.
        viewHolder.selectImageLayout.setVisibility(View.VISIBLE);
        viewHolder.textlayout.setVisibility(View.GONE);
        // Only the empty string marks an unfilled slot, which leaves the picture hidden.
        if (!this.imageArray.get(i).equals("")) {
            BitmapFactory.Options options = new BitmapFactory.Options();

            // Decodes the whole file with default options. If decoding fails the result is null,
            // and setImageBitmap then clears the view.
            Bitmap bitmap = BitmapFactory.decodeFile(this.imageArray.get(i), options);

            viewHolder.selectedImageView.setImageBitmap(bitmap);
            viewHolder.selectedImageView.setVisibility(View.VISIBLE);
            viewHolder.textlayout.setVisibility(View.INVISIBLE);
            // The check is a substring test, so any path containing "text" is treated as a text
            // slot. It shows the text mark in place of the select frame.
            if (this.imageArray.get(i).contains("text")) {
                viewHolder.textlayout.setVisibility(View.VISIBLE);
                viewHolder.selectImageLayout.setVisibility(View.INVISIBLE);
                viewHolder.itemint.setVisibility(View.GONE);
            }

            // Shared static flag set outside this adapter. When its string contains "true", the
            // itemint icon is hidden for every filled slot.
            if (VideoPlayActivity.multipleHeightWidth.contains("true")) {
                viewHolder.itemint.setVisibility(View.GONE);
            }
        } else {
            viewHolder.selectedImageView.setVisibility(View.GONE);
        }

        // The listener captures i from this bind, so it acts on whatever entry sits at i when the
        // tap happens.
        viewHolder.itemView.setOnClickListener(view -> {
            // Only a non-text entry, or an exception thrown before the returns below, reaches the
            // VideoCreatingActivity call after this block. That cast throws ClassCastException
            // unless context is that activity.
            try {
                // Text entries open a dialog with one input per template text field
                if (imageArray.get(i).contains("text")) {
                    final Dialog bottomSheetDialog = new Dialog(context);
                    bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    bottomSheetDialog.setContentView(R.layout.bottomsheettext);

                    final Window window = bottomSheetDialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    window.setBackgroundDrawableResource(R.color.transparent);
                    bottomSheetDialog.setCancelable(true);

                    linearLayout = bottomSheetDialog.findViewById(R.id.frametexts);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    linearLayout.setLayoutParams(params);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);

                    materialEditTexts.clear();
                    // Adds one field per text definition. getLabel supplies both the floating
                    // label and the hint, and getType picks the input: "number" is numeric, "date"
                    // is the date variation, and anything else is plain text.
                    for (int textIndex = 0; textIndex < VideoPlayActivity.textsArrayList.size(); textIndex++) {

                        MaterialEditText textEdit = new MaterialEditText(context);
                        textEdit.setFloatingLabel(2);
                        textEdit.setOnFocusChangeListener((view1, hasFocus) -> textEdit.setFocusable(true));
                        textEdit.setFloatingLabelAnimating(true);
                        textEdit.setFloatingLabelText(VideoPlayActivity.textsArrayList.get(textIndex).getLabel());
                        textEdit.setHint(VideoPlayActivity.textsArrayList.get(textIndex).getLabel());
                        switch (VideoPlayActivity.textsArrayList.get(textIndex).getType()) {
                            case "number":
                                textEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                                break;

                            case "date":
                                textEdit.setInputType(InputType.TYPE_DATETIME_VARIATION_DATE);
                                break;

                            default:
                                textEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                                break;
                        }

                        // Date fields are filled through a date picker
                        if (textEdit.getInputType() == InputType.TYPE_DATETIME_VARIATION_DATE) {
                            textEdit.setOnClickListener(clickedView -> {
                                final Calendar c = Calendar.getInstance();
                                int mYear = c.get(Calendar.YEAR);
                                int mMonth = c.get(Calendar.MONTH);
                                int mDay = c.get(Calendar.DAY_OF_MONTH);

                                // The picker opens on today's date. The choice is written as
                                // day-month-year with the zero-based month shifted up by one, so
                                // monthOfYear 0 is written as 1.
                                DatePickerDialog datePickerDialog = new DatePickerDialog(context, (picker, year, monthOfYear, dayOfMonth) -> textEdit.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year), mYear, mMonth, mDay);
                                datePickerDialog.show();
                            });
                        }
                        // On a first open there are fewer saved values than fields; the caught
                        // IndexOutOfBoundsException leaves the extra fields empty.
                        try {
                            if (VideoPlayActivity.settextarraylist.get(textIndex) != null) {
                                textEdit.setText(VideoPlayActivity.settextarraylist.get(textIndex));
                            }

                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        textEdit.setLayoutParams(params1);
                        linearLayout.addView(textEdit);
                        materialEditTexts.add(textEdit);
                    }

                    bottomSheetDialog.findViewById(R.id.save).setOnClickListener(view1 -> {

                        try {
                            // Replaces every saved text in field order. If any read throws, the
                            // catch ends the loop and the list keeps only the values added before
                            // the failure.
                            VideoPlayActivity.settextarraylist.clear();
                            for (int index = 0; index < VideoPlayActivity.textsArrayList.size(); index++) {

                                VideoPlayActivity.settextarraylist.add(Objects.requireNonNull(materialEditTexts.get(index).getText()).toString());

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Dialog window calls are skipped once the activity is finishing.
                        if (!activity.isFinishing()) {
                            bottomSheetDialog.dismiss();
                        }
                    });

                    // Asks for the soft keyboard to appear when the dialog window gains focus.
                    Objects.requireNonNull(bottomSheetDialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    if (!activity.isFinishing()) {
                        bottomSheetDialog.show();
                        return;
                    }
                    // Both returns stop a text slot from also reaching
                    // clickedOnImageSelectionAdapter, including when the dialog is not shown.
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((VideoCreatingActivity) context).clickedOnImageSelectionAdapter(i);
        });
    }


    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_selection_adapter_layout, viewGroup, false));
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setImagesText(ArrayList<String> imageArray) {
        this.imageArray = imageArray;
        notifyDataSetChanged();
    }
}
