/*
 * Deprecated; adds nothing to IMediaPlayer's error listener.
 */
package com.easefun.polyvsdk.video.listener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@Deprecated
public interface ErrorListener extends IMediaPlayer.OnErrorListener {

}
