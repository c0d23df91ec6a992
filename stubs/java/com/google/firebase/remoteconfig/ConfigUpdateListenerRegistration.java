/* Stand-in for Firebase Remote Config (firebase-config), which Maven Central does not serve: fetches its values as one JSON object from the stand-in server that the system property "cake.server" names. */
package com.google.firebase.remoteconfig;

public interface ConfigUpdateListenerRegistration {
    void remove();
}
