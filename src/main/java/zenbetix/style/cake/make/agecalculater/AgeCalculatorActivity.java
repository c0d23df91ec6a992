/*
 * Computes an age in years, months and days from a birth date and a current date typed into six
 * fields, and shows it in a dialog with the time left until the next birthday and the weekdays of
 * five coming birthdays. The calculate click parses the fields into the user* and current* ints
 * and rejects impossible or reversed dates. Where needed it borrows days from the previous month
 * and months from the year, so calculateAge() can subtract part by part. upcomingBirthday() and
 * nextFiveYearBirthDayDay() then read the same adjusted fields. The date picker and text watchers
 * only fill fields and move focus, and clear() resets fields and ints. For non-premium users a
 * native banner comes from this screen's ad entry, either a Google ad unit or a cross-promotion
 * card, with a shared counter limiting how often it appears.
 */
package zenbetix.style.cake.make.agecalculater;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.ByteArrayOutputStream;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Objects;

import ads.AdsManager;
import app.flags.AppConstants;
import app.flags.AppFlags;
import androidx.core.content.ContextCompat;
import zenbetix.style.cake.make.Activity.SplashActivity;
import zenbetix.style.cake.make.R;
import zenbetix.style.cake.make.util.MyApplication;

/**
 * Keeps inputs, adjusted date parts and dialog views in public fields, because the click lambda,
 * calculateAge(), upcomingBirthday() and nextFiveYearBirthDayDay() share them instead of passing
 * values.
 */
public class AgeCalculatorActivity extends AppCompatActivity {
    public ImageView btnback, share, close;
    public TextView texterror;
    public TextView calculateage;
    public TextView etcurdate;
    public TextView etcurmonth;
    public TextView etcuryear;
    public EditText etbdate, etbmonth, etbyear;
    public TextView btnclear;
    public ImageView imgsetbdate;
    public LinearLayout linearLayout;

    /**
     * The click handler changes these to hold borrowed days and months before calculateAge() reads
     * them. 0 means "not entered", so clear() resets them to 0.
     */
    public int currentday = 0, currentmonth = 0, currentyear = 0;
    /**
     * Birth date parsed from etbdate, etbmonth and etbyear. Unlike the current parts these are
     * never adjusted, so every result is measured against them; clear() sets them back to 0.
     */
    public int userDay = 0, userMonth = 0, userYear = 0;
    public int totalyears;
    /**
     * Filled by setTodaysDate(): strcurdate holds the year, strcurmonth the unpadded month and
     * strcuryear the day of month.
     */
    public String strcurdate, strcurmonth, strcuryear;
    /**
     * Written by calculateAge() as totalyears * 12 plus the month difference, so 33 years and 9
     * months give 405.
     */
    public int total_Months;
    /**
     * Views inside dialogView: the age parts, the months and days until the next birthday, and
     * five date/weekday pairs (nd1-nd5 with nv1-nv5) for the following birthdays.
     */
    public TextView textyearvalue, textmonthvalue, textdayvalue, txtnbdaymonth, txtnbdayday, nd1, nd2, nd3, nd4, nd5, nv1, nv2, nv3, nv4, nv5;
    public DatePickerDialog datePickerDialog;
    /**
     * Result dialog, created once in onCreate() and shown by calculateAge().
     */
    public Dialog dialogView;

    /**
     * The Google native ad currently in the banner, kept so it can be destroyed when a newer one
     * arrives and in onDestroy().
     */
    private NativeAd mNativeAdFirst;

    /**
     * Asks AdsManager for the interstitial keyed "age_cal_back_click", then finishes the activity;
     * the layout's back button routes here too.
     */
    @Override
    public void onBackPressed() {
        AdsManager.showInterstitialAd(AgeCalculatorActivity.this,"age_cal_back_click");
        finish();

    }

