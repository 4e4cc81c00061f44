package com.bellenor.utils;

import android.view.View;

/**
 * The video header's title and bottom bars: slid in and out (see ViewVisibilityUtils).
 */
public class VideoAnimatUtil {

    /**
     * These only forward. A bar already in the requested state is left as it is, as slide()
     * decides.
     */
    public static void showTopLayout(View view) {
        ViewVisibilityUtils.slideInTop(view);
    }

    public static void hideTitleLayout(View view) {
        ViewVisibilityUtils.slideOutTop(view);
    }

    public static void showBottomLayout(View view) {
        ViewVisibilityUtils.slideInBottom(view);
    }

    public static void hideBottomLayout(View view) {
        ViewVisibilityUtils.slideOutBottom(view);
    }
}
