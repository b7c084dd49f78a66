package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers pages, views and managers with the app's EventBus, so their @Subscribe methods get
 * the posted events. Both calls may be repeated: a registered subscriber is registered once.
 */
public final class ReaderTracker {

    private ReaderTracker() {
    }

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
