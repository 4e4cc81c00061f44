package com.bellenor.bean.netbase;

/**
 * Common fields of every response body: a result code and a message.
 */
public class ResponseBase {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
