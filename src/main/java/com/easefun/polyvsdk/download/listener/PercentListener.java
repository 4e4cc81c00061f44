/*
 * Callback that receives progress as an int percent through onPercent.
 */
package com.easefun.polyvsdk.download.listener;

public interface PercentListener {
    void onPercent(int percent);
}
