/* Stand-in for Google's User Messaging Platform (consent SDK), which Maven Central does not serve: no consent form is needed and ads may be requested. */
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
