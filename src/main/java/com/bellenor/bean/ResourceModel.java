/*
 * Gives a resource both as a video URL and as a video id, and the id comes from that same URL
 * through PolyvHelper.extractVideoId, so both point to one video.
 */
package com.bellenor.bean;

import com.bellenor.common.IDownloadBean;
import com.bellenor.common.IVideoPlayBean;
import com.bellenor.common.VideoIdProvider;
import com.bellenor.common.VideoUrlProvider;
import com.bellenor.utils.PolyvHelper;

import java.io.Serializable;

/**
 * A learning resource of a period (type 0 case, 1 knowledge point), played from its video_url.
 */
public class ResourceModel implements Serializable, VideoIdProvider, VideoUrlProvider, IDownloadBean, IVideoPlayBean {
    private int id;
    private String name;
    private int type;
    private String video_url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    @Override
    public String getVideo_url() {
        return video_url;
    }

    /**
     * Worked out again on each call rather than stored, so it always follows video_url.
     */
    @Override
    public String getVid() {
        return PolyvHelper.extractVideoId(video_url);
    }
}
