package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

/**
 * Stand-in only: what the AppLovin ad service's full-screen ads share here. A load answers
 * asynchronously on the main looper and leaves the ad ready; showing a ready ad displays it,
 * rewards a rewarded listener, then closes it, and the ad is not ready until it loads again.
 * Only a test's own setNoFill(true) makes loads fail.
 */
abstract class FullscreenAd {
    final String mAdUnitId;
    private MaxAdListener mListener;
    private boolean mReady;
    private static boolean sNoFill;

    FullscreenAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        mListener = listener;
    }

    /** While this is on, every load fails: the service has no ad to give. */
    public static void setNoFill(boolean noFill) {
        sNoFill = noFill;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sNoFill) {
                    if (mListener != null) {
                        mListener.onAdLoadFailed(mAdUnitId, new MaxError());
                    }
                    return;
                }
                mReady = true;
                if (mListener != null) {
                    mListener.onAdLoaded(new MaxAd(mAdUnitId));
                }
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    void show() {
        if (!mReady || mListener == null) {
            return;
        }
        mReady = false;
        MaxAd ad = new MaxAd(mAdUnitId);
        // Here the whole show runs at once; AppLovin calls these later, as the user watches and
        // closes the ad.
        mListener.onAdDisplayed(ad);
        if (mListener instanceof MaxRewardedAdListener) {
            ((MaxRewardedAdListener) mListener).onUserRewarded(ad, new MaxReward("coins", 1));
        }
        mListener.onAdHidden(ad);
    }
}
