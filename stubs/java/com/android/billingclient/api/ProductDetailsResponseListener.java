/* Stand-in for Google Play Billing (com.android.billingclient:billing), which Maven Central does not serve: it connects, knows no purchase and a purchase flow ends unpaid; only a test's own call to BillingClient.addPurchase adds one. */
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, java.util.List<ProductDetails> productDetails);
}
