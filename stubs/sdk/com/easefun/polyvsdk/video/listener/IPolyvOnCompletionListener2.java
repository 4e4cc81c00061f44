/*
 * Stand-in for the video cloud SDK's playback-completion listener.
 */
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnCompletionListener2 {
    void onCompletion();
}
