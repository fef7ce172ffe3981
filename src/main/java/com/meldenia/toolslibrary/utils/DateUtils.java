/*
 * Date helpers: formatting with a pattern in the default locale, and relative time text.
 */
package com.meldenia.toolslibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String format(Date date, String pattern) {
        // A new formatter is created per call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 距现在的时间，如“5分钟前”，30天以上显示日期
     */
    public static String getTimeInterval(Date date) {
        long diff = System.currentTimeMillis() - date.getTime();
        // Integer division truncates: 90 minutes is 5400000 ms, which is under DAY, and 5400000 /
        // 3600000 = 1 gives "1小时前". A future date has a negative diff and shows "刚刚".
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return format(date, "yyyy-MM-dd");
    }
}
