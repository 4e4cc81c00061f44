/*
 * Callback that hands a VideoInfo object to the implementer through onVideoInfo.
 */
package com.easefun.polyvsdk.download.listener;

import com.easefun.polyvsdk.vo.VideoInfo;

public interface VideoInfoListener {
    void onVideoInfo(VideoInfo videoInfo);
}
