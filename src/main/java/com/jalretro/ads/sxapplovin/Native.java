/*
 * Loads an AppLovin MAX native ad and places its view inside a container frame, which is added to
 * the plugin's shared frame layer at a centre point or at a fixed position code. Init stores the
 * name, unit ID, activity, parent and listener, and registers the object. Create is deferred until
 * permission and finished through PermissinLoad; it builds the loader and container on the UI
 * thread and starts a thirty-second interval timer. LoadAds requests a new ad only when that
 * interval has elapsed, ShowAds and HideAds attach and detach the current ad view, and each hide
 * asks for a fresh load. The size and position setters only record values.
 */
package com.jalretro.ads.sxapplovin;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXPermission;
import com.jalretro.sxpluginsdk.SXPluginAdsUtils;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class Native implements SXInterfaceADS, SXPermission{

    private Activity mActivity;

    /**
     * Position state read by updatePosition. A code of -1 means mPosX and mPosY are a centre
     * point, any other code is mapped to a gravity, and mPosDirty marks a change not yet applied.
     */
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
    private FrameLayout mNativeParent;
    private FrameLayout mNativeFrameLayout;
    private FrameLayout.LayoutParams mlayoutParams;
    private SXADSListener mListener;
    private MaxNativeAdLoader mMaxNativeAdLoader;
    private MaxAd mNativeAd;
    private MaxNativeAdView mMaxNativeAdView;


    /**
     * Load interval: mFullTime stays at 30 seconds, and mTimeFull starts true so that the first
     * LoadAds loads at once. Each load clears it, and the timer sets it again 30 seconds later.
     */
    private int mCurTime = 0;
    private int mFullTime = 30;
    private boolean mTiming;
    private boolean mTimeFull = true;
    /**
     * Whether the caller currently wants the ad visible. A load that finishes while this is set
     * shows straight away, and the flag turns repeated ShowAds or HideAds calls into no-ops.
     */
    private boolean m_LogicShow;

    private Timer mTimer;
    private TimerTask mTimerTask;

    private int m_LogicCreate = -1;


    @Override
    public Integer GetSDKID() {
        return SXAppLovinSDK.SDKID;
    }

    private void create()
    {
        mMaxNativeAdLoader = new MaxNativeAdLoader( mAdsUnitID );
        mMaxNativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {

            @Override
            public void onNativeAdLoaded(final MaxNativeAdView ads, final MaxAd ad) {
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if( mNativeAd != null ){
                    mMaxNativeAdLoader.destroy( mNativeAd );
                }
                mNativeAd = ad;
                mMaxNativeAdView =  ads;
                // The ad is shown here as well as in ShowAds, because a show requested before the
                // ad arrived had nothing to attach.
                if( m_LogicShow ){
                    show();
                }
                Log.i("SXADS", "NativeAd Loaded");
                if( mListener!= null )
                    mListener.onAdLoaded( mAdsName );
            }
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                Log.i("SXADS", "NativeAd Load Fail: " + error.toString());
                if( mListener!= null )
                    mListener.onAdFailedToLoad( mAdsName, "NativeAd Load Fail");
            }
            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Optional click callback
                Log.i("SXADS", "NativeAd Clicked");
            }

            @Override
            public void onNativeAdExpired(MaxAd ad) {
                Log.i("SXADS", "NativeAd Expired");
            }
        });

        // The container holds the ad view, so positioning moves the container and swapping ads
        // only changes its child.
        mNativeFrameLayout = new FrameLayout(mActivity);
        mNativeParent.addView(mNativeFrameLayout);
    }

    @Override
    public void Create() {
        if( mAdsUnitID.isEmpty() )
        {
            return;
        }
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

        if( mFullTime > 0 ){
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Ticks once a second on the Timer thread. It counts only while mTiming is set
                    // and reopens loading after mFullTime seconds.
                    if( mTiming ){
                        mCurTime ++;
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
    }

    @Override
    public void Init(String name, String unitID) {
        mAdsName = name;
        mAdsUnitID = unitID;
        mActivity = SXPluginSDK.GetActivity();
        mNativeParent = SXPluginSDK.GetFrameLayer();
        mListener = SXPluginSDK.GetADSListener();
        SXAppLovinSDK.SP().AddAds( mAdsName, this);
    }

    @Override
    public void SetOtherParam(JSONObject other) {
        mOtherParm = other;
    }

    @Override
    public void SetBannerSize(int w, int h) {
        changeSize( w, h);
    }

    @Override
    public void SetBannerSize(int sizeType) {
        // The size type is ignored: every value gives 480 by 400 before scaling.
        changeSize( 480, 400);
    }

    @Override
    public void SetBannerPos(int x, int y) {
        mPositionCode = -1;
        mPosX = x;
        mPosY = y;
        mPosDirty = true;
    }

    @Override
    public void SetBannerPos(int posCode) {
        mPositionCode = posCode;
        mPosDirty = true;
    }

    @Override
    public void ForceUpdatePosition(int x, int y) {
        mPositionCode = -1;
        mPosX = x;
        mPosY = y;
        mPosDirty = true;
        forceUpdatePostion();
    }

    private void changeSize(int w, int h) {
        // The size is scaled by the plugin's factor and truncated; for example, 480 by 400 at
        // factor 1.5 gives 720 by 600 pixels. The new params have no margins or gravity until
        // updatePosition sets them.
        mWidth = (int)(w * SXPluginSDK.GetScaleFactor());
        mHeight = (int)(h * SXPluginSDK.GetScaleFactor());
        mlayoutParams = new FrameLayout.LayoutParams( mWidth, mHeight);
    }

    private void updatePosition() {
        // Applies a pending position once: the dirty flag is cleared first, so later shows do not
        // reapply it until a setter marks it again. It needs mlayoutParams from SetBannerSize and
        // the container from create.
        if (!mPosDirty) {
            return;
        }

        mPosDirty = false;
        // 使用中心算法计算新的排版布局left/top
        if (mPositionCode == -1) {
            // Centre placement example: a width of 720 and a height of 600 at point (500, 400)
            // give a left margin of 500 - 360 = 140 and a top margin of 400 - 300 = 100.
            mlayoutParams.leftMargin = (mPosX - Math.round(mlayoutParams.width * 0.5f));
            mlayoutParams.topMargin = (mPosY  - Math.round(mlayoutParams.height * 0.5f));
            mlayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        } else {
            // 固定位置布局更新
            mlayoutParams.leftMargin = 0;
            mlayoutParams.topMargin = 0;
            mlayoutParams.gravity = SXPluginAdsUtils.getLayoutGravityForPositionCode(mPositionCode);
        }
        mNativeFrameLayout.setLayoutParams(mlayoutParams);
    }

    private void forceUpdatePostion()
    {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                updatePosition();
            }
        });
    }

    @Override
    public void LoadAds() {
        if (mIsCreated) {

            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    // Loads only once the interval has passed; calls made within 30 seconds of the
                    // previous load are dropped, not queued.
                    if( mTimeFull && mMaxNativeAdLoader != null ){
                        mMaxNativeAdLoader.loadAd();
                        mTimeFull = false;
                        mTiming = true;
                    }
                }
            });
        }
    }

    private void show() {

        // The parent check keeps the same view from being attached twice. The pending position is
        // applied before the view goes in, and any older child is cleared first.
        if( mMaxNativeAdView != null && mMaxNativeAdView.getParent() == null ){
            // Add the ad view to your activity layout
            updatePosition();
            mNativeFrameLayout.removeAllViews();
            mNativeFrameLayout.addView(mMaxNativeAdView);
        }
    }
    @Override
    public void ShowAds() {
        if( m_LogicShow )
            return;
        m_LogicShow = true;
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                show();
            }
        });
    }

    @Override
    public void HideAds() {
        if( !m_LogicShow )
            return;
        m_LogicShow = false;
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if( mMaxNativeAdView != null && mMaxNativeAdView.getParent() != null ){
                    mNativeFrameLayout.removeView(mMaxNativeAdView);
                }

                // Hiding doubles as a refresh request, still subject to the 30-second interval.
                LoadAds();
            }
        });
    }

    @Override
    public void Destory() {
        // Runs on the UI thread, detaching the ad view before the ad and loader are released.
        // mIsCreated becomes false only when this task runs.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mMaxNativeAdView != null) {
                    if( mMaxNativeAdView.getParent() != null ){
                        mNativeFrameLayout.removeView(mMaxNativeAdView);
                    }
                    mMaxNativeAdView = null;
                }


                // The loaded ad is released before the loader that made it, and the load
                // interval's timer stops.
                if( mTimer != null ){
                    mTimer.cancel();
                }
                if( mMaxNativeAdLoader != null ){
                    if( mNativeAd != null ){
                        mMaxNativeAdLoader.destroy( mNativeAd );
                    }
                    mMaxNativeAdLoader.destroy();
                    mMaxNativeAdLoader = null;
                }

                mNativeAd = null;
                mIsCreated = false;
            }
        });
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

    /**
     * Reports ready unconditionally; whether an ad has loaded is not checked here.
     */
    public boolean AdsIsReady()
    {
        return true;
    }
}
