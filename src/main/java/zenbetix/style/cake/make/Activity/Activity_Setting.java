/*
 * Runs the settings screen, where each row opens another screen, a rating dialog, a web page, a
 * share sheet or an in-app update check. Tapping update calls startUpdateCheck, which creates a
 * fresh AppUpdateManager, registers a state listener and then queries update info through
 * checkUpdate. A flexible update's result comes back through onActivityResult under
 * FLEXIBLE_APP_UPDATE_REQ_CODE, while download state reaches the listener, which can raise the
 * install snackbar. The listener is dropped in onStop, and onResume swaps the premium and
 * non-premium rows each time the screen returns.
 */
package zenbetix.style.cake.make.Activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import com.google.android.play.core.install.InstallStateUpdatedListener;

import app.flags.AppConstants;
import app.flags.AppFlags;

import zenbetix.style.cake.make.R;
import zenbetix.style.cake.make.agecalculater.ContactUsActivity;
import zenbetix.style.cake.make.util.MyApplication;

import util.RateDialog;

public class Activity_Setting extends AppCompatActivity {
    /**
     * Links startUpdateFlowForResult to onActivityResult, and works only while both use this same
     * value.
     */
    private static final int FLEXIBLE_APP_UPDATE_REQ_CODE = 123;
    /**
     * Null until the first update tap, then replaced on every tap, so null checks guard each use
     * outside that path.
     */
    private AppUpdateManager appUpdateManager;
    private InstallStateUpdatedListener installStateUpdatedListener;
    /**
     * Bound in onCreate before click() runs, because click() calls setOnClickListener on these
     * fields.
     */
    public RelativeLayout myaccount;

    public RelativeLayout share;

    public RelativeLayout feedback;

    public RelativeLayout rate_us;

    public RelativeLayout policy;

    public RelativeLayout update;

    public ImageView premium_purchases;


