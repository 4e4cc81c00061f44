/*
 * Single callback with lock state and a full-screen click flag.
 */
package com.easefun.polyvsdk.video.listener;

// 锁屏状态变化回调
public interface LockListener {

	void onLockChanged(boolean isLocked, boolean clickFullScreenFlag);
}
