/*
 * Parses two "yyyy-MM-dd HH:mm:ss" strings in the default locale and compares their calendar days,
 * ignoring the time of day; one helper uses this to compare a millisecond timestamp with the
 * current day.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Returns end day minus start day, negative when the end comes first, and -1 for empty input
     * or a parse failure.
     */
    public static int daysBetween(String smdate, String bdate) {
        if (TextUtils.isEmpty(smdate) || TextUtils.isEmpty(bdate) || smdate=="" || bdate=="") {
            return -1;
        }
        try {
            Date sDate = dateFormat.parse(smdate);
            Date eDate = dateFormat.parse(bdate);
            Calendar sCal = Calendar.getInstance();
            sCal.setTime(sDate);
            Calendar eCal = Calendar.getInstance();
            eCal.setTime(eDate);
            int sd = sCal.get(Calendar.DAY_OF_YEAR);
            int ed = eCal.get(Calendar.DAY_OF_YEAR);
            int sYear = sCal.get(Calendar.YEAR);
            int eYear = eCal.get(Calendar.YEAR);
            // Across years it adds the length of each year from sYear up to eYear - 1, using the
            // leap rule of divisible by 4 but not 100, or by 400.
            if (sYear != eYear) {
                int days = 0;
                for (int i = sYear; i < eYear; i++) {
                    if (((i % 4 == 0) && (i % 100 != 0)) || (i % 400 == 0)) {
                        days += 366;
                    } else {
                        days += 365;
                    }
                }
                // When sYear is later, subtracts year lengths from eYear up to sYear - 1 instead.
                for (int i = eYear; i < sYear; i++) {
                    if (((i % 4 == 0) && (i % 100 != 0)) || (i % 400 == 0)) {
                        days -= 366;
                    } else {
                        days -= 365;
                    }
                }
                // Example: start on day-of-year 360 of a 365-day year and end on day 5 of the next
                // year gives 365 + (5 - 360) = 10.
                days = days + (ed - sd);
                return days;
            } else {
                return    (ed - sd);
            }
        }catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * Returns true when the day of l is the same as today or later, since daysBetween(l, now) is
     * then zero or negative.
     */
    public static boolean isBeforeToday(long l) {
        long now = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return DateUtils.daysBetween(simpleDateFormat.format(new Date(l)), simpleDateFormat.format(new Date(now))) <= 0;
    }
}
