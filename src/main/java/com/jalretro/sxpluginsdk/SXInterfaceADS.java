package com.jalretro.sxpluginsdk;

import org.json.JSONObject;

/**
 * One ad placement from the ads config, created by SXADSWrapper from its "ClassName".
 */
public interface SXInterfaceADS {
    Integer GetSDKID();

    void SetOtherParam(JSONObject other);

    /**
     * name is the ad's config ID, the one every SXADSListener event carries back.
     */
    void Init(String name, String unitID);

    void SetBannerSize(int sizeType);

    void SetBannerSize(int w, int h);

    void SetBannerPos(int posCode);

    void SetBannerPos(int x, int y);

    void ForceUpdatePosition(int x, int y);

    void Create();

    boolean IsCreated();

    void LoadAds();

    void ShowAds();

    void HideAds();

    void Destory();

    /**
     * In AdsTest an ad turns false while it shows and true again after its next load.
     */
    boolean AdsIsReady();
}
