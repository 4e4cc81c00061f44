/*
 * Stand-in for the video cloud SDK's download progress listener, with the member names the app
 * calls: a() = done, a(current, total) = progress in bytes, a(reason) = failed.
 */
package com.easefun.polyvsdk;

public interface PolyvDownloadProgressListener {
    void a();

    void a(long current, long total);

    void a(PolyvDownloaderErrorReason reason);
}
