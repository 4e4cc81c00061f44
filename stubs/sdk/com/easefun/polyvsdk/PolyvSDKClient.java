/*
 * Stand-in for the video cloud SDK's PolyvSDKClient (the SDK is not served): holds the download
 * folder and the address of the cloud (System property "bellenor.server", else the SDK's first
 * configured host). There is no local HLS proxy: downloads are plain files played from disk.
 */
package com.easefun.polyvsdk;

import android.content.Context;
import android.content.Intent;

import com.easefun.polyvsdk.config.HostConfig;

import java.io.File;
import java.security.MessageDigest;

public class PolyvSDKClient {

    private static PolyvSDKClient instance;

    private File downloadDir;

    public static synchronized PolyvSDKClient getInstance() {
        if (instance == null) {
            instance = new PolyvSDKClient();
        }
        return instance;
    }

    /** Base URL of the video cloud, ending with "/". */
    static String host() {
        String server = System.getProperty("bellenor.server");
        if (server == null || server.length() == 0) {
            server = "https://" + HostConfig.hosts[0] + "/";
        }
        return server.endsWith("/") ? server : server + "/";
    }

    public File getDownloadDir() {
        return downloadDir;
    }

    public void setDownloadDir(File downloadDir) {
        this.downloadDir = downloadDir;
        if (downloadDir != null && !downloadDir.exists()) {
            downloadDir.mkdirs();
        }
    }

    public void startService(Context context, Class<?> serviceClass) {
        context.startService(new Intent(context, serviceClass));
    }

    public void stopService(Context context, Class<?> serviceClass) {
        context.stopService(new Intent(context, serviceClass));
    }

    /** No local proxy runs in this stand-in. */
    public int getPort() {
        return 0;
    }

    public String getSign(String ts, String vid) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((ts + vid).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String getSignToString(String ts, String vid) {
        return getSign(ts, vid);
    }
}
