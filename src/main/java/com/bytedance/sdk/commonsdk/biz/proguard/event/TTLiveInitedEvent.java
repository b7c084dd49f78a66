package com.bytedance.sdk.commonsdk.biz.proguard.event;

/**
 * Posted (sticky) once the live SDK has started.
 */
public class TTLiveInitedEvent {
}
