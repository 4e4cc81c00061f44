/*
 * Returns its stored vid as the video id instead of deriving it from video_url; both fields are
 * kept as received, with no checks.
 */
package com.bellenor.bean;

import com.bellenor.common.IDownloadBean;
import com.bellenor.common.VideoIdProvider;

import java.io.Serializable;

/**
 * The video of a recorded period.
 */
public class TapedBean implements Serializable, VideoIdProvider, IDownloadBean {
    private int id;
    private String name;
    private String vid;
    private String video_url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getVid() {
        return vid;
    }

    public String getVideo_url() {
        return video_url;
    }
}
