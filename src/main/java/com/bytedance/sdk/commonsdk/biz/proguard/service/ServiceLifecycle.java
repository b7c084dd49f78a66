/*
 * Mirrors an Android Service's start and bind callbacks, with onStartCommand returning nothing.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.service;

import android.content.Intent;
import android.os.IBinder;

public interface ServiceLifecycle {

    void onStartCommand(Intent intent, int flags, int startId);

    IBinder onBind(Intent intent);
}
