/*
 * Single no-argument callback, onComplete, invoked when work has finished.
 */
package com.easefun.polyvsdk.download.listener.state;

public interface CompleteListener {
    void onComplete();
}
