/* Stand-in for Google's User Messaging Platform (consent SDK), which Maven Central does not serve: no consent form is needed and ads may be requested. */
package com.google.android.ump;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
