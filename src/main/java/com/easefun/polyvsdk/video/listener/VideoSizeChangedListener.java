/*
 * Deprecated; adds nothing to IMediaPlayer's video-size-changed listener interface.
 */
package com.easefun.polyvsdk.video.listener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@Deprecated
public interface VideoSizeChangedListener extends IMediaPlayer.OnVideoSizeChangedListener {

}
