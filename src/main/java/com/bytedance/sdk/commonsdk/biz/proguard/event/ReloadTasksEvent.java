package com.bytedance.sdk.commonsdk.biz.proguard.event;

/**
 * Asks the main screen to load its task list again.
 */
public class ReloadTasksEvent {
}
