package com.obbevel.mygold;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.sdk.commonsdk.biz.proguard.collect.MapUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityStack;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.CommonParams;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.text.StringUtils;
import com.obbevel.mygold.utils.Reporter;

/**
 * Registered (for ACTION_CLOSE_SYSTEM_DIALOGS) by SplashActivity or MainActivityV2 when the config's
 * frontModel is enabled. The system sends that broadcast, with the key in its "reason" extra, when
 * the home or the recents key is pressed; each of those two keys is reported with the page that was
 * in front, and the queued reports are sent, as the app is leaving the front. Other reasons are
 * ignored.
 */
public class HomeTaskBroadcastReceiver extends BroadcastReceiver {
    public static final String EXTRA_REASON = "reason";
    public static final String REASON_HOME_KEY = "homekey";
    public static final String REASON_RECENT_APPS = "recentapps";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra(EXTRA_REASON);
        String action;
        if (TextUtils.equals(REASON_HOME_KEY, reason)) {
            action = "homeKey";
        } else if (TextUtils.equals(REASON_RECENT_APPS, reason)) {
            action = "recentApps";
        } else {
            return;
        }
        String page = ActivityStack.getInstance().getTopActivityName();
        Logger.info("xxq", "HomeTaskBroadcastReceiver: " + action + " page = " + page);
        Reporter.report("HomeTaskBroadcastReceiver", "", 0, CommonParams.getParams(), action, "onReceive",
                MapUtils.of("page", StringUtils.nullToEmpty(page)));
        Reporter.flush();
    }
}
