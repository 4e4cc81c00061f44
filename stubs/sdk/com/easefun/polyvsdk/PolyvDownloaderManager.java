/*
 * Stand-in for the video cloud SDK's PolyvDownloaderManager: one downloader per vid and
 * definition.
 */
package com.easefun.polyvsdk;

import java.util.HashMap;
import java.util.Map;

public class PolyvDownloaderManager {

    private static final Map<String, PolyvDownloader> downloaders = new HashMap<>();

    public static synchronized PolyvDownloader getPolyvDownloader(String vid, int bitRate) {
        String key = vid + "_" + bitRate;
        PolyvDownloader d = downloaders.get(key);
        if (d == null) {
            d = new PolyvDownloader(vid, bitRate);
            downloaders.put(key, d);
        }
        return d;
    }

    /** Forgets (and stops) the downloader of the vid and definition. */
    public static synchronized void clearPolyvDownload(String vid, int bitRate) {
        PolyvDownloader d = downloaders.remove(vid + "_" + bitRate);
        if (d != null) {
            d.setPolyvDownloadProressListener(null);
            d.stop();
        }
    }

    public static synchronized void stopAll() {
        for (PolyvDownloader d : downloaders.values()) {
            d.stop();
        }
    }
}
