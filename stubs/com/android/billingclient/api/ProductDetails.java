package com.android.billingclient.api;

/**
 * Stand-in for a Play product's details: here only its ID.
 */
public class ProductDetails {
    private final String mProductId;

    ProductDetails(String productId) {
        mProductId = productId;
    }

    public String getProductId() {
        return mProductId;
    }
}
