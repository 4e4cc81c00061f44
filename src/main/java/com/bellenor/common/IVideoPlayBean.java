package com.bellenor.common;

/**
 * Contract for any item that exposes the URL of its video.
 */
public interface IVideoPlayBean {
    public String getVideo_url();
}
