/*
 * Deprecated placeholder whose uploadLogs takes a module, level and log list and does nothing with
 * them.
 */
package com.easefun.polyvsdk.log;

import java.util.List;

@Deprecated
public class LogUploadStub {

    @Deprecated
    public static final String TAG = "e";

    /**
     * @deprecated 该方法不做任何处理
     */
    @Deprecated
    public static void uploadLogs(String module, String level, List<String> logs) {
    }
}
