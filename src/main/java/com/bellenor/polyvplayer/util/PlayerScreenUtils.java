package com.bellenor.polyvplayer.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen size, orientation and full-screen switches of the player screen.
 */
public class PlayerScreenUtils {

    /** Width and height of the screen in pixels. */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // dm holds the size for the current orientation, so width and height swap after a
        // rotation.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static void setFullScreen(Activity activity) {
        // FLAG_FULLSCREEN hides the status bar for this window until clearFullScreen removes the
        // flag.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void clearFullScreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Turns to landscape and stays there until the orientation is set again. */
    public static void lockOrientation(Activity activity) {
        // This is the fixed landscape value, not the sensor one. It holds until
        // setRequestedOrientation is called again, for example by OrientationHelper while it is
        // enabled.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
