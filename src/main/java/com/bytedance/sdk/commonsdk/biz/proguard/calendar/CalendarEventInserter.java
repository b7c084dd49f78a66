/*
 * Writes one event, and optionally one alert reminder, into the Android calendar provider, and
 * returns a status code instead of throwing. addCalendarEvent builds the event row through
 * fillEventValues, which calls formatRrule to complete a repeat rule from the event's own start
 * and end times. The event insert must succeed first, because the reminder row is keyed by the id
 * parsed from the returned event URI. formatRrule reuses one static StringBuilder and clears it on
 * every call, so the rule text it builds passes through shared state.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.calendar;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

public class CalendarEventInserter {
    /**
     * Scratch buffer for formatRrule. It is emptied at the start of each call and turned into a
     * new String before any branch that uses it returns.
     */
    public static StringBuilder rruleBuilder = new StringBuilder();

    /**
     * 添加日历事件.
     *
     * @param context 上下文
     * @param event   具体日期事件信息
     * @return 0 成功, -1 写入失败, -2 无日历写入权限
     */
    public static int addCalendarEvent(Context context, CalendarEvent event) {
        // CalendarUtils is initialised with the context before fillEventValues reaches its
        // formatting helpers.
        CalendarUtils.init(context);
        Uri eventUri = CalendarContract.Events.CONTENT_URI;
        Uri reminderUri = CalendarContract.Reminders.CONTENT_URI;

        ContentValues eventValues = new ContentValues();
        // Every event is written to calendar id 1; no lookup of the available calendars happens
        // here.
        eventValues.put(CalendarContract.Events.CALENDAR_ID, 1L);
        fillEventValues(event, eventValues);

        // The values are filled before this check, but nothing is written until WRITE_CALENDAR is
        // granted. Without it the method returns -2 and no row is inserted.
        if (context.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return -2;
        }
        Uri resultUri = context.getContentResolver().insert(eventUri, eventValues);
        // A null URI means the provider created no event row, which is reported as -1.
        if (resultUri == null) {
            return -1;
        }
        long eventId;

        // -2 表示不设置提醒.
        if (-2 != event.getReminderMinutes()) {
            // parseId reads the last path segment of the returned URI, so ".../events/42" gives
            // 42. The reminder row must carry that id in EVENT_ID to attach to this event.
            eventId = ContentUris.parseId(resultUri);

            ContentValues reminderValues = new ContentValues();
            String reminder = CalendarContract.Reminders.EVENT_ID;
            reminderValues.put(reminder, eventId);
            reminderValues.put(CalendarContract.Reminders.MINUTES, event.getReminderMinutes());
            reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

            // If the reminder insert fails, the method returns -1, but the event row inserted
            // above stays in place.
            Uri reminderUri1 = context.getContentResolver().insert(reminderUri, reminderValues);
            if (reminderUri1 == null) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Copies the event's times, text fields and the device's default time zone id into the row. It
     * fixes status to tentative, availability to busy and HAS_ALARM to 1, whether or not a
     * reminder is added later. RRULE is set only for a non-null repeat rule, so a null rule leaves
     * a single, non-repeating event.
     */
    public static void fillEventValues(CalendarEvent event, ContentValues eventValues) {
        eventValues.put(CalendarContract.Events.DTSTART, event.getStartTime());
        eventValues.put(CalendarContract.Events.DTEND, event.getEndTime());
        eventValues.put(CalendarContract.Events.TITLE, event.getTitle());
        eventValues.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
        eventValues.put(CalendarContract.Events.EVENT_LOCATION, event.getLocation());
        eventValues.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        eventValues.put(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_DEFAULT);
        eventValues.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_TENTATIVE);
        eventValues.put(CalendarContract.Events.HAS_ALARM, 1);
        eventValues.put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);

        if (event.getRepeatRule() != null) {
            eventValues.put(CalendarContract.Events.RRULE, formatRrule(event.getRepeatRule(), event.getStartTime(), event.getEndTime()));
        }
    }

    /**
     * Completes the open tail of a known rule from the event times. The rule must match one of the
     * listed strings exactly; any other value, including an already complete rule, is returned
     * unchanged. A null rrule would throw in the switch, which is why fillEventValues checks for
     * null first.
     */
    public static String formatRrule(String rrule, long dTStart, long dTEnd) {
        rruleBuilder.delete(0, rruleBuilder.length());
        switch (rrule) {
            // 周二.
            case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=TU;UNTIL=":
            // 周日.
            case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=SU;UNTIL=":
            // 周一.
            case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=MO;UNTIL=":
            // 周三.
            case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=WE;UNTIL=":
            // 周四.
            case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=TH;UNTIL=":
            // 周五.
            case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=FR;UNTIL=":
            // 周六.
            case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=SA;UNTIL=":
                // The seven fixed-weekday rules already end in "UNTIL=", so only the end date
                // formatted from dTEnd is appended.
                return rruleBuilder
                        .append(rrule)
                        .append(CalendarUtils.formatUntilDate(dTEnd))
                        .toString();
            // 每周.
            case "FREQ=WEEKLY;INTERVAL=1;WKST=SU;BYDAY=":
                // The weekday comes from the start time, so the event repeats on the day it
                // begins, followed by ";UNTIL=" and the end date.
                return rruleBuilder
                        .append(rrule)
                        .append(CalendarUtils.formatWeekDay(dTStart))
                        .append(";UNTIL=")
                        .append(CalendarUtils.formatUntilDate(dTEnd))
                        .toString();
            // 每两周.
            case "FREQ=WEEKLY;INTERVAL=2;WKST=SU;BYMONTHDAY =":
                // Appends a month day derived from the start time, then its own until text and the
                // end date formatted from dTEnd.
                return rruleBuilder
                        .append(rrule)
                        .append(CalendarUtils.formatMonthDay(dTStart))
                        .append("; UNTIL = ")
                        .append(CalendarUtils.formatUntilDate(dTEnd))
                        .toString();
            default:
                return rrule;
        }
    }
}
