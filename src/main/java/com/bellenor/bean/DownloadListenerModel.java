/*
 * Binds a Downloader.DownloadStatusListener to a string tag and an integer index so the three can
 * be passed or stored as one object.
 */
package com.bellenor.bean;

import com.bellenor.app.Downloader;

public class DownloadListenerModel {
    private String tag;
    private int index;//position
    /**
     * Holds the listener reference as given; nothing here registers or clears it, and it is null
     * until set.
     */
    private Downloader.DownloadStatusListener mDownloadStatusListener;

    public int getIndex() {
        return index;
    }

    public String getTag() {
        return tag;
    }

    public Downloader.DownloadStatusListener getmDownloadStatusListener() {
        return mDownloadStatusListener;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setmDownloadStatusListener(Downloader.DownloadStatusListener mDownloadStatusListener) {
        this.mDownloadStatusListener = mDownloadStatusListener;
    }
}
