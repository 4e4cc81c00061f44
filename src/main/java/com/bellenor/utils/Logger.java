package com.bellenor.utils;

import android.util.Log;

import com.bellenor.app.Constants;

/**
 * The app's log: errors and warnings always, info and debug lines only in debug builds.
 */
public class Logger {

    private static final String TAG = "Bellenor";

    public static void logError(String msg) {
        // Log rejects a null message, so null is logged as "null".
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logErrorTagged(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        // Constants.DEBUG decides; in release builds only the check runs.
        if (Constants.DEBUG) Log.i(tag, String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        if (Constants.DEBUG) Log.d(tag, String.valueOf(msg));
    }
}
