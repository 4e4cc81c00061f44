/*
 * Callback that receives the exception thrown when a JSON conversion fails.
 */
package com.bellenor.app.iface;

public interface IJsonFormatListener {
    /**
     * Json转换时出现异常
     */
    void onFormatError(Exception e);
}
