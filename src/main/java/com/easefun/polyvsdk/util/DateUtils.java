package com.easefun.polyvsdk.util;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <pre>
 *     desc   : 时间转换工具类.
 * </pre>
 */
public final class DateUtils {

    /**
     * One instance is shared by every DAO, on whatever thread it runs, so formatting is
     * synchronized. The US locale keeps the digits ASCII, as SQLite's datetime() needs.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US) {
        @Override
        public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
            return super.format(date, toAppendTo, pos);
        }
    };

}
