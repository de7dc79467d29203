package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play Billing's client, which is not rebuilt here. It answers unpaid, each
 * answer coming asynchronously on the main looper: the connection succeeds, details come back for
 * the products asked, a purchase flow ends with USER_CANCELED and no purchase, and no purchases are
 * owned. Only a test's own call to addOwnedPurchase hands it a purchase.
 */
public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    private static final List<Purchase> sOwnedPurchases = new ArrayList<Purchase>();
    private static final String TAG = "BillingClient";
    private final PurchasesUpdatedListener mListener;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    /** Stand-in only, for tests: the store now reports this purchase as owned. */
    public static void addOwnedPurchase(Purchase purchase) {
        sOwnedPurchases.add(purchase);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public void startConnection(BillingClientStateListener listener) {
        post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "connected")));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<ProductDetails>();
        for (QueryProductDetailsParams.Product product : params.mProducts) {
            details.add(new ProductDetails(product.mProductId));
        }
        post(() -> listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.mProductDetailsParams.get(0).mProductDetails.getProductId();
        Log.i(TAG, "launchBillingFlow: " + productId + " (the stand-in store answers unpaid)");
        post(() -> mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "cancelled"), null));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> owned = new ArrayList<Purchase>(sOwnedPurchases);
        post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), owned));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        sOwnedPurchases.removeIf(purchase -> purchase.getPurchaseToken().equals(params.mPurchaseToken));
        post(() -> listener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), params.mPurchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        for (Purchase purchase : sOwnedPurchases) {
            if (purchase.getPurchaseToken().equals(params.mPurchaseToken)) {
                purchase.mAcknowledged = true;
            }
        }
        post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, "")));
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /** Play requires it; the stand-in has no pending purchases. */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Unlike Play Billing, which throws without a listener or enablePendingPurchases, this
         * builds anyway.
         */
        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }
}
