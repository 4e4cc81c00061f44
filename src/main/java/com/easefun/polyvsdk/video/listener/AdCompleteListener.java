/*
 * Single callback handed the AdInfo of an advert that finished.
 */
package com.easefun.polyvsdk.video.listener;

import com.easefun.polyvsdk.vo.AdInfo;

public interface AdCompleteListener {

    /**
     * 广告播放完时回调
     */
    void onAdComplete(AdInfo adInfo);
}
