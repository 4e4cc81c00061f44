/*
 * Stand-in for the video cloud SDK's SDKUtil: loads the video info of a vid from the cloud
 * (GET <server>videojson/<vid>.json) and parses it into a Video.
 */
package com.easefun.polyvsdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class SDKUtil {

    /**
     * @return the video, or null when the cloud does not know the vid or cannot be reached
     */
    public static Video loadVideoJSON2Video(String vid) throws JSONException {
        if (vid == null || vid.length() == 0) {
            return null;
        }
        String body;
        try {
            body = get(PolyvSDKClient.host() + "videojson/" + URLEncoder.encode(vid, "UTF-8") + ".json");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (body == null) {
            return null;
        }
        return Video.fromJson(new JSONObject(body));
    }

    private static String get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
