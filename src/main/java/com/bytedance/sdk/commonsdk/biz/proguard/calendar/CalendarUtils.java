package com.bytedance.sdk.commonsdk.biz.proguard.calendar;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date parts for RRULE values. init takes the device's time zone at that moment, so week and
 * month days are those the user sees; UNTIL is always written in UTC, as RFC 5545 asks.
 */
public class CalendarUtils {
    private static final String[] WEEK_DAYS = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};
    private static TimeZone timeZone = TimeZone.getDefault();
    private static SimpleDateFormat untilFormat;

    public static synchronized void init(Context context) {
        timeZone = TimeZone.getDefault();
        untilFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        untilFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * For example, 2024-01-31 16:00 UTC gives "20240131T160000Z".
     */
    public static synchronized String formatUntilDate(long time) {
        if (untilFormat == null) {
            init(null);
        }
        return untilFormat.format(time);
    }

    /**
     * The two-letter RRULE day of the given time, such as "MO".
     */
    public static String formatWeekDay(long time) {
        return WEEK_DAYS[toCalendar(time).get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * The day of the month of the given time, 1 to 31.
     */
    public static String formatMonthDay(long time) {
        return String.valueOf(toCalendar(time).get(Calendar.DAY_OF_MONTH));
    }

    private static Calendar toCalendar(long time) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(time);
        return calendar;
    }
}
