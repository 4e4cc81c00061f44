/*
 * Single callback receiving the new title as a String value.
 */
package com.easefun.polyvsdk.video.listener;

// 标题变化回调
public interface OnTitleChangeListener {

	void onTitleChanged(String title);
}
