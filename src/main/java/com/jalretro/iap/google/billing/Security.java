package com.jalretro.iap.google.billing;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that a purchase was signed by Google Play with the app's key.
 */
public class Security {
    private static final String TAG = "SXADS";

    /** The app's Play licence key (X.509, base64); GameIAP sets it from the manifest's Google_Key. */
    public static String BASE_64_ENCODED_PUBLIC_KEY;

    /**
     * True only when the purchase JSON verifies against its signature (SHA1withRSA) with the app's
     * key; a missing key, JSON or signature, or a malformed one, fails.
     */
    public static boolean verifyPurchase(String signedData, String signature) {
        if (TextUtils.isEmpty(BASE_64_ENCODED_PUBLIC_KEY) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            Log.w(TAG, "verifyPurchase: key, purchase data or signature missing");
            return false;
        }
        try {
            // The key is decoded on each call, so a key set later still takes effect. Bad base64
            // throws IllegalArgumentException, which is caught below.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(BASE_64_ENCODED_PUBLIC_KEY, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // Verified over the JSON's exact UTF-8 bytes; any reformatting of the JSON fails the
            // check.
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.w(TAG, "verifyPurchase: " + e);
            return false;
        }
    }
}
