package zenbetix.style.cake.make.util;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import standin.MediaStoreProvider;

import zenbetix.style.cake.make.AppHost;

/**
 * MyApplication as Robolectric hosts it: an installed app always carries its signing
 * certificate, which Robolectric's package manager leaves out, so one is given before
 * MyApplication.onCreate reads it. The VM is also named as Android's, as on a device, so that
 * Retrofit hands its callbacks to the main thread. The stand-in server starts first, so that
 * AppConstants reads its address and is up, and the media store stand-in answers for the device's. Each
 * test is a new device with new folders and no purchase, so the FileProvider forgets the roots of
 * the last one and the billing stand-in its purchases.
 */
public class TestMyApplication extends MyApplication {
    public static MediaStoreProvider media;

    @Override
    public void onCreate() {
        System.setProperty("java.vm.name", "Dalvik");
        AppHost.server().down = null;
        media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        com.android.billingclient.api.BillingClient.clearPurchases();
        com.anjlab.android.iab.v3.BillingProcessor.clearPurchases();
        try {
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef")};
        super.onCreate();
    }
}
