/*
 * Starts the drama SDK once the ad SDK is ready and then signs the user in with a stored uid,
 * keeping all progress in static fields. Control goes start, then doStart on the main thread, then
 * DJXSdk.init and DJXSdk.start, whose result reaches onStartComplete. A failure posts retryStart
 * after one second, which calls start again; a five-second timeout only clears the in-progress
 * flag. Attempts are capped at five per calling source, and a success with a stored uid leads to
 * login2, whose result also answers any login request the SDK made through its router.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import com.bytedance.sdk.commonsdk.biz.proguard.collect.MapUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginCounter;
import com.bytedance.sdk.commonsdk.biz.proguard.handler.AppHandler;
import com.bytedance.sdk.commonsdk.biz.proguard.novel.NovSdkInitializer;
import com.bytedance.sdk.commonsdk.biz.proguard.text.StringUtils;
import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.DJXSdkConfig;
import com.bytedance.sdk.djx.IDJXRouter;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.model.DJXUser;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.drama.TTDramaLoginEvent;
import com.obbevel.mygold.utils.Reporter;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class DjxSdkManager {
    /**
     * The source of the latest start; a different source resets initCount to 0.
     */
    public static String lastFrom;
    /**
     * True from DJXSdk.start until onStartComplete or the five-second timeout; while true, further
     * doStart calls return at once.
     */
    public static boolean initializing = false;

    public static IDJXService.IDJXCallback<Boolean> getLoginCallback() {
        return loginCallback;
    }

    public static void setLoginCallback(IDJXService.IDJXCallback<Boolean> loginCallback) {
        DjxSdkManager.loginCallback = loginCallback;
    }

    /**
     * Set when the SDK asks for a login through the router; login2 answers it once, then clears
     * it.
     */
    public static IDJXService.IDJXCallback<Boolean> loginCallback;

    public static AtomicBoolean loggedIn = new AtomicBoolean(false);
    /**
     * Reads "auth_uid" from the multi-process default MMKV store, giving an empty string when it
     * was never saved.
     */
    public static String getAuthUid() {
        String prevUid = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getString("auth_uid", "");
        return prevUid;
    }

    /**
     * Signs the stored uid with a 16-character nonce and a timestamp in seconds through the SDK
     * service, so the SDK must already be started; login2 checks this before calling.
     */
    public static String createSign() {
        String ouid = getAuthUid();
        //随机字符串
        String nonce = randomKey();
        //时间戳
        long timestamp = System.currentTimeMillis() / 1000;
        Map<String, String> extMap = new HashMap<String, String>()  {{put("ouid", ouid);}};
        String sign = DJXSdk.service().getSignString("YOUR_APP_SECRET", nonce, timestamp, extMap);
        return sign;
    }

    /**
     * -1 means not yet read; the first doStart loads it once from "key_cold_start", defaulting to
     * 0.
     */
    public static int coldStartCount = -1;
    /**
     * Attempts for the current lastFrom; allInitCount below counts attempts from every source and
     * is never reset.
     */
    public static int initCount;
    public static int allInitCount = 0;
    /**
     * NovSdkInitializer.startSdk runs on every call and on any thread; off the main thread the
     * drama start is posted through AppHandler and runs later via postStart.
     */
    public static void start(String from) {
        NovSdkInitializer.startSdk(from);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            doStart(from);
        } else {
            AppHandler.get().post(() -> {
                postStart(from);
            });
        }
    }

    /**
     * The guards run in order: already started; ad SDK not ready, which returns without counting
     * an attempt or scheduling a retry; source change; attempt in flight; cap reached.
     */
    public static void doStart(String from) {
        if (DJXSdk.isStartSuccess()) {
            return;
        }

        if (coldStartCount == -1) {
            coldStartCount = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).decodeInt("key_cold_start", 0);
        }

        if (!TTAdSdk.isSdkReady()) {
            Reporter.report("DJXSdk", "", 0, 0, "start", "ttAdSdkNotSuccess", null);
            return;
        }

        // The reset happens before the in-flight check, so a new source gets a fresh count even
        // while an attempt is running.
        if (!TextUtils.equals(lastFrom, from)) {
            initCount = 0;
            lastFrom = from;
        }

        if (initializing) {
            return;
        }

        // Example: the fifth attempt passes with initCount 4 and raises it to 5, so a sixth
        // attempt from the same source is reported as onInitMax and stops.
        if (initCount >= 5) {
            Reporter.report("DJXSdk", "", 0, 0, "start", "onInitMax", MapUtils.of("initCount", initCount + "", "appStartNum", coldStartCount + "",
                    "lastFrom", StringUtils.nullToEmpty(lastFrom), "allInitNum", allInitCount + ""));
            return;
        }

        initCount += 1;
        // Captured so the completion callback reports the attempt it belongs to even if initCount
        // changes before it arrives.
        final int nowInitCount = initCount;
        allInitCount += 1;

        // A pending retry is dropped because this call is already the next attempt.
        if (retryTask != null) {
            Logger.info("xxq", "init: 移除倒计时");
            AppHandler.get().removeCallbacks(retryTask);
            retryTask = null;
        }
        Reporter.report("DJXSdk", "", 0, 0, "start", "onInit", MapUtils.of("initCount", nowInitCount + "",  "appStartNum", coldStartCount + "",
                "lastFrom", StringUtils.nullToEmpty(lastFrom), "allInitNum", allInitCount + ""));

        if (timeoutTask != null) {
            AppHandler.get().removeCallbacks(timeoutTask);
        }
        // After 5000 ms the flag is cleared so a later doStart may try again; the SDK start itself
        // is not cancelled, so onStartComplete can still arrive afterwards.
        timeoutTask = () -> {
            onStartTimeout();
        };
        AppHandler.get().postDelayed(timeoutTask, 5000);

        initializing = true;

        Logger.info("xxq", "init: 短剧sdk 开始初始化");

        DJXSdkConfig djxSdkConfig = new DJXSdkConfig.Builder().debug(false)
                .router(new IDJXRouter() {
                    @Override
                    public void onLogin(IDJXService.IDJXCallback<Boolean> callback) {
                        setLoginCallback(callback);
                    }
                })
                .build();
        DJXSdk.init(Application.get(), "dp_sdk_setting.json", djxSdkConfig);

        DJXSdk.start((result, error, error2) -> onStartComplete(nowInitCount, result, error, error2));
    }

    public static Runnable retryTask = null;
    public static Runnable timeoutTask = null;

    public static void postStart(String from) {
        doStart(from);
    }

    public static void onStartTimeout() {
        timeoutTask = null;
        initializing = false;
    }

    /**
     * Each retry goes through start and doStart again, so it counts toward the five-attempt cap
     * for lastFrom.
     */
    public static void retryStart() {
        Logger.info("xxq", "init: 延迟执行");
        retryTask = null;
        start(lastFrom);
    }

    /**
     * On success it records an existing SDK login, posts LoginCounter(1), and calls login2 when a
     * uid is stored but the SDK is not logged in; on failure it posts retryStart after 1000 ms.
     */
    public static void onStartComplete(int _initCount, boolean result, String error, DJXError error2) {
        initializing = false;

        // Stops the pending timeout from firing for an attempt that has already finished.
        if (timeoutTask != null) {
            AppHandler.get().removeCallbacks(timeoutTask);
        }

        Logger.info("xxq", "init: 短剧sdk 初始化结果 = " + result + " 原因 = " + error);
        Reporter.report("DJXSdk", "", 0, 0, result ? "success" : "fail", "onInitComplete",
                MapUtils.of("error", error + "", "error2", error2 == null ? "" : error2.msg, "initCount", _initCount + "", "appStartNum", coldStartCount + "",
                        "lastFrom", StringUtils.nullToEmpty(lastFrom), "allInitNum", allInitCount + ""));

        if (result) {
            if (DJXSdk.service().isLogin()) {
                loggedIn.set(true);
            }
            EventBus.getDefault().post(new LoginCounter(1));
            if (!TextUtils.isEmpty(getAuthUid()) && !DJXSdk.service().isLogin()) {
                login2();
            }
        } else {
            Reporter.report("DJXSdk", "", 0, 0, "start", "reTry", MapUtils.of("initCount", _initCount + "", "appStartNum", coldStartCount + "",
                    "lastFrom", StringUtils.nullToEmpty(lastFrom), "allInitNum", allInitCount + ""));

            // 重试逻辑
            retryTask = () -> {
                retryStart();
            };
            AppHandler.get().postDelayed(retryTask, 1000);
        }
    }

    /**
     * Does nothing before a successful start. Either result sets loggedIn, answers the stored
     * router callback at most once, clears it and posts a TTDramaLoginEvent; an error reaches the
     * callback only when it is non-null.
     */
    public static void login2() {
        if (!DJXSdk.isStartSuccess())
            return;

        DJXSdk.service().login(createSign(), new IDJXService.IDJXCallback<DJXUser>() {
            @Override
            public void onSuccess(DJXUser user, @Nullable DJXOthers others) {
                DjxSdkManager.loggedIn.set(true);
                if (DjxSdkManager.getLoginCallback() != null) {
                    DjxSdkManager.getLoginCallback().onSuccess(true, null);
                }
                DjxSdkManager.setLoginCallback(null);
                EventBus.getDefault().post(new TTDramaLoginEvent(true));
            }

            @Override
            public void onError(@NonNull DJXError djxError) {
                DjxSdkManager.loggedIn.set(false);

                if (DjxSdkManager.getLoginCallback() != null && djxError != null) {
                    DjxSdkManager.getLoginCallback().onError(djxError);
                }
                DjxSdkManager.setLoginCallback(null);

                EventBus.getDefault().post(new TTDramaLoginEvent(false));
            }
        });
    }

    /**
     * loggedIn is cleared even when the SDK never started; both logout results are ignored.
     */
    public static void logout2() {
        loggedIn.set(false);
        if (!DJXSdk.isStartSuccess())
            return;


        DJXSdk.service().logout(new IDJXService.IDJXCallback<DJXUser>() {
            @Override
            public void onSuccess(DJXUser user, @Nullable DJXOthers others) {
            }

            @Override
            public void onError(@NonNull DJXError djxError) {
            }
        });
    }


    /**
     * A 16-character string used as the nonce in createSign.
     */
    public static String randomKey() {
        String s = randomString(16);
        return s;
    }

    /**
     * Each pass picks one of the 62 letters and digits with nextInt(62), giving 0 to 61, and
     * appends it, so the result has exactly length characters.
     */
    public static String randomString(int length) {
        int maxNum = 62;
        int i;
        int count = 0;
        char[] str = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
                'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
                'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
                'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',};

        StringBuilder pwd = new StringBuilder("");
        Random r = new Random();
        while (count < length) {
            i = Math.abs(r.nextInt(maxNum));
            if (i >= 0 && i < str.length) {
                pwd.append(str[i]);
                count++;
            }
        }
        return pwd.toString();
    }
}