    /**
     * The query is asynchronous, so the branch below runs later on the success callback, not
     * inside this call.
     */
    private void checkUpdate() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener((AppUpdateInfo appUpdateInfo) -> {
            // 2: an update is available, 0: flexible update type
            if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(0)) {
                startUpdateFlow(appUpdateInfo);
            } else if (appUpdateInfo.installStatus() == 11) {
                // 11: update already downloaded
                popupSnackBarForCompleteUpdate();
            } else {
                // Also reached when an update exists but the flexible type is not allowed, so that
                // case shows the same message.
                Toast.makeText(this, "App is already up to date", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void popupSnackBarForCompleteUpdate() {
        // LENGTH_INDEFINITE keeps the bar up until Install is tapped or it is dismissed, and it is
        // anchored to the main_setting view.
        Snackbar.make(findViewById(R.id.main_setting), "New app is ready!", Snackbar.LENGTH_INDEFINITE)
                .setAction("Install", view -> {
                    if (appUpdateManager != null) {
                        appUpdateManager.completeUpdate();
                    }
                })
                .setActionTextColor(getResources().getColor(R.color.white))
                .show();
    }

    /**
     * This runs from onStop even if startUpdateCheck never ran, so the manager can still be null here.
     */
    private void removeInstallStateUpdateListener() {
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installStateUpdatedListener);
        }
    }

    private void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            // The 0 requests the flexible type, so the user can keep using the app while it
            // downloads; a SendIntentException is only logged and shows no message.
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 0, this, FLEXIBLE_APP_UPDATE_REQ_CODE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each tap creates a new manager and listener, after unregistering the earlier tap's. The
     * listener shows the install snackbar on DOWNLOADED and removes itself on INSTALLED. It is set
     * up before checkUpdate runs.
     */
    public  void startUpdateCheck() {
        // Removes the previous tap's listener from the old manager before the field is
        // overwritten, or that listener would stay registered and unreachable.
        removeInstallStateUpdateListener();
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
        installStateUpdatedListener = state -> {
            if (state.installStatus() == com.google.android.play.core.install.model.InstallStatus.DOWNLOADED) {
                popupSnackBarForCompleteUpdate();
            } else if (state.installStatus() == com.google.android.play.core.install.model.InstallStatus.INSTALLED) {
                removeInstallStateUpdateListener();
            }
        };
        // Registered before checkUpdate, so state changes from a flow started by this check are
        // observed.
        appUpdateManager.registerListener(installStateUpdatedListener);
        checkUpdate();
    }




    public void click() {
        findViewById(R.id.imageViewBack).setOnClickListener(view -> {
            // Bumps the shared counter in AppConstants before leaving, the same way the back
            // button on other screens does.
            AppConstants.Ads_count++;
            onBackPressed();
        });

        premium_purchases.setOnClickListener(view -> {
            ActivityOptions options = ActivityOptions.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out);
            // A network check comes first, and premium users get no action even when online.
            if (MyApplication.isNetworkAvailable(this)) {
                if (!AppFlags.getIsPremium(this)) {
                    startActivity(new Intent(this, Activity_InAppPurchase.class), options.toBundle());
                }
            } else {
                Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
        // Non-premium users see no response here, and onResume also hides this row for them.
        myaccount.setOnClickListener(view -> {
            boolean isPremium = AppFlags.getIsPremium(this);
            if (isPremium) {
                ActivityOptions options = ActivityOptions.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out);
                startActivity(new Intent(this,MyAccoutActivity.class),options.toBundle());
            }
        });
        feedback.setOnClickListener(view -> {
            ActivityOptions options = ActivityOptions.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out);
            startActivity(new Intent(this,ContactUsActivity.class),options.toBundle());
        });
        findViewById(R.id.language).setOnClickListener(view -> {
            ActivityOptions options = ActivityOptions.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out);
            startActivity(new Intent(this,ActivityLanguage.class),options.toBundle());
        });

        rate_us.setOnClickListener(view -> {
            try {
                // The catch also covers failures while building or showing the dialog, which are
                // only logged.
                if (!AppFlags.isRated(this)) {
                    new RateDialog(this, false).show();
                } else {
                    Toast.makeText(this, "You have already rated this application! ", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        policy.setOnClickListener(view -> {
            try {
                // The catch keeps the screen alive when no app can handle the VIEW intent, such as
                // on a device with no browser.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://policy.example/home")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        share.setOnClickListener(view -> {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.TEXT", "Here is a great app: Name Photo On Cake\n It can create various beautiful Birthday cake,story and videos.Install on Google Play:\n https://play.google.com/store/apps/details?id=com.example.cakephoto");
                intent.setType("text/plain");
                // Sent without a chooser, so the system resolves SEND for text/plain directly.
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        update.setOnClickListener(view -> {
            try {
                // Example: with versionCode 1 the toast shows and the update service is never
                // contacted, while versionCode 2 starts the check.
                if (getPackageManager().getPackageInfo(getPackageName(), 0).versionCode > 1 ) {
                    startUpdateCheck();
                } else {
                    Toast.makeText(this, "App is already up to date", Toast.LENGTH_SHORT).show();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Ignores results meant for other requests from this activity.
        if (requestCode == FLEXIBLE_APP_UPDATE_REQ_CODE) {
            // 0 is RESULT_CANCELED and -1 is RESULT_OK; any other code shows the failure message
            // and re-runs checkUpdate, which may start the flow again.
            if (resultCode == 0) {
                Toast.makeText(getApplicationContext(), "Update canceled!", Toast.LENGTH_LONG).show();
            } else if (resultCode == -1) {
                Toast.makeText(getApplicationContext(), "Update running in the background please wait!", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "Update Failed!", 1).show();
                checkUpdate();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of using the default back handling.
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting);
        share = findViewById(R.id.share_setting);
        myaccount = findViewById(R.id.account_rel);
        rate_us = findViewById(R.id.rate_setting);
        policy = findViewById(R.id.privacypolicy_setting);
        feedback = findViewById(R.id.feedback_setting);
        update = findViewById(R.id.update_setting);
        premium_purchases = findViewById(R.id.premium_purchases);
        ((TextView) findViewById(R.id.version)).setText("7.2.6");
        click();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done in onResume instead of onCreate so a purchase made on another screen updates the
        // rows when the user returns.
        boolean isPremium = AppFlags.getIsPremium(this);
        if (!isPremium) {
            premium_purchases.setVisibility(View.VISIBLE);
            myaccount.setVisibility(View.GONE);
            findViewById(R.id.genrale).setVisibility(View.GONE);
        } else {
            premium_purchases.setVisibility(View.GONE);
            myaccount.setVisibility(View.VISIBLE);
            findViewById(R.id.genrale).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A download finishing after this point shows no snackbar, but tapping update again
        // re-registers the listener, and checkUpdate then finds installStatus 11 and shows the
        // install bar.
        removeInstallStateUpdateListener();
    }
}
