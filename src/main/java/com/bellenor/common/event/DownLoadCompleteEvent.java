/*
 * Event with no fields; its type alone signals that a download has finished.
 */
package com.bellenor.common.event;

public class DownLoadCompleteEvent {
    public DownLoadCompleteEvent() {

    }
}
