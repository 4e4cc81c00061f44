package com.bellenor.utils;

import android.app.Activity;

import com.bellenor.component.ui.widget.LoadingDialog;

/**
 * One busy dialog at a time for screens without their own (the account screens).
 */
public class LoadingDialogHelper {

    private static LoadingDialog sDialog;

    public static void showLoading(Activity activity) {
        // A finishing Activity cannot show a window.
        if (activity == null || activity.isFinishing()) return;
        // Only one dialog: the previous one is dismissed first.
        hideLoading();
        sDialog = new LoadingDialog(activity, false);
        sDialog.show();
    }

    public static void hideLoading() {
        if (sDialog != null) {
            // Dismiss can throw once the dialog's Activity is gone; the reference is dropped
            // either way.
            try {
                sDialog.dismiss();
            } catch (Exception ignored) {
            }
            sDialog = null;
        }
    }
}
