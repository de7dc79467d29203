package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's answer to a purchase flow.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, java.util.List<Purchase> purchases);
}
