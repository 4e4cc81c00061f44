/*
 * Deprecated; adds nothing to IMediaPlayer's prepared listener interface at all.
 */
package com.easefun.polyvsdk.video.listener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@Deprecated
public interface PreparedListener extends IMediaPlayer.OnPreparedListener {

}
