/*
 * Deprecated; adds nothing to IMediaPlayer's buffering update listener.
 */
package com.easefun.polyvsdk.video.listener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@Deprecated
public interface BufferingUpdateListener extends IMediaPlayer.OnBufferingUpdateListener {

}
