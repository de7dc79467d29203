package com.applovin.mediation;

/**
 * Stand-in for an AppLovin load or display error; the stand-in service raises none.
 */
public class MaxError {
    @Override
    public String toString() {
        return "MaxError";
    }
}
