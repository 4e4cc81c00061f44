/*
 * Writes info lines under the tag "DebugPrinter" only when Constants.DEBUG is set; String.valueOf
 * turns a null message into "null".
 */
package com.bellenor.utils;

import android.util.Log;

import com.bellenor.app.Constants;

/**
 * Debug-build-only trace lines.
 */
public class DebugPrinter {

    public static void printInfo(String msg) {
        if (Constants.DEBUG) Log.i("DebugPrinter", String.valueOf(msg));
    }
}
