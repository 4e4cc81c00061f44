/*
 * Paired callbacks given the AdInfo, one at advert start, one at end.
 */
package com.easefun.polyvsdk.video.listener;

import com.easefun.polyvsdk.vo.AdInfo;

public interface AdStateListener {

    /**
     * 广告开始时回调
     */
    void onAdStart(AdInfo adInfo);

    /**
     * 广告结束时调用
     */
    void onAdEnd(AdInfo adInfo);
}
