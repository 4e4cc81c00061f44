/*
 * Deprecated; adds nothing to IMediaPlayer's seek-complete listener interface.
 */
package com.easefun.polyvsdk.video.listener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@Deprecated
public interface SeekCompleteListener extends IMediaPlayer.OnSeekCompleteListener {

}
