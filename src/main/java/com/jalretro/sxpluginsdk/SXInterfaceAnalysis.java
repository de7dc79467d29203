package com.jalretro.sxpluginsdk;

import java.util.Map;

import org.json.JSONObject;

/**
 * An analytics SDK named by "ClassName" in the analytics config; Init gets its config element.
 */
public interface SXInterfaceAnalysis {
    void Init(JSONObject config);

    /**
     * SXPluginSDK.CustomEvent fills this map with string keys and string values.
     */
    void CustomEvent(String sEvent, Map eCustomMap);

    void onBegin(String sEvent);

    void onCompleted(String sEvent);

    void onFailed(String sEvent, String sReason);
}
