/*
 * Single callback with full-screen state and an overturn flag value.
 */
package com.easefun.polyvsdk.video.listener;

// 全屏切换回调
public interface ScreenModeListener {

  void onScreenModeChanged(boolean isFullScreen, boolean isFullScreenOverturn);
}
