package com.bellenor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bellenor.component.service.PolyvService;
import com.easefun.polyvsdk.PolyvSDKClient;

import java.io.File;

/**
 * Set-up of the video SDK and the video id of a video address.
 */
public class PolyvHelper {

    /**
     * Points the SDK's downloads at the folder chosen in the settings ("videopath"), else at
     * &lt;internal storage&gt;/bellenor, and starts the SDK's service.
     */
    public static void initPolyvSdk(Context context) {
        String videoPath = PrefsHelper.getInstance(context).getString("videopath", "");
        File dir;
        if (TextUtils.isEmpty(videoPath)) {
            // getStorageList always adds the internal root first, so get(0) never fails.
            dir = new File(FileUtils.getStorageList(context).get(0).path, "bellenor");
        } else {
            // The folder from the settings is used as given, without checking it.
            dir = new File(videoPath);
        }
        PolyvSDKClient client = PolyvSDKClient.getInstance();
        client.setDownloadDir(dir);
        client.startService(context.getApplicationContext(), PolyvService.class);
    }

    /**
     * The video id in a video address: its vid= parameter, else its last path segment without query
     * and extension (".../videos/abc_1.mp4?x=1" gives "abc_1"); a bare id is returned as it is.
     */
    public static String extractVideoId(String url) {
        if (TextUtils.isEmpty(url)) return url;
        int vid = url.indexOf("vid=");
        // vid= counts only at the start or after ? or &, so "?avid=1" is not taken as an id.
        if (vid >= 0 && (vid == 0 || url.charAt(vid - 1) == '?' || url.charAt(vid - 1) == '&')) {
            // 4 is the length of "vid=".
            String value = url.substring(vid + 4);
            int end = value.indexOf('&');
            // Up to the next parameter: "?vid=ab&x=1" gives "ab".
            return end >= 0 ? value.substring(0, end) : value;
        }
        String path = url;
        int q = path.indexOf('?');
        // The query is dropped first, so a / inside it is not taken for a path segment.
        if (q >= 0) path = path.substring(0, q);
        int slash = path.lastIndexOf('/');
        if (slash >= 0) path = path.substring(slash + 1);
        int dot = path.lastIndexOf('.');
        // dot > 0: a name that only starts with a dot, like ".abc", is kept whole.
        if (dot > 0) path = path.substring(0, dot);
        return path;
    }
}
