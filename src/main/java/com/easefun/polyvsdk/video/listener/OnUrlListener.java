/*
 * Single callback receiving the new video address as a String.
 */
package com.easefun.polyvsdk.video.listener;

// 视频地址回调
public interface OnUrlListener {

	void onUrlChanged(String url);
}
