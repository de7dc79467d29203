package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's request parameters: the type of the owned purchases asked for.
 */
public class QueryPurchasesParams {
    String mProductType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final QueryPurchasesParams mParams = new QueryPurchasesParams();

        public Builder setProductType(String productType) {
            mParams.mProductType = productType;
            return this;
        }

        /**
         * Play Billing's build throws when no product type is set; this stub accepts it.
         */
        public QueryPurchasesParams build() {
            return mParams;
        }
    }
}
