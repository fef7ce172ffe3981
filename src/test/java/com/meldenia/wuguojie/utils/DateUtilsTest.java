/*
 * Checks DateUtils.getTimeInterval one second before and exactly at each unit change: "just now",
 * then minutes, hours and days, and a plain date from 30 days on.
 */
package com.meldenia.wuguojie.utils;

import static org.junit.Assert.assertEquals;

import com.meldenia.toolslibrary.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** DateUtils.getTimeInterval, the age shown in the message lists, at each unit's boundaries. */
public class DateUtilsTest {
    private static final long S = 1000, M = 60 * S, H = 60 * M, D = 24 * H;

    @Test
    public void timeIntervalSwitchesUnitAtEachBoundary() {
        assertEquals("刚刚", ago(M - S));
        assertEquals("1分钟前", ago(M));
        assertEquals("59分钟前", ago(H - S));
        assertEquals("1小时前", ago(H));
        assertEquals("23小时前", ago(D - S));
        assertEquals("1天前", ago(D));
        assertEquals("29天前", ago(30 * D - S));
        // At 30 days the text is the date itself, formatted with the default locale and time zone.
        Date old = new Date(System.currentTimeMillis() - 30 * D);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(old), DateUtils.getTimeInterval(old));
    }

    private static String ago(long ms) {
        return DateUtils.getTimeInterval(new Date(System.currentTimeMillis() - ms));
    }
}
