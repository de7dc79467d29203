package com.applovin.mediation;

/**
 * Stand-in for an AppLovin load or display error; the stand-in service raises none.
 */
public class MaxError {
    private final String mMessage;

    public MaxError(String message) {
        mMessage = message;
    }

    @Override
    public String toString() {
        return "MaxError(" + mMessage + ")";
    }
}
