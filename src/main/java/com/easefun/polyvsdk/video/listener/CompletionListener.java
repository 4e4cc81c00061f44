/*
 * Deprecated; adds nothing to IMediaPlayer's completion listener.
 */
package com.easefun.polyvsdk.video.listener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@Deprecated
public interface CompletionListener extends IMediaPlayer.OnCompletionListener {

}
