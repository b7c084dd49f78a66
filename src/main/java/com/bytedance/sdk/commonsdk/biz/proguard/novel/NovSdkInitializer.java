/*
 * Starts the novel SDK and stops calling start once a start succeeds. The work is forced onto the
 * main thread and guarded by an in-progress flag, a per-source attempt cap and a 5-second timeout.
 * startSdk routes into startSdkInternal, which calls NovSdk.init and then NovSdk.start. The start
 * callback lands in onStartResult, which on failure schedules retryStart one second later, and
 * retryStart re-enters startSdk with the last source. The static fields are state shared by these
 * calls: initCount and lastFrom drive the cap, allInitNum numbers every attempt so a stale result
 * can be told apart, and retryTask and timeoutTask hold the pending delayed runnables so later
 * calls can cancel them.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.novel;

import android.os.Looper;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginCounter;
import com.bytedance.sdk.commonsdk.biz.proguard.handler.AppHandler;
import com.bytedance.sdk.commonsdk.biz.proguard.collect.MapUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.text.StringUtils;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.nov.api.NovSdk;
import com.bytedance.sdk.nov.api.NovSdkConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.utils.Reporter;
import com.tencent.mmkv.MMKV;

public class NovSdkInitializer {
    /**
     * Attempts made for the current lastFrom; reset to 0 whenever a different source calls in, and
     * capped at 5.
     */
    public static int initCount = 0;

    public static String lastFrom;

    /**
     * -1 means not yet read; it is filled once from the MMKV key "key_cold_start" and only used in
     * reports.
     */
    public static int appStartNum = -1;
    /**
     * Total attempts across all sources, never reset; each attempt captures its value so
     * onStartResult can tell whether a result belongs to the latest attempt.
     */
    public static int allInitNum = 0;

    public static void startSdk(String from) {
        // Calls from a background thread are posted to AppHandler rather than run inline.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            startSdkInternal(from);
        } else {
            AppHandler.get().post(() -> startSdkFromHandler(from));
        }
    }

    public static void startSdkFromHandler(String from) {
        startSdkInternal(from);
    }


    public static void startSdkInternal(String from) {
        if (NovSdk.INSTANCE.isStartSuccess()) {
            return; // 已经启动
        }

        if (appStartNum == -1) {
            appStartNum = MMKV.defaultMMKV(2, null).decodeInt("key_cold_start", 0);
        }

        // No retry is scheduled here, so a call made before the ad SDK is ready only reports and
        // ends; another startSdk call is needed.
        if (!TTAdSdk.isSdkReady()) {
            Reporter.report("NovSdk", "", 0, 0, "start", "ttAdSdkNotSuccess", null);
            return;
        }

        // The reset comes before the initializing check, so a new source resets the count even
        // while an attempt is running. Example: failed retries from "A" reach the cap of 5; a call
        // with "B" sets initCount to 0 and allows five more.
        if (!TextUtils.equals(lastFrom, from)) {
            initCount = 0;
            lastFrom = from;
        }

        if (initializing) {
            return;
        }

        if (initCount >= 5) {
            Reporter.report("NovSdk", "", 0, 0,"start", "onInitMax", MapUtils.of("initCount", "" + initCount, "appStartNum", "" + appStartNum, "lastFrom", StringUtils.nullToEmpty(lastFrom), "allInitNum", "" + allInitNum));
            return;
        }
        initCount++;
        allInitNum++;

        final int curCount = initCount;
        final int attempt = allInitNum;

        // A direct call supersedes a pending one-second retry, so two attempts are not started.
        if (retryTask != null) {
            Logger.info("xxq", "init: 移除倒计时");
            AppHandler.get().removeCallbacks(retryTask);
            retryTask = null;
        }
        Reporter.report("NovSdk", "", 0, 0,"start", "onInit", MapUtils.of("initCount", "" + curCount, "appStartNum", "" + appStartNum, "lastFrom", StringUtils.nullToEmpty(lastFrom), "allInitNum", "" + allInitNum));

        if (timeoutTask != null) {
            AppHandler.get().removeCallbacks(timeoutTask);
        }
        // If no result arrives within 5 seconds, onInitTimeout clears initializing so a later call
        // can start a new attempt.
        timeoutTask = () -> onInitTimeout();
        AppHandler.get().postDelayed(timeoutTask, 1000 * 5);

        initializing = true;
        Logger.info("xxq","init: 小说sdk 开始初始化");
        final NovSdkConfig config = new NovSdkConfig.Builder()
                .debug(false)
                .build();
        NovSdk.init(Application.get(), "dp_sdk_setting.json", config);
        // attempt is captured here rather than read later, so the result is matched against the
        // attempt that produced it.
        NovSdk.start((success, message, djxError) -> onStartResult(attempt, curCount, success, message, djxError)
        );
    }


    public static boolean initializing;


    /**
     * Does not cancel the running start; its late result is recognised as stale by the attempt
     * check in onStartResult.
     */
    public static void onInitTimeout() {
        timeoutTask = null;
        initializing = false;
    }

    public static Runnable retryTask;
    public static Runnable timeoutTask;

    public static void retryStart() {
        Logger.info("xxq", "init: 延迟执行");
        retryTask = null;
        // Reuses lastFrom, so the retry counts toward the same per-source cap.
        startSdk(lastFrom);
    }

    /**
     * Success posts SdkStateEvent(2). Failure schedules a retry after 1 second.
     * A late result of an earlier, timed-out attempt is only reported.
     */
    public static void onStartResult(final int curCount, final boolean success, final String message, final DJXError error) {
        // Passes the current allInitNum as the attempt, so a result sent through this overload is
        // always treated as belonging to the latest attempt.
        onStartResult(allInitNum, curCount, success, message, error);
    }

    private static void onStartResult(final int attempt, final int curCount, final boolean success, final String message, final DJXError error) {
        // Example: attempt 3 times out, a new call makes allInitNum 4, then attempt 3 reports
        // failure; current is false, so initializing and attempt 4's timeout are left alone and no
        // retry is scheduled.
        final boolean current = attempt == allInitNum;
        if (current) {
            initializing = false;
            if (timeoutTask != null) {
                AppHandler.get().removeCallbacks(timeoutTask);
            }
        }
        Logger.info("xxq","init: 小说sdk 初始化结果 = " + success + " 原因 = " + message);
        Reporter.report("NovSdk", "", 0, 0,success ? "success" : "fail", "onInitComplete", MapUtils.of("error", ""+message, "error2", error == null ? "" : error.msg, "initCount", "" + curCount, "appStartNum", "" + appStartNum, "lastFrom", StringUtils.nullToEmpty(lastFrom), "allInitNum", "" + allInitNum));

        // Success posts the event whether or not the attempt is current.
        if (success) {
            EventBus.getDefault().post(new LoginCounter(2));
        } else if (current) {
            Reporter.report("NovSdk", "", 0, 0,"start", "reTry", MapUtils.of("initCount", "" + curCount, "appStartNum", "" + appStartNum, "lastFrom", StringUtils.nullToEmpty(lastFrom), "allInitNum", "" + allInitNum));

            retryTask = () -> retryStart();
            AppHandler.get().postDelayed(retryTask, 1_000);
        }
    }
}