    /**
     * Builds the screen: the optional native banner, the result dialog and its views, today's date
     * in the current-date fields, and the listeners for calculate, back, clear, auto-advancing
     * focus and the birth-date picker.
     */
    @SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.activity_agecalcu);

        // Premium users trigger no banner request at all.
        if (!AppFlags.getIsPremium(this)) {
            FrameLayout flNative = findViewById(R.id.flNative);
            showNativeBannerAd(flNative);
        }

        TextView txt_title = findViewById(R.id.textView142);
        txt_title.setText(getResources().getString(R.string.age_calculator));

        // The result dialog is built once here and shown again on each calculation. Its views are
        // looked up here because calculateAge() and clearResults() write to them without null
        // checks.
        dialogView = new Dialog(this);
        dialogView.setContentView(R.layout.dialog_agecalculation);
        // Dialog width is 85% of the screen width, truncated to int, so a 1080-pixel-wide display
        // gives 918; the height wraps its content.
        dialogView.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.85), WindowManager.LayoutParams.WRAP_CONTENT);
        dialogView.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(AgeCalculatorActivity.this, R.drawable.bgdialogshape));

        close = dialogView.findViewById(R.id.close);
        share = dialogView.findViewById(R.id.share);
        textyearvalue = dialogView.findViewById(R.id.textyearvalue);
        textmonthvalue = dialogView.findViewById(R.id.textmonthvalue);
        textdayvalue = dialogView.findViewById(R.id.textdayvalue);
        txtnbdaymonth = dialogView.findViewById(R.id.txtnbdaymonth);
        txtnbdayday = dialogView.findViewById(R.id.txtnbdayday);

        nd1 = dialogView.findViewById(R.id.nd1);
        nd2 = dialogView.findViewById(R.id.nd2);
        nd3 = dialogView.findViewById(R.id.nd3);
        nd4 = dialogView.findViewById(R.id.nd4);
        nd5 = dialogView.findViewById(R.id.nd5);

        nv1 = dialogView.findViewById(R.id.nv1);
        nv2 = dialogView.findViewById(R.id.nv2);
        nv3 = dialogView.findViewById(R.id.nv3);
        nv4 = dialogView.findViewById(R.id.nv4);
        nv5 = dialogView.findViewById(R.id.nv5);

        linearLayout = dialogView.findViewById(R.id.linear);

        etcurdate = findViewById(R.id.curdate);
        etcurmonth = findViewById(R.id.etcurmonth);
        etcuryear = findViewById(R.id.etcuryear);
        etbdate = findViewById(R.id.etbdate);
        etbmonth = findViewById(R.id.etbmonth);
        etbyear = findViewById(R.id.etbyear);
        btnclear = findViewById(R.id.btnclear);
        imgsetbdate = findViewById(R.id.imgsetbdate);
        texterror = findViewById(R.id.texterror);


        // Must run after the current-date views and etbdate are looked up, since it writes the
        // former and focuses the latter.
        setTodaysDate();

        btnback = findViewById(R.id.btnBack);
        calculateage = findViewById(R.id.calculateage);

        // Parses all six fields and validates them. It then rewrites currentday, currentmonth and
        // currentyear so each current part is at least the matching birth part before
        // calculateAge() subtracts them.
        calculateage.setOnClickListener(v -> {

            // Counts the tap in the shared AppConstants.Ads_count, as the back and clear buttons
            // also do.
            AppConstants.Ads_count++;

            // Parsing stops at the first empty or non-numeric field. That field and those after it
            // keep the values they held before this tap, which are 0 on first use or after
            // clear(), and a 0 fails the check below.
            try {
                userDay = Integer.parseInt(etbdate.getText().toString());
                userMonth = Integer.parseInt(etbmonth.getText().toString());
                userYear = Integer.parseInt(etbyear.getText().toString());
                currentday = Integer.parseInt(etcurdate.getText().toString());
                currentmonth = Integer.parseInt(etcurmonth.getText().toString());
                currentyear = Integer.parseInt(etcuryear.getText().toString());

            } catch (Exception ex) {
                ex.getMessage();
            }

            // Every part must be positive, days at most 31 and months at most 12, and the current
            // year may not precede the birth year. The order of two dates within the same year is
            // checked by the chain below.
            if (userDay <= 0 || userMonth <= 0 || userYear <= 0 || currentday <= 0 || currentmonth <= 0 || currentyear <= 0
                    || userDay > 31 || userMonth > 12 || currentday > 31 || currentmonth > 12 || currentyear < userYear) {
                texterror.setTextColor(getResources().getColor(R.color.red));
                texterror.setText("Check dates");
                clearResults();
                return;
            }

            // The branches are tested in order and the first match wins. Branches that call
            // calculateAge() directly need no borrowing because day and month are both at or past
            // the birth values.
            if (currentday > userDay && currentmonth == userMonth && currentyear > userYear) {
                calculateAge();
                return;
            } else if (currentday == userDay && currentmonth == userMonth && currentyear == userYear) {
                texterror.setTextColor(getResources().getColor(R.color.red));
                texterror.setText("Check dates");
                clearResults();
                return;
            } else if (currentday > userDay && currentmonth == userMonth) {
                calculateAge();
                return;
            } else if ((currentday < userDay && currentmonth == userMonth && currentyear == userYear)
                    || (currentday == userDay && currentmonth < userMonth && currentyear == userYear)) {
                texterror.setTextColor(getResources().getColor(R.color.red));
                texterror.setText("Check dates");
                clearResults();
                return;
            } else if ((currentday == userDay && currentmonth > userMonth && currentyear == userYear)
                    || (currentday == userDay && currentmonth == userMonth)) {
                calculateAge();
                return;
            } else if ((currentday < userDay && currentmonth < userMonth && currentyear == userYear)
                    || (currentday > userDay && currentmonth < userMonth && currentyear == userYear)) {
                texterror.setTextColor(getResources().getColor(R.color.red));
                texterror.setText("Check dates");
                clearResults();
                return;
            } else if (currentday < userDay && currentmonth > userMonth && currentyear == userYear) {
                currentday = currentday + daysInMonthBefore(currentmonth, currentyear);
                currentmonth--;
            } else if (currentday > userDay && currentmonth > userMonth && currentyear == userYear) {
                calculateAge();
                return;
            } else if (currentday < userDay && currentmonth <= userMonth) {
                currentday = currentday + daysInMonthBefore(currentmonth, currentyear);
                currentmonth = currentmonth + 11;
                currentyear--;
            } else if (currentday == userDay && currentmonth < userMonth) {
                // The same day of an earlier month: whole months, borrowed from the year.
                currentmonth = currentmonth + 12;
                currentyear--;
            } else if (currentday > userDay && currentmonth > userMonth) {
                calculateAge();
                return;
            } else if (currentday <= userDay) {
                // Month passed but day not reached: borrow the days of the month before the
                // current one. Example: birth 20-03-1990 and current 10-05-2024 borrow April's 30,
                // giving day 40 and month 4, so the age is 34 years 1 month 20 days. On the same
                // day of a later month nothing is borrowed.
                if (currentday < userDay) {
                    currentday = currentday + daysInMonthBefore(currentmonth, currentyear);
                    currentmonth--;
                }
            } else {
                // Only a day past the birth day in a month before the birth month, in a later
                // year, reaches here: borrow a year as 12 months. Example: birth 10-08-1990 and
                // current 15-03-2024 give month 15 and year 2023, so 33 years 7 months 5 days.
                currentmonth = currentmonth + 12;
                currentyear--;
            }
            // Shared end of the borrowing branches; every other branch has already called
            // calculateAge() or shown the error and returned.
            calculateAge();
        });

        // Counts the tap, then takes the same path as the system back key, interstitial included.
        btnback.setOnClickListener(v -> {
            AppConstants.Ads_count++;
            onBackPressed();
        });
        // The five watchers move focus forward once a field holds its full width, two characters
        // for days and months and four for the birth year. They fire on any text change, including
        // setText() from the date picker and clear().
        etbdate.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable et) {
            }

            public void beforeTextChanged(CharSequence cs, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence cs, int start,
                                      int before, int count) {
                String stbdate = etbdate.getText().toString();
                int itbdate = stbdate.length();
                if (itbdate == 2) {
                    etbmonth.requestFocus();
                }
            }
        });

        etbmonth.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable et) {
            }

            public void beforeTextChanged(CharSequence cs, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence cs, int start,
                                      int before, int count) {
                String stbmonth = etbmonth.getText().toString();
                int itbmonth = stbmonth.length();
                if (itbmonth == 2) {
                    etbyear.requestFocus();
                }
            }
        });

        etbyear.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable et) {
            }

            public void beforeTextChanged(CharSequence cs, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence cs, int start,
                                      int before, int count) {
                String stbyear = etbyear.getText().toString();
                int itbyear = stbyear.length();
                // A four-character birth year hands focus to the current-date day field.
                if (itbyear == 4) {
                    etcurdate.requestFocus();
                }
            }
        });

        etcurdate.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable et) {
            }

            public void beforeTextChanged(CharSequence cs, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence cs, int start,
                                      int before, int count) {
                String scurdate = etcurdate.getText().toString();
                int iscurdate = scurdate.length();
                if (iscurdate == 2) {
                    etcurmonth.requestFocus();
                }
            }
        });

        etcurmonth.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable et) {
            }

            public void beforeTextChanged(CharSequence cs, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence cs, int start,
                                      int before, int count) {
                String scurmonth = etcurmonth.getText().toString();
                int iscurmonth = scurmonth.length();
                if (iscurmonth == 2) {
                    etcuryear.requestFocus();
                }
            }
        });

        btnclear.setOnClickListener(v -> {
            AppConstants.Ads_count++;
            clear();
        });

        // Opens a date picker starting at today and writes the chosen date into the birth-date
        // fields, each setText() also triggering the focus watchers.
        imgsetbdate.setOnClickListener(v -> {
            final Calendar cldr = Calendar.getInstance();
            int day = cldr.get(Calendar.DAY_OF_MONTH);
            int month = cldr.get(Calendar.MONTH);
            int year = cldr.get(Calendar.YEAR);
            datePickerDialog = new DatePickerDialog(
                    AgeCalculatorActivity.this,
                    (view, year1, monthOfYear, dayOfMonth) -> {
                        // DatePickerDialog reports months from 0, so one is added.
                        int month2 = monthOfYear + 1;
                        etbdate.setText("" + dayOfMonth);
                        etbmonth.setText("" + month2);
                        etbyear.setText("" + year1);
                        // Month and day are written again over the plain values just set,
                        // zero-padded below 10, so 7 becomes "07".
                        if (month2 < 10) {
                            etbmonth.setText(String.format("%02d", month2));
                        } else {
                            etbmonth.setText("" + month2);
                        }
                        if (dayOfMonth < 10) {
                            etbdate.setText(String.format("%02d", dayOfMonth));
                        } else {
                            etbdate.setText("" + dayOfMonth);
                        }
                    }, year, month, day);
            // The latest selectable date is one second after now, so no future birth date can be
            // picked.
            datePickerDialog.getDatePicker()
                    .setMaxDate(System.currentTimeMillis() + 1000);
            datePickerDialog.show();
        });

    }

    /**
     * The days from the current day to the birthday's, once the whole months are counted, when the
     * current day is past it. A day that a borrow moved past the length of its month is counted
     * back by that length, the one the age borrowed; any other day counts on through the month
     * before the birthday's, in the year of the next birthday.
     */
    private int daysToBirthday() {
        // daysInMonthBefore(currentmonth + 1, ...) is the length of month currentmonth itself,
        // rolled into a later year when borrowing pushed currentmonth past 12. Example: birth
        // 20-03-1990 and current 10-05-2024 leave day 40 in month 4; April has 30 days, so 20 + 30
        // - 40 = 10 days remain.
        int borrowed = daysInMonthBefore(currentmonth + 1, currentyear);
        if (currentday > borrowed) {
            return userDay + borrowed - currentday;
        }
        // Example: birth 10-08-1990 and current 15-03-2024 leave day 15 in month 15 of 2023. Month
        // 15 is March 2024 with 31 days, so this line runs; currentmonth is not below 8, so July
        // of 2023 + 1 is used: 10 + 31 - 15 = 26.
        return userDay + daysInMonthBefore(userMonth, currentmonth < userMonth ? currentyear : currentyear + 1) - currentday;
    }

    /** The number of days in the month before the given one (1-12) of the given year. */
    private static int daysInMonthBefore(int month, int year) {
        // Calendar.getInstance() is lenient, so month indices outside 0-11 roll over: month 1 sets
        // index -1, December of the year before, and month 16 sets index 14, March of the next
        // year. clear() first drops the current time so only the set fields count.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 2, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Shows the dialog and fills it from the adjusted fields, each age part being the current part
     * minus the birth part, which the click handler's borrowing keeps non-negative. It also wires
     * the close and share buttons and refreshes the next-birthday views.
     */
    @SuppressLint("DefaultLocale")
    public void calculateAge() {

        dialogView.show();

        // setOnClickListener replaces the listener from any earlier calculation, so repeated runs
        // do not stack handlers.
        close.setOnClickListener(v -> dialogView.cancel());

        share.setOnClickListener(v -> {
            // The image is the dialog's whole root view from its drawing cache, copied with
            // createBitmap before the cache is turned off so the copy outlives it.
            View rootView = linearLayout.getRootView();
            rootView.setDrawingCacheEnabled(true);
            Bitmap imageBitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);
            try {
                // Sends a message with the app's store listing address and the image. Any
                // exception while saving the image or starting the chooser is caught and printed,
                // and the dialog stays open.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("*/*");
                StringBuilder sb = new StringBuilder();
                sb.append("\nCheck Our Application And Make Birthday Photo & Video For Make Someone Day Special....  \n\n");
                sb.append("https://play.google.com/store/apps/details?id=");
                sb.append("zenbetix.style.cake.make");
                sb.append("\n\n");
                intent.putExtra("android.intent.extra.TEXT", sb.toString());
                intent.putExtra("android.intent.extra.STREAM", getImageUri(AgeCalculatorActivity.this, imageBitmap));
                startActivity(Intent.createChooser(intent, "Share image using"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        // With birth 20-05-1990 and current 10-03-2024 the click left 39-14-2023, giving 19 days,
        // 9 months and 33 years.
        int days = currentday - userDay;
        int months = currentmonth - userMonth;
        int years = currentyear - userYear;
        totalyears = currentyear - userYear;
        total_Months = (totalyears * 12) + months;
        texterror.setText("");

        // Both read the adjusted current fields, so they run here, after borrowing, and never on
        // the error path.
        upcomingBirthday();
        nextFiveYearBirthDayDay();

        // Hides the keyboard using the window token of texterror, a view in the activity rather
        // than the dialog.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(texterror.getWindowToken(), 0);

        // Values below 10 are zero-padded to two digits, so 9 shows as "09"; larger values print
        // unchanged.
        if (years < 10) {
            textyearvalue.setText(String.format("%02d", years));
        } else {
            textyearvalue.setText("" + years);
        }

        if (months < 10) {
            textmonthvalue.setText(String.format("%02d", months));
        } else {
            textmonthvalue.setText("" + months);
        }

        if (days < 10) {
            textdayvalue.setText(String.format("%02d", days));
        } else {
            textdayvalue.setText("" + days);
        }
    }

    /**
     * Resets the five numeric result views to "00" after a rejected date; the ints and input
     * fields are left as they are.
     */
    @SuppressLint("SetTextI18n")
    public void clearResults() {
        textyearvalue.setText("00");
        textmonthvalue.setText("00");
        textdayvalue.setText("00");
        txtnbdaymonth.setText("00");
        txtnbdayday.setText("00");
    }

    /**
     * Writes today's year, month and day into the current-date fields, padding month and day below
     * 10, and moves focus to the birth day field.
     */
    @SuppressLint("DefaultLocale")
    public void setTodaysDate() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so month2 is the month 1-12.
        int month = c.get(Calendar.MONTH);
        int month2 = month + 1;
        int day = c.get(Calendar.DATE);
        // strcurdate receives the year and strcuryear the day, and each goes to the field matching
        // its content rather than its name.
        strcurdate = String.valueOf(year);
        strcurmonth = String.valueOf(month2);
        strcuryear = String.valueOf(day);
        etcuryear.setText(strcurdate);

        if (month2 < 10) {
            etcurmonth.setText(String.format("%02d", month2));
        } else {
            etcurmonth.setText(strcurmonth);

        }
        if (day < 10) {
            etcurdate.setText(String.format("%02d", day));
        } else {
            etcurdate.setText(strcuryear);
        }
        etbdate.requestFocus();

    }

    /**
     * Registers the headline, body, call-to-action and icon views with the NativeAdView, fills
     * them from the loaded ad, and attaches the ad last.
     */
    public void adViewSmallButtonBottom(NativeAd ad, NativeAdView adView) {

        TextView headline = adView.findViewById(R.id.adHeadline);
        adView.setHeadlineView(headline);
        TextView body = adView.findViewById(R.id.adBody);
        adView.setBodyView(body);
        TextView callToAction = adView.findViewById(R.id.adCallToAction);
        adView.setCallToActionView(callToAction);
        adView.setIconView(adView.findViewById(R.id.adAppIcon));

        headline.setText(ad.getHeadline());

        // With no call-to-action text the button is made invisible but keeps its space in the
        // layout.
        if (ad.getCallToAction() == null) {
            callToAction.setVisibility(View.INVISIBLE);
        } else {
            callToAction.setVisibility(View.VISIBLE);
            callToAction.setText(ad.getCallToAction());
        }

        body.setText(ad.getBody());

        // With no icon the icon view is removed from layout; otherwise the icon's drawable goes
        // into it, which needs the view to be an AppCompatImageView for the cast.
        if (ad.getIcon() == null) {
            View adAppIcon = adView.getIconView();
            Objects.requireNonNull(adAppIcon).setVisibility(View.GONE);
        } else {
            ((AppCompatImageView) Objects.requireNonNull(adView.getIconView())).setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // The ad is attached only after every asset view is registered and filled.
        adView.setNativeAd(ad);

    }

    /**
     * Empties the birth-date fields, puts today back into the current-date fields and zeroes the
     * results, the error text and all six ints, so the next calculation starts from unadjusted
     * values.
     */
    @SuppressLint("SetTextI18n")
    public void clear() {
        etbdate.setText("");
        etbmonth.setText("");
        etbyear.setText("");
        // Runs after the birth fields are emptied, so focus ends on the empty birth day field.
        setTodaysDate();
        txtnbdaymonth.setText("00");
        txtnbdayday.setText("00");
        textyearvalue.setText("00");
        textmonthvalue.setText("00");
        textdayvalue.setText("00");
        texterror.setText("");
        userDay = 0;
        userMonth = 0;
        userYear = 0;
        currentday = 0;
        currentmonth = 0;
        currentyear = 0;
        }

    /**
     * Saves the bitmap into the device's image store under the title "Age Calculator" and returns
     * the content address it reports as a Uri.
     */
    public Uri getImageUri(Context context, Bitmap inImage) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "Age Calculator", null);
        return Uri.parse(path);
    }

    /**
     * Fills nd1-nd5 with the birthday as day-month-year for the five years after currentyear, and
     * nv1-nv5 with weekday names in the default locale. The click handler lowers currentyear
     * exactly when this year's birthday is still ahead, so the first row is the next birthday
     * after the current date.
     */
    @SuppressLint("WrongConstant")
    public void nextFiveYearBirthDayDay() {
        int digit = 1;
        int d, m, y;

        Calendar calendarFromDB = Calendar.getInstance();

        // currentyear is the adjusted value; day and month come straight from the birth date.
        y = currentyear;
        m = userMonth;
        d = userDay;

        // The loop covers y + 1 to y + 5, and in each pass exactly one if matches and writes its
        // row.
        for (int i = y + digit; i <= y + 5; i++) {
            if (i == y + 1) {
                calendarFromDB.set(i, m - 1, d);
                // getWeekdays() is indexed by DAY_OF_WEEK, 1 for Sunday to 7, so its entry 0 is
                // never read. A 29 February birthday in a non-leap year rolls to 1 March in the
                // lenient calendar, so that weekday is shown while the label still reads 29-2.
                String c = new DateFormatSymbols().getWeekdays()[calendarFromDB.get(Calendar.DAY_OF_WEEK)];
                nd1.setText(d + "-" + m + "-" + (y + 1));
                nv1.setText(c);
            }
            if (i == y + 2) {
                calendarFromDB.set(i, m - 1, d);
                String c = new DateFormatSymbols().getWeekdays()[calendarFromDB.get(Calendar.DAY_OF_WEEK)];
                nd2.setText(d + "-" + m + "-" + (y + 2));
                nv2.setText(c);

            }
            if (i == y + 3) {
                calendarFromDB.set(i, m - 1, d);
                String c = new DateFormatSymbols().getWeekdays()[calendarFromDB.get(Calendar.DAY_OF_WEEK)];
                nd3.setText(d + "-" + m + "-" + (y + 3));
                nv3.setText(c);

            }

            if (i == y + 4) {
                calendarFromDB.set(i, m - 1, d);
                String c = new DateFormatSymbols().getWeekdays()[calendarFromDB.get(Calendar.DAY_OF_WEEK)];
                nd4.setText(d + "-" + m + "-" + (y + 4));
                nv4.setText(c);

            }

            if (i == y + 5) {
                calendarFromDB.set(i, m - 1, d);
                String c = new DateFormatSymbols().getWeekdays()[calendarFromDB.get(Calendar.DAY_OF_WEEK)];
                nd5.setText(d + "-" + m + "-" + (y + 5));
                nv5.setText(c);

            }
        }
    }

    /**
     * Looks through SplashActivity.adsData for entries named "age_cal_native_banner" and,
     * depending on each one's settings, hides the container, shows a cross-promotion card or
     * requests a Google native ad.
     */
    public void showNativeBannerAd(FrameLayout fl_native){
        for(int i = 0; i < SplashActivity.adsData.size(); i++){
            if(SplashActivity.adsData.get(i).getAdsName().equals("age_cal_native_banner")){
                // Shows only while the counter from MyApplication is at most the entry's
                // frequency; with frequency 2, counter values 0, 1 and 2 pass and 3 does not. Each
                // ad shown here adds one, and a failed load without fallback resets it to 0.
                if (SplashActivity.adsData.get(i).isEnableAds() && SplashActivity.adsData.get(i).getFrequency() >= MyApplication.getAgeCalNativeAdFrequency()) {
                    if (SplashActivity.adsData.get(i).getPublishers().equals("cross_promotion")) {
                        showCpAds(fl_native);
                    } else if (SplashActivity.adsData.get(i).getPublishers().equals("ad_unit")) {
                        // A copy of i is needed because the listener can only capture effectively
                        // final locals.
                        int finalI = i;
                        // Uses the entry's ad unit id, or the native_ad string resource when the
                        // entry has none.
                        AdLoader.Builder builder = new AdLoader.Builder(this, SplashActivity.adsData.get(i).getIdAds() != null ? SplashActivity.adsData.get(i).getIdAds() : getString(R.string.native_ad));
                        builder.forNativeAd(nativeAd -> {

                            // The previous ad is destroyed before the new one takes its place in
                            // mNativeAdFirst.
                            if (mNativeAdFirst != null) {
                                mNativeAdFirst.destroy();
                            }
                            mNativeAdFirst = nativeAd;
                            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.admob_banner_native_ad_layout, null);
                            adViewSmallButtonBottom(nativeAd, adView);
                            // The information button serves cross-promotion cards, so it is hidden
                            // on Google ads.
                            adView.findViewById(R.id.information).setVisibility(View.GONE);
                            fl_native.removeAllViews();
                            fl_native.addView(adView);
                        });

                        builder.withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                // The entry's failure setting chooses between the cross-promotion
                                // card and removing the banner entirely.
                                if(SplashActivity.adsData.get(finalI).getAdFailed().equals("cross_promotion")){
                                    showCpAds(fl_native);
                                }else {
                                    fl_native.setVisibility(View.GONE);
                                    MyApplication.setAgeCalNativeAdFrequency(0);
                                }
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                fl_native.setVisibility(View.VISIBLE);
                                MyApplication.setAgeCalNativeAdFrequency(MyApplication.getAgeCalNativeAdFrequency()+1);

                            }
                        }).build().loadAd(new AdRequest.Builder().build());

                    }


                } else {
                    // A disabled or used-up entry leaves the container invisible, still taking its
                    // space.
                    fl_native.setVisibility(View.INVISIBLE);
                }

            }
        }
    }

    /**
     * Builds a cross-promotion card in the native ad layout from SplashActivity.nativeAdsData,
     * makes its buttons and body open URLs in a viewer, counts the showing and puts the card into
     * the banner container.
     */
    private void showCpAds(FrameLayout fl_native) {
        fl_native.setVisibility(View.VISIBLE);
         FrameLayout flCPNativeAd = (NativeAdView) getLayoutInflater().inflate(R.layout.admob_banner_native_ad_layout, null);
        Glide.with(AgeCalculatorActivity.this).load(SplashActivity.nativeAdsData.getAdAppIcon()).into((AppCompatImageView) flCPNativeAd.findViewById(R.id.adAppIcon));
        ((AppCompatTextView) flCPNativeAd.findViewById(R.id.adHeadline)).setText(SplashActivity.nativeAdsData.getAdHeadline());
        ((AppCompatTextView) flCPNativeAd.findViewById(R.id.adBody)).setText(SplashActivity.nativeAdsData.getAdBody());
        ((AppCompatTextView) flCPNativeAd.findViewById(R.id.adCallToAction)).setText(SplashActivity.nativeAdsData.getAdCallToActionText());

        flCPNativeAd.findViewById(R.id.information).setVisibility(View.VISIBLE);

        // The information button opens the info URL; the call-to-action button and the whole card
        // open the call-to-action URL.
        flCPNativeAd.findViewById(R.id.information).setOnClickListener(v -> {
            Intent viewIntent = new Intent("android.intent.action.VIEW");
            viewIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            viewIntent.setData(Uri.parse(SplashActivity.nativeAdsData.getInfoUrl()));
            startActivity(viewIntent);
        });
        flCPNativeAd.findViewById(R.id.adCallToAction).setOnClickListener(v -> {
            Intent viewIntent = new Intent("android.intent.action.VIEW");
            viewIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            viewIntent.setData(Uri.parse(SplashActivity.nativeAdsData.getAdCallToActionUrl()));
            startActivity(viewIntent);
        });
        flCPNativeAd.findViewById(R.id.adView).setOnClickListener(v -> {
            Intent viewIntent = new Intent("android.intent.action.VIEW");
            viewIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            viewIntent.setData(Uri.parse(SplashActivity.nativeAdsData.getAdCallToActionUrl()));
            startActivity(viewIntent);
        });
        // Counts this showing against the entry's frequency, as onAdLoaded() does for Google ads.
        MyApplication.setAgeCalNativeAdFrequency(MyApplication.getAgeCalNativeAdFrequency()+1);
        fl_native.removeAllViews();
        fl_native.addView(flCPNativeAd);
    }

    /**
     * Releases the native ad held in mNativeAdFirst when the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mNativeAdFirst != null) {
            mNativeAdFirst.destroy();
        }
    }

    /**
     * Shows the months and days left until the next birthday. Past the whole months, the days are
     * counted with the true length of a month, as daysToBirthday() says. The first if and the
     * following else-if chain have exclusive conditions, so at most one branch runs.
     */
    @SuppressLint("DefaultLocale")
    public void upcomingBirthday() {
        int mn, d, rmonth = 0, rday = 0;
        int rmonth2;
        int actualday = 1;
        // Day already passed in the birth month: 11 whole months plus the remaining days. Example:
        // birth 10-05-1990 and current 15-05-2024 give 11 months and 10 + 30 (April 2025) - 15 =
        // 25 days.
        if (currentmonth == userMonth && currentday > userDay) {
            mn = currentmonth;
            // mn equals userMonth here, so rmonth1 is always 11.
            int rmonth1 = (userMonth + 11) - mn;
            rday = daysToBirthday();
            if (rday < 10) {
                txtnbdayday.setText(String.format("%02d", rday));
            } else {
                txtnbdayday.setText("" + rday);
            }
            rmonth2 = rmonth1;
            txtnbdaymonth.setText("" + rmonth2);
        }
        // Birthday later in this month: only the day gap remains, e.g. birth day 25 and current
        // day 10 give 15 days and 00 months.
        if (currentmonth == userMonth && currentday < userDay) {
            mn = currentmonth;
            d = currentday;
            rday = userDay - d;
            if (rday < 10) {
                txtnbdayday.setText(String.format("%02d", rday));
            } else {
                txtnbdayday.setText("" + rday);
            }
            this.txtnbdaymonth.setText(String.format("%02d", 0));
        } else if (currentmonth == userMonth && currentday == userDay) {
            this.txtnbdayday.setText(String.format("%02d", 0));
            this.txtnbdaymonth.setText("12");
        } else if (currentmonth < userMonth && currentday < userDay) {
            mn = currentmonth;
            d = currentday;
            rmonth = userMonth - mn;
            rday = userDay - d;
            if (rday < 10) {
                txtnbdayday.setText(String.format("%02d", rday));
            } else {
                txtnbdayday.setText("" + rday);
            }
            if (rmonth < 10) {
                this.txtnbdaymonth.setText(String.format("%02d", rmonth));
            } else {
                this.txtnbdaymonth.setText("" + rmonth);
            }
        } else if (currentmonth < userMonth && currentday > userDay) {
            mn = currentmonth;
            // One month fewer than the month gap, because the days run from the current day into
            // the birth month; current month 3 and birth month 8 give 8 - 1 - 3 = 4.
            rmonth = (userMonth - actualday) - mn;
            rday = daysToBirthday();
            if (rday < 10) {
                txtnbdayday.setText(String.format("%02d", rday));
            } else {
                txtnbdayday.setText("" + rday);
            }
            if (rmonth < 10) {
                this.txtnbdaymonth.setText(String.format("%02d", rmonth));
            } else {
                this.txtnbdaymonth.setText("" + rmonth);
            }
        } else if (currentmonth > userMonth && currentday > userDay) {
            mn = currentmonth;
            // Next birthday across a month boundary: birth month 8 and adjusted current month 15
            // give 8 + 11 - 15 = 4 months, with 26 days from daysToBirthday() for birth day 10 and
            // current day 15.
            rmonth = (userMonth + 11) - mn;
            rday = daysToBirthday();
            if (rday < 10) {
                txtnbdayday.setText(String.format("%02d", rday));
            } else {
                txtnbdayday.setText("" + rday);
            }
            if (rmonth < 10) {
                this.txtnbdaymonth.setText(String.format("%02d", rmonth));
            } else {
                this.txtnbdaymonth.setText("" + rmonth);
            }
        } else if (currentday == userDay) {
            // The same day of another month: the birthday is whole months away.
            this.txtnbdayday.setText(String.format("%02d", 0));
            // Adding 24 keeps the operand positive, since currentmonth can reach 23 after a
            // borrow. Example: birth 10-08 and current 10-03-2024 leave month 15, so (8 - 15 + 24)
            // % 12 = 5 months.
            this.txtnbdaymonth.setText(String.format("%02d", (userMonth - currentmonth + 24) % 12));
        } else if (currentmonth > userMonth && currentday < userDay) {
            mn = currentmonth;
            d = currentday;
            // Birth month passed with the day not yet reached: 12 minus the month gap, so current
            // 10-10 and birth 20-03 give 3 + 12 - 10 = 5 months and 20 - 10 = 10 days.
            rmonth = (userMonth + 12) - mn;
            rday = userDay - d;
            if (rday < 10) {
                txtnbdayday.setText(String.format("%02d", rday));
            } else {
                txtnbdayday.setText("" + rday);
            }
            if (rmonth < 10) {
                this.txtnbdaymonth.setText(String.format("%02d", rmonth));
            } else {
                this.txtnbdaymonth.setText("" + rmonth);
            }
        }
    }
}
