package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's answer to an acknowledgement.
 */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
