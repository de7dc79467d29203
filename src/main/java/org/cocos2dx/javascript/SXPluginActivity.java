/*
 * onCreate runs super first, then SXPluginSDK.Init, then the AppLovin set-up, and checks the
 * stored consent last. That way, any SDK registered during the earlier steps is among those told
 * of the agreement. Each lifecycle override calls the base activity first and then hands the event
 * to SXPluginSDK, which passes it to the registered listeners.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.jalretro.ads.sxapplovin.SXAppLovinSDK;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game activity that LaunchActivity starts: it sets up SXPluginSDK and the AppLovin module and
 * hands each of its events on to SXPluginSDK.
 */
public class SXPluginActivity extends Cocos2dxActivity {

    private static final String SP_NAME = "SharedPreferences";
    private static final String SP_PROTOCOL_KEY = "user_consent_status";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SXPluginSDK.Init(this);
        SXAppLovinSDK.ActivityOnCreate();
        // LaunchActivity stores 1 when the user agrees; the registered SDKs are told on this start.
        if (getSharedPreferences(SP_NAME, MODE_PRIVATE).getInt(SP_PROTOCOL_KEY, -1) == 1) {
            // The -1 default means a missing key counts as not agreed, and any value other than 1
            // skips the call.
            SXPluginSDK.AgreeUserAgreement();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SXPluginSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SXPluginSDK.onActivityPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SXPluginSDK.onActivityResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SXPluginSDK.onActivityStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SXPluginSDK.onActivityStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SXPluginSDK.onActivityDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SXPluginSDK.onActivityRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SXPluginSDK.onActivityConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SXPluginSDK.onActivityNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // The base handling, which can close the activity, runs only when no registered listener
        // took the press.
        if (!SXPluginSDK.onActivityBackPressed()) {
            super.onBackPressed();
        }
    }
}
