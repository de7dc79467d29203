/*
 * Init must run before anything else, because every script entry below forwards to a wrapper that
 * Init creates, and CallScript needs the stored activity. SDKs register themselves by ID in
 * s_SDKMap, and activity listeners go into s_ActivityList. Lifecycle events fan out to those
 * listeners in the order they registered. Ad callbacks reach the single s_ADSListener, which
 * CallScript turns into script text run on the GL thread.
 */
package com.jalretro.sxpluginsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The plug-in core. The game activity calls Init and hands on its events; the game's script calls
 * the public statics below (String, int, float and boolean arguments only), and ad events come back
 * to the script as cc.ADSMgr.&lt;event&gt;(...).
 */
public class SXPluginSDK {
    /**
     * CallScript casts this to Cocos2dxActivity, so Init must be given one before any ad event
     * fires.
     */
    private static Activity s_Activity;
    private static FrameLayout s_FrameLayer;
    /**
     * One SDK per ID: registering a second SDK with the same ID replaces the first.
     */
    private static final Map<Integer, SXInterfaceSDK> s_SDKMap = new HashMap<Integer, SXInterfaceSDK>();
    // A copy-on-write list, so a listener may register or remove itself while events go out.
    private static final CopyOnWriteArrayList<ISXActivity> s_ActivityList = new CopyOnWriteArrayList<ISXActivity>();

    private static SXADSWrapper s_ADSWrapper;
    private static SXAnalysisWrapper s_AnalysisWrapper;
    private static SXIAPWrapper s_IAPWrapper;
    private static SXOtherSDKWrapper s_OtherSDKWrapper;

    /**
     * The one listener handed out by GetADSListener; each callback calls the script function of
     * the same name with its arguments in order.
     */
    private static final SXADSListener s_ADSListener = new SXADSListener() {
        @Override
        public void onAdLoaded(String name) {
            CallScript("onAdLoaded", name);
        }

        @Override
        public void onAdFailedToLoad(String name, String error) {
            CallScript("onAdFailedToLoad", name, error);
        }

        @Override
        public void onAdOpened(String name) {
            CallScript("onAdOpened", name);
        }

        @Override
        public void onAdClosed(String name) {
            CallScript("onAdClosed", name);
        }

        @Override
        public void onAdRewarded(String name, String type, float amount) {
            CallScript("onAdRewarded", name, type, amount);
        }
    };

