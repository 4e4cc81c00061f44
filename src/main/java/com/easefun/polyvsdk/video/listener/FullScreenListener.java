/*
 * Single callback with full-screen state and a landscape click flag.
 */
package com.easefun.polyvsdk.video.listener;

// 全屏/固定状态变化回调
public interface FullScreenListener {

    void onFullScreenChanged(boolean isFullScreen, boolean clickLandscapeFlag);
}
