/*
 * Stand-in for the video cloud SDK's download progress listener, with the member names the app
 * calls: progress in bytes, success and failure.
 */
package com.easefun.polyvsdk;

public interface PolyvDownloadProgressListener {
    void onDownloadSuccess();

    void onDownload(long current, long total);

    void onDownloadFail(PolyvDownloaderErrorReason reason);
}
