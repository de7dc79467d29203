/*
 * Drives the Google Play purchase path through SXPluginSDK against the test's BillingClient, which
 * posts every reply to the main looper and answers each purchase flow as cancelled. After each
 * step a test calls idle() so the store's reply arrives. The tests cover one purchase flow at a
 * time ending unpaid, an empty or unknown product list, an owned purchase refused on Restore and
 * again on resume, and the in-app review logs.
 */
package com.jalretro.iap.google;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.jalretro.sxpluginsdk.GameTestBase;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import org.cocos2dx.javascript.SXPluginActivity;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PurchaseTest extends GameTestBase {
    @Test
    public void purchaseFlowRunsUntilTheStoreAnswersUnpaid() {
        startGame();
        SXPluginSDK.InitIAP("gems,noads", "noads");
        // Runs the queued connection and product-details replies before any purchase starts.
        idle();
        SXPluginSDK.PayStart("gems");
        // Still working, because the USER_CANCELED reply is queued but has not run yet.
        assertTrue(SXPluginSDK.IsWorking());
        SXPluginSDK.PayStart("noads");
        assertTrue(logged("billing flow already in progress"));
        // Delivers the cancelled reply, which must clear the working state and log the
        // cancellation.
        idle();
        assertFalse(SXPluginSDK.IsWorking());
        assertTrue(logged("Purchase cancelled"));
        assertFalse(SXPluginSDK.IsPurchased("gems"));
    }

    @Test
    public void emptyProductListAndUnknownProductDoNothing() {
        startGame();
        SXPluginSDK.InitIAP("", "");
        assertTrue(logged("Init: products is empty"));
        SXPluginSDK.PayStart("gems");
        assertFalse(SXPluginSDK.IsWorking());
        assertFalse(SXPluginSDK.IsPurchased("gems"));

        SXPluginSDK.InitIAP("gems", "");
        idle();
        SXPluginSDK.PayStart("coins");
        assertTrue(logged("unknown product coins"));
        assertFalse(SXPluginSDK.IsWorking());
    }

    @Test
    public void restoreAndResumeRefuseAPurchaseWhoseSignatureFails() throws Exception {
        ActivityController<SXPluginActivity> game = startGame();
        SXPluginSDK.InitIAP("gems,noads", "gems");
        idle();
        // Test hook on BillingClient: from now on queryPurchasesAsync reports this noads purchase,
        // with token t1, as owned.
        BillingClient.addOwnedPurchase(new Purchase("{\"productIds\":[\"noads\"],\"purchaseToken\":\"t1\"}", "c2lnbmVk"));
        SXPluginSDK.Restore();
        idle();
        assertTrue(logged("Purchase refused"));
        assertFalse(SXPluginSDK.IsPurchased("noads"));

        // Cleared so that the next check only sees logs written after the resume.
        ShadowLog.clear();
        game.pause().resume();
        idle();
        assertTrue(logged("Purchase refused"));
    }

    @Test
    public void reviewRequestAndLaunchComplete() {
        startGame();
        GameIAP.ShowStar();
        idle();
        assertTrue(logged("inAppReviews request success"));
        assertTrue(logged("inAppReviews launch success"));
    }
}
