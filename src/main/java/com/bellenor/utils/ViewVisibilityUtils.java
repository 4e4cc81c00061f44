package com.bellenor.utils;

import android.view.View;

/**
 * The player controls' top and bottom bars: slid in and out (see ViewVisibilityUtils2).
 */
public class ViewVisibilityUtils {

    public static void showTopView(View view) {
        ViewVisibilityUtils2.slideInTop(view);
    }

    public static void hideTopView(View view) {
        ViewVisibilityUtils2.slideOutTop(view);
    }

    public static void showBottomView(View view) {
        ViewVisibilityUtils2.slideInBottom(view);
    }

    public static void hideBottomView(View view) {
        ViewVisibilityUtils2.slideOutBottom(view);
    }
}
