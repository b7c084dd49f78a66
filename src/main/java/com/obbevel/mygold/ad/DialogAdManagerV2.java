package com.obbevel.mygold.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.common.base.Strings;
import com.bytedance.sdk.commonsdk.biz.proguard.actions.ResultCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.ad.AdReportParams;
import com.bytedance.sdk.commonsdk.biz.proguard.ads.AdTracker;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityStack;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.RepeatingTimer;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.AppInfoUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.Reporter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;

/**
 * 插屏广告加载和管理
 */
public class DialogAdManagerV2 {


    /**
     * One manager per codeId, kept in the static managers map. Instance fields describe the ad
     * this manager is loading or holding; the static fields are shared by every manager and every
     * show task.
     */
    public String codeId;
    public Activity activity;
    public String source;
    public String session = "";
    public DialogAdListener listener;
    public static AtomicInteger sessionCounter = new AtomicInteger(0);
    public boolean loading;  // 加载标志

    /**
     * Created lazily by getOrCreateManager. Entries are only removed by showNextAd's onAdShown,
     * which drops the entry so preload builds a fresh manager.
     */
    public static Map<String, DialogAdManagerV2> managers;


    public TTFullScreenVideoAd fullScreenAd;
    public long loadStartTime;

    public AdTracker reportHelper;
    /**
     * Non-null while an interval task runs, which stops showIntervalAd from starting a second one.
     * onIntervalTick clears it after the last show.
     */
    public static RepeatingTimer intervalTimer;
    public static WeakReference<DialogAdListener> listenerRef;   // 监听器弱引用
    /**
     * Shared by all managers. It makes sure onClosed reaches a shown ad's listener at most once,
     * whether onAdClose or dismissAdContainer gets there first. loadAd and onAdShow reset it.
     */
    public static boolean callbackNotified = false;  // 回调通知标志
    /**
     * At most one pending auto-close exists across all tasks. It is cleared when the ad closes or
     * is clicked.
     */
    public static Runnable autoCloseRunnable;
    public RepeatingTimer detailTimer;
    /**
     * Set by showMultipleAds. It is cleared by showNextAd's listener once the last ad of the task
     * is shown or closed.
     */
    public static boolean adTaskRunning = false;


    /**
     * Storing the activity makes loadAd show the ad as soon as it is available. Preload paths
     * leave activity null, so they only cache the ad.
     */
    public void setActivityAndLoad(Activity ac, DialogAdListener l) {
        if (Strings.isNullOrEmpty(codeId)) {
            if (l != null) l.onClosed(false);
            return;
        }
        this.activity = ac;
        loadAd(ac, l);
    }

    /**
     * Checks run in order: SDK init, codeId, cached ad, load in flight. The first two reject with
     * onLoaded(false) followed by onClosed(false).
     */
    public void loadAd(Context context, DialogAdListener l) {
        // The listener is replaced on every call, including calls that return early. Callbacks of
        // a load already in flight read it through getListener, so they go to the latest caller.
        listener = l;
        if (!TTAdSdk.isInitSuccess()) {
            // SDK 未初始化成功
            if (listener != null) {
                listener.onLoaded(false);
            }
            if (listener != null) {
                listener.onClosed(false);
            }
            return;
        }

        if (Strings.isNullOrEmpty(codeId)) {
            if (listener != null) {
                listener.onLoaded(false);
            }
            if (listener != null) {
                listener.onClosed(false);
            }

            return;
        }
        //判断已经缓存的广告, 如果广告未就绪且加载已超过一分钟, 则重新加载
        if (fullScreenAd != null) {
            // A cached ad still not ready 60 s after its load started is dropped and reloaded.
            // Example: a load started at 10,000 ms elapsed and still not ready at 70,001 ms is
            // discarded.
            if (!fullScreenAd.getMediationManager().isReady() && SystemClock.elapsedRealtime() > loadStartTime + 60000) {
                fullScreenAd = null;
            }

        }
        // A cached ad reports onLoaded(true) even when it is not yet ready. It is shown only if an
        // activity is set and the ad is ready.
        // With an activity set and the ad not ready, onClosed(false) follows.
        if (fullScreenAd != null) {
            if (listener != null) listener.onLoaded(true);
            if (activity != null && fullScreenAd.getMediationManager().isReady()) {
                showAd(listener);
            } else if (activity != null && listener != null) {
                listener.onClosed(false);
            }
            //已经缓存
            return;
        }

        // A second call during a load returns without any callback. Its listener already replaced
        // the first one at the top of this method.
        if (loading) {
            Logger.info("xxq", "插屏正在加载中: ");
            return;
        }
        loading = true;
        // A new session per load. Every event reported for this ad carries it through getSession.
        session = AppInfoUtils.createSession();
        loadStartTime = SystemClock.elapsedRealtime();
        // A fresh helper per load. It rides in the slot as the "ref" extra and is later given the
        // loaded ad.
        reportHelper = new AdTracker();
        callbackNotified = false;
        sessionCounter.incrementAndGet();
        AppServer.updateAdConfig();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setUserID(AppServer.hasBaseLogged() ? AppServer.getUid() : AppInfoUtils.getDeviceId(context))
                .setOrientation(1) //必填参数，期望视频的播放方向
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(false) //是否静音
                        .setVolume(1.0f)  //设置声音
                        .setBidNotify(true)
                        .setExtraObject("ref", reportHelper)
                        .setExtraObject("key_gdt_video_option", VideoAdOptionUtil.getSlotGDTOption())
                        .setExtraObject("key_baidu_request_parameters", VideoAdOptionUtil.getSlotBaiduOption())
                        .build())
                .build();

