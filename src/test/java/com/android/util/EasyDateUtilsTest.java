/*
 * Tests EasyDateUtils formatting and parsing, day-level comparison, weekday names, and month
 * boundaries. Inputs are built with the utility's own parser at minute precision. 29 February
 * 2016, a leap day and a Monday, anchors most cases.
 */
package com.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class EasyDateUtilsTest {

    /**
     * Every date in these tests passes through parseDateString, so a parsing fault shows up in all
     * of them.
     */
    private static Date date(String s) {
        return EasyDateUtils.parseDateString(s, "yyyy-MM-dd HH:mm");
    }

    @Test
    public void formatsAndParsesWithTheGivenPattern() {
        assertEquals("2016年02月29日", EasyDateUtils.formatDate(date("2016-02-29 23:10"), "yyyy年MM月dd日"));
        assertNull(EasyDateUtils.formatDate(null, "yyyyMMdd"));
        // An empty string and a pattern mismatch both give null rather than throwing.
        assertNull(EasyDateUtils.parseDateString("", "yyyy-MM-dd"));
        assertNull(EasyDateUtils.parseDateString("29/02/2016", "yyyy-MM-dd"));
    }

    @Test
    public void comparesByDayOnlyAndNamesTheWeekDay() {
        // Times a day apart in the clock but on the same day compare as 0, so the time of day is
        // ignored.
        assertEquals(0, EasyDateUtils.compareDate(date("2016-02-29 00:01"), date("2016-02-29 23:59")));
        // Two minutes apart across midnight still counts as an earlier day, so the result is
        // negative.
        assertTrue(EasyDateUtils.compareDate(date("2016-02-28 23:59"), date("2016-02-29 00:00")) < 0);
        Date monday = date("2016-02-29 12:00");
        // Monday's long, short, and single-character names.
        assertEquals("星期一", EasyDateUtils.getLongWeekDay(monday));
        assertEquals("周一", EasyDateUtils.getShortWeekDay(monday));
        assertEquals("一", EasyDateUtils.getMiniWeekDay(monday));
        assertNull(EasyDateUtils.getLongWeekDay(null));
    }

    @Test
    public void monthBoundaries() {
        Date leap = date("2016-02-10 08:00");
        // From a mid-February leap-year date the bounds are the 1st and the 29th, and the day
        // count is 29.
        assertEquals("20160201", EasyDateUtils.formatDate(EasyDateUtils.getFirstDayOfMonth(leap), "yyyyMMdd"));
        assertEquals("20160229", EasyDateUtils.formatDate(EasyDateUtils.getLastDayOfMonth(leap), "yyyyMMdd"));
        assertEquals(29, EasyDateUtils.getDaysOfMonth(leap));
    }
}
