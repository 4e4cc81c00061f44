/*
 * Single callback carrying the open state and a click flag.
 */
package com.easefun.polyvsdk.video.listener;

// 弹幕状态变化回调
public interface DanmakuListener {

	void onDanmakuChanged(boolean isOpen, boolean clickDanmakuFlag);
}
