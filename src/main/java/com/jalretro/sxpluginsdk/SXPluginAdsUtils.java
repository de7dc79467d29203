package com.jalretro.sxpluginsdk;

import android.view.Gravity;

/**
 * Turns the ads config's position codes into FrameLayout gravity.
 */
public class SXPluginAdsUtils {
    /**
     * 0 top centre, 1 bottom centre, 2 top left, 3 top right, 4 bottom left, 5 bottom right,
     * 6 centre; any other code is top centre.
     */
    public static int getLayoutGravityForPositionCode(int positionCode) {
        switch (positionCode) {
            case 1:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            case 2:
                return Gravity.TOP | Gravity.LEFT;
            case 3:
                return Gravity.TOP | Gravity.RIGHT;
            case 4:
                return Gravity.BOTTOM | Gravity.LEFT;
            case 5:
                return Gravity.BOTTOM | Gravity.RIGHT;
            case 6:
                return Gravity.CENTER;
            default:
                // Negative codes land here too, so any code outside 1 to 6 places the ad at the
                // top centre.
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
    }
}
