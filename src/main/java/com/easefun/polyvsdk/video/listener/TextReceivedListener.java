/*
 * Two text callbacks; the second also carries an int format code.
 */
package com.easefun.polyvsdk.video.listener;

/**
 * 接收文本数据的回调
 */
public interface TextReceivedListener {
    void onTextReceived(String text);

    //区分不同数据的
    void onTextReceivedWithType(String text,int format);
}
