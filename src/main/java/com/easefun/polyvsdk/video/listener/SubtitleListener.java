/*
 * Single callback with subtitle open state and a click flag.
 */
package com.easefun.polyvsdk.video.listener;

// 字幕状态变化回调
public interface SubtitleListener {

	void onSubtitleChanged(boolean isOpen, boolean clickSubtitleFlag);
}
