package com.easefun.polyvsdk.live.playback;

/**
 * 回放播放状态回调
 */
public interface PlaybackStateListener {

    // 播放初始化完成
    void onReady();

    // 播放进度更新
    void onProgress(int msec);

    // 静音状态改变
    void onMutedChanged(boolean muted);

    // 播放停止
    void onStop();

    // 出错不可播放
    void onError(int errorCode);

    // 是否正在播放
    boolean isPlaying();

}
