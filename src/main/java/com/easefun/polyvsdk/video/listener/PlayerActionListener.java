/*
 * Two callbacks: one for play, one for a seek in milliseconds.
 */
package com.easefun.polyvsdk.video.listener;

public interface PlayerActionListener {

    void onPlay();

    void onSeek(int msec);

}
