/*
 * Single no-argument callback, onPause, invoked to report a pause.
 */
package com.easefun.polyvsdk.download.listener;

public interface PauseListener {
    void onPause();
}
