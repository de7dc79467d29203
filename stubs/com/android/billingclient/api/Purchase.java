package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for a Play purchase: its JSON ("productIds", "purchaseToken", "acknowledged") and the
 * store's signature over that JSON.
 */
public class Purchase {
    private final String mOriginalJson;
    private final String mSignature;
    private final JSONObject mParsedJson;
    boolean mAcknowledged;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        mParsedJson = new JSONObject(jsonPurchaseInfo);
        mAcknowledged = mParsedJson.optBoolean("acknowledged");
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    /**
     * Only the "productIds" array is read here; Play Billing also falls back to a single
     * "productId" field.
     */
    public List<String> getProducts() {
        List<String> products = new ArrayList<String>();
        JSONArray ids = mParsedJson.optJSONArray("productIds");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            products.add(ids.optString(i));
        }
        return products;
    }

    public String getPurchaseToken() {
        return mParsedJson.optString("purchaseToken");
    }

    public boolean isAcknowledged() {
        return mAcknowledged;
    }
}
