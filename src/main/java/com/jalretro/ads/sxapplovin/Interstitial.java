/*
 * Loads and shows an AppLovin MAX full-screen interstitial, reloading it after every close or
 * display failure and retrying failed loads with growing delays. Init stores the name, unit ID,
 * activity and listener, and registers the object. Create then builds the ad, attaches its
 * listener, starts an optional interval timer and requests the first load, all on the calling
 * thread. LoadAds and HideAds do nothing, and ShowAds posts to the UI thread and shows only a
 * ready ad. With a positive "Time" from SetOtherParam, mTiming, mTimeFull and the timer task
 * together enforce that many seconds before the first show and after each close.
 */
package com.jalretro.ads.sxapplovin;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXPermission;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class Interstitial implements SXInterfaceADS, SXPermission {

    private String mAdsName;
    private boolean mIsCreated;
    private String mAdsUnitID;
    private Activity activity;
    private JSONObject mOtherParm;
    /**
     * Count of consecutive failed loads, used as the exponent of the retry delay; a successful
     * load resets it to zero.
     */
    private int retryAttempt;
    private int mCurTime;
    private int mFullTime;
    /**
     * Interval state shared with the timer thread: mTiming means seconds are being counted, and
     * mTimeFull means the interval has passed and ShowAds may show.
     */
    private boolean mTiming;
    private boolean mTimeFull;

    private Timer mTimer;
    private TimerTask mTimerTask;
    private MaxInterstitialAd mInterstitial;
    private SXADSListener adListener;

    private int m_LogicCreate = -1;

    @Override
    public Integer GetSDKID() {
        return SXAppLovinSDK.SDKID;
    }
    @Override
    public void Create() {
        if( mAdsUnitID.isEmpty() )
        {
            return;
        }
        // Without permission, the first call records 1 and returns. The repeat call from
        // PermissinLoad then proceeds, because the state is no longer -1.
        if( SXAppLovinSDK.SP().IsPermission() || m_LogicCreate != -1) {
            m_LogicCreate = 0;
        } else {
            m_LogicCreate = 1;
            return;
        }
        mInterstitial = new MaxInterstitialAd( mAdsUnitID );
        mIsCreated = true;
        mInterstitial.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                Log.i("SXADS", "InterstitialAd Loaded");
                if( adListener != null )
                    adListener.onAdLoaded( mAdsName );
                // Reset retry attempt
                retryAttempt = 0;
            }

            public void onAdDisplayed(final MaxAd ad) {
                Log.i("SXADS", "InterstitialAd onAdDisplayed");
                if( adListener != null )
                    adListener.onAdOpened( mAdsName );
            }

            public void onAdHidden(final MaxAd ad) {
                Log.i("SXADS", "InterstitialAd Close");
                if( adListener != null )
                    adListener.onAdClosed( mAdsName );
                // A new interval starts only when this close used up an elapsed one, so with Time
                // set, every shown-and-closed ad begins a fresh wait.
                if( mTimeFull ){
                    mTimeFull = false;
                    mTiming = true;
                }
                // Load the next ad
                mInterstitial.loadAd();
            }

            public void onAdClicked(final MaxAd ad) {
                Log.i("SXADS", "InterstitialAd onAdClicked");
            }

            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                Log.i("SXADS", "InterstitialAd LoadFail: " + error.toString());
                if( adListener != null )
                    adListener.onAdFailedToLoad( mAdsName, adUnitId);
                // Interstitial ad failed to load
                // Retry with exponentially higher delays up to a maximum delay of 64 seconds

                retryAttempt++;
                // The delay doubles with each attempt: attempt 1 waits 2 s, attempt 3 waits 8 s,
                // and attempt 6 or later stays at 2^6 = 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

                // Handler() binds to the calling thread's Looper, so this callback must come in on
                // a Looper thread. An ad destroyed meanwhile is not retried.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if( mInterstitial != null )
                            mInterstitial.loadAd();
                    }
                }, delayMillis);
            }

            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                Log.i("SXADS", "InterstitialAd PlayError: " + error.toString() );
                // Interstitial ad failed to display, load the next ad.
                mInterstitial.loadAd();
            }
        });
        mFullTime = 0;
        if( mOtherParm != null && !mOtherParm.isNull( "Time" ) )
        {
            mFullTime = mOtherParm.optInt("Time");
        }
        // Timing starts at once, so with Time 30 the first show is refused for about 30 seconds
        // after Create.
        if( mFullTime > 0 ){
            mTiming = true;
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Ticks once a second on the Timer thread. Reaching mFullTime stops the
                    // counting and sets mTimeFull, which only onAdHidden clears.
                    if( mTiming ){
                        mCurTime ++;
                        Log.i("SXADS", String.format("curTime: %d", mCurTime));
                        if( mCurTime >= mFullTime ){
                            mCurTime = 0;
                            mTiming = false;
                            mTimeFull = true;
                        }
                    }
                }
            };
            mTimer.schedule(mTimerTask, 1000, 1000);
        }
        // Load the first ad
        mInterstitial.loadAd();

    }

    @Override
    public void Init(String name, String unitID) {
        mAdsName = name;
        mAdsUnitID = unitID;
        activity = SXPluginSDK.GetActivity();
        adListener = SXPluginSDK.GetADSListener();
        SXAppLovinSDK.SP().AddAds( mAdsName, this);
    }

    @Override
    public void SetBannerSize(int sizeType) {

    }

    @Override
    public void SetBannerSize(int w, int h) {

    }

    @Override
    public void SetBannerPos(int x, int y) {

    }

    @Override
    public void SetBannerPos(int posCode) {

    }

    @Override
    public void ForceUpdatePosition(int x, int y) {

    }

    /**
     * Loading is driven by Create and the listener callbacks instead, so the LoadAds call in
     * PermissinLoad adds nothing.
     */
    @Override
    public void LoadAds() {

    }

    @Override
    public void ShowAds() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if ( mInterstitial != null && mInterstitial.isReady()) {
                    // Shows when no interval is configured, or when one is configured and has
                    // fully elapsed.
                    if( (mFullTime > 0 && mTimeFull) || mFullTime <= 0 )
                        mInterstitial.showAd( activity );
                }
            }
        });
    }

    @Override
    public void HideAds() {

    }

    @Override
    public void SetOtherParam(JSONObject other) {
        mOtherParm = other;
    }

    /**
     * Runs on the calling thread. Cancelling the timer stops the interval counting, and clearing
     * the reference makes ShowAds and AdsIsReady treat the ad as absent.
     */
    @Override
    public void Destory() {
        if( mInterstitial != null )
            mInterstitial.destroy();
        if( mTimer != null )
            mTimer.cancel();
        mInterstitial = null;
        mIsCreated = false;
    }

    @Override
    public boolean AdsIsReady() {
        if( mInterstitial != null )
            return mInterstitial.isReady();
        return false;
    }

    public boolean IsCreated()
    {
        return mIsCreated;
    }

    public void PermissinLoad() {
        if (1 == m_LogicCreate) {
            Create();
            LoadAds();
        }
    }
}
