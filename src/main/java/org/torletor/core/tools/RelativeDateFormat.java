/*
 * Parses a time string and turns its distance from now into a relative label. parse() returns -1
 * for anything it cannot read, and from() then returns the input unchanged.
 */
package org.torletor.core.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 把时间转为"刚刚"、"5分钟前"、"3天前"这样的相对描述
 */
public class RelativeDateFormat {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * @param time "yyyy-MM-dd HH:mm:ss"等格式或毫秒时间戳；无法解析时原样返回
     */
    public static String from(String time) {
        long millis = parse(time);
        if (millis < 0) return time;
        // A future time gives a negative delta and falls into "刚刚". A 90-minute delta gives 90/60
        // = 1, so "1小时前". A 45-day delta gives 45/30 = 1, so "1个月前".
        long delta = System.currentTimeMillis() - millis;
        if (delta < MINUTE) return "刚刚";
        if (delta < HOUR) return delta / MINUTE + "分钟前";
        if (delta < DAY) return delta / HOUR + "小时前";
        // Any delta from 24 up to 48 hours is "昨天", whatever the calendar date.
        if (delta < 2 * DAY) return "昨天";
        if (delta < 30 * DAY) return delta / DAY + "天前";
        if (delta < 365 * DAY) return delta / (30 * DAY) + "个月前";
        return delta / (365 * DAY) + "年前";
    }

    private static long parse(String time) {
        if (time == null) return -1;
        time = time.trim();
        // Ten digits are taken as seconds and scaled to milliseconds. Eleven to thirteen digits
        // are taken as milliseconds.
        if (time.matches("\\d{10,13}")) {
            long value = Long.parseLong(time);
            return time.length() == 10 ? value * 1000 : value;
        }
        for (String pattern : PATTERNS) {
            try {
                // A new formatter is built for each attempt because SimpleDateFormat is not
                // thread-safe. Patterns are tried from longest to shortest, in the default time
                // zone.
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
            } catch (ParseException ignored) {
            }
        }
        return -1;
    }
}
