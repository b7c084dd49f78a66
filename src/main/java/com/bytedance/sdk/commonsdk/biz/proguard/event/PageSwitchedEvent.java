package com.bytedance.sdk.commonsdk.biz.proguard.event;

/**
 * Posted after the main screen switched to another tab's page.
 */
public class PageSwitchedEvent {
}
