package com.bellenor.common;

/**
 * Callback that receives a service's result as one content string.
 */
public interface ServiceCallBack {
    void onCall(String content);
}
