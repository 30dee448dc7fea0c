/*
 * Shared date formatters plus zero-padding and epoch-millisecond formatting helpers.
 */
package com.ellarex.library.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期转换帮助类
 * <p>
 */
public class DateFormatUtils {
    public static SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static SimpleDateFormat DATE_TIME_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * 转换两位数
     */
    public static String toTwoDigits(int digit) {
        // 7 becomes 07, and 12 stays 12.
        return digit >= 10 ? String.valueOf(digit) : ("0" + String.valueOf(digit));
    }

    /**
     * 把日期转为：yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(long time) {
        // time is in epoch milliseconds, formatted in the default time zone.
        return DATE_TIME_FORMAT.format(new Date(time));
    }
}
