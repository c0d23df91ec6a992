/* Stand-in for Firebase Performance, which Maven Central does not serve: the connection is handed back unmeasured. */
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
