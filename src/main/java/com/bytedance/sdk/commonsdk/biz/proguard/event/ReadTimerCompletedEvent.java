package com.bytedance.sdk.commonsdk.biz.proguard.event;

/**
 * Posted when a watch-time timer ran to its end, so the views that show its reward refresh.
 */
public class ReadTimerCompletedEvent {
}
