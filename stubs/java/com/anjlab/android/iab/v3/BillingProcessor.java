/* Stand-in for the anjlab in-app billing library (com.anjlab.android.iab.v3), which no served registry has: it initializes, owns no subscription and loads no purchase; only a test's own call to addPurchase adds one. */
package com.anjlab.android.iab.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BillingProcessor {
    private static final Map<String, Date> owned = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final IBillingHandler handler;

    public interface IBillingHandler {
        void onProductPurchased(String productId, PurchaseInfo details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    public interface IPurchasesResponseListener {
        void onPurchasesSuccess();

        void onPurchasesError();
    }

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
    }

    /** For tests only: the store then reports this subscription as bought at that time. */
    public static void addPurchase(String productId, Date purchaseTime) {
        synchronized (owned) {
            owned.put(productId, purchaseTime);
        }
    }

    /** For tests only: a new device's store, where nothing is bought. */
    public static void clearPurchases() {
        synchronized (owned) {
            owned.clear();
        }
    }

    public void initialize() {
        main.post(handler::onBillingInitialized);
    }

    /** The owned subscription's details, or null when it is not bought. */
    public PurchaseInfo getSubscriptionPurchaseInfo(String productId) {
        synchronized (owned) {
            Date time = owned.get(productId);
            return time == null ? null : new PurchaseInfo(new PurchaseData(time));
        }
    }

    public void loadOwnedPurchasesFromGoogleAsync(IPurchasesResponseListener listener) {
        main.post(listener::onPurchasesSuccess);
    }

    public void release() {
        main.removeCallbacksAndMessages(null);
    }
}
