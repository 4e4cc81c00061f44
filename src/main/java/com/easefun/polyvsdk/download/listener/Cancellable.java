/*
 * Exposes isCancelled so callers can poll whether work was cancelled.
 */
package com.easefun.polyvsdk.download.listener;

public interface Cancellable {
    boolean isCancelled();
}
