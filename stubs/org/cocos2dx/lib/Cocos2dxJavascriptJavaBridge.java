package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x JavaScript engine's bridge: there is no script engine here, so the
 * script that would run is printed and logged.
 */
public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String script) {
        System.out.println("evalString: " + script);
        Log.i(TAG, script);
    }
}
