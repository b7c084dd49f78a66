/*
 * Keeps one shared, process-wide slot for an Activity behind a weak reference, so reading it gives
 * null until set or once collected.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityHolder {
    public static ActivityHolder instance = new ActivityHolder();
    public WeakReference<Activity> activity;

    public static ActivityHolder getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return activity != null ? activity.get() : null;
    }
}
