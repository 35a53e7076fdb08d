/*
 * Reads screen facts from a context's resources: smallestScreenWidthDp ignores rotation, while
 * widthPixels is the width in the current orientation.
 */
package com.mivorio.dev680484.app768122;

import android.content.Context;

/**
 * Screen facts used to size grids.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** A tablet's shorter side is at least 600dp. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
