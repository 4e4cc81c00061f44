/*
 * Stand-in for the video cloud SDK's Video: the video info ("videojson") of one vid as the
 * replacement server sends it.
 */
package com.easefun.polyvsdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Video {

    private int status;
    private boolean outflow;
    private boolean timeoutFlow;
    private int dfNum;
    private int seed;
    private List<String> mp4 = new ArrayList<>();
    private List<Long> fileSize = new ArrayList<>();

    static Video fromJson(JSONObject json) throws JSONException {
        Video v = new Video();
        v.status = json.getInt("status");
        v.outflow = json.optBoolean("outflow", false);
        v.timeoutFlow = json.optBoolean("timeoutflow", false);
        v.seed = json.optInt("seed", 0);
        JSONArray urls = json.getJSONArray("mp4");
        for (int i = 0; i < urls.length(); i++) {
            String u = urls.getString(i);
            v.mp4.add(u.startsWith("http://") || u.startsWith("https://") ? u : PolyvSDKClient.host() + (u.startsWith("/") ? u.substring(1) : u));
        }
        JSONArray sizes = json.optJSONArray("filesize");
        if (sizes != null) {
            for (int i = 0; i < sizes.length(); i++) {
                v.fileSize.add(sizes.getLong(i));
            }
        }
        v.dfNum = json.optInt("df_num", v.mp4.size());
        return v;
    }

    public boolean isOutflow() {
        return outflow;
    }

    public boolean isTimeoutFlow() {
        return timeoutFlow;
    }

    public int getStatus() {
        return status;
    }

    public int getDfNum() {
        return dfNum;
    }

    public int getSeed() {
        return seed;
    }

    public List<String> getMp4() {
        return mp4;
    }

    public List<Long> getFileSize() {
        return fileSize;
    }
}
