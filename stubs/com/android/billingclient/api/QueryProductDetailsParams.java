package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Google Play Billing's product details query: the products asked for.
 */
public class QueryProductDetailsParams {
    List<Product> mProducts;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final QueryProductDetailsParams mParams = new QueryProductDetailsParams();

        public Builder setProductList(List<Product> products) {
            mParams.mProducts = products;
            return this;
        }

        /**
         * build() returns the builder's one object and checks nothing; Play Billing's makes a new
         * one and rejects an empty product list.
         */
        public QueryProductDetailsParams build() {
            return mParams;
        }
    }

    public static class Product {
        String mProductId;
        String mProductType;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private final Product mProduct = new Product();

            public Builder setProductId(String productId) {
                mProduct.mProductId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                mProduct.mProductType = productType;
                return this;
            }

            public Product build() {
                return mProduct;
            }
        }
    }
}
