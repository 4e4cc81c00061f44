/*
 * Single no-argument callback, onDelete, invoked to report a deletion.
 */
package com.easefun.polyvsdk.download.listener.state;

public interface DeleteListener {
    void onDelete();
}
