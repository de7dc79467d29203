/*
 * Robolectric tests that drive SXPluginSDK's script entry points with a config of seven ad
 * entries. They check ad views in the frame layer, readiness and permission, and the cc.ADSMgr
 * script calls that scripts() returns. Most tests start through startWithAds. The timing tests
 * either sleep past a one-second "Time" or advance the main looper.
 */
package com.jalretro.ads.sxapplovin;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.jalretro.sxpluginsdk.GameTestBase;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import org.cocos2dx.javascript.SXPluginActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AdsTest extends GameTestBase {
    /**
     * Written with single quotes and switched to double quotes at the end to give valid JSON.
     * "Time":1 on banner and timed is the wait that the banner and timed tests sleep 1500 ms past,
     * and "empty" carries an empty unit ID.
     */
    private static final String CONFIG = ("{'default':["
            + "{'ClassName':'com.jalretro.ads.sxapplovin.Banner','ID':'banner','ADSID':'banner-unit','OtherParam':{'Time':1}},"
            + "{'ClassName':'com.jalretro.ads.sxapplovin.Interstitial','ID':'inter','ADSID':'inter-unit'},"
            + "{'ClassName':'com.jalretro.ads.sxapplovin.Interstitial','ID':'timed','ADSID':'timed-unit','OtherParam':{'Time':1}},"
            + "{'ClassName':'com.jalretro.ads.sxapplovin.Interstitial','ID':'empty','ADSID':''},"
            + "{'ClassName':'com.jalretro.ads.sxapplovin.RewardVideo','ID':'video','ADSID':'video-unit'},"
            + "{'ClassName':'com.jalretro.ads.sxapplovin.Native','ID':'native','ADSID':'native-unit',"
            + "'ADSSize':{'width':100,'height':50},'ADSPos':{'x':300,'y':400}},"
            + "{'ClassName':'com.jalretro.ads.sxapplovin.Native','ID':'fixed','ADSID':'fixed-unit','ADSPosType':1}]}")
            .replace('\'', '"');

    private static void startWithAds() {
        startGame();
        SXPluginSDK.InitAds(CONFIG);
    }

    /**
     * String arguments must be given already quoted: script("onAdLoaded", "\"video\"") gives
     * cc.ADSMgr.onAdLoaded("video").
     */
    private static String script(String event, String args) {
        return "cc.ADSMgr." + event + "(" + args + ")";
    }

    @Test
    public void creationWaitsForAppLovinThenReplays() {
        // Only creates the activity, without startWithAds. The video is neither permitted nor
        // ready until the looper idles, and then it becomes ready with a single onAdLoaded,
        // without any LoadAds call.
        Robolectric.buildActivity(SXPluginActivity.class).create();
        SXPluginSDK.InitAds(CONFIG);
        SXPluginSDK.CreateAds("video");
        assertFalse(SXPluginSDK.IsPermission("video"));
        assertFalse(SXPluginSDK.AdsIsReady("video"));
        idle();
        assertTrue(SXPluginSDK.IsPermission("video"));
        assertTrue(SXPluginSDK.AdsIsReady("video"));
        assertEquals(List.of(script("onAdLoaded", "\"video\"")), scripts());
    }

    @Test
    public void unknownOrEmptyAdsDoNothing() {
        startWithAds();
        // Both an empty unit ID and an ID missing from the config must stay unready and produce no
        // script call.
        for (String id : new String[]{"empty", "nope"}) {
            SXPluginSDK.CreateAds(id);
            SXPluginSDK.ShowAds(id);
            idle();
            assertFalse(SXPluginSDK.AdsIsReady(id));
        }
        assertFalse(SXPluginSDK.IsPermission("nope"));
        assertEquals(List.of(), scripts());
    }

    @Test
    public void bannerShowsHidesWaitsAfterCloseAndGoes() throws InterruptedException {
        startWithAds();
        SXPluginSDK.CreateAds("banner");
        SXPluginSDK.LoadAds("banner");
        idle();
        assertEquals(List.of(script("onAdLoaded", "\"banner\"")), scripts());
        View banner = SXPluginSDK.GetFrameLayer().getChildAt(0);
        // The banner entry has no ADSPosType, yet the test expects bottom centre, the gravity for
        // code 1; a loaded banner also stays GONE until ShowAds.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(View.GONE, banner.getVisibility());
        SXPluginSDK.ShowAds("banner");
        assertEquals(View.VISIBLE, banner.getVisibility());
        SXPluginSDK.HideAds("banner");
        assertEquals(View.GONE, banner.getVisibility());

        SXPluginSDK.ShowAds("banner");
        // After the click, ShowAds within the one-second Time keeps the banner hidden, and after
        // 1.5 s it shows again.
        banner.performClick(); // the user closes it
        SXPluginSDK.ShowAds("banner");
        assertEquals(View.GONE, banner.getVisibility());
        Thread.sleep(1500);
        SXPluginSDK.ShowAds("banner");
        assertEquals(View.VISIBLE, banner.getVisibility());

        SXPluginSDK.DestoryAds("banner");
        // Destroying the banner must remove its view from the layer.
        assertEquals(0, SXPluginSDK.GetFrameLayer().getChildCount());
    }

    @Test
    public void interstitialShowsOnceReadyAndLoadsTheNext() {
        startWithAds();
        SXPluginSDK.CreateAds("inter");
        assertFalse(SXPluginSDK.AdsIsReady("inter"));
        idle();
        // The ad is ready without a LoadAds call. Right after a show it is not ready, and idling
        // loads the next one, giving the four calls: loaded, opened, closed, loaded.
        SXPluginSDK.ShowAds("inter");
        assertFalse(SXPluginSDK.AdsIsReady("inter"));
        idle();
        assertTrue(SXPluginSDK.AdsIsReady("inter"));
        assertEquals(List.of(script("onAdLoaded", "\"inter\""), script("onAdOpened", "\"inter\""),
                script("onAdClosed", "\"inter\""), script("onAdLoaded", "\"inter\"")), scripts());
    }

    @Test
    public void timedInterstitialWaitsBeforeItsFirstShow() throws InterruptedException {
        startWithAds();
        SXPluginSDK.CreateAds("timed");
        idle();
        // The first show falls inside the one-second Time, so nothing is shown and the ad stays
        // ready; after 1.5 s it shows and is used up.
        SXPluginSDK.ShowAds("timed");
        assertTrue(SXPluginSDK.AdsIsReady("timed"));
        Thread.sleep(1500);
        SXPluginSDK.ShowAds("timed");
        assertFalse(SXPluginSDK.AdsIsReady("timed"));
        assertTrue(scripts().contains(script("onAdClosed", "\"timed\"")));
    }

    @Test
    public void failedLoadsRetryLaterButNotOnceDestroyed() {
        startWithAds();
        // With no fill, each failure's second argument is expected to be the ad's unit ID.
        MaxInterstitialAd.setNoFill(true);
        SXPluginSDK.CreateAds("video");
        SXPluginSDK.CreateAds("inter");
        idle();
        List<String> failed = List.of(script("onAdFailedToLoad", "\"video\",\"video-unit\""),
                script("onAdFailedToLoad", "\"inter\",\"inter-unit\""));
        assertEquals(failed, scripts());
        // Two seconds allow exactly one retry per ad, so two more failures arrive, four in all.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(4, scripts().size());

        SXPluginSDK.DestoryAds("video");
        SXPluginSDK.DestoryAds("inter");
        // Once both ads are destroyed, four more seconds must bring no new call.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(4, scripts().size());
    }

    @Test
    public void rewardedVideoRewardsThenCloses() {
        startWithAds();
        SXPluginSDK.CreateAds("video");
        idle();
        assertTrue(SXPluginSDK.AdsIsReady("video"));
        SXPluginSDK.ShowAds("video");
        idle();
        // The reward amount 0 appears as 0.0 because CallScript prints floats with String.valueOf.
        assertEquals(List.of(script("onAdLoaded", "\"video\""), script("onAdRewarded", "\"video\",\"complete\",0.0"),
                script("onAdClosed", "\"video\""), script("onAdLoaded", "\"video\"")), scripts());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void nativeIsSizedPlacedShownWhenLoadedAndHidden() {
        startWithAds();
        SXPluginSDK.CreateAds("native");
        // ShowAds comes before LoadAds, and the ad must still appear in its box once it loads.
        SXPluginSDK.ShowAds("native");
        SXPluginSDK.LoadAds("native");
        idle();
        FrameLayout box = (FrameLayout) SXPluginSDK.GetFrameLayer().getChildAt(0);
        assertEquals(1, box.getChildCount());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) box.getLayoutParams();
        // 100x50 at density 2 is 200x100, centred on (300, 400).
        assertEquals(List.of(200, 100, 200, 350, Gravity.TOP | Gravity.LEFT),
                List.of(params.width, params.height, params.leftMargin, params.topMargin, params.gravity));
        SXPluginSDK.ForceUpdatePosition("native", 500, 600);
        // The new centre (500, 600) minus half of 200x100 gives the margins 400 and 550.
        assertEquals(List.of(400, 550), List.of(params.leftMargin, params.topMargin));

        SXPluginSDK.HideAds("native");
        idle();
        assertEquals(0, box.getChildCount());
        // The next load waits out the load interval.
        assertEquals(List.of(script("onAdLoaded", "\"native\"")), scripts());

        // Position code 1 with no ADSSize or ADSPos gives bottom centre with zero margins; the
        // 960x800 size is checked as given.
        SXPluginSDK.CreateAds("fixed");
        SXPluginSDK.LoadAds("fixed");
        SXPluginSDK.ShowAds("fixed");
        idle();
        // Index 1, because the hidden native's box is still child 0.
        params = (FrameLayout.LayoutParams) ((View) SXPluginSDK.GetFrameLayer().getChildAt(1)).getLayoutParams();
        assertEquals(List.of(960, 800, 0, 0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL),
                List.of(params.width, params.height, params.leftMargin, params.topMargin, params.gravity));
    }

    @Test
    public void splashAdShowsAfterAppLovinInitialises() {
        startGame();
        // The splash ad must not be displayed before the looper runs, and it must be displayed
        // within five seconds of main-looper time.
        assertFalse(logged("SplashAd onAdDisplayed"));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(logged("SplashAd onAdDisplayed"));
    }
}
