/*
 * Starts the game activity and checks what it hands to SXPluginSDK's statics: the activity itself,
 * a frame layer placed in the content view, the AppLovin plug-in registered under its SDK ID, and
 * consent read from the stored preference. The second test checks that lifecycle events reach a
 * registered listener in order, and stop reaching it once it is removed.
 */
package com.jalretro.sxpluginsdk;

import com.jalretro.ads.sxapplovin.SXAppLovinSDK;

import org.cocos2dx.javascript.SXPluginActivity;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class GameActivityTest extends GameTestBase {
    @Test
    public void startSetsUpThePluginsAndTellsThemOfConsent() {
        // commit writes synchronously, so the value is in place before the activity's start reads
        // it.
        prefs().edit().putInt("user_consent_status", 1).commit();
        SXPluginActivity game = startGame().get();
        assertSame(game, SXPluginSDK.GetActivity());
        assertSame(game.findViewById(android.R.id.content), SXPluginSDK.GetFrameLayer().getParent());
        assertTrue(SXPluginSDK.GetSXInterfaceSDK(SXAppLovinSDK.SDKID) instanceof SXAppLovinSDK);
        idle();
        assertTrue(SXAppLovinSDK.m_Instance.IsPermission());
        // Consent was told on this start, so the stored value moves on and no splash ad shows.
        assertEquals(2, prefs().getInt("user_consent_status", -1));
        assertFalse(logged("SplashAd"));
    }

    @Test
    public void lifecycleEventsReachRegisteredListeners() {
        final List<String> calls = new ArrayList<>();
        // Dynamic proxy that records each called method's name and answers true wherever a boolean
        // is returned.
        ISXActivity listener = (ISXActivity) Proxy.newProxyInstance(ISXActivity.class.getClassLoader(),
                new Class<?>[]{ISXActivity.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == boolean.class ? true : null;
                });
        ActivityController<SXPluginActivity> game = startGame();
        SXPluginSDK.RegisterISXActivity(listener);
        game.pause().resume();
        game.get().onBackPressed();
        assertEquals(List.of("onActivityPause", "onActivityResume", "onActivityBackPressed"), calls);
        // The listener's true answer kept the back press from finishing the activity.
        assertFalse(game.get().isFinishing());
        SXPluginSDK.RemoveISXActivity(listener);
        game.get().onBackPressed();
        assertTrue(game.get().isFinishing());
    }
}
