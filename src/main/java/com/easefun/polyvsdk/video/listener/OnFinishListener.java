/*
 * Single no-argument callback with no return value, signalling playback finished.
 */
package com.easefun.polyvsdk.video.listener;

// 播放完毕回调
public interface OnFinishListener {

	void onFinish();
}
