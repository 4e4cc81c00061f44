/*
 * Single callback with the new top, right, bottom, left edges.
 */
package com.easefun.polyvsdk.video.listener;

/**
 * 当画面大小改变后的监听
 */
public interface ViewportChangeListener {
    void onViewportChanged(int top, int right, int bottom, int left);
}
