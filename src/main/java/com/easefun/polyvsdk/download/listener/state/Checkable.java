/*
 * Lets callers poll readiness through the boolean isReady query.
 */
package com.easefun.polyvsdk.download.listener.state;

public interface Checkable {
    boolean isReady();
}
