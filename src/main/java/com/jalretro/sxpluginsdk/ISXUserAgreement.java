package com.jalretro.sxpluginsdk;

/**
 * A registered SDK that is told when the user has agreed to the privacy policy and user agreement.
 */
public interface ISXUserAgreement {
    /**
     * Only reached when the same object is also registered with SXPluginSDK as an SXInterfaceSDK.
     */
    void onAgreeUserAgreement();
}
