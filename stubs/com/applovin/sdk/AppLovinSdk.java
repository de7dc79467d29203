package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the AppLovin ad service's SDK, which is not rebuilt here: initialisation always
 * succeeds, answering asynchronously on the main looper.
 */
public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk sInstance;
    private Context mContext;

    /** The one instance; it keeps the context it was last given. */
    public static AppLovinSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppLovinSdk();
        }
        sInstance.mContext = context;
        return sInstance;
    }

    /** Stand-in only: the context the ad views are made on. */
    public static Context getSdkContext() {
        return sInstance.mContext;
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, final SdkInitializationListener listener) {
        Log.i("AppLovinSdk", "initialize: " + configuration);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }
}
