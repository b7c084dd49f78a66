package com.bytedance.sdk.commonsdk.biz.proguard.calendar;

/**
 * One calendar entry as CalendarEventInserter writes it. Times are epoch milliseconds,
 * reminderMinutes is the alert lead time (-2 adds no reminder) and repeatRule is an RRULE
 * template or a complete rule (null for a single event).
 */
public class CalendarEvent {
    private final String title;
    private final String description;
    private final String location;
    private final long startTime;
    private final long endTime;
    private final int reminderMinutes;
    private final String repeatRule;

    public CalendarEvent(String title, String description, String location, long startTime, long endTime, int reminderMinutes, String repeatRule) {
        this.title = title;
        this.description = description;
        this.location = location;
        this.startTime = startTime;
        this.endTime = endTime;
        this.reminderMinutes = reminderMinutes;
        this.repeatRule = repeatRule;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getReminderMinutes() {
        return reminderMinutes;
    }

    public String getRepeatRule() {
        return repeatRule;
    }
}
