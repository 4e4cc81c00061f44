/*
 * Every public method goes through slide. It ignores a null view or one already in the requested
 * state, sets the final visibility at once and plays a 300 ms translation measured in fractions of
 * the view's own size.
 */
package com.bellenor.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Shows a view by sliding it in from an edge, hides it by sliding it out to that edge; the player
 * controls' top and bottom bars use it.
 */
public class ViewVisibilityUtils {

    private static final long DURATION = 300;

    /**
     * Offsets are fractions of the view's own width and height. For example, slideInTop moves Y
     * from -1 to 0, that is from one full height above its place to its place.
     */
    private static void slide(final View view, final boolean show, float fromX, float toX, float fromY, float toY) {
        if (view == null) return;
        // Returns early when showing an already visible view, or when hiding one that isn't
        // visible (GONE or INVISIBLE), so repeated calls don't replay the animation.
        if (show == (view.getVisibility() == View.VISIBLE)) return;
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        // Clears any running animation so that the new one replaces it.
        view.clearAnimation();
        view.setVisibility(show ? View.VISIBLE : View.GONE);
        view.startAnimation(animation);
    }

    public static void slideInTop(View view) {
        slide(view, true, 0, 0, -1, 0);
    }

    public static void slideOutTop(View view) {
        slide(view, false, 0, 0, 0, -1);
    }

    public static void slideInBottom(View view) {
        slide(view, true, 0, 0, 1, 0);
    }

    public static void slideOutBottom(View view) {
        slide(view, false, 0, 0, 0, 1);
    }

    public static void slideInRight(View view) {
        slide(view, true, 1, 0, 0, 0);
    }

    public static void slideOutRight(View view) {
        slide(view, false, 0, 1, 0, 0);
    }

    public static void showTopView(View view) {
        slideInTop(view);
    }

    public static void hideTopView(View view) {
        slideOutTop(view);
    }

    public static void showBottomView(View view) {
        slideInBottom(view);
    }

    public static void hideBottomView(View view) {
        slideOutBottom(view);
    }
}
