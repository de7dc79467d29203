package com.jalretro.sxpluginsdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Receives the game activity's events once registered with SXPluginSDK.RegisterISXActivity.
 */
public interface ISXActivity {
    void registerSXPluginActivity();

    void removeSXPluginActivity();

    /**
     * Each event arrives after the activity's own super call, to every listener in registration
     * order.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onActivityPause();

    void onActivityResume();

    void onActivityStart();

    void onActivityStop();

    void onActivityDestroy();

    void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityConfigurationChanged(Configuration newConfig);

    void onActivityNewIntent(Intent intent);

    /** True when the back press was handled. */
    boolean onActivityBackPressed();
}
