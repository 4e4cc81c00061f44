/*
 * Single no-argument callback with no return value, signalling playback start.
 */
package com.easefun.polyvsdk.video.listener;

// 播放开始回调
public interface OnPlayStartListener {

	void onPlayStart();
}
