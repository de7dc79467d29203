package com.jalretro.sxpluginsdk;

/**
 * An ad whose creation waits for its SDK's permission; the SDK calls PermissinLoad once it has it.
 */
public interface SXPermission {
    /**
     * Runs the held creation; AdsTest sees the ad load right after.
     */
    void PermissinLoad();
}
