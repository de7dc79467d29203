package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's request parameters: the purchase to consume.
 */
public class ConsumeParams {
    String mPurchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final ConsumeParams mParams = new ConsumeParams();

        public Builder setPurchaseToken(String purchaseToken) {
            mParams.mPurchaseToken = purchaseToken;
            return this;
        }

        /**
         * Play Billing's build throws when no purchase token is set; this stub accepts it.
         */
        public ConsumeParams build() {
            return mParams;
        }
    }
}
