package com.bellenor.component.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bellenor.utils.PolyvHelper;

/**
 * The video SDK's service (started and stopped through PolyvSDKClient); also gives the video id
 * of a video URL.
 */
public class PolyvService extends Service {

    /**
     * Both helpers return the same id for the same URL.
     */
    public static String parseVideoId(String url) {
        return PolyvHelper.extractVideoId(url);
    }

    public static String getVid(String url) {
        return PolyvHelper.extractVideoId(url);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service is only started and stopped.
        return null;
    }
}
