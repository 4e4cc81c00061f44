/*
 * Three no-argument lifecycle callbacks: onStart, onStop and onDestroy, in name.
 */
package com.easefun.polyvsdk.video.listener;

public interface PlayerLifecycleListener {

	void onStart();

	void onStop();

	void onDestroy();
}
