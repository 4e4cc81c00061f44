/*
 * Single no-argument callback with no return value, signalling player readiness.
 */
package com.easefun.polyvsdk.video.listener;

// 播放器准备完毕回调
public interface OnReadyListener {

	void onPlayerReady();
}
