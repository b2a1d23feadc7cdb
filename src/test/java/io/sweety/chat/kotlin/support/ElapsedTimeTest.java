/*
 * Checks the Chinese relative-time labels that FunctionsKt.elapsedTime returns for moments some
 * offset before now. Inputs come as date strings at three precisions, as epoch milliseconds, as
 * epoch seconds, or as text that is not a time.
 */
package io.sweety.chat.kotlin.support;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ElapsedTimeTest {
    private static final long MINUTE = 60_000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    /**
     * Formats now minus millis with the pattern in the China locale, so a negative millis gives a
     * future time.
     */
    private static String ago(long millis, String pattern) {
        return FunctionsKt.elapsedTime(new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(System.currentTimeMillis() - millis)));
    }

    private static String ago(long millis) {
        return ago(millis, "yyyy-MM-dd HH:mm:ss");
    }

    @Test
    public void describesHowLongAgo() {
        assertNull(FunctionsKt.elapsedTime(null));
        assertNull(FunctionsKt.elapsedTime(" "));
        assertEquals("刚刚", ago(10_000));
        // A time five minutes in the future still reads as just now.
        assertEquals("刚刚", ago(-5 * MINUTE));
        assertEquals("5分钟前", ago(5 * MINUTE));
        assertEquals("3小时前", ago(3 * HOUR, "yyyy-MM-dd HH:mm"));
        assertEquals("昨天", ago(30 * HOUR));
        assertEquals("3天前", ago(3 * DAY));
        // A date with no time of day is enough for the month bucket: 100 days gives 3 months.
        assertEquals("3个月前", ago(100 * DAY, "yyyy-MM-dd"));
        assertEquals("1年前", ago(400 * DAY));
        assertEquals("2小时前", FunctionsKt.elapsedTime(String.valueOf(System.currentTimeMillis() - 2 * HOUR)));
        // A value in seconds is read as seconds, giving 2 days rather than a tiny offset.
        assertEquals("2天前", FunctionsKt.elapsedTime(String.valueOf((System.currentTimeMillis() - 2 * DAY) / 1000)));
        // Text that is not a timestamp comes back unchanged.
        assertEquals("很久以前", FunctionsKt.elapsedTime("很久以前"));
    }
}
