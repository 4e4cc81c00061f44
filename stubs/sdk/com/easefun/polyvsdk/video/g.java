/*
 * Stand-in for the video cloud SDK's player-view interface, under the obfuscated name "g" that
 * PolyvPlayerMediaController.setMediaPlayer(g) uses; PolyvVideoView implements it.
 */
package com.easefun.polyvsdk.video;

public interface g {
}
