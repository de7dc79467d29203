package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Google Play Billing's purchase flow request: the products to buy.
 */
public class BillingFlowParams {
    List<ProductDetailsParams> mProductDetailsParams;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams mParams = new BillingFlowParams();

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParams) {
            mParams.mProductDetailsParams = productDetailsParams;
            return this;
        }

        /**
         * build() returns the builder's one object, so setter calls after build() still change it;
         * Play Billing's builder makes a new object.
         */
        public BillingFlowParams build() {
            return mParams;
        }
    }

    public static class ProductDetailsParams {
        ProductDetails mProductDetails;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private final ProductDetailsParams mParams = new ProductDetailsParams();

            public Builder setProductDetails(ProductDetails productDetails) {
                mParams.mProductDetails = productDetails;
                return this;
            }

            public ProductDetailsParams build() {
                return mParams;
            }
        }
    }
}
