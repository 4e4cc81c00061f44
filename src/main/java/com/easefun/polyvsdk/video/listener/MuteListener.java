/*
 * Single callback with an open state and a mute click flag.
 */
package com.easefun.polyvsdk.video.listener;

// 静音状态变化回调
public interface MuteListener {

	void onMuteChanged(boolean isOpen, boolean clickMuteFlag);
}
