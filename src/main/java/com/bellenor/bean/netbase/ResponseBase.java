package com.bellenor.bean.netbase;

/**
 * Common fields of every response body: a result code and a message.
 */
public class ResponseBase {
    private int code;
    private String message;
}
