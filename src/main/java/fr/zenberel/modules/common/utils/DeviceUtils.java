/*
 * The width is read from the context's display metrics on every call; it is not cached.
 */
package fr.zenberel.modules.common.utils;

import android.content.Context;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * The screen's width in pixels.
     */
    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
