/*
 * Construction starts the Play connection, and only a successful setup runs the two queries: one
 * fills productDetailsMap and the other rebuilds purchasedSkus. Purchases from that query and from
 * a finished purchase flow both pass through processPurchases, so the same rules apply to each.
 * launchBillingFlow works only for products whose details have already arrived, so nothing can be
 * bought before setup and the details query finish. billingFlowInProcess is true from a successful
 * launch until the next onPurchasesUpdated, and resume skips its refresh while that is so.
 */
package com.jalretro.iap.google.billing;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The game's one link to Google Play Billing: it connects, learns the known products' details,
 * launches purchase flows and keeps the set of owned products. A purchase counts only once
 * Security.verifyPurchase accepts it; auto-consumed products are consumed, the others acknowledged.
 * Subscriptions are not sold: the subscription list is taken and left unused.
 */
public class BillingDataSource implements PurchasesUpdatedListener, BillingClientStateListener {
    private static final String TAG = "SXADS";
    /**
     * Built once, so the arrays from the first getInstance call fix the known products, and the
     * arrays passed to later calls are ignored.
     */
    private static BillingDataSource sInstance;

    private final BillingClient billingClient;
    /**
     * Arrays.asList gives a list backed by the caller's array, so later writes to that array show
     * through here.
     */
    private final List<String> knownInappSkus;
    private final Set<String> knownAutoConsumeSkus;
    /**
     * Filled only by the details query and keyed by product ID; a product that Play leaves out of
     * its answer stays absent, and launchBillingFlow then refuses it.
     */
    private final Map<String, ProductDetails> productDetailsMap = new HashMap<>();
    /**
     * Holds only products from verified purchases that are not auto-consumed; isPurchased reads
     * it, and a successful refresh rebuilds it.
     */
    private final Set<String> purchasedSkus = new HashSet<>();
    /**
     * Starts with no value, so getValue is null until the first launch; resume treats null like
     * false.
     */
    private final MutableLiveData<Boolean> billingFlowInProcess = new MutableLiveData<>();

    public static synchronized BillingDataSource getInstance(Application application, String[] inappSkus,
                                                             String[] subscriptionSkus, String[] autoConsumeSkus) {
        if (sInstance == null) {
            sInstance = new BillingDataSource(application, inappSkus, autoConsumeSkus);
        }
        return sInstance;
    }

    private BillingDataSource(Application application, String[] inappSkus, String[] autoConsumeSkus) {
        knownInappSkus = Arrays.asList(inappSkus);
        knownAutoConsumeSkus = new HashSet<>(Arrays.asList(autoConsumeSkus));
        billingClient = BillingClient.newBuilder(application)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        // The connection is asynchronous, and its outcome arrives at onBillingSetupFinished.
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // On failure only a log line is written, so product details and owned purchases stay empty
        // until a later setup succeeds.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.e(TAG, "Billing setup failed: " + billingResult.getDebugMessage());
            return;
        }
        queryProductDetails();
        refreshPurchasesAsync();
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.w(TAG, "Billing service disconnected");
    }

    private void queryProductDetails() {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        // Builds one INAPP entry per known product, so everything is asked for in a single
        // request.
        for (String sku : knownInappSkus) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(sku)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }
        billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                (billingResult, productDetailsList) -> {
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        Log.e(TAG, "Product details query failed: " + billingResult.getDebugMessage());
                        return;
                    }
                    for (ProductDetails productDetails : productDetailsList) {
                        // A later query with the same product IDs overwrites the earlier details.
                        productDetailsMap.put(productDetails.getProductId(), productDetails);
                    }
                });
    }

    /** Asks Play for the owned purchases; the set of owned products follows its answer. */
    public void refreshPurchasesAsync() {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (billingResult, purchases) -> {
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        Log.e(TAG, "Purchases query failed: " + billingResult.getDebugMessage());
                        return;
                    }
                    // The set is cleared only after an OK answer, so a product Play no longer
                    // reports drops out, while a failed query keeps the previous set.
                    purchasedSkus.clear();
                    processPurchases(purchases);
                });
    }

    /** Starts Play's purchase flow for a product whose details are known. */
    public void launchBillingFlow(Activity activity, String sku) {
        // Until queryProductDetails has answered, every product counts as unknown here.
        ProductDetails productDetails = productDetailsMap.get(sku);
        if (productDetails == null) {
            Log.e(TAG, "launchBillingFlow: unknown product " + sku);
            return;
        }
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build()))
                .build();
        BillingResult billingResult = billingClient.launchBillingFlow(activity, params);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // The flag is set only when the flow really opened; a failed launch leaves it as it
            // was.
            billingFlowInProcess.setValue(true);
        } else {
            Log.e(TAG, "launchBillingFlow failed: " + billingResult.getDebugMessage());
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Cleared on every update, cancellations and errors included, so resume can refresh again
        // afterwards.
        billingFlowInProcess.setValue(false);
        // An OK answer with a null list processes nothing.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            processPurchases(purchases);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.i(TAG, "Purchase cancelled");
        } else {
            Log.e(TAG, "Purchase failed: " + billingResult.getDebugMessage());
        }
    }

    private void processPurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // A purchase that fails verification is neither recorded nor consumed nor
            // acknowledged.
            if (!Security.verifyPurchase(purchase.getOriginalJson(), purchase.getSignature())) {
                Log.w(TAG, "Purchase refused, its signature does not verify: " + purchase.getProducts());
                continue;
            }
            // One purchase may carry several products. If any of them is auto-consumed, the whole
            // purchase token is consumed, and its other products are still recorded; for products
            // [coins, noads] with coins auto-consumed, noads is added and the purchase is
            // consumed, not acknowledged.
            boolean consume = false;
            for (String sku : purchase.getProducts()) {
                if (knownAutoConsumeSkus.contains(sku)) {
                    consume = true;
                } else {
                    purchasedSkus.add(sku);
                }
            }
            if (consume) {
                billingClient.consumeAsync(
                        ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                        (billingResult, purchaseToken) -> Log.i(TAG, "Consume " + purchase.getProducts() + ": " + billingResult.getResponseCode()));
            } else if (!purchase.isAcknowledged()) {
                billingClient.acknowledgePurchase(
                        AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                        billingResult -> Log.i(TAG, "Acknowledge " + purchase.getProducts() + ": " + billingResult.getResponseCode()));
            }
        }
    }

    /**
     * Reflects the last answer processed, so it is false for every product until the first refresh
     * or purchase completes.
     */
    public boolean isPurchased(String sku) {
        return purchasedSkus.contains(sku);
    }

    public LiveData<Boolean> getBillingFlowInProcess() {
        return billingFlowInProcess;
    }

    /** Picks up purchases made while the game was away, unless a purchase flow is still open. */
    public void resume() {
        // Null or false lets the refresh run.
        if (!Boolean.TRUE.equals(billingFlowInProcess.getValue())) {
            refreshPurchasesAsync();
        }
    }
}
