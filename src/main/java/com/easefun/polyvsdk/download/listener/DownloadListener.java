/*
 * Callbacks for download start, progress as count out of total, and failure with a
 * PolyvDownloaderErrorReason.
 */
package com.easefun.polyvsdk.download.listener;

import com.easefun.polyvsdk.PolyvDownloaderErrorReason;

public interface DownloadListener {
    void onStart();
    void onProgress(long count, long total);
    void onError(PolyvDownloaderErrorReason errorReason);
}
