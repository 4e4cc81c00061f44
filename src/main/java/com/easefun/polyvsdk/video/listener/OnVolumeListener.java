/*
 * Single callback receiving the volume as an int percentage value.
 */
package com.easefun.polyvsdk.video.listener;

// 音量变化回调
public interface OnVolumeListener {

	void onVolumeChanged(int percentage);
}
