package com.applovin.sdk;

/**
 * Stand-in for the configuration that the AppLovin ad service hands back after initialisation.
 */
public class AppLovinSdkConfiguration {
}
