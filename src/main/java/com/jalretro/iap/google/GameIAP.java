/*
 * Adapts the plugin's in-app-purchase interface to a BillingDataSource and adds a static in-app
 * review prompt. The constructor copies the public key from manifest meta-data into Security. Init
 * splits the comma-separated product lists, derives which products are consumed automatically,
 * obtains the billing source and registers for activity lifecycle calls. PayStart, isPurchased,
 * Restore and IsWorking hand off to that source, and they do nothing or return false until Init
 * has succeeded. ShowStar asks for a review flow and launches it only after that request succeeds.
 */
package com.jalretro.iap.google;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.jalretro.iap.google.billing.BillingDataSource;
import com.jalretro.iap.google.billing.Security;
import com.jalretro.sxpluginsdk.ISXActivity;
import com.jalretro.sxpluginsdk.SXInterfaceIAP;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameIAP implements SXInterfaceIAP, ISXActivity {
    private static final String TAG = "SXADS";
    private BillingDataSource billingDataSource;
    private String[] INAPP_SKUS; // 所有商品
    private String[] AUTO_CONSUM_SKUS; // 自动消耗的商品
    private Activity activity;

    public GameIAP() {
        activity = SXPluginSDK.GetActivity();
        ApplicationInfo appInfo = SXPluginSDK.GetAppInfo();
        if (appInfo != null && appInfo.metaData != null) {
            String publicKey = appInfo.metaData.getString("Google_Key");
            if (!TextUtils.isEmpty(publicKey)) {
                // The key lives in a static field shared with every reader. When the meta-data is
                // missing, the field keeps whatever value it already had.
                Security.BASE_64_ENCODED_PUBLIC_KEY = publicKey;
            } else {
                Log.w(TAG, "Google_Key not found in AndroidManifest meta-data");
            }
        } else {
            Log.w(TAG, "AppInfo or metaData is null");
        }
    }

    @Override
    public void Init(String allProducts, String nonConsumablesProducts) {
        // An empty or null list leaves billingDataSource null, so every later purchase call is a
        // no-op.
        if (TextUtils.isEmpty(allProducts)) {
            Log.e(TAG, "Init: products is empty");
            return;
        }

        // Items are not trimmed, so "a, b" yields "a" and " b".
        INAPP_SKUS = allProducts.split(",");

        // 不在nonConsumablesProducts中的商品为自动消耗的商品
        List<String> nonConsumablesList = new ArrayList<>();
        if (!TextUtils.isEmpty(nonConsumablesProducts)) {
            nonConsumablesList = Arrays.asList(nonConsumablesProducts.split(","));
        }
        List<String> autoConsumList = new ArrayList<>();
        // Example: all "coins,gems,noads" with non-consumables "noads" gives auto-consumed coins
        // and gems, and with no non-consumables every product is auto-consumed.
        for (int i = 0; i < INAPP_SKUS.length; i++) {
            if (!nonConsumablesList.contains(INAPP_SKUS[i])) {
                autoConsumList.add(INAPP_SKUS[i]);
            }
        }
        AUTO_CONSUM_SKUS = autoConsumList.toArray(new String[0]);
        Log.i(TAG, "Init: " + allProducts + " nonConsums: " + nonConsumablesProducts);
        billingDataSource = BillingDataSource.getInstance(
                SXPluginSDK.GetApplication(),
                INAPP_SKUS,
                null,
                AUTO_CONSUM_SKUS);
        registerSXPluginActivity();
    }

    @Override
    public void PayStart(String itemID) {
        if (billingDataSource == null) {
            Log.e(TAG, "PayStart: billingDataSource not initialized");
            return;
        }
        
        // 检查是否已经在处理购买流程
        if (IsWorking()) {
            Log.w(TAG, "PayStart: billing flow already in progress");
            return;
        }
        
        billingDataSource.launchBillingFlow(activity, itemID);
    }

    @Override
    public boolean isPurchased(String itemID) {
        if (billingDataSource != null) {
            return billingDataSource.isPurchased(itemID);
        } else {
            return false;
        }
    }
    @Override
    public void Restore() {
        if (billingDataSource != null) {
            billingDataSource.refreshPurchasesAsync();
        }
    }
    @Override
    public boolean IsWorking() {
        if (billingDataSource != null) {
            // The LiveData value can be null before anything is posted, and Boolean.TRUE.equals
            // treats that null as not working.
            return Boolean.TRUE.equals(billingDataSource.getBillingFlowInProcess().getValue());
        } else {
            return false;
        }
    }

    @Override
    public void registerSXPluginActivity() {
        SXPluginSDK.RegisterISXActivity(this);
    }

    @Override
    public void removeSXPluginActivity() {
        SXPluginSDK.RemoveISXActivity(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResume() {
         if (billingDataSource != null) {
             // The resume call reaches the billing source only after Init has registered this
             // object and created the source.
             billingDataSource.resume();
         }
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onActivityNewIntent(Intent intent) {

    }

    @Override
    public boolean onActivityBackPressed() {
        return false;
    }

    /**
     * Static and independent of Init, it uses the current activity and reports nothing back to its
     * caller.
     */
    public static void ShowStar() {
        Activity activity = SXPluginSDK.GetActivity();
        if (activity == null) {
            Log.e(TAG, "ShowStar: activity is null");
            return;
        }

        ReviewManager reviewManager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        // The launch is nested in the request's completion because it needs the ReviewInfo that
        // the request produces.
        request.addOnCompleteListener(requestTask -> {
            if (requestTask.isSuccessful()) {
                // Get ReviewInfo object
                ReviewInfo reviewInfo = requestTask.getResult();
                Log.i(TAG, "inAppReviews request success");

                Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(launchTask -> {
                    if (launchTask.isSuccessful()) {
                        Log.i(TAG, "inAppReviews launch success");
                    } else {
                        Log.w(TAG, "inAppReviews launch failed", launchTask.getException());
                    }
                });
            } else {
                Log.w(TAG, "inAppReviews request failed", requestTask.getException());
            }
        });
    }
}