        TTAdSdk.getAdManager().createAdNative(context).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                loading = false;
                // Clearing activity here means a later preload on this manager only caches and
                // does not show.
                resetAd();
                reportEvent("onInterstitialFullLoadFail", "load", com.google.common.collect.ImmutableMap.of("info", AdReportParams.errorInfo("" + i, Strings.nullToEmpty(s), "Interstitial", codeId), "session", getSession(DialogAdManagerV2.this)));
                if (getListener(DialogAdManagerV2.this) != null) {
                    getListener(DialogAdManagerV2.this).onLoaded(false);
                    getListener(DialogAdManagerV2.this).onClosed(false);
                }
            }


            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                loading = false;
                fullScreenAd = ad;
                if (reportHelper != null) {
                    reportHelper.onLoaded();
                    reportHelper.bindAd(fullScreenAd);
                }
                if (getListener(DialogAdManagerV2.this) != null) {
                    getListener(DialogAdManagerV2.this).onLoaded(true);
                }
                // An activity is set only by show paths, so preloads stop after caching.
                if (activity != null) {
                    showLoadedAd(DialogAdManagerV2.this, getListener(DialogAdManagerV2.this));
                }
                MediationAdEcpmInfo bestEcpm = ad.getMediationManager().getBestEcpm();

                AdReportParams.track(bestEcpm, 3, 1, reportHelper);
                reportEvent("onInterstitialAdLoaded", "load", com.google.common.collect.ImmutableMap.of("info", AdReportParams.ecpmInfo(bestEcpm, "Interstitial", codeId), "session", getSession(DialogAdManagerV2.this)));
            }


            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                // Only clears the flag and reports. Showing already happened in
                // onFullScreenVideoAdLoad.
                loading = false;
                reportEvent("onFullScreenVideoCached", "load", com.google.common.collect.ImmutableMap.of("info", AdReportParams.ecpmInfo(ad.getMediationManager().getBestEcpm(), "Interstitial", codeId), "session", getSession(DialogAdManagerV2.this)));
            }
        });
    }

    /**
     * 等待广告容器页面生成后展示广告
     */
    public final void onCountDown(DialogAdListener l, Long t) {
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        // Shows only once the container is the top activity. The first hit stops the poll so the
        // ad is not shown twice.
        if (topActivity instanceof DetailContentActivity) {
            Logger.info("xxq", "onCountDown: 广告页面生成");
            detailTimer.stop();
            showAdInContainer((DetailContentActivity) topActivity, l);
        }
    }

    /**
     * Drops the references without destroying the ad. destroyManager and onAdClose destroy it
     * first.
     */
    public final void resetAd() {
        activity = null;
        fullScreenAd = null;
    }

    /**
     * Three paths: activity is itself the container; a container is already in the stack; or start
     * a container and poll until it is on top.
     */
    public final void showAd(DialogAdListener l) {
        if (activity instanceof DetailContentActivity) {
            Logger.info("xxq", "showAd: showAfterLoad  就是广告容器");
            showAdInContainer((DetailContentActivity) activity, l);
        } else {
            Activity detailActivity = ActivityStack.getInstance().getActivity(DetailContentActivity.class);
            Logger.info("xxq", "showAd: 栈内是否有广告容器 = " + (detailActivity != null));
            if (detailActivity != null) {
                showAdInContainer((DetailContentActivity) detailActivity, l);
            } else {
                //启动插屏容器
                Intent intent = new Intent(activity, DetailContentActivity.class);
                activity.startActivity(intent);
                // Cancels any earlier poll so only one pending show exists per manager.
                if (detailTimer != null) {
                    detailTimer.stop();
                }
                //延迟启动广告，避免页面还没生成，就开始展示广告
                detailTimer = new RepeatingTimer(t -> {
                    onCountDown(l, t);
                });
                detailTimer.start(3000L, 100L);
            }
        }
    }

    /**
     * 在广告容器展示插屏广告
     *
     * @param l
     */
    public final void showAdInContainer(DetailContentActivity detailContentActivity, DialogAdListener l) {
        // The ad is shown on whatever activity is on top at this moment.
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        Logger.info("xxq", "startShow: topActivity = " + (topActivity == null ? "null" : topActivity.getClass().getName()));

        //判断广告是否已经缓存
        if (fullScreenAd != null && fullScreenAd.getMediationManager().isReady()) {
            //设置广告监听
            fullScreenAd.setFullScreenVideoAdInteractionListener(createInteractionListener(fullScreenAd, l));
            //显示插屏
            fullScreenAd.showFullScreenVideoAd(topActivity);
            // 清理引用
            resetAd();
        }
    }

    /**
     * 预加载插屏广告
     *
     * @param context
     * @param codeId
     */
    public static void preload(Context context, String codeId) {
        preloadWithCallback(context, codeId, null);
    }

    /**
     * callback gets false when Strings.isNullOrEmpty(codeId) holds or the app is in the background. Otherwise it
     * gets loadAd's onLoaded result: immediately for a cached ad, never if a load is already in
     * flight.
     */
    public static void preloadWithCallback(Context context, String codeId, ResultCallback<Boolean> callback) {
        if (Strings.isNullOrEmpty(codeId)) {
            if (callback != null)
                callback.onResult(false);
            return;
        }
        if (!Application.get().appIsForeground) {
            Reporter.report("DialogAdManagerV2", "", 0, 0, "appIsBackground", "preload", null);
            Logger.info("xxq", "preload: 当前app 在后台，不预加载插屏 ");
            if (callback != null)
                callback.onResult(false);
            return;
        };
        // Replaces this manager's listener, so a show caller waiting on the same manager loses its
        // callbacks.
        getOrCreateManager(codeId).loadAd(context, new DialogAdListener() {
            @Override
            public void onLoaded(boolean isSuccess) {
                if (callback != null)
                    callback.onResult(isSuccess);

            }

            @Override
            public void onClosed(boolean isClosedByUser) {
            }

            @Override
            public void onShow(java.lang.String info) {
            }
        });
    }

    /**
     * 简化的显示方法
     */
    public static void showSimpleAd(android.app.Activity foregroundActivity,String from, String codeId) {
         showAdWithListener(foregroundActivity, from, codeId,null);
    }

    /**
     * 带监听器的显示方法
     */
    public static void showAdWithListener(android.app.Activity foregroundActivity,String from, String codeId, DialogAdManagerV2.DialogAdListener listener) {
     showMultipleAds(foregroundActivity, 1, from, codeId,"","",listener);
    }
    /**
     * 启动广告插屏任务
     *
     * @param foregroundActivity
     * @param allShowTime
     * @param source
     * @param codeId
     * @param l
     */
    public static void showMultipleAds(android.app.Activity foregroundActivity, int allShowTime, java.lang.String source, java.lang.String codeId,java.lang.String from,java.lang.String eventId ,DialogAdManagerV2.DialogAdListener l) {
        // SDK and codeId failures also close any ad container. Background and busy-task rejections
        // leave it alone. from and eventId are only used for reports.
        if (!TTAdSdk.isSdkReady()) {
            Logger.info("xxq", "show: sdk 还没有初始化成功");
            if (l != null) l.onClosed(false);
            closeAdActivites();
            return;
        }
        if (Strings.isNullOrEmpty(codeId)) {
            if (l != null) l.onClosed(false);
            closeAdActivites();
            return;
        }
        if (!Application.get().appIsForeground) {
            Reporter.report("DialogAdManagerV2", "", 0, 0, "appIsBackground", "show", com.google.common.collect.ImmutableMap.of("from",Strings.nullToEmpty(from),"eventId",Strings.nullToEmpty(eventId)));
            Logger.info("xxq", "preload: 当前app 在后台，不展示插屏 ");
            if (l != null) l.onClosed(false);
            return;
        }
        if (adTaskRunning) {
            Logger.info("xxq", "DialogAdManagerV2 show: 上一个插屏任务正在执行 from = "+from);
            if (l != null) l.onClosed(false);
            Reporter.report("DialogAdManagerV2", "", 0, 0, "lastAdTaskRunning", "show", com.google.common.collect.ImmutableMap.of("from",Strings.nullToEmpty(from),"eventId",Strings.nullToEmpty(eventId)));
            return;
        };
        Logger.info("xxq", "show: 显示多个插屏  " + allShowTime);
        // Set before the first show so a concurrent call is turned away.
        adTaskRunning = true;
        // A single show never auto-closes. For several shows, dialogAdShowStyle 0 chains shows
        // through onClosed with an auto-close, and 1 uses the interval timer.
        if (allShowTime == 1) {
            showNextAd(foregroundActivity, false, 1, allShowTime, source, codeId,l);
        } else {
            int dialogAdShowStyle = AppServer.getConfig(foregroundActivity).dialogAdShowStyle;
            if (dialogAdShowStyle == 0) {
                showNextAd(foregroundActivity, true, 1, allShowTime, source, codeId,l);
            } else if (dialogAdShowStyle == 1) {
                showIntervalAd(foregroundActivity, allShowTime, source, codeId, l);
            }

        }


    }


    public static void showIntervalAd(Activity foregroundActivity, int allShowTime, java.lang.String source, java.lang.String codeId, DialogAdManagerV2.DialogAdListener l) {
        if (intervalTimer != null) {
            Logger.info("xxq", "intervalShowAd: 有任务正在进行");
            return;
        }
        long intstCloseTime = AppServer.getConfig(foregroundActivity).intstCloseTime;
        Logger.info("xxq", "intervalShowAd: 间隔展示广告 intstCloseTime = " + intstCloseTime);
        // A one-element array so the timer lambda can advance the count.
        int[] currentShowTime = new int[]{0};
        intervalTimer = new RepeatingTimer(t -> {
            onIntervalTick(currentShowTime, allShowTime, foregroundActivity, source, codeId, l, t);
        });
        intervalTimer.start(Math.max(50000L, allShowTime * intstCloseTime), intstCloseTime);
    }

    /**
     * 间隔展示广告的任务执行
     *
     * @param currentShowTime
     * @param allShowTime
     * @param foregroundActivity
     * @param source
     * @param codeId
     * @param l
     * @param t
     */
    public static void onIntervalTick(int[] currentShowTime, int allShowTime, Activity foregroundActivity, java.lang.String source, java.lang.String codeId, DialogAdManagerV2.DialogAdListener l, Long t) {
        // Each tick shows the next ad without auto-close. Example: allShowTime 3 gives shows 1, 2
        // and 3 on three ticks, and the third tick also stops the timer.
        if (currentShowTime[0] < allShowTime) {
            currentShowTime[0]++;
            showNextAd(foregroundActivity, false, currentShowTime[0], allShowTime, source, codeId,l);
        }
        if (currentShowTime[0] >= allShowTime) {
            //结束任务任务
            Logger.info("xxq", "onResult: 任务结束");
            intervalTimer.stop();
            intervalTimer = null;
        }
    }

    /**
     * 展示插屏任务,循环展示广告
     *
     * @param foregroundActivity
     * @param needCloseAd        是否需要代码主动关闭插屏
     * @param currentShowTime
     * @param allShowTime
     * @param source
     * @param codeId
     * @param l
     */
    public static void showNextAd(android.app.Activity foregroundActivity, boolean needCloseAd, int currentShowTime, int allShowTime, java.lang.String source, java.lang.String codeId, DialogAdManagerV2.DialogAdListener l) {
        // 展示广告
        Logger.info("xxq", "showNext: currentTime = " + currentShowTime + " allShowTime = " + allShowTime);
        // currentShowTime is 1-based. With needCloseAd true, each close starts the next show; with
        // false, the interval timer starts it.
        DialogAdManagerV2 manager = getOrCreateManager(codeId);
        manager.source = source;
        manager.setActivityAndLoad(foregroundActivity, new DialogAdListener() {
            @Override
            public void onAdShown(java.lang.String info, java.lang.String guid) {
                Reporter.report("DialogAdManagerV2", "", 0, 0, "onShow", "multipleShow", com.google.common.collect.ImmutableMap.of("info", info, "guid", Strings.nullToEmpty(guid), "currentShowTime", currentShowTime + "", "allShowTime", allShowTime + ""));
                Logger.info("xxq", "插屏 onShow: 展示 = " + currentShowTime + " allShowTime = " + allShowTime);
                // Only the first show reaches the caller's onShow, so the caller sees one onShow
                // per task.
                if (currentShowTime == 1) {
                    if (l != null) l.onShow(info);
                }
                if (currentShowTime < allShowTime) {
                    //预加载广告
                    if (DialogAdManagerV2.getManagers() != null) {
                        DialogAdManagerV2.getManagers().remove(codeId);
                    }
                    DialogAdManagerV2.preload(foregroundActivity, codeId);

                    if (!needCloseAd) {
                        Logger.info("xxq", "onShow: 这里是不需要自动倒计时");
                        return;
                    }

                    // After intstCloseTime ms (for example 5000, that is 5 s), the ad is treated
                    // as closed and the next show starts on top of it, unless a click or close
                    // came first.
                    autoCloseRunnable = () -> {
                        onAutoCloseTimeout(currentShowTime, allShowTime, source, codeId, foregroundActivity, l);
                    };
                    long intstCloseTime = AppServer.getConfig(foregroundActivity).intstCloseTime;
                    com.bytedance.sdk.commonsdk.biz.proguard.handler.AppHandler.get().postDelayed(autoCloseRunnable, intstCloseTime);
                } else {
                    // The last show ends the task here, so a new task may start while that ad is
                    // still on screen.
                    DialogAdManagerV2.setAdTaskRunning(false);
                }
            }

            @Override
            public void onClosed(boolean fromAd) {
                Logger.info("xxq", "onClose: fromAd = " + fromAd);

                Reporter.report("DialogAdManagerV2", "", 0, 0, "onClose", "multipleClose", com.google.common.collect.ImmutableMap.of("currentShowTime", currentShowTime + "", "allShowTime", allShowTime + ""));
                // Cancels the pending auto-close so one close does not advance the chain twice.
                if (needCloseAd && autoCloseRunnable != null) {
                    com.bytedance.sdk.commonsdk.biz.proguard.handler.AppHandler.get().removeCallbacks(autoCloseRunnable);
                    autoCloseRunnable = null;
                }
                if (currentShowTime < allShowTime) {
                    DialogAdManagerV2 nextManager = getManager(codeId);
                    // Looks at the manager created by the preload above. getManager creates one if
                    // it is missing, so it is never null.
                    boolean nextAdReady = nextManager.fullScreenAd != null && nextManager.fullScreenAd.getMediationManager() != null && nextManager.fullScreenAd.getMediationManager().isReady();
                    Logger.info("xxq", "onClose: 下一个广告是否准备好 = " + nextAdReady);
                    // A user close with no ad ready would leave an empty container. The next show
                    // reopens one through showAd once its ad loads.
                    if (!nextAdReady && fromAd) {
                        Logger.info("xxq", "onClose: 用户手动关闭广告，下一个广告还没有准备好，先关闭广告容器");
                        closeAdContainer();
                    }
                    if (needCloseAd) {
                        Logger.info("xxq", "onClose :展示下一个插屏 " + (currentShowTime + 1));
                        continueShowNextAd(foregroundActivity, needCloseAd, currentShowTime + 1, allShowTime, source, codeId, l);
                    }
                } else {
                    // Last show: end the task, pass on whether the user closed it, then close the
                    // container.
                    DialogAdManagerV2.setAdTaskRunning(false);
                    if (l != null) {
                        l.onClosed(fromAd);
                    }
                    closeAdContainer();

                }
            }

            @Override
            public void onLoaded(boolean isSuccess) {

            }

            @Override
            public void onAdClick() {
                // A click cancels the auto-close, so the chain waits for the real close.
                if (needCloseAd && autoCloseRunnable != null) {
                    com.bytedance.sdk.commonsdk.biz.proguard.handler.AppHandler.get().removeCallbacks(autoCloseRunnable);
                    autoCloseRunnable = null;
                }
            }

            private void onAutoCloseTimeout(int currentShowTime, int allShowTime, java.lang.String source, java.lang.String codeId, android.app.Activity foregroundActivity, DialogAdManagerV2.DialogAdListener l) {
                Logger.info("xxq", "onShow: 时间到了，代码关闭," + "准备展示 " + (currentShowTime + 1));
                // In the background the timeout does nothing, and the chain waits for the ad's own
                // close.
                if (!Application.get().appIsForeground) {
                    Logger.info("xxq", "onShow: 应用在后台了");
                    return;
                }
                ;
                onClosed(false);
            }

            @Override
            public void onShow(java.lang.String info) {
            }
        });
    }

    /**
     * onShow, onClosed and onLoaded must be implemented; the rest default to no-ops.
     * onClosed(true) comes from the ad's own close. Failures, timeouts and dismissAdContainer pass
     * false.
     */
    public interface DialogAdListener {
        void onShow(java.lang.String info);


        default void onAdShown(java.lang.String info, java.lang.String guid) {

        }

        void onClosed(boolean isClosedByUser);

        void onLoaded(boolean successed);

        default void onEcpmReady(String ecpm) {
        }

        default void onAdClick() {
        }
    }

    /**
     * Entries from ActivityUtils.getAdScene() are added after params, so they win on a key clash.
     */
    public final void reportEvent(String event, String from, Map<String, String> params) {
        HashMap<String, String> data = new HashMap<>();
        if (params != null)
            data.putAll(params);
        data.putAll(com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.getAdScene());
        Reporter.report("DialogAdManagerV2", source, 0, 0, event, from, data);
    }

    /**
     * Returns 0 with no ad, no ECPM info, an empty string or an unparsable value. Example: "12.5"
     * gives 12.5f.
     */
    public float getEcpm() {
        if (fullScreenAd == null) return 0;
        MediationAdEcpmInfo bestEcpm = fullScreenAd.getMediationManager().getBestEcpm();
        if (bestEcpm == null) {
            return 0;
        }
        String ecpmStr = !TextUtils.isEmpty(bestEcpm.getEcpm()) ? bestEcpm.getEcpm() : "0";
        try {
            return Float.parseFloat(ecpmStr);
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    public final TTFullScreenVideoAd.FullScreenVideoAdInteractionListener createInteractionListener(TTFullScreenVideoAd ad, DialogAdListener l) {
        return new DialogAdInteractionListener(this, ad, l);
    }


    public static Map<String, DialogAdManagerV2> getManagers() {
        return managers;
    }

    public static Runnable getAutoCloseRunnable() {
        return autoCloseRunnable;
    }

    public static boolean isCallbackNotified() {
        return callbackNotified;
    }

    public static void setAdTaskRunning(boolean b) {
        adTaskRunning = b;
    }

    public static void setAutoCloseRunnable(Runnable o) {
        autoCloseRunnable = o;
    }

    public static void setCallbackNotified(boolean b) {
        callbackNotified = b;
    }

    public static void setListenerRef(WeakReference dismissAdContainerListener) {
        listenerRef = dismissAdContainerListener;
    }

    /**
     * Does nothing when no container is found. Otherwise it finishes every activity in the
     * returned list and then the container, the same as closeAdActivites.
     */
    public static void closeAdContainer() {
        Activity topAppActivity = ActivityStack.getInstance().getActivity(DetailContentActivity.class);
        if (topAppActivity == null) return;
        List<Activity> list = ActivityStack.getInstance().getActivitiesAbove(topAppActivity);
        if (list != null && !list.isEmpty()) {
            for (Activity activity : list) {
                Logger.info("xxq", "closeAdActivity: " + activity.getClass().getName());
                activity.finish();
                ActivityStack.getInstance().remove(activity);
            }

        }
        Logger.info("xxq", "closeAdActivity: 最后关闭  " + topAppActivity.getClass().getName());
        topAppActivity.finish();
        ActivityStack.getInstance().remove(topAppActivity);
    }

    public static DialogAdManagerV2 getManager(String codeId) {
        return getOrCreateManager(codeId);
    }

    public static void continueShowNextAd(Activity foregroundActivity, boolean needCloseAd, int currentShowTime, int allShowTime, java.lang.String source, java.lang.String codeId, DialogAdManagerV2.DialogAdListener l) {
        showNextAd(foregroundActivity, needCloseAd, currentShowTime, allShowTime, source, codeId, l);
    }

    public static String getSession(DialogAdManagerV2 manager) {
        return manager.session;
    }

    public static DialogAdManagerV2.DialogAdListener getListener(DialogAdManagerV2 manager) {
        return manager.listener;
    }

    public static long getLoadStartTime(DialogAdManagerV2 manager) {
        return manager.loadStartTime;
    }

    public static void setLoading(DialogAdManagerV2 manager, boolean b) {
        manager.loading = b;
    }

    public static void reportEvent(DialogAdManagerV2 manager, String s1, String s2, Map of) {
        manager.reportEvent(s1, s2, of);
    }

    public static void resetAd(DialogAdManagerV2 manager) {
        manager.resetAd();
    }

    public static void showLoadedAd(DialogAdManagerV2 manager, DialogAdListener listener) {
        manager.showAd(listener);
    }


    /**
     * Keeps the manager in the map and leaves its loading flag and session untouched.
     */
    public static void destroyManager(String codeId) {
        if (managers == null) {
            return;
        }
        DialogAdManagerV2 manager = managers.get(codeId);
        if (manager == null) {
            return;
        }
        if (manager.fullScreenAd != null && manager.fullScreenAd.getMediationManager() != null) {
            manager.fullScreenAd.getMediationManager().destroy();
        }
        manager.resetAd();
    }

    /**
     * Creates a manager for an unknown key as a side effect, which then reports 0.
     */
    public static float getEcpmByKey(String key) {
        DialogAdManagerV2 manager = getOrCreateManager(key);
        return manager.getEcpm();
    }

    /**
     * Keyed by codeId. Never returns null.
     */
    public static DialogAdManagerV2 getOrCreateManager(String key) {
        if (managers == null) {
            managers = new HashMap<>();
        }
        DialogAdManagerV2 manager = managers.get(key);
        if (manager == null) {
            manager = new DialogAdManagerV2(key);
            managers.put(key, manager);
        }
        return manager;
    }

    /**
     * Sends onClosed(false) only if onAdClose has not already notified. The listener is held
     * weakly and may already be gone.
     */
    public static void dismissAdContainer() {
        if (listenerRef == null) return;
        DialogAdListener listener = listenerRef.get();
        if (listener != null && !callbackNotified) {
            listener.onClosed(false);
            callbackNotified = true;
        }
        closeAdActivites();
        listenerRef = null;
    }

    public static void closeAdActivites() {
        Activity topAppActivity = ActivityStack.getInstance().getActivity(DetailContentActivity.class);
        if (topAppActivity == null) {
            return;
        }
        List<Activity> list = ActivityStack.getInstance().getActivitiesAbove(topAppActivity);
        if (list != null && !list.isEmpty()) {
            for (Activity activity : list) {
                Logger.info("xxq", "closeAdActivity: " + activity.getClass().getName());
                activity.finish();
                ActivityStack.getInstance().remove(activity);
            }

        }
        Logger.info("xxq", "closeAdActivity: 最后关闭  " + topAppActivity.getClass().getName());
        topAppActivity.finish();
        ActivityStack.getInstance().remove(topAppActivity);
    }

    public DialogAdManagerV2(String codeId) {
        this.codeId = codeId;
    }
}
