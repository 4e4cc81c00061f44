/*
 * A thin wrapper that forwards int, string and boolean writes and int reads to the PrefsHelper
 * singleton. getInstance rebuilds the wrapper whenever PrefsHelper's instance has changed, for
 * example after PrefsHelper.setAppContext resets it. A wrapper obtained after such a reset writes
 * through the current helper.
 */
package com.bellenor.utils;

import android.content.Context;

/**
 * Another name for the app's settings: the same preferences file as PrefsHelper.
 */
public class PreferencesUtil {

    private static PreferencesUtil sInstance;
    private final PrefsHelper mHelper;

    private PreferencesUtil(PrefsHelper helper) {
        mHelper = helper;
    }

    public static synchronized PreferencesUtil getInstance(Context context) {
        PrefsHelper helper = PrefsHelper.getInstance(context);
        // This is an identity comparison: a new PrefsHelper instance means a new wrapper.
        if (sInstance == null || sInstance.mHelper != helper) {
            sInstance = new PreferencesUtil(helper);
        }
        return sInstance;
    }

    public void setValue(String key, int value) {
        mHelper.putValue(key, value);
    }

    public void setValue(String key, String value) {
        mHelper.putValue(key, value);
    }

    public void setValue(String key, boolean value) {
        mHelper.putValue(key, value);
    }

    /**
     * Reading a key stored with another type throws ClassCastException from SharedPreferences.
     */
    public int getValue(String key, int defValue) {
        return mHelper.getInt(key, defValue);
    }
}