    /**
     * Calls cc.ADSMgr.&lt;method&gt; in the game's script on the GL thread; strings are passed
     * as quoted script strings.
     */
    private static void CallScript(String method, Object... args) {
        // Example: onAdRewarded("video", "complete", 0f) becomes
        // cc.ADSMgr.onAdRewarded("video","complete",0.0).
        StringBuilder script = new StringBuilder("cc.ADSMgr.").append(method).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                script.append(',');
            }
            // JSONObject.quote escapes quotes and backslashes, so a name containing them cannot
            // end the script string early. Other values use String.valueOf, which prints a float
            // like 0f as 0.0.
            script.append(args[i] instanceof String ? JSONObject.quote((String) args[i]) : String.valueOf(args[i]));
        }
        // The text is built on the calling thread and fixed as final; the runnable is only queued,
        // and the script is evaluated later on the GL thread.
        final String js = script.append(')').toString();
        ((Cocos2dxActivity) s_Activity).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }

    /**
     * Called from the game activity's onCreate: keeps the activity, lays a full-screen layer for the
     * ad views over the game view and creates the four wrappers.
     */
    public static void Init(Activity activity) {
        s_Activity = activity;
        s_FrameLayer = new FrameLayout(activity);
        activity.addContentView(s_FrameLayer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The wrappers are created last, after the activity and layer they may need are set. A
        // second Init adds another layer and replaces all four wrappers, dropping the state the
        // old ones held.
        s_ADSWrapper = new SXADSWrapper();
        s_AnalysisWrapper = new SXAnalysisWrapper();
        s_IAPWrapper = new SXIAPWrapper();
        s_OtherSDKWrapper = new SXOtherSDKWrapper();
    }

    public static Activity GetActivity() {
        return s_Activity;
    }

    public static Application GetApplication() {
        return s_Activity.getApplication();
    }

    /** The application's info with its manifest meta-data, or null when it cannot be read. */
    public static ApplicationInfo GetAppInfo() {
        try {
            // GET_META_DATA is what fills metaData, which GetChannelName reads.
            return s_Activity.getPackageManager().getApplicationInfo(s_Activity.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The manifest's "Channel" meta-data, which picks the channel's entry in each config. */
    public static String GetChannelName() {
        // getString returns null when the manifest has no "Channel" entry.
        return GetAppInfo().metaData.getString("Channel");
    }

    public static FrameLayout GetFrameLayer() {
        return s_FrameLayer;
    }

    public static SXADSListener GetADSListener() {
        return s_ADSListener;
    }

    /** The display density: design units times this give pixels. */
    public static float GetScaleFactor() {
        // Example: at density 2, a 100-unit width is 200 pixels.
        return s_Activity.getResources().getDisplayMetrics().density;
    }

    public static void RegisterSXInterfaceSDK(SXInterfaceSDK sdk) {
        // Keyed by the SDK's own GetSDKID, so that ID must be settled before registration.
        s_SDKMap.put(sdk.GetSDKID(), sdk);
    }

    public static void RemoveSXInterfaceSDK(Integer sdkID) {
        s_SDKMap.remove(sdkID);
    }

    public static SXInterfaceSDK GetSXInterfaceSDK(Integer sdkID) {
        return s_SDKMap.get(sdkID);
    }

    /** Tells every registered SDK that takes it that the user has agreed. */
    public static void AgreeUserAgreement() {
        // Only SDKs already registered when this runs are told, and only those that also implement
        // ISXUserAgreement.
        for (SXInterfaceSDK sdk : s_SDKMap.values()) {
            if (sdk instanceof ISXUserAgreement) {
                ((ISXUserAgreement) sdk).onAgreeUserAgreement();
            }
        }
    }

    public static void RegisterISXActivity(ISXActivity listener) {
        // addIfAbsent compares with equals, so registering the same listener twice still sends it
        // each event once.
        s_ActivityList.addIfAbsent(listener);
    }

    public static void RemoveISXActivity(ISXActivity listener) {
        s_ActivityList.remove(listener);
    }

    // The game activity's events, handed on to every registered ISXActivity.

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every fan-out below walks a snapshot of the list, in registration order.
        for (ISXActivity listener : s_ActivityList) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onActivityPause() {
        for (ISXActivity listener : s_ActivityList) {
            listener.onActivityPause();
        }
    }

    public static void onActivityResume() {
        for (ISXActivity listener : s_ActivityList) {
            listener.onActivityResume();
        }
    }

    public static void onActivityStart() {
        for (ISXActivity listener : s_ActivityList) {
            listener.onActivityStart();
        }
    }

    public static void onActivityStop() {
        for (ISXActivity listener : s_ActivityList) {
            listener.onActivityStop();
        }
    }

    public static void onActivityDestroy() {
        for (ISXActivity listener : s_ActivityList) {
            listener.onActivityDestroy();
        }
    }

    public static void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ISXActivity listener : s_ActivityList) {
            listener.onActivityRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static void onActivityConfigurationChanged(Configuration newConfig) {
        for (ISXActivity listener : s_ActivityList) {
            listener.onActivityConfigurationChanged(newConfig);
        }
    }

    public static void onActivityNewIntent(Intent intent) {
        for (ISXActivity listener : s_ActivityList) {
            listener.onActivityNewIntent(intent);
        }
    }

    /** True when one of the listeners took the back press; the ones after it are not asked. */
    public static boolean onActivityBackPressed() {
        // The earliest registered listener gets the first chance to take the back press.
        for (ISXActivity listener : s_ActivityList) {
            if (listener.onActivityBackPressed()) {
                return true;
            }
        }
        return false;
    }

    // The game script's entry: ads.

    public static void InitAds(String sAdsConfig) {
        s_ADSWrapper.Init(sAdsConfig);
    }

    public static void CreateAds(String sAdsID) {
        s_ADSWrapper.Create(sAdsID);
    }

    public static void CreateCustomAds(String sAdsID, int x, int y, int w, int h) {
        s_ADSWrapper.CreateCustom(sAdsID, x, y, w, h);
    }

    public static void LoadAds(String sAdsID) {
        s_ADSWrapper.LoadAds(sAdsID);
    }

    public static void ShowAds(String sAdsID) {
        s_ADSWrapper.ShowAds(sAdsID);
    }

    public static void HideAds(String sAdsID) {
        s_ADSWrapper.HideAds(sAdsID);
    }

    public static void ForceUpdatePosition(String sAdsID, int x, int y) {
        s_ADSWrapper.ForceUpdatePosition(sAdsID, x, y);
    }

    public static boolean AdsIsReady(String sAdsID) {
        return s_ADSWrapper.AdsIsReady(sAdsID);
    }

    public static void DestoryAds(String sAdsID) {
        s_ADSWrapper.Destory(sAdsID);
    }

    public static boolean IsPermission(String sAdsID) {
        return s_ADSWrapper.IsPermission(sAdsID);
    }

    // Analytics.

    public static void InitAnalysis(String sAnalysisConfig) {
        s_AnalysisWrapper.Init(sAnalysisConfig);
    }

    /** The event's parameters come as a JSON object string; values are passed on as strings. */
    public static void CustomEvent(String sEvent, String sParamsJson) {
        // If the JSON does not parse, params stays empty and the event is still sent.
        Map<String, String> params = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(sParamsJson);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Non-string values arrive as text; for {"level":3,"ok":true}, the map is
                // level="3" and ok="true".
                params.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            Log.e("SXPluginSDK", "CustomEvent: bad parameters " + sParamsJson);
        }
        s_AnalysisWrapper.CustomEvent(sEvent, params);
    }

    public static void onBegin(String sEvent) {
        s_AnalysisWrapper.onBegin(sEvent);
    }

    public static void onCompleted(String sEvent) {
        s_AnalysisWrapper.onCompleted(sEvent);
    }

    /**
     * The spelling onFaild is the name the script calls, and the wrapper's method has the same
     * name.
     */
    public static void onFaild(String sEvent, String sReason) {
        s_AnalysisWrapper.onFaild(sEvent, sReason);
    }

    // Purchases.

    public static void InitIAP(String sAllProducts, String sNonConsumablesProducts) {
        s_IAPWrapper.Init(sAllProducts, sNonConsumablesProducts);
    }

    public static void PayStart(String sProductID) {
        s_IAPWrapper.PayStart(sProductID);
    }

    public static boolean IsPurchased(String sProductID) {
        return s_IAPWrapper.IsPurchased(sProductID);
    }

    public static void Restore() {
        s_IAPWrapper.Restore();
    }

    public static boolean IsWorking() {
        return s_IAPWrapper.IsWorking();
    }

    // Other SDKs.

    public static void InitOtherSDK(String sOtherSDKConfig) {
        s_OtherSDKWrapper.Init(sOtherSDKConfig);
    }

    /**
     * This overload sends no parameters.
     */
    public static void CustomMethod(String sSDKName, String sMethodName) {
        s_OtherSDKWrapper.CustomMethod(sSDKName, sMethodName);
    }

    /** The method's parameters come as a JSON array string and are passed on as a String[]. */
    public static void CustomMethod(String sSDKName, String sMethodName, String sParamsJson) {
        try {
            // Unlike CustomEvent, a parse failure here skips the call altogether.
            JSONArray json = new JSONArray(sParamsJson);
            String[] params = new String[json.length()];
            for (int i = 0; i < params.length; i++) {
                // Example: ["a",2] becomes {"a","2"}.
                params[i] = json.optString(i);
            }
            s_OtherSDKWrapper.CustomMethod(sSDKName, sMethodName, params);
        } catch (JSONException e) {
            Log.e("SXPluginSDK", "CustomMethod: bad parameters " + sParamsJson);
        }
    }
}
