/*
 * Shows an AppLovin MAX banner as a full-width view at the bottom of the plugin's shared frame
 * layer, driven by the plugin's create, load, show, hide and destroy calls. Init must run first:
 * it stores the name, unit ID, activity, parent layout and listener, and registers the object with
 * SXAppLovinSDK. Create either defers itself until permission arrives, finishing later through
 * PermissinLoad, or builds the view on the UI thread. Load, show, hide and destroy are all posted
 * to the UI thread. An optional "Time" value from SetOtherParam blocks ShowAds for that many
 * seconds after the ad reports being hidden.
 */
package com.jalretro.ads.sxapplovin;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXPermission;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class Banner implements SXInterfaceADS, SXPermission{
    private MaxAdView mBannerView;
    private FrameLayout.LayoutParams mlayoutParams;

    private Activity mActivity;
    
    private boolean mPosDirty;
    private int mPositionCode;
    private int mPosX;
    private int mPosY;
    private int mWidth;
    private int mHeight;
    private int mSizeType;

    private String mAdsName;
    private boolean mIsCreated;
    private String mAdsUnitID;
    private JSONObject mOtherParm;
    private FrameLayout mBannerParent;
    private SXADSListener mListener;

    /**
     * Seconds counted by the timer task while mTiming is set, against the limit mFullTime read
     * from "Time". While mTiming is true, ShowAds does nothing.
     */
    private int mCurTime;
    private int mFullTime;
    private boolean mTiming;

    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Deferred-creation state: -1 means Create has not run yet, 1 means the first Create found no
     * permission and returned early, and 0 means creation went ahead.
     */
    private int m_LogicCreate = -1;

    @Override
    public Integer GetSDKID() {
        return SXAppLovinSDK.SDKID;
    }
    /**
     * Posted from Create to the UI thread. It builds the view, wires its listener, attaches the
     * view hidden to the parent and starts the interval timer. SetOtherParam must come before
     * Create, because "Time" is read only here.
     */
    private void create()
    {
        mBannerView = new MaxAdView( mAdsUnitID );
        mBannerView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                Log.i("SXADS", "Banner Loaded");
                if( mListener!= null )
                    mListener.onAdLoaded( mAdsName );
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                Log.i("SXADS", "Banner Close");
                // Hiding on close also stops auto refresh. With a positive Time, ShowAds is then
                // refused until the timer has counted that many seconds; for example, Time 20
                // blocks shows for about 20 seconds.
                HideAds();
                if( mFullTime > 0 )
                {
                    mTiming = true;
                }
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                Log.i("SXADS", "Banner Load Failed: " + error.toString());
                if( mListener!= null )
                    mListener.onAdFailedToLoad( mAdsName, adUnitId);
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                Log.i("SXADS", "Banner DisplayFailed: " + error.toString());
            }

            @Override
            public void onAdClicked(final MaxAd ad) {}

            @Override
            public void onAdCollapsed(final MaxAd ad) {}

            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            @Override
            public void onAdExpanded(final MaxAd ad) {}
        });
        mBannerParent.addView(mBannerView);

        // Stretch to the width of the screen for banners to be fully functional
        boolean isTablet = AppLovinSdkUtils.isTablet(mActivity);
        int heightPx = AppLovinSdkUtils.dpToPx(mActivity, isTablet ? 90 : 50);

        mlayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                heightPx);

        mlayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mBannerView.setLayoutParams(mlayoutParams);

        // The banner starts hidden, so nothing appears until ShowAds, even after a load succeeds.
        mBannerView.setVisibility( View.GONE );
        mFullTime = 0;
        if( mOtherParm != null && !mOtherParm.isNull( "Time" ) )
        {
            mFullTime = mOtherParm.optInt("Time");
        }

        if( mFullTime > 0 && mTimer == null){
            mTiming = false;
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs once a second on the Timer's background thread. It counts only while
                    // mTiming is set, and it clears mTiming when the count reaches mFullTime,
                    // which lets ShowAds work again.
                    if( mTiming ){
                        mCurTime ++;
                        Log.i("SXADS", String.format("banner curTime: %d", mCurTime));
                        if( mCurTime >= mFullTime ){
                            mCurTime = 0;
                            mTiming = false;
                        }
                    }
                }
            };
            mTimer.schedule(mTimerTask, 1000, 1000);
        }
    }
    public void Create()
    {
        // An empty unit ID means no banner: Create returns before touching any state, so IsCreated
        // stays false and LoadAds does nothing.
        if( mAdsUnitID.isEmpty() )
        {
            return;
        }

        // The first call without permission only records 1 and returns. PermissinLoad then calls
        // again, and because m_LogicCreate is no longer -1, that call proceeds even if permission
        // is still reported missing.
        if( SXAppLovinSDK.SP().IsPermission() || m_LogicCreate != -1) {
            m_LogicCreate = 0;
        } else {
            m_LogicCreate = 1;
            return;
        }
        mIsCreated = true;
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                create();
            }
        });
    }

    public void Init(String name, String unitID)
    {
        mAdsName = name;
        mAdsUnitID = unitID;
        mActivity = SXPluginSDK.GetActivity();
        mBannerParent = SXPluginSDK.GetFrameLayer();
        mListener = SXPluginSDK.GetADSListener();
        SXAppLovinSDK.SP().AddAds( mAdsName, this);
    }

    public void SetBannerSize(int sizeType)
    {

    }

    public void SetBannerSize(int w, int h)
    {

    }

    public void SetBannerPos( int x, int y )
    {

    }

    public void SetBannerPos( int posCode )
    {

    }

    public void ForceUpdatePosition( int x, int y )
    {

    }

    public void SetOtherParam(JSONObject other)
    {
        mOtherParm = other;
    }

    /**
     * Auto refresh is stopped before the load so that a hidden banner does not refresh; ShowAds
     * restarts it. The null check covers calls made after Destory.
     */
    private void loadAd()
    {
        if (null != mBannerView) {
            mBannerView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            mBannerView.stopAutoRefresh();
            mBannerView.loadAd();
        }
    }
    public void LoadAds()
    {
        if (mIsCreated) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                   loadAd();
                }
            });
        }
    }

    public void ShowAds()
    {
        if (mTiming) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if( mBannerView != null ) {
                    mBannerView.setVisibility(View.VISIBLE);
                    mBannerView.startAutoRefresh();
                }
            }
        });
    }

    public void HideAds()
    {

        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if( mBannerView != null ) {
                    mBannerView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                    mBannerView.stopAutoRefresh();
                    mBannerView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Detaches the view only if it still has a parent, then destroys it and clears the reference,
     * so later show, hide or load calls find null and do nothing.
     */
    public void Destory(){
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if( mBannerView != null ) {
                    if( mBannerView.getParent() != null) {
                        mBannerParent.removeView(mBannerView);
                    }
                    mBannerView.destroy();
                    mBannerView = null;
                }
                mIsCreated = false;
            }
        });
    }

    public boolean IsCreated()
    {
        return mIsCreated;
    }

    /**
     * Acts only when Create was deferred for permission (state 1). It repeats Create, then
     * LoadAds.
     */
    public void PermissinLoad() {
        if (1 == m_LogicCreate) {
            Create();
            LoadAds();
        }
    }

    /**
     * Reports ready unconditionally; whether a banner has loaded is not checked here.
     */
    public boolean AdsIsReady()
    {
        return true;
    }
}
