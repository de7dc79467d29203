package com.applovin.mediation.ads;

/**
 * Stand-in for the AppLovin ad service's app-open (splash) ad (see FullscreenAd).
 */
public class MaxAppOpenAd extends FullscreenAd {
    public MaxAppOpenAd(String adUnitId) {
        super(adUnitId);
    }

    public void showAd() {
        show();
    }
}
