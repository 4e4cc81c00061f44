/*
 * Single no-argument boolean query, isAllowed, answered by the implementer.
 */
package com.easefun.polyvsdk.video.listener;

public interface OnCheckListener {

	boolean isAllowed();
}
