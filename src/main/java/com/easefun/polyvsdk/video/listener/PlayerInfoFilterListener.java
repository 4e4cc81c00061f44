/*
 * Callback given info what and extra codes, returning whether to handle.
 */
package com.easefun.polyvsdk.video.listener;

public interface PlayerInfoFilterListener {

	// 如果要自己处理该事件则返回false，否则返回true
	boolean shouldHandleInfo(int what, int extra);
}
