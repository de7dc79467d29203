package com.applovin.mediation.ads;

import android.app.Activity;

/**
 * Stand-in for the AppLovin ad service's interstitial ad (see FullscreenAd).
 */
public class MaxInterstitialAd extends FullscreenAd {
    public MaxInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public void showAd(Activity activity) {
        show();
    }

    /** A destroyed ad tells its listener nothing more. */
    public void destroy() {
        setListener(null);
    }
}
