/*
 * Single callback receiving the player's progress as an int time.
 */
package com.easefun.polyvsdk.video.listener;

public interface OnProgressUpdateListener {

	// 播放器进度更新
	void onProgressUpdate(int time);
}
