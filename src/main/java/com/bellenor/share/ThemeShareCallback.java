package com.bellenor.share;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * 主题模式的分享回调
 */
public interface ThemeShareCallback {

    /**
     * 点击分享之后的回调
     */
    void doShare(HashMap<Platform, HashMap<String, Object>> shareData);
}
