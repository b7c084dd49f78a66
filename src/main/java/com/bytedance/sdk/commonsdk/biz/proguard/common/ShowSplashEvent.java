package com.bytedance.sdk.commonsdk.biz.proguard.common;

/**
 * EventBus event: the splash screen is shown again on the return from the background.
 */
public class ShowSplashEvent {
}
