package com.bellenor.bean.netbase;

/**
 * Common part of every response body (a result code and a message, which the code does not read).
 */
public class ResponseBase {
}
