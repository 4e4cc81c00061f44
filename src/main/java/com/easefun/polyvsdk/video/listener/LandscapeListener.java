/*
 * Single callback with landscape state and whether orientation caused it.
 */
package com.easefun.polyvsdk.video.listener;

// 横竖屏切换回调
public interface LandscapeListener {

	void onLandscapeChanged(boolean isLandscape, boolean isChangedByOrientation);
}
