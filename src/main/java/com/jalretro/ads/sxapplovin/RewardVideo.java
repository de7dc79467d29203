/*
 * Wraps an AppLovin MAX rewarded ad behind the plugin's ad interface and passes its load, reward
 * and close events to the plugin-wide ad listener under this ad's name. Init registers the object
 * with the AppLovin singleton so that, once SDK initialization succeeds, PermissinLoad can replay
 * a Create call that had to wait. Create moves to the UI thread, where create builds the ad,
 * attaches the listener and starts the first load. After that, the callbacks drive loading: a
 * reload on close or display failure, and a delayed retry on load failure. ShowAds shows only an
 * ad that reports ready, and Destory drops the ad so pending retries skip it.
 */
package com.jalretro.ads.sxapplovin;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXPermission;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class RewardVideo implements SXInterfaceADS, SXPermission {

    private String mAdsName;
    private String mAdsUnitID;
    private Activity activity;
    private boolean mIsCreated;
    private JSONObject mOtherParm;
    private SXADSListener adListener;

    private int mIsOpened = -1;
    private boolean mLoading = false;
    /**
     * -1 means Create has not run yet, 1 means Create was called before SDK initialization
     * succeeded and waits for PermissinLoad, and 0 means the ad was created.
     */
    private int m_LogicCreate = -1;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private int mLoadOutTime = 10000; // 10 seconds

    private MaxRewardedAd mRewardVideoAd;
    /**
     * Counts consecutive load failures for the retry delay and is reset to 0 by a successful load.
     */
    private int retryAttempt;

    @Override
    public Integer GetSDKID() {
        return SXAppLovinSDK.SDKID;
    }

    @Override
    public void Init(String adsName, String adsUnitID) {
        mAdsName = adsName;
        mAdsUnitID = adsUnitID;
        activity = SXPluginSDK.GetActivity();
        adListener = SXPluginSDK.GetADSListener();

        // The first SP() call also builds the singleton and starts SDK initialization, and
        // registering here is what lets initAds call PermissinLoad on this object later.
        SXAppLovinSDK.SP().AddAds(mAdsName, this);
    }

    @Override
    public void SetOtherParam(JSONObject otherParam) {
        mOtherParm = otherParam;
    }

    @Override
    public void SetBannerSize(int sizeType) {

    }

    @Override
    public void SetBannerSize(int w, int h) {

    }

    @Override
    public void SetBannerPos(int posCode) {

    }

    @Override
    public void SetBannerPos(int x, int y) {

    }

    @Override
    public void Create() {
        // With an empty unit ID nothing is created and m_LogicCreate stays -1, so PermissinLoad
        // will not retry this ad either.
        if (mAdsUnitID.isEmpty()) {
            return;
        }

        // The call is deferred only while m_LogicCreate is still -1. When PermissinLoad replays
        // it, IsPermission is already true, so the replay goes straight through.
        if (!SXAppLovinSDK.SP().IsPermission() && m_LogicCreate == -1) {
            m_LogicCreate = 1;
            return;
        }

        m_LogicCreate = 0;

        mIsCreated = true;
        // 加载
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                create();
            }
        });
    }

    private void create() {
        // The listener is attached before the first loadAd so that the outcome of that first load
        // reaches it.
        mRewardVideoAd = MaxRewardedAd.getInstance(mAdsUnitID);
        mRewardVideoAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                // Rewarded ad was displayed and user should receive the reward
                Log.i("SXADS", "RewardedVideoAd Reward:" + reward.toString());
                if (adListener != null) {
                    // The reward is reported as "complete" with amount 0 whatever the MaxReward
                    // holds.
                    adListener.onAdRewarded(mAdsName, "complete", 0f);
                }
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                // Rewarded ad is ready to be shown. rewardedAd.isReady() will now return 'true'
                Log.i("SXADS", "RewardedVideoAd Loaded: isReady:" + mRewardVideoAd.isReady());
                if (adListener != null) {
                    adListener.onAdLoaded(mAdsName);
                }
                // Reset retry attempt
                retryAttempt = 0;
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Log.i("SXADS", "RewardedVideoAd onAdDisplayed");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // rewarded ad is hidden. Pre-load the next ad
                Log.i("SXADS", "RewardedVideoAd Closed");
                if (adListener != null) {
                    adListener.onAdClosed(mAdsName);
                }
                mRewardVideoAd.loadAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                Log.i("SXADS", "RewardedVideoAd onAdClicked");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.i("SXADS", "RewardedVideoAd Failed:" + error.toString());
                if (adListener != null) {
                    adListener.onAdFailedToLoad(mAdsName, adUnitId);
                }

                retryAttempt++;
                // The delay doubles with each failure and is capped at 2^6 seconds: failure 1
                // waits 2 s, failure 3 waits 8 s, and failure 6 or any later one waits 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

                // The Handler is bound to the looper of the thread running this callback, so the
                // retry load runs on that same thread. An ad destroyed meanwhile is not retried.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mRewardVideoAd != null) {
                            mRewardVideoAd.loadAd();
                        }
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.i("SXADS", "RewardedVideoAd PlayError:" + error.toString());
                // A display failure is not passed to adListener; only a fresh load is started so
                // that a later ShowAds has something to show.
                mRewardVideoAd.loadAd();
            }
        });
        mRewardVideoAd.loadAd();
    }

    @Override
    public void Destory() {
        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroy();
        }
        // Nulling the field makes AdsIsReady return false and ShowAds do nothing. m_LogicCreate is
        // left at 0, so a later Create rebuilds the ad right away.
        mRewardVideoAd = null;
        mIsCreated = false;
    }


    @Override
    public void LoadAds() {
    }

    @Override
    public void ShowAds() {
        // Showing runs on the UI thread, and an ad that is missing or not ready is skipped with no
        // callback to the caller.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewardVideoAd != null) {
                    if (mRewardVideoAd.isReady()) {
                        mRewardVideoAd.showAd(activity);
                    }
                }
            }
        });
    }

    @Override
    public void HideAds() {
    }

    @Override
    public void ForceUpdatePosition(int x, int y) {

    }

    @Override
    public boolean AdsIsReady() {
        // Answers on the caller's thread without hopping to the UI thread.
        if (mRewardVideoAd != null) {
            return mRewardVideoAd.isReady();
        }
        return false;
    }

    @Override
    public boolean IsCreated() {
        return mIsCreated;
    }

    @Override
    public void PermissinLoad() {
        // SXAppLovinSDK.initAds calls this after SDK initialization succeeds, and it acts only
        // when a Create was deferred. LoadAds is empty, so the load itself comes from create.
        if (1 == m_LogicCreate) {
            Create();
            LoadAds();
        }
    }
}
