/*
 * Stores settings in one private SharedPreferences file through a lazily created singleton.
 * setAppContext sets the context the next getInstance will use and drops the current instance.
 * Writes use apply, so memory is updated at once and the disk write happens in the background.
 */
package com.bellenor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings (one preferences file, "bellenor_prefs"; PreferencesUtil reads and writes the same
 * file).
 */
public class PrefsHelper {

    static final String PREFS_NAME = "bellenor_prefs";

    private static Context sAppContext;
    private static PrefsHelper sInstance;

    private final SharedPreferences mPreferences;

    private PrefsHelper(Context context) {
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setAppContext(Context context) {
        // Holding the application context keeps the singleton from keeping an activity alive.
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Clearing the instance makes the next getInstance rebuild it; PreferencesUtil notices the
        // new instance.
        sInstance = null;
    }

    public static synchronized PrefsHelper getInstance(Context context) {
        if (sInstance == null) {
            // The context is chosen in this order: the stored app context, then the caller's
            // application context, then the caller's context itself.
            Context c = sAppContext != null ? sAppContext : context.getApplicationContext();
            sInstance = new PrefsHelper(c != null ? c : context);
        }
        return sInstance;
    }

    public void putValue(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void putValue(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public void putValue(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void putValue(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * Dispatches on the boxed type: Integer, Long and Boolean keep their type. Anything else is
     * stored as text, so a Double 1.5 becomes "1.5". A null value stores a null string, which
     * SharedPreferences treats as removing the key.
     */
    public void putValue(String key, Object value) {
        if (value instanceof Integer) {
            putValue(key, ((Integer) value).intValue());
        } else if (value instanceof Long) {
            putValue(key, ((Long) value).longValue());
        } else if (value instanceof Boolean) {
            putValue(key, ((Boolean) value).booleanValue());
        } else {
            putValue(key, value == null ? null : String.valueOf(value));
        }
    }

    /**
     * A key stored with another type makes this throw ClassCastException.
     */
    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }
}
