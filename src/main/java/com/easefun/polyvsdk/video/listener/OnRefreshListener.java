/*
 * Single no-argument callback with no return value, signalling a refresh.
 */
package com.easefun.polyvsdk.video.listener;

// 刷新回调
public interface OnRefreshListener {

	void onRefresh();
}
