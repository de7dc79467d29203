package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's answer to a query of the owned purchases.
 */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, java.util.List<Purchase> purchases);
}
