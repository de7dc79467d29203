/*
 * Purchase operations that the plug-in core reaches through SXIAPWrapper.
 */
package com.jalretro.sxpluginsdk;

public interface SXInterfaceIAP {
    void Init(String allProducts, String nonConsumablesProducts);

    void PayStart(String itemID);

    boolean isPurchased(String itemID);

    void Restore();

    boolean IsWorking();
}
