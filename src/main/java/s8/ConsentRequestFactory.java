/*
 * Assembles a consent request from an application ID, an optional tag string, debug geography
 * overrides, the locale, the device model and SDK level, the screen size and density, display
 * cutout rectangles, the app's package name, label and version, and a fixed version string. The
 * constructor stores four inputs, and the static buildRequest reads them. It gets the Context and
 * two other sources through static x2_2 accessors on hostProvider. A missing application ID is the
 * only failure that throws (u2_2 with code 3). Other lookups that fail leave their fields unset,
 * null or empty.
 */
package s8;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Holds the inputs that buildRequest(ConsentRequestFactory) reads when it builds a request; fields are set once in the
 * constructor.
 */
public final class ConsentRequestFactory {

    /**
     * Passed to x2_2.a, x2_2.b and x2_2.c. x2_2.a returns the Context used for the package
     * manager, resources and package name.
     */
    public final x2_2 hostProvider;
    /**
     * May be null. It is read only on API 28 and above, to reach the window insets for display
     * cutouts.
     */
    public final Activity activity;
    public final ea.a_2 debugSettings;
    public final ea.d_2 preferences;

    public ConsentRequestFactory(
            final x2_2 hostProvider,
            final Activity activity,
            final ea.a_2 debugSettings,
            final ea.d_2 preferences,
            y2_2 paramsBase) {
        this.hostProvider = hostProvider;
        this.activity = activity;
        this.debugSettings = debugSettings;
        this.preferences = preferences;
    }

