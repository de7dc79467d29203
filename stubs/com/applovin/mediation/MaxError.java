package com.applovin.mediation;

/**
 * Stand-in for an AppLovin load or display error; the stand-in service raises one only
 * for a failed load while a test has turned its fill off.
 */
public class MaxError {
    @Override
    public String toString() {
        return "MaxError";
    }
}
