package com.bellenor.bean.netbase;

/**
 * Response whose payload is one object under "data".
 */
public class ResponseData<T> extends ResponseBase {
    /**
     * Null when the body has no "data".
     */
    private T data;

    public T getData() {
        return data;
    }
}
