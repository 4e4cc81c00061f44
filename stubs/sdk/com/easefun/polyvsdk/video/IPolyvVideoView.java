/*
 * Stand-in for the video cloud SDK's player-view interface that
 * PolyvPlayerMediaController.setMediaPlayer(IPolyvVideoView) takes; PolyvVideoView implements it.
 */
package com.easefun.polyvsdk.video;

public interface IPolyvVideoView {
}
