/*
 * Single no-argument callback with no return value, signalling a resume.
 */
package com.easefun.polyvsdk.video.listener;

// 恢复播放回调
public interface OnResumeListener {

	void onResume();
}
