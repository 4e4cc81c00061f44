/*
 * Keeps a lazily created single-thread executor, an HttpSender built from a request builder, and a
 * main-looper Handler with one pending runnable. init creates the executor and sender only when no
 * executor exists yet, while submit creates just the executor on demand. So if submit runs first,
 * a later init creates no sender. stop tears both down, and a later init builds fresh ones.
 */
package com.easefun.polyvsdk.log;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

abstract class BaseExecutor {
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    protected ExecutorService executor;
    protected Runnable pendingRunnable;
    protected EventLogReporter.HttpSender stopCallback;

    protected void init(EventLogReporter.HttpSender.RequestBuilder requestBuilder) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
            stopCallback = EventLogReporter.HttpSender.create(requestBuilder);
        }
    }

    protected void submit(Runnable runnable) {
        if (executor == null) executor = Executors.newSingleThreadExecutor();
        executor.submit(runnable);
    }

    protected void stop(boolean mayInterruptIfRunning) {
        // When a sender exists it is handed the executor to cancel. Otherwise shutdownNow stops
        // the executor directly.
        if (stopCallback != null) stopCallback.cancel(executor, mayInterruptIfRunning);
        else if (executor != null) executor.shutdownNow();
        stopCallback = null;
        executor = null;
        mainHandler.removeCallbacks(pendingRunnable);
    }
}
