/*
 * Shows a short toast with the application context and posts it to the main looper's handler when
 * called from another thread. Empty messages and a null context are ignored.
 */
package com.bellenor.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts, callable from any thread (shown on the main thread).
 */
public class ToastUtils {

    /**
     * Bound to the main looper once, at class load, so posts from any thread run on the main
     * thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void show(Context context, final String message) {
        if (context == null || TextUtils.isEmpty(message)) return;
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }
}
