package com.applovin.mediation;

/**
 * Stand-in for the AppLovin ad service's rewarded ad events.
 */
public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
