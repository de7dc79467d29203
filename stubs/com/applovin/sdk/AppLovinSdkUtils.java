package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for the AppLovin ad service's screen helpers.
 */
public class AppLovinSdkUtils {
    /** A tablet has a smallest width of 600 dp or more. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
