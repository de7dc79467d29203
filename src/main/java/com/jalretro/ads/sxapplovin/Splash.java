/*
 * Loads and shows a MAX app-open ad for a given unit as a splash, while its listener callbacks
 * only log. Show builds a new ad each time it is called and shows it at once if it is ready.
 * Otherwise Show starts a load and checks exactly once after 5 seconds, showing the ad only if it
 * is ready then. An ad that finishes loading after that check is never shown.
 */
package com.jalretro.ads.sxapplovin;

import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;

public class Splash implements MaxAdListener {


    private MaxAppOpenAd mSplashAD;

    public void Show(String adUnitId) {
        mSplashAD = new MaxAppOpenAd(adUnitId);
        // The listener is attached before loadAd so that the load result gets logged.
        mSplashAD.setListener(this);
        if (mSplashAD.isReady()) {
            mSplashAD.showAd();
        } else {
            mSplashAD.loadAd();
            // Give the ad a few seconds to load, then show it only if it is ready
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("SXADS", "SplashAd Show if Ready");
                    if (mSplashAD.isReady()) {
                        mSplashAD.showAd();
                    }
                }
            }, 5000);
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Log.i("SXADS", "SplashAd Loaded");
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.i("SXADS", "SplashAd onAdDisplayed");
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Log.i("SXADS", "SplashAd onAdDisplayed");
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Log.i("SXADS", "SplashAd onAdClicked");
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Log.i("SXADS", "SplashAd Load Failed: " + error.toString());
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Log.i("SXADS", "SplashAd onAdDisplayFailed: " + error.toString());
    }
}
