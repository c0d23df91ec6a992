/* Stand-in for Firebase, which Maven Central does not serve: nothing is sent anywhere. */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static final FirebaseApp instance = new FirebaseApp();

    public static FirebaseApp initializeApp(Context context) {
        return instance;
    }

    public static FirebaseApp getInstance() {
        return instance;
    }
}
