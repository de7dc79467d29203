package com.jalretro.sxpluginsdk;

import org.json.JSONObject;

/**
 * An SDK named by "ClassName" in the other-SDK config; the script reaches its public methods by
 * SDK name through SXPluginSDK.CustomMethod.
 */
public interface SXInterfaceOtherSDK {
    void Init(JSONObject config);

    /**
     * The name SXPluginSDK.CustomMethod uses to find this SDK.
     */
    String GetSDKName();
}
