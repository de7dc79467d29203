package com.applovin.mediation;

/**
 * Stand-in for a loaded AppLovin ad: it knows its ad unit.
 */
public class MaxAd {
    private final String mAdUnitId;

    public MaxAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    @Override
    public String toString() {
        return "MaxAd(" + mAdUnitId + ")";
    }
}
