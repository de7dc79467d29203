package com.jalretro.sxpluginsdk;

/**
 * Ad events, each carrying the ad's "ID" from the ads config.
 */
public interface SXADSListener {
    void onAdLoaded(String name);

    void onAdFailedToLoad(String name, String error);

    void onAdOpened(String name);

    void onAdClosed(String name);

    /**
     * Reaches the script as onAdRewarded with name and type quoted and amount as a number, for
     * example 0.0.
     */
    void onAdRewarded(String name, String type, float amount);
}
