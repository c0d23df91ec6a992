/*
 * Runs a feedback form with a spinner of seven categories, where the last one serves as a
 * placeholder hint, a description field and a send button. Sending checks that a real category is
 * chosen and the description is not empty. It then gathers the app version, app name, SDK level,
 * device model and package name, and posts them with Retrofit. A response whose body has status
 * true shows its message and closes the screen. Any other outcome shows a fallback toast. The
 * isFetching flag stops a second post while one is pending.
 */
package zenbetix.style.cake.make.agecalculater;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import api.ApiService;
import network.FeedbackResponse;
import api.RetrofitClient;

import java.util.Objects;

import zenbetix.style.cake.make.R;

import app.flags.AppConstants;

public class ContactUsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Holds the text of the selected spinner entry, set in onItemSelected. It stays null until the
     * spinner first reports a selection.
     */
    public String item;
    public String version;
    public EditText  TextDescription;
    public TextView SendEmail;
    private boolean isFetching = false;

    private void initUI() {
        Spinner spinner = findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);

        // getCount reports one fewer than the items added, which hides the last label from the
        // list. With seven labels the count is 6, so positions 0 to 5 are shown.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.font_text) {
            @Override
            public int getCount() {
                int count = super.getCount();
                return count - 1;
            }
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Only the hidden last item (position 6 here) matches. Its view gets empty text
                // with that label as the hint, so it reads as a placeholder.
                if (position == getCount()) {
                    TextView textView = view.findViewById(R.id.text1);
                    textView.setText("");
                    textView.setHint(getItem(getCount()));
                }

                return view;
            }
        };

        arrayAdapter.setDropDownViewResource(R.layout.font_text);
        arrayAdapter.add(getString(R.string.label_2));
        arrayAdapter.add(getString(R.string.label_3));
        arrayAdapter.add(getString(R.string.label_1));
        arrayAdapter.add(getString(R.string.label_4));
        arrayAdapter.add(getString(R.string.label_5));
        arrayAdapter.add(getString(R.string.label_6));
        arrayAdapter.add(getString(R.string.label_7));
        spinner.setAdapter(arrayAdapter);
        // Selects position 6, the placeholder. Once the spinner reports it, item holds the label_7
        // text, which the send check rejects.
        spinner.setSelection(arrayAdapter.getCount());
        TextView textView = findViewById(R.id.textView142);
        textView.setText(getResources().getString(R.string.feedback_form));

        TextDescription = findViewById(R.id.TextDescription);
        SendEmail = findViewById(R.id.SendEmail);

        findViewById(R.id.btnBack).setOnClickListener(v -> {
            AppConstants.Ads_count++;
            onBackPressed();
        });
        // Fills the version field. The send handler looks the version up again into a local
        // variable instead.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
    }
    private void clickListener() {

        SendEmail.setOnClickListener(v -> {
            // Blocks sending until a real category is picked. The comparison ignores case.
            if (item==null || item.equalsIgnoreCase(this.getString(R.string.label_7))) {
                Toast.makeText(ContactUsActivity.this, this.getResources().getString(R.string.TITLE_TEXT_SET_PRE_CONDITION), Toast.LENGTH_SHORT).show();
            } else if (TextDescription.getText().toString().equalsIgnoreCase("")) {
                Toast.makeText(ContactUsActivity.this, this.getResources().getString(R.string.DESCRIPTION_TEXT_SET_PRE_CONDITION), Toast.LENGTH_SHORT).show();
            } else {
                PackageInfo info = null;
                try {
                    info = getPackageManager().getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // If the package lookup failed, this throws NullPointerException here rather than
                // when versionName is read.
                Objects.requireNonNull(info);
                String version = info.versionName;
                String appName = getResources().getString(R.string.app_name);
                int androidVersion = Build.VERSION.SDK_INT;
                String deviceName = Build.MODEL;
                String packageName = getPackageName();

                String sdkInt = String.valueOf(androidVersion);

                postFeedback(version, appName, sdkInt, deviceName, packageName, item, TextDescription.getText().toString());

            }
        });
    }

    private void postFeedback(String version, String appName, String sdkInt, String deviceName,
                              String packageName, String title, String description) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Sending Feedback...");
        progressDialog.show();

        // While a request is in flight, isFetching blocks a second one; failure and any response
        // both reset it.
        if (!isFetching) { // check if currently isFetching is false
            isFetching = true; // set isFetching to true
            ApiService apiService = RetrofitClient.getClientfeedback().create(ApiService.class);

            // Make api call
            Call<FeedbackResponse> call = apiService.sendFeedback(appName, packageName, title,
                    description, deviceName, sdkInt, version);

            // The call runs asynchronously. Retrofit delivers its callbacks on the Android main
            // thread, which lets them touch the dialog and views.
            call.enqueue(new Callback<FeedbackResponse>() {
                @Override
                public void onFailure(Call<FeedbackResponse> call, Throwable e) {
                    progressDialog.dismiss();
                    isFetching = false; // set isFetching to false on error
                    Toast.makeText(ContactUsActivity.this, "Please send feedback in playstore", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse>
 response) {
                    isFetching = false; // set isFetching to false on completion
                    progressDialog.dismiss();
                    // Only a body with status true closes the form; any other answer is told as a
                    // failure, as onFailure tells it.
                    if (response.body() != null) {
                        if (response.body().getStatus()) {
                            Toast.makeText(ContactUsActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            TextDescription.setText("");
                            finish();
                            return;
                        }
                    }
                    Toast.makeText(ContactUsActivity.this, "Please send feedback in playstore", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /*Close Key Board*/
    private void closeKeyboard() {
        try {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Keep the soft keyboard hidden when Activity Start*/
    private void removeFocus() {
        // Asks the window to keep the soft keyboard hidden, including when the activity starts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * setContentView must come before initUI, which looks up the views. clickListener must follow
     * initUI, because SendEmail is null until initUI assigns it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedack);
        initUI();
        clickListener();
        removeFocus();
        closeKeyboard();
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen directly.
        finish();
    }

    /**
     * For manufacturer "acme" and model "X1", the result is "Acme X1". If the model already starts
     * with the manufacturer text, only the model is returned, capitalized. The prefix check is
     * case-sensitive.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }
    /**
     * Uppercases only the first character: "pixel" becomes "Pixel". An already uppercase start is
     * returned unchanged, and null or empty input gives "".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        item = parent.getItemAtPosition(position).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
