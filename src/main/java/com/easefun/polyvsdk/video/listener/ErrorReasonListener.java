/*
 * Deprecated callback handed an IjkVideoView.ErrorReason, returning a boolean.
 */
package com.easefun.polyvsdk.video.listener;

import com.easefun.polyvsdk.ijk.IjkVideoView;

@Deprecated
public interface ErrorReasonListener {

	// 返回true表示自行处理出错情况
	boolean onErrorReason(IjkVideoView.ErrorReason errorReason);
}
