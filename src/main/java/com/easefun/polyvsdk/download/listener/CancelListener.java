/*
 * Single no-argument callback, onCancel, invoked to report a cancellation.
 */
package com.easefun.polyvsdk.download.listener;

public interface CancelListener {
    void onCancel();
}
