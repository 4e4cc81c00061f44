package com.bellenor.common;

/**
 * Contract for any item that can be downloaded by its video id.
 */
public interface IDownloadBean {
    public String getVid();
}
