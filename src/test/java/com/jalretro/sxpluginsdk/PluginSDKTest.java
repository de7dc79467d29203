/*
 * Checks how SXPluginSDK reads its JSON configs for ads, analytics and other SDKs. The configs
 * name Recorder classes, so each call can be compared in order. The tests expect the googleplay
 * list to be used when present and the default list otherwise, and an entry whose class cannot be
 * loaded to be skipped. They also expect the skip-button helper to place, run and remove its view
 * in the game frame.
 */
package com.jalretro.sxpluginsdk;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PluginSDKTest extends GameTestBase {
    /** A config with ' for ", and %1$s, %2$s, %3$s for the recording ads, analytics and other SDK. */
    private static String config(String json) {
        // For example {'ClassName':'%1$s'} becomes
        // {"ClassName":"com.jalretro.sxpluginsdk.Recorder$Ads"}, as getName gives a nested class
        // the $ form.
        return String.format(json.replace('\'', '"'), Recorder.Ads.class.getName(),
                Recorder.Analysis.class.getName(), Recorder.OtherSDK.class.getName());
    }

    @Test
    public void adsConfigRules() {
        startGame();
        SXPluginSDK.InitAds(config("{'googleplay':["
                + "{'ClassName':'%1$s','ID':'a','ADSID':'unit-a','OtherParam':{'Time':3},'ADSSize':{'width':10,'height':20},"
                + "'ADSSizeType':2,'ADSPos':{'x':1,'y':2},'ADSPosType':3},"
                + "{'ClassName':'%1$s','ID':'b','ADSID':'unit-b','ADSSizeType':2,'ADSPosType':3},"
                + "{'ClassName':'%1$s','ID':'c','ADSID':'unit-c'},{'ClassName':'no.such.Ads','ID':'d'}],"
                + "'default':[{'ClassName':'%1$s','ID':'x','ADSID':'unit-x'}]}"));
        // Each entry gives SetOtherParam only when OtherParam is set, then Init with ID and ADSID,
        // then size and position. Entry a has both ADSSize and ADSSizeType yet gets 10x20, so
        // explicit pixels win. Entry c, with neither, gets type 0. Entry d adds nothing, and the
        // default list is not read.
        assertEquals(List.of("SetOtherParam {\"Time\":3}", "Init a unit-a", "SetBannerSize 10x20", "SetBannerPos 1,2",
                "Init b unit-b", "SetBannerSize 2", "SetBannerPos 3",
                "Init c unit-c", "SetBannerSize 0", "SetBannerPos 0"), Recorder.CALLS);
        // No SDK is registered under the ad's SDK ID, so it has permission; "d" and "x" were not taken.
        assertTrue(SXPluginSDK.IsPermission("a"));
        assertFalse(SXPluginSDK.IsPermission("d"));
        assertFalse(SXPluginSDK.IsPermission("x"));

        Recorder.CALLS.clear();
        // With no googleplay key, the default list is used.
        SXPluginSDK.InitAds(config("{'default':[{'ClassName':'%1$s','ID':'x','ADSID':'unit-x'}]}"));
        // Neither key is present, so nothing is called and CALLS stays as the line before left it.
        SXPluginSDK.InitAds("{\"other\":[]}");
        assertEquals(List.of("Init x unit-x", "SetBannerSize 0", "SetBannerPos 0"), Recorder.CALLS);
    }

    @Test
    public void analyticsEventsReachEachConfiguredSdkInOrder() {
        startGame();
        // Both entries use the same class; only Name tells them apart in the recorded lines.
        SXPluginSDK.InitAnalysis(config("{'googleplay':[{'ClassName':'%2$s','Name':'first'},{'ClassName':'%2$s','Name':'second'}]}"));
        // The JSON object arrives as a Map, which Recorder prints as {stage=3}.
        SXPluginSDK.CustomEvent("level", "{\"stage\":\"3\"}");
        SXPluginSDK.onBegin("boss");
        SXPluginSDK.onCompleted("boss");
        // onFaild reaches each plug-in's onFailed.
        SXPluginSDK.onFaild("boss", "timeout");
        assertEquals(List.of("first level{stage=3}", "second level{stage=3}", "first begin boss", "second begin boss",
                "first completed boss", "second completed boss", "first failed boss timeout", "second failed boss timeout"),
                Recorder.CALLS);
    }

    @Test
    public void otherSdkMethodsAreCalledByName() {
        startGame();
        SXPluginSDK.InitOtherSDK(config("{'default':[{'ClassName':'%3$s','Name':'share'}]}"));
        SXPluginSDK.CustomMethod("share", "ping");
        // A JSON array argument is passed as a String[] to the one-argument method.
        SXPluginSDK.CustomMethod("share", "echo", "[\"a\",\"b\"]");
        // An empty array still calls the no-argument ping.
        SXPluginSDK.CustomMethod("share", "ping", "[]");
        // An unknown SDK name calls nothing.
        SXPluginSDK.CustomMethod("nope", "ping");
        assertEquals(List.of("share ping", "share echo [a, b]", "share ping"), Recorder.CALLS);
    }

    private static FrameLayout.LayoutParams showSkipButton(FrameLayout gameFrame, String type) {
        SXVideoHelper.ShowSkipBt(type, "10", "20");
        // Two children: the GL surface view and the new button.
        assertEquals(2, gameFrame.getChildCount());
        return (FrameLayout.LayoutParams) gameFrame.getChildAt(1).getLayoutParams();
    }

    @Test
    public void skipButtonShowsLeftOrRightCallsTheScriptAndHides() throws Exception {
        FrameLayout gameFrame = (FrameLayout) startGame().get().getGLSurfaceView().getParent();
        FrameLayout.LayoutParams left = showSkipButton(gameFrame, "1");
        // Type 1 anchors top-left, with the two strings used as the left and top margins in that
        // order.
        assertEquals(List.of(Gravity.TOP | Gravity.LEFT, 10, 20), List.of(left.gravity, left.leftMargin, left.topMargin));
        gameFrame.getChildAt(1).performClick();
        assertEquals(List.of("cc.VideoMgr.OnClickSkipBt()"), scripts());
        SXVideoHelper.HideSkipBt();
        assertEquals(1, gameFrame.getChildCount());

        // Clears static state, SXVideoHelper's skipBt included, before a second game starts in the
        // same test.
        resetProcess();
        gameFrame = (FrameLayout) startGame().get().getGLSurfaceView().getParent();
        FrameLayout.LayoutParams right = showSkipButton(gameFrame, "2");
        // Type 2 anchors top-right, and the first offset becomes a right margin.
        assertEquals(List.of(Gravity.TOP | Gravity.RIGHT, 10, 20), List.of(right.gravity, right.rightMargin, right.topMargin));
    }
}
