package com.applovin.mediation;

/**
 * Stand-in for the AppLovin ad service's banner events.
 */
public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
