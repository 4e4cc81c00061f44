/*
 * Reads the display size from the context's resources and looks up the platform status bar height
 * dimension, all as raw pixels.
 */
package com.bellenor.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and status bar height in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, so the height falls
        // back to 0 instead of reading an invalid resource.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
