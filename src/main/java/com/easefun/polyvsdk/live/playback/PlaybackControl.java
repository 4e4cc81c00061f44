package com.easefun.polyvsdk.live.playback;

/**
 * Playback controls; times are passed and returned as ints in milliseconds, going by the msec
 * parameter names.
 */
public interface PlaybackControl {

    // 继续
    void start();

    // 暂停
    void pause();

    // 停止
    void stop();

    // 选定具体时间
    void seekTo(int msec);

    // 设置音量
    void setVolume(int leftVolume);

    // 设置回放倍速
    void setSpeed(int speed);

    // 返回当前播放时间
    int getCurPosition();

    // 更改当前播放时间
    void setCurPosition(int msec);

    // 返回回放的总时间
    int getDuration();

    // 缓冲百分比
    int getBufferPercent();

    // 返回播放状态
    int getPlayState();

}
