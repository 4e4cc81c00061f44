package com.bellenor.utils;

import android.view.View;

/**
 * The video header's title and bottom bars: slid in and out (see ViewVisibilityUtils2).
 */
public class VideoAnimatUtil {

    public static void showTopLayout(View view) {
        ViewVisibilityUtils2.slideInTop(view);
    }

    public static void hideTitleLayout(View view) {
        ViewVisibilityUtils2.slideOutTop(view);
    }

    public static void showBottomLayout(View view) {
        ViewVisibilityUtils2.slideInBottom(view);
    }

    public static void hideBottomLayout(View view) {
        ViewVisibilityUtils2.slideOutBottom(view);
    }
}
