/*
 * Deprecated; adds nothing to IMediaPlayer's info listener.
 */
package com.easefun.polyvsdk.video.listener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@Deprecated
public interface InfoListener extends IMediaPlayer.OnInfoListener {

}
