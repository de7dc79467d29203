package com.applovin.mediation;

/**
 * Stand-in for the reward a rewarded AppLovin ad grants.
 */
public class MaxReward {
    private final String mLabel;
    private final int mAmount;

    public MaxReward(String label, int amount) {
        mLabel = label;
        mAmount = amount;
    }

    @Override
    public String toString() {
        return "MaxReward(" + mAmount + " " + mLabel + ")";
    }
}
