/*
 * Shared JUnit base that runs under Robolectric and gives the tests one way to start
 * SXPluginActivity, drain the main looper, read the app's preferences and search the captured log.
 * Static state survives from one test to the next, so resetProcess uses reflection on private
 * fields to clear the singletons, map, list and switch below before a test starts the game.
 */
package com.jalretro.sxpluginsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.jalretro.ads.sxapplovin.SXAppLovinSDK;
import com.jalretro.iap.google.billing.BillingDataSource;

import org.cocos2dx.javascript.SXPluginActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Starts the game activity as the program does, from a fresh process's static state. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    @Before
    public void resetProcess() throws Exception {
        SXAppLovinSDK.m_Instance = null;
        // Static fields take null as the receiver in Field.set and Field.get.
        field(SXAppLovinSDK.class, "status").set(null, -1);
        field(BillingDataSource.class, "sInstance").set(null, null);
        field(SXVideoHelper.class, "skipBt").set(null, null);
        ((java.util.Map<?, ?>) field(SXPluginSDK.class, "s_SDKMap").get(null)).clear();
        ((Collection<?>) field(SXPluginSDK.class, "s_ActivityList").get(null)).clear();
        // Recorder's list is static and would otherwise carry over calls from the last test.
        Recorder.CALLS.clear();
        MaxInterstitialAd.setNoFill(false);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // getDeclaredField sees only the fields declared on that class, not inherited ones; a
        // renamed field fails with NoSuchFieldException.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    protected static SharedPreferences prefs() {
        // The same file the consent tests read user_consent_status from.
        return RuntimeEnvironment.getApplication().getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    protected static ActivityController<SXPluginActivity> startGame() {
        // setup runs create, start, postCreate, resume and visible, in that order.
        return Robolectric.buildActivity(SXPluginActivity.class).setup();
    }

    protected static void idle() {
        // Runs only the tasks due at the current looper time; delayed ones stay queued.
        ShadowLooper.idleMainLooper();
    }

    /** The scripts the game's JavaScript was asked to run, in order. */
    protected static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    protected static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Substring match over every captured log line, whatever its tag.
            if (item.msg.contains(message)) {
                return true;
            }
        }
        return false;
    }
}
