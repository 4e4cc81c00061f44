/*
 * Stand-in for the video cloud SDK's playback-completion listener, under the obfuscated names the
 * app calls: interface "k", method a().
 */
package com.easefun.polyvsdk.video.listener;

public interface k {
    void a();
}
