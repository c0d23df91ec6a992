/* Stand-in for Firebase Remote Config (firebase-config), which Maven Central does not serve: fetches its values as one JSON object from the stand-in server that the system property "cake.server" names. */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> values = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettings(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        new Thread(() -> {
            try (InputStream in = new URL(System.getProperty("cake.server", "https://api.example/api/cake/") + "remote-config").openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                JSONObject json = new JSONObject(out.toString("UTF-8"));
                synchronized (values) {
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        values.put(key, String.valueOf(json.get(key)));
                    }
                }
                // Completes with true after every successful fetch, whereas Firebase gives false
                // when the fetch activated nothing new.
                source.setResult(true);
            } catch (Exception e) {
                source.setException(new FirebaseRemoteConfigException(e.toString()));
            }
        }).start();
        return source.getTask();
    }

    public String getString(String key) {
        synchronized (values) {
            String value = values.get(key);
            return value == null ? "" : value;
        }
    }

    /**
     * The listener is never called here, unlike Firebase, which delivers real-time config updates
     * to it.
     */
    public ConfigUpdateListenerRegistration addConfigUpdateListener(ConfigUpdateListener listener) {
        return () -> {
        };
    }
}
