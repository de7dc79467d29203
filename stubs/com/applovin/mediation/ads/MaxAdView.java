package com.applovin.mediation.ads;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;

/**
 * Stand-in for the AppLovin ad service's banner view: a plain amber strip on the SDK's context. A
 * load answers asynchronously on the main looper; a tap stands for the user closing the banner.
 */
public class MaxAdView extends View {
    private final String mAdUnitId;
    private MaxAdViewAdListener mListener;

    public MaxAdView(String adUnitId) {
        super(AppLovinSdk.getSdkContext());
        mAdUnitId = adUnitId;
        setBackgroundColor(Color.rgb(255, 193, 7));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAdHidden(new MaxAd(mAdUnitId));
                }
            }
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        mListener = listener;
    }

    /** The service's tuning; nothing here reads it. */
    public void setExtraParameter(String key, String value) {
    }

    /** Refreshing is the ad service's own; there is nothing to refresh here. */
    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Every load succeeds here; AppLovin can report onAdLoadFailed instead.
                if (mListener != null) {
                    mListener.onAdLoaded(new MaxAd(mAdUnitId));
                }
            }
        });
    }

    public void destroy() {
        mListener = null;
    }
}
