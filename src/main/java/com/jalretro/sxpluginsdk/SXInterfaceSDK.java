package com.jalretro.sxpluginsdk;

/**
 * An ad SDK, registered in SXPluginSDK under its SDK ID.
 */
public interface SXInterfaceSDK {
    /**
     * The key in SXPluginSDK's map; a later SDK with the same ID replaces the earlier one.
     */
    Integer GetSDKID();

    void regsiterSXInterfaceSDK();

    void removeSXInterfaceSDK();

    /**
     * An ad of this SDK holds its creation until this is true.
     */
    boolean IsPermission();
}
