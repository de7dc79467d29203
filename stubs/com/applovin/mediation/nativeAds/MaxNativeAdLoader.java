package com.applovin.mediation.nativeAds;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinSdk;

/**
 * Stand-in for the AppLovin ad service's native ad loader: each load answers asynchronously on the
 * main looper with a new ad and its view.
 */
public class MaxNativeAdLoader {
    private final String mAdUnitId;
    private MaxNativeAdListener mListener;

    public MaxNativeAdLoader(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Every load succeeds here; AppLovin can report onNativeAdLoadFailed instead.
                if (mListener != null) {
                    mListener.onNativeAdLoaded(new MaxNativeAdView(AppLovinSdk.getSdkContext()), new MaxAd(mAdUnitId));
                }
            }
        });
    }

    /** A stand-in ad holds nothing to free. */
    public void destroy(MaxAd ad) {
    }

    public void destroy() {
        mListener = null;
    }
}
