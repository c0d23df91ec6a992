/*
 * Shows a subscription paywall with a weekly and a monthly plan and runs the purchase through the
 * billing library. onCreate builds and connects billingClient; a plan tap sets product_id, and the
 * buy button queries that product and launches the billing flow with its first offer. Completed
 * purchases arrive through purchasesUpdatedListener, and unacknowledged ones are also found in
 * onResume. Both paths end in handlePurchase, which shows a celebration dialog, acknowledges the
 * purchase, marks the user premium and opens MainActivity. billingClient is created in onCreate,
 * so it exists by the time onResume queries it.
 */
package zenbetix.style.cake.make.Activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import zenbetix.style.cake.make.MainActivity;
import zenbetix.style.cake.make.R;

import com.google.common.collect.ImmutableList;

import app.flags.AppFlags;

public class Activity_InAppPurchase extends AppCompatActivity {

    public BillingClient billingClient;
    /**
     * Product id of the selected plan; monthly by default, replaced by whichever plan was last
     * tapped.
     */
    public String product_id = "month_cake";
    public PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, list) -> {
        // A response code of 0 means success; every purchase in the update list goes to
        // handlePurchase.
        if (billingResult.getResponseCode() == 0 && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        }
    };
    /**
     * Celebration dialog, held in a field so onPause and onDestroy can dismiss it.
     */
    public Dialog mAdsDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.fragment_premium);
        initData();
        intProcess();
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        try {
            ((TextView) findViewById(R.id.Weekly_textview_price)).setText("₹ 59");
            ((TextView) findViewById(R.id.Monthly_textview_price)).setText("₹ 100");
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.Weekly_rel).setOnClickListener(v -> {
            // Switching plans changes only product_id and the highlight; nothing is queried until
            // the buy button is tapped.
            product_id = "week_cake";
            ((ImageView) findViewById(R.id.Weekly_image)).setImageResource(R.drawable.rectangle_press_premium_new);
            ((ImageView) findViewById(R.id.Monthly_image)).setImageResource(R.drawable.rectangle_unpress_premium_new);
            ((TextView) findViewById(R.id.Weekly_textview)).setTextColor(getResources().getColor(R.color.white));
            ((TextView) findViewById(R.id.Weekly_textview_price)).setTextColor(getResources().getColor(R.color.white));
            ((TextView) findViewById(R.id.Monthly_textview)).setTextColor(getResources().getColor(R.color.black));
            ((TextView) findViewById(R.id.Monthly_textview_price)).setTextColor(getResources().getColor(R.color.black));
        });

        findViewById(R.id.Monthly_rel).setOnClickListener(v -> {
            product_id = "month_cake";
            ((ImageView) findViewById(R.id.Weekly_image)).setImageResource(R.drawable.rectangle_unpress_premium_new);
            ((ImageView) findViewById(R.id.Monthly_image)).setImageResource(R.drawable.rectangle_press_premium_new);
            ((TextView) findViewById(R.id.Monthly_textview)).setTextColor(getResources().getColor(R.color.white));
            ((TextView) findViewById(R.id.Monthly_textview_price)).setTextColor(getResources().getColor(R.color.white));
            ((TextView) findViewById(R.id.Weekly_textview)).setTextColor(getResources().getColor(R.color.black));
            ((TextView) findViewById(R.id.Weekly_textview_price)).setTextColor(getResources().getColor(R.color.black));
        });

        findViewById(R.id.shimmer_view_container).setOnClickListener(v -> {
            try {
                // Any exception from querying or launching the purchase is logged instead of
                // ending the activity.
                showProducts(product_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        findViewById(R.id.close_pre).setOnClickListener(v -> onBackPressed());

        findViewById(R.id.privacy_policy).setOnClickListener(v -> {
            try {
                // A failure to start a viewer for the page is logged.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://sites.google.com/view/examplestudio/home")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void intProcess() {
        // The same client and purchase listener serve both the purchase flow and the onResume
        // query.
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                billingResult.getResponseCode();
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    public void showProducts(String p_id) {
        // Queries a single subscription product for the given id.
        ImmutableList productList = ImmutableList.copyOf(new QueryProductDetailsParams.Product[]{
                QueryProductDetailsParams.Product.newBuilder().setProductId(p_id)
                        .setProductType("subs")
                        .build()});

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder().setProductList(productList).build();


        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, skuDetailsList) -> {
            // Only the two known plan ids start a purchase flow; any other returned product is
            // ignored.
            for (ProductDetails productDetails : skuDetailsList) {
                if (productDetails.getProductId().equals("month_cake")) {
                    launchPurchaseFlow(productDetails);
                }
                if (productDetails.getProductId().equals("week_cake")) {
                    launchPurchaseFlow(productDetails);
                }
            }
        });
    }

    public void launchPurchaseFlow(ProductDetails skuDetails) {
        // Products without subscription offers start no flow; otherwise the first offer's token is
        // used.
        if (skuDetails.getSubscriptionOfferDetails() != null) {
            ImmutableList productList = ImmutableList.copyOf(new BillingFlowParams.ProductDetailsParams[]{
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                    // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                    .setProductDetails(skuDetails)
                    // to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
                    // for a list of offers that are available to the user
                    .setOfferToken(skuDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                    .build()});


            BillingFlowParams billingFlowParams = BillingFlowParams
                    .newBuilder()
                    .setProductDetailsParamsList(productList)
                    .build();
            billingClient.launchBillingFlow(this, billingFlowParams);
        }

    }

    private void handlePurchase(@NonNull Purchase purchase) {
        // Only purchases in the PURCHASED state are handled, so pending ones do nothing here.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            // The dialog is skipped once the activity is finishing, since it would need a live
            // window.
            if (!isFinishing()) {
                ShowDialog1();
            }


            // Already-acknowledged purchases only get the dialog. New ones are acknowledged, and
            // on success the premium flag is set, the stored interstitial is dropped, and
            // MainActivity opens on top of a cleared task.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                    if (billingResult.getResponseCode() == 0) {

                        AppFlags.setIsPremium(Activity_InAppPurchase.this, true);

                        SplashActivity.mInterstitialAd = null;

                        //if purchase is acknowledged
                        ActivityOptions options = ActivityOptions.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out);
                        Intent intent = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        startActivity(intent, options.toBundle());
                        finish();
                    }
                });
            }
        }
    }


    private void ShowDialog1() {
        // Full-width, centred, untitled dialog with a transparent background that plays the
        // premium animation once from assets.
        mAdsDialog = new Dialog(this);
        mAdsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAdsDialog.setContentView(R.layout.premium_layout);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(mAdsDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;

        mAdsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mAdsDialog.getWindow().setAttributes(layoutParams);

        LottieAnimationView animationView = mAdsDialog.findViewById(R.id.animationView);
        animationView.setImageAssetsFolder("premium_done/images");
        animationView.setAnimation("premium_done/data.json");
        animationView.loop(false);
        animationView.playAnimation();

        mAdsDialog.show();

        // Premium is set as soon as the dialog shows, before any acknowledgement result arrives.
        AppFlags.setIsPremium(this, true);

        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // When the animation finishes, the dialog closes and the same navigation to
                // MainActivity runs as after acknowledgement.
                mAdsDialog.dismiss();

                SplashActivity.mInterstitialAd = null;

                ActivityOptions options = ActivityOptions.makeCustomAnimation(Activity_InAppPurchase.this, R.anim.fade_in, R.anim.fade_out);
                Intent intent = new Intent(Activity_InAppPurchase.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent, options.toBundle());
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        try {
            // Closing uses a fade transition in place of the default.
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks existing subscriptions each time the screen resumes, so a purchased but
        // unacknowledged subscription is handled even if the update listener never reported it.
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType("subs")
                        .build(),
                (billingResult, list) -> {
                    if (billingResult.getResponseCode() == 0) {
                        for (Purchase purchase : list) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                if (!purchase.isAcknowledged()) {
                                    handlePurchase(purchase);
                                }
                            }
                        }
                    }
                }
        );
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog before the activity's window goes away; onPause does the same when
        // the screen leaves the foreground.
        if (mAdsDialog != null && mAdsDialog.isShowing()) {
            mAdsDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdsDialog != null && mAdsDialog.isShowing()) {
            mAdsDialog.dismiss();
        }
    }


}
