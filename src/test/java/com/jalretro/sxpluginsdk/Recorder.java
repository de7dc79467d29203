/*
 * Test doubles for SXPluginSDK's three plug-in interfaces, which a config loads by class name.
 * Each call appends one readable line to the shared CALLS list, so a test can assert the exact
 * sequence. Ads reports SDK ID 7, does nothing on create, load, show or hide, and answers false to
 * IsCreated and AdsIsReady.
 */
package com.jalretro.sxpluginsdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** Plug-ins that the configs name by class, recording every call they get. */
public class Recorder {
    /**
     * Static and unsynchronized; GameTestBase clears it before each test.
     */
    public static final List<String> CALLS = new ArrayList<>();

    public static class Ads implements SXInterfaceADS {
        public Integer GetSDKID() { return 7; }
        /**
         * JSONObject.toString gives compact JSON, such as {"Time":3}.
         */
        public void SetOtherParam(JSONObject other) { CALLS.add("SetOtherParam " + other); }
        public void Init(String name, String unitID) { CALLS.add("Init " + name + " " + unitID); }
        public void SetBannerSize(int sizeType) { CALLS.add("SetBannerSize " + sizeType); }
        /**
         * The two overloads record differently, "10x20" for pixels and "2" for a type code, so a
         * test can tell which one the SDK chose.
         */
        public void SetBannerSize(int w, int h) { CALLS.add("SetBannerSize " + w + "x" + h); }
        public void SetBannerPos(int posCode) { CALLS.add("SetBannerPos " + posCode); }
        public void SetBannerPos(int x, int y) { CALLS.add("SetBannerPos " + x + "," + y); }
        public void ForceUpdatePosition(int x, int y) { }
        public void Create() { }
        public boolean IsCreated() { return false; }
        public void LoadAds() { }
        public void ShowAds() { }
        public void HideAds() { }
        public void Destory() { }
        public boolean AdsIsReady() { return false; }
    }

    public static class Analysis implements SXInterfaceAnalysis {
        private String name;

        /**
         * optString gives an empty string when Name is missing.
         */
        public void Init(JSONObject config) { name = config.optString("Name"); }
        public void CustomEvent(String sEvent, Map eCustomMap) { CALLS.add(name + " " + sEvent + eCustomMap); }
        public void onBegin(String sEvent) { CALLS.add(name + " begin " + sEvent); }
        public void onCompleted(String sEvent) { CALLS.add(name + " completed " + sEvent); }
        public void onFailed(String sEvent, String sReason) { CALLS.add(name + " failed " + sEvent + " " + sReason); }
    }

    public static class OtherSDK implements SXInterfaceOtherSDK {
        private String name;

        public void Init(JSONObject config) { name = config.optString("Name"); }
        public String GetSDKName() { return name; }
        public void ping() { CALLS.add(name + " ping"); }
        /**
         * Reached by name through CustomMethod; Arrays.toString formats the arguments as [a, b].
         */
        public void echo(String[] params) { CALLS.add(name + " echo " + Arrays.toString(params)); }
    }
}
