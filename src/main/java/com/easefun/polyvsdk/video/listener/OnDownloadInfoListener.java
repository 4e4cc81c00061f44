/*
 * Single callback handed a DownloadInfo object, with no return value.
 */
package com.easefun.polyvsdk.video.listener;

import com.easefun.polyvsdk.download.DownloadInfo;

// 下载信息回调
public interface OnDownloadInfoListener {

    void onDownloadInfo(DownloadInfo info);
}
