package com.bellenor.polyvplayer.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Follows the device's rotation for the player while enabled: turning the device to landscape or
 * portrait sets the activity's orientation, within what setOrientation allows.
 */
public class OrientationHelper extends OrientationEventListener {

    private final Activity activity;
    private boolean allowLandscape = true;
    private boolean allowPortrait = true;

    public OrientationHelper(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * @param allowLandscape the device turned sideways switches to landscape
     * @param allowPortrait  the device turned upright switches to portrait
     */
    public void setOrientation(boolean allowLandscape, boolean allowPortrait) {
        this.allowLandscape = allowLandscape;
        this.allowPortrait = allowPortrait;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // ORIENTATION_UNKNOWN is reported when the device lies flat.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        // Angles 31–59, 121–239 and 301–329 change nothing. A device held near 45° keeps its
        // current orientation instead of switching back and forth.
        if ((orientation <= 30 || orientation >= 330) && allowPortrait) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation >= 60 && orientation <= 120 && allowLandscape) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else if (orientation >= 240 && orientation <= 300 && allowLandscape) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
