/*
 * Two callbacks: a plain show and a change with showing state.
 */
package com.easefun.polyvsdk.video.listener;

public interface VisibilityListener {

	void onShow();

	void onVisibilityChanged(boolean isShowing);
}
