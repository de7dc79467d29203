/*
 * Lazily built singleton that registers itself with the plugin SDK, initializes AppLovin with the
 * MAX mediation provider, and keeps a name-keyed map of ad objects waiting for that
 * initialization. The first SP() call, reached also through ActivityOnCreate or any ad's Init,
 * runs _init, which starts initialization. The success callback sets the flag that IsPermission
 * returns and calls initAds. initAds records consent or shows an app-open splash, then calls
 * PermissinLoad on every registered ad. onAgreeUserAgreement stores consent in shared preferences
 * and calls initSDK, which returns at once if it has run before.
 */
package com.jalretro.ads.sxapplovin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.jalretro.sxpluginsdk.ISXUserAgreement;
import com.jalretro.sxpluginsdk.SXInterfaceSDK;
import com.jalretro.sxpluginsdk.SXPermission;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import java.util.HashMap;
import java.util.Map;

public class SXAppLovinSDK implements SXInterfaceSDK, ISXUserAgreement {

    /**
     * Returned by GetSDKID here and in RewardVideo, and used as the key when removing this SDK's
     * registration.
     */
    public static final int SDKID = 350;
    private Map<String, SXPermission> m_ADSMap;
    private Activity m_Activity;

    private static final String SP_NAME = "SharedPreferences";
    private static final String SP_PROTOCOL_KEY = "user_consent_status";
    /**
     * Static, so it outlives the instance: -1 until the first agreement sets it to 1. The
     * preference key gets 1 on agreement and 2 once initialization completes after that agreement.
     */
    private static int status = -1;


    public static SXAppLovinSDK m_Instance;

    /**
     * The first call builds and initializes the instance, and later calls return that same object.
     */
    public static SXAppLovinSDK SP() {
        if (m_Instance == null) {
            m_Instance = new SXAppLovinSDK();
            m_Instance._init();
        }
        return m_Instance;
    }

    private SXAppLovinSDK() {
    }

    private void _init() {
        // m_ADSMap and m_Activity must be set before initSDK, because initialization uses the
        // activity and its callback iterates the map.
        regsiterSXInterfaceSDK();
        m_ADSMap = new HashMap<>();
        m_Activity = SXPluginSDK.GetActivity();

        initSDK();
    }

    /**
     * Set as soon as initialization is requested, not when it succeeds, so later initSDK calls are
     * no-ops even if success is never reported.
     */
    private boolean m_Init = false;

    private void initSDK() {
        if (m_Init) {
            return;
        }

        String appKey = SXPluginSDK.GetAppInfo().metaData.getString("AppLovin_ADS_App_Key");
        Log.d("SXADS", "AppLovin init AppKey:" + appKey);

        AppLovinSdkInitializationConfiguration.Builder builder = AppLovinSdkInitializationConfiguration.builder(appKey);
        AppLovinSdkInitializationConfiguration initConfig = builder
                .setMediationProvider("max")
                .build();
        AppLovinSdk.getInstance( m_Activity ).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                Log.d("SXADS", "AppLovin init success");

                m_InitSuccess = true;
                initAds();
            }
        } );

        m_Init = true;
    }

    private Splash m_Splash;

    public void initAds() {
        String splashID = SXPluginSDK.GetAppInfo().metaData.getString("AppLovin_Splash_ID");
        // If agreement came first (status 1), the stored value becomes 2 and no splash is shown.
        // Otherwise the splash is shown only when the meta-data supplies a non-empty ID.
        if (status == 1) {
            SharedPreferences sharedPreferences = this.m_Activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(SP_PROTOCOL_KEY, 2);
            editor.commit();
        } else {
            if (!TextUtils.isEmpty(splashID)) {
                m_Splash = new Splash();
                m_Splash.Show(splashID);
            }
        }

        // Ads added after this loop run their Create directly, because IsPermission is already
        // true by then.
        for (HashMap.Entry<String, SXPermission> entry : m_ADSMap.entrySet()) {
            entry.getValue().PermissinLoad();
        }
    }

    public void AddAds(String name, SXPermission ads) {
        // A second ad with the same name replaces the first, so only the latest one gets
        // PermissinLoad.
        m_ADSMap.put(name, ads);
    }

    @Override
    public Integer GetSDKID() {
        return SDKID;
    }

    @Override
    public void regsiterSXInterfaceSDK() {
        SXPluginSDK.RegisterSXInterfaceSDK(this);
    }

    @Override
    public void removeSXInterfaceSDK() {
        SXPluginSDK.RemoveSXInterfaceSDK(SDKID);
    }

    private boolean m_InitSuccess;

    @Override
    public boolean IsPermission() {
        return m_InitSuccess;
    }

    @Override
    public void onAgreeUserAgreement() {
        // Only the first agreement acts, because status then leaves -1.
        if (status == -1) {
            status = 1;
            SharedPreferences sharedPreferences = this.m_Activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(SP_PROTOCOL_KEY, 1);
            editor.commit();

            initSDK();
        }
    }

    public static void ActivityOnCreate() {
        SP();
    }

}
