package com.bellenor.app;

import android.util.Log;

/**
 * The app's handler of uncaught exceptions: logs the crash, then hands it to the handler that was
 * installed before (Bugly's, then the system's), which reports it and ends the process.
 */
public class AppExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static AppExceptionHandler sInstance;

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static synchronized AppExceptionHandler getInstance() {
        if (sInstance == null) {
            sInstance = new AppExceptionHandler();
        }
        return sInstance;
    }

    public void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Calling init() again keeps the first saved handler; otherwise this handler would become
        // its own successor and a crash would loop forever.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("AppExceptionHandler", "uncaught exception in " + thread.getName(), throwable);
        // With no earlier handler the crash is only logged and the thread then ends.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }
}
