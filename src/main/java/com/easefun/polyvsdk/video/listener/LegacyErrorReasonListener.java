/*
 * Deprecated; declares nothing beyond ErrorReasonListener's onErrorReason callback.
 */
package com.easefun.polyvsdk.video.listener;

@Deprecated
public interface LegacyErrorReasonListener extends ErrorReasonListener {

}
