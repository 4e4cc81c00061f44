/*
 * Single no-argument callback with no return value, signalling a pause.
 */
package com.easefun.polyvsdk.video.listener;

// 暂停播放回调
public interface OnPauseListener {

	void onPause();
}
