package com.easefun.polyvsdk.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * <pre>
 *     desc   : 时间转换工具类.
 * </pre>
 */
public final class DateUtils {

    /**
     * SimpleDateFormat is not thread-safe, and this single shared instance is used by every DAO.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

}
