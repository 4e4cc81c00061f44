/*
 * Two no-argument callbacks, onResume and onStop, for resume and stop events.
 */
package com.easefun.polyvsdk.download.listener.state;

public interface Controllable {
    void onResume();
    void onStop();
}