    /** Builds the request from the manifest, the debug settings and the device and app state. */
    public static h1_2 buildRequest(ConsentRequestFactory factory)
            throws u2_2 {
        final h1_2 requestParams = new h1_2();

        // An ID from preferences takes priority. The manifest meta-data is read only when it is
        // null or empty.
        String applicationId = factory.preferences.c();

        if (TextUtils.isEmpty(applicationId)) {
            Bundle metaData = null;
            // A NameNotFoundException is swallowed. metaData then stays null and the emptiness
            // check below throws.
            try {
                metaData = x2_2.a(factory.hostProvider).getPackageManager().getApplicationInfo
                        (x2_2.a(factory.hostProvider).getPackageName(), PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (metaData != null) {
                applicationId = metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
            }
            if (TextUtils.isEmpty(applicationId)) {
                // Error code 3 marks the missing or empty application ID. Nothing is built past
                // this point.
                throw new u2_2(
                        3,
                        "The UMP SDK requires a valid application ID in your AndroidManifest.xml"
                                + " through a com.google.android.gms.ads.APPLICATION_ID meta-data tag.\n"
                                + "Example AndroidManifest:\n"
                                + "    <meta-data\n"
                                + "        android:name=\"com.google.android.gms.ads.APPLICATION_ID\"\n"
                                + "        android:value=\"ca-app-pub-0000000000000000~0000000000\">");
            }
        }
        requestParams.a = applicationId;

        // The tag is read only when factory.preferences.b() is false, and a null tag leaves b unset. The
        // same flag is copied into e below.
        if (!factory.preferences.b()) {
            String tagForUnderAgeOfConsentString = x2_2.b(factory.hostProvider).a();
            if (tagForUnderAgeOfConsentString != null) {
                requestParams.b = (tagForUnderAgeOfConsentString);
            }
        }

        List<c1_2> testDeviceHashedIds;
        // With debugSettings.b() false, the list is empty. Otherwise a() picks the geography
        // override: 1 adds EEA, 2 adds non-EEA, and any other value adds none.
        // PREVIEWING_DEBUG_MESSAGES is then appended last, so a() == 2 gives
        // [GEO_OVERRIDE_NON_EEA, PREVIEWING_DEBUG_MESSAGES].
        if (!factory.debugSettings.b()) {
            testDeviceHashedIds = Collections.emptyList();
        } else {
            testDeviceHashedIds = new ArrayList<>();
            switch (factory.debugSettings.a()) {
                case 1:
                    testDeviceHashedIds.add(c1_2.GEO_OVERRIDE_EEA);
                    break;
                case 2:
                    testDeviceHashedIds.add(c1_2.GEO_OVERRIDE_NON_EEA);
                    break;
            }
            testDeviceHashedIds.add(c1_2.PREVIEWING_DEBUG_MESSAGES);
        }
        requestParams.j = (testDeviceHashedIds);

        requestParams
                .f =
                x2_2.c(factory.hostProvider).b();
        requestParams.e = factory.preferences.b();
        int deviceSdkVersion = Build.VERSION.SDK_INT;
        // A BCP 47 tag such as "en-US", taken from the JVM default locale at call time.
        requestParams.d = Locale.getDefault()
                .toLanguageTag();

        d1_2 deviceInfo = new d1_2();
        deviceInfo.b = deviceSdkVersion;

        deviceInfo.a = Build.MODEL;
        // A fixed value, not derived from the device.
        deviceInfo.c = 2;
        requestParams.c = deviceInfo;

        Configuration configuration = x2_2.a(factory.hostProvider).getResources().getConfiguration();
        f1_2 deviceDisplay = new f1_2();
        // Width and height are in dp from the current configuration, so they change with
        // orientation. Density is the scale factor, for example 2.0 when 1 dp equals 2 px.
        deviceDisplay.a = configuration.screenWidthDp;
        deviceDisplay.b = configuration.screenHeightDp;
        deviceDisplay.c = x2_2.a(factory.hostProvider).getResources().getDisplayMetrics().density;

        List<e1_2> cutouts;
        // getRootWindowInsets and getDisplayCutout exist only from API 28. Each link in the chain
        // is null-checked, so no activity, no window, no attached view or no cutout all give an
        // empty list.
        if (deviceSdkVersion >= 28) {
            Activity activity = factory.activity;
            WindowInsets windowInsets =
                    (activity == null
                            ? null
                            : activity.getWindow() == null ? null
                            : activity.getWindow().getDecorView() == null ? null
                            : activity.getWindow().getDecorView().getRootWindowInsets());

            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    displayCutout.getSafeInsetBottom();
                    cutouts = new ArrayList<>();
                    for (Rect rect : displayCutout.getBoundingRects()) {
                        // Null rectangles are skipped. Each rectangle is copied with top into a,
                        // left into b, right into c and bottom into d.
                        if (rect != null) {
                            e1_2 cutout = new e1_2();
                            cutout.b = rect.left;
                            cutout.c = rect.right;
                            cutout.a = rect.top;
                            cutout.d = rect.bottom;
                            cutouts.add(cutout);
                        }
                    }
                } else {
                    cutouts = Collections.emptyList();
                }
            } else {
                cutouts = Collections.emptyList();
            }
        } else {
            cutouts = Collections.emptyList();
        }
        deviceDisplay.d = cutouts;
        requestParams.g = deviceDisplay;

        Context context = x2_2.a(factory.hostProvider);
        PackageInfo pInfo = null;
        // On failure pInfo stays null, and the version field c below is left unset.
        try {
            pInfo = x2_2.a(factory.hostProvider).getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        b1_2 requestPackage = new b1_2();
        requestPackage.a = context.getPackageName();
        CharSequence appName = x2_2.a(factory.hostProvider).getPackageManager().getApplicationLabel(x2_2.a(factory.hostProvider).getApplicationInfo());
        // A null label leaves b null instead of throwing.
        requestPackage.b = appName == null ? null : appName.toString();
        if (pInfo != null) {
            // On API 28 and above, getLongVersionCode includes the major version bits. Older
            // releases use the int versionCode, so code 42 becomes "42".
            requestPackage.c = Long.toString(
                    Build.VERSION.SDK_INT >= 28
                            ? pInfo.getLongVersionCode()
                            : pInfo.versionCode);
        }

        requestParams.h = requestPackage;

        g1_2 sdkVersion = new g1_2();
        // A fixed version string sent with every request.
        sdkVersion.a ="2.1.0";
        requestParams.i = sdkVersion;

        return requestParams;
    }
}
