package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the AppLovin ad service's native ad view: a plain teal box.
 */
public class MaxNativeAdView extends View {
    public MaxNativeAdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0, 150, 136));
    }
}
