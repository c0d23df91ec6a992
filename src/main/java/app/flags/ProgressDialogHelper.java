/*
 * Shows and hides one shared, non-cancellable ProgressDialog held in a static field, so each show
 * should be paired with a hide that is given an Activity. Both calls skip finishing activities and
 * swallow any exception.
 */
package app.flags;

import android.app.Activity;
import android.app.ProgressDialog;

public  class ProgressDialogHelper  {
    public static ProgressDialog progressDialog;


    public static void hideProgressDialog(Activity activity) {
        try {

            if (progressDialog != null && progressDialog.isShowing()) {
                if (!activity.isFinishing())
                    progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showProgressDialog(Activity activity, String msg) {
        try {
            // A dialog that is already showing is left alone, so a second show keeps the first
            // message; otherwise a new dialog replaces the one in the field.
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(msg);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                if (!activity.isFinishing())
                    progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
