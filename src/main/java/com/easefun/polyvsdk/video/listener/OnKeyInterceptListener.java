/*
 * Callback given a key code; its boolean answer decides interception.
 */
package com.easefun.polyvsdk.video.listener;

// 返回true表示拦截，false表示不拦截
public interface OnKeyInterceptListener {

	boolean onKeyIntercept(int keyCode);
}
