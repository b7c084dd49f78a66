/*
 * Keeps one shared cache of draw-feed ads from the ad SDK, optionally races a draw preload against
 * an interstitial preload, and reports which one to show. A caller starts with preLoadAd, which
 * either loads draw ads alone through preloadDraw or runs both loads under a 10-second TaskTimer
 * in preloadDrawAndFullAd, ending in compareAdEcpm. The result code reaches the caller through a
 * ResultCallback: 1 means take a draw ad with getAdCache, 2 means show the interstitial with
 * showFullVideo, and 0 means neither. All methods share the cache list, its timestamp, the loading
 * and loadFailed flags, the pending interstitial code and the two stored callbacks.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.drama;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.actions.ResultCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.task.AdTask;
import com.bytedance.sdk.commonsdk.biz.proguard.task.TaskResultCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.task.TaskTimer;
import com.bytedance.sdk.commonsdk.biz.proguard.handler.AppHandler;
import com.bytedance.sdk.commonsdk.biz.proguard.collect.MapUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.CommonParams;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DensityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.ad.AdReportParams;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.obbevel.mygold.ad.DialogAdManagerV2;
import com.obbevel.mygold.ad.VideoAdOptionUtil;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.Reporter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DrawAdCache {
    /**
     * The same five minutes is also the delay before onLoadTimeout abandons a draw load that never
     * answers.
     */
    public final long cacheExpireMillis = 300000L;//5分钟内的广告不用重新加载
    public LinkedList<TTDrawFeedAd> drawAdCache;
    /**
     * Zero marks the cache as having no fresh load; because the current time minus 0 is far above
     * 300000, isCacheOutTime treats 0 as expired.
     */
    public long cacheTimeMillis;
    /**
     * Set only by onLoadTimeout so that late listener callbacks from the abandoned request are
     * dropped; each new load resets it.
     */
    public boolean loadFailed = false;
    /**
     * Holds the interstitial code while it competes with the draw ad; it is emptied when the draw
     * ad wins, when nothing loads, or once the interstitial is shown.
     */
    public String fullAdCode = "";//插屏广告id
    /**
     * While true, preloadDraw starts no second request and only swaps in the newer callback.
     */
    public boolean loading = false;

    public DrawAdCache() {
        drawAdCache = new LinkedList<>();
    }

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built object.
     */
    public static volatile DrawAdCache instance;

    public static DrawAdCache getInstance() {
        if (instance == null) {
            synchronized (DrawAdCache.class) {
                if (instance == null) {
                    instance = new DrawAdCache();
                }
            }
        }
        return instance;
    }

    // 在广告显示后， 销毁缓存广告
    public void showFullVideo(Activity activity,String cacheScene, DialogAdManagerV2.DialogAdListener dialogAdListener) {
        // The draw cache is dropped even when no interstitial is shown below, so any call here
        // ends the current cached batch.
        if (drawAdCache != null) {
            Logger.info("xxq", "showFullVideo: 清除缓存");
            drawAdCache.clear();
            cacheTimeMillis = 0;
        }
        if (!ActivityUtils.isActivityAlive(activity) || TextUtils.isEmpty(fullAdCode)) {
            Logger.info("xxq", "showFullVideo: 不需要显示插屏");
            return;
        }
        Logger.info("xxq", "showFullVideo: 显示插屏");
        DialogAdManagerV2.showAdWithListener(activity, cacheScene,  fullAdCode, dialogAdListener);
        // Emptied after showing so a repeated call cannot show the same code again and
        // hasFullAdCode turns false.
        fullAdCode = "";
    }

    public boolean hasDrawCache() {
        Logger.info("xxq", "checkHasDrawCache: ");
        // Detaching both callbacks means an in-flight load or a later comparison no longer reports
        // to the previous caller; compareAdEcpm returns at once when handed a null callback.
        preloadCallback = null;
        pendingCallback = null;
        return drawAdCache != null && drawAdCache.size() > 0;
    }

    public ResultCallback<Integer> pendingCallback;//并行加载 draw 和插屏后的回调
    public ResultCallback<Integer> preloadCallback;//draw 预加载的回调

    /**
     * Reports 2 when the interstitial price is positive and at least the first cached draw ad's
     * best ecpm, 1 when a draw ad exists otherwise, and 0 when nothing matched or a task is still
     * running.
     */
    public final void compareAdEcpm(final AdTask drawTask, final AdTask InterstitialTask, final ResultCallback<Integer> drawAndFullCallBack) {
        Logger.info("xxq", "compareAdEcpm: drawAndFullCallBack 是否为 null " + (drawAndFullCallBack == null));
        if (drawAndFullCallBack == null) {
            Logger.info("xxq", "compareAdEcpm: 没有回调了");
            return;
        }
        if (drawTask != null && drawTask.isDone() && InterstitialTask != null && InterstitialTask.isDone()) {
            float fullEcpm = 0;//插屏广告价格
            // fullAdCode can already be empty if preLoadAd or an earlier comparison cleared it, in
            // which case the interstitial price stays 0.
            if (InterstitialTask.isDone() && !TextUtils.isEmpty(fullAdCode)) {
                fullEcpm = DialogAdManagerV2.getEcpmByKey(fullAdCode);
            }
            //这里默认使用第一个Draw广告的价格
            TTDrawFeedAd drawAd = null;
            if (drawAdCache != null && drawAdCache.size() > 0) {
                drawAd = drawAdCache.getFirst();
            }

            float drawEcpm = 0;//draw广告渠道的ecpm

            if (drawAd != null) {
                try {
                    drawEcpm = Float.parseFloat(drawAd.getMediationManager().getBestEcpm().getEcpm());
                } catch (NumberFormatException | NullPointerException e) {
                    // An ad without a readable price counts as 0.
                }
            }
            Logger.info("xxq", "compare:  fullEcpm = " + fullEcpm + " drawEcpm = " + drawEcpm );

            // A tie goes to the interstitial: fullEcpm 12.5 against drawEcpm 12.5 yields 2, while
            // fullEcpm 0 with any cached draw ad yields 1.
            if (fullEcpm > 0 && fullEcpm >= drawEcpm) {
                //这种情况，弹出插屏广告
                Logger.info("xxq", "compare: " + fullEcpm + " 显示插屏");
                // fullAdCode is left set here because showFullVideo needs it to display the
                // winning interstitial.
                drawAndFullCallBack.onResult(2);
            } else if (drawAd != null) {
                //显示draw广告
                Logger.info("xxq", "compare: " + drawEcpm+ " 显示draw");
                drawAndFullCallBack.onResult(1);
                fullAdCode = "";
                // The losing or unused interstitial is released and its code cleared so
                // hasFullAdCode reports false.
                DialogAdManagerV2.destroyManager("");
            } else {
                //都为0，代表都匹配不上
                Logger.info("xxq", "compare: 没有结果");
                drawAndFullCallBack.onResult(0);
                fullAdCode = "";
                DialogAdManagerV2.destroyManager("");
            }
            // Clearing the stored callback after a full comparison keeps a second timer event from
            // delivering another result to it.
            pendingCallback = null;
        } else {
            // Reached when the timer fires before both tasks finish; the caller gets 0 while
            // fullAdCode and pendingCallback stay as they were.
            drawAndFullCallBack.onResult(0);
            Logger.info("xxq", "compareAdEcpm: 有任务未完成");
        }

    }

    public TTDrawFeedAd getAdCache() {
        Logger.info("xxq", "getAdCache: ");
        if (drawAdCache != null && drawAdCache.size() > 0) {
            if (!isCacheOutTime()) {
                // Resetting the stamp means the next isCacheOutTime call sees the cache as expired
                // and clears any ads left in this batch, so each load serves at most one ad.
                cacheTimeMillis = 0;
                return drawAdCache.poll();
            }
        }
        return null;
    }

    public final boolean isCacheOutTime() {
        // Example: loaded at time T, checked at T plus 301000 ms gives a difference above 300000,
        // so the cache is cleared and true is returned.
        boolean isCacheOut = System.currentTimeMillis() - cacheTimeMillis > cacheExpireMillis;
        if (isCacheOut){
            if (drawAdCache != null && drawAdCache.size() > 0) {
                drawAdCache.clear();
                Logger.info("xxq", "isAdCacheOutTime: 广告超时了，清除缓存");
            }
        }
        return isCacheOut;
    }

    public final void onLoadTimeout(String cacheScene) {
        reportAdEvent("onAdLoadFail", "Draw", MapUtils.of(
                "info", AdReportParams.errorInfo(
                        "0", "请求超时", "Draw", cacheScene)));
        // Marking the load failed makes the SDK listener ignore any answer that still arrives
        // after this point.
        loadFailed = true;
        loading = false;
        if (preloadCallback != null) {
            preloadCallback.onResult(0);
            preloadCallback = null;
        }
        // Removing and nulling the runnable lets the next load build a fresh one carrying its own
        // cacheScene.
        cancelTimeout();
    }

    /**
     * 是否有插屏广告。
     */
    public boolean hasFullAdCode() {
        return !TextUtils.isEmpty(fullAdCode);
    }

    public void preLoadAd(final Activity activity,  @NonNull String cacheScene, final ResultCallback<Integer> drawCallBack) {
        //  如果没有插屏广告，就直接初始化Draw广告就可以了。
        String fullCode = AppServer.getConfig(activity).drawFullVideoAdCode;
        // Cleared first so a code left over from an earlier round cannot take part in this round's
        // comparison.
        fullAdCode = "";
        if (TextUtils.isEmpty(fullCode)) {
            Logger.info("xxq", "preLoadAd: 只加载draw 广告");
            preloadDraw(activity, cacheScene, drawCallBack);
        } else {// 如果有插屏，那就并行加载，比较结果
            Logger.info("xxq", "preLoadAd: 加载draw 广告和插屏广告");
            preloadDrawAndFullAd(activity, cacheScene, fullCode, drawCallBack);
        }
    }

    public final void preloadDraw(Activity activity, @NonNull String cacheScene, final ResultCallback<Integer> preloadCallback) {
        // Any earlier stored callback is replaced, so only the latest caller hears the result of a
        // shared load.
        this.preloadCallback = preloadCallback;
        if (drawAdCache != null && drawAdCache.size() > 0 && !isCacheOutTime()) {
            //有缓存并且没超时，无需加载
            Logger.info("xxq", "preLoadAd: 当前缓存数量 = " + drawAdCache.size() + " 不需要预加载");
            if (this.preloadCallback != null) {
                this.preloadCallback.onResult(1);
                this.preloadCallback = null;
            }
        } else {
            // No new request is made; the load already running answers the callback just stored
            // above.
            if (loading) {
                Logger.info("xxq", "preLoadAd: 正在加载广告");
            } else {
                loadFailed = false;
                loading = true;
                // The requested ad size is the full screen width by the screen height minus 115
                // dp.
                int dp115 = DensityUtils.dp2px(115.0F);
                Logger.info("xxq", "preLoadAd  draw: 开始预加载");

                TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
                AppServer.updateAdConfig();//调用一次广告配置接口
                mTTAdNative.loadDrawFeedAd(new AdSlot.Builder()
                        .setCodeId(cacheScene)
                        .setImageAcceptedSize(DensityUtils.getScreenWidth(activity), DensityUtils.getScreenHeight(activity) - dp115)
                        .setExpressViewAcceptedSize(DensityUtils.getScreenWidth(activity), DensityUtils.getScreenHeight(activity) - dp115)
                        .setAdCount(1)
                        .setMediationAdSlot(new MediationAdSlot.Builder()
                                .setMuted(false)
                                .setBidNotify(true)
                                .setExtraObject("key_gdt_video_option", VideoAdOptionUtil.getSlotGDTOption())
                                .build())
                        .build(), new TTAdNative.DrawFeedAdListener() {
                    @Override
                    public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                        Logger.info("xxq", "onDrawFeedAdLoad: list = " + list.size());
                        if (loadFailed) {
                            //已超时，直接过滤
                            return;
                        }
                        // A real answer arrived, so the pending timeout must not later mark this
                        // load failed.
                        cancelTimeout();
                        if (list.size() == 0) {
                            reportAdEvent("onAdLoadFail", "Draw", MapUtils.of(
                                    "info", AdReportParams.errorInfo(
                                            "0", "请求 draw 的数量为0", "Draw", cacheScene)));

                        } else {
                            for (TTDrawFeedAd ad : list) {
                                if (ad.getMediationManager() != null) {
                                    reportAdEvent("onAdLoad", "Draw", MapUtils.of(
                                            "info", AdReportParams.ecpmInfo(
                                                    ad.getMediationManager().getBestEcpm(), "Draw", cacheScene)));
                                }
                            }
                            if (drawAdCache == null) {
                                drawAdCache = new LinkedList<>();
                            }
                            drawAdCache.addAll(list);
                            cacheTimeMillis = System.currentTimeMillis();
                        }
                        loading = false;
                        if (DrawAdCache.this.preloadCallback != null) {
                            //有回调，且有广告，回调值为1
                            if (drawAdCache.size() > 0) {
                                DrawAdCache.this.preloadCallback.onResult(1);
                            } else {//请求失败，没请求到广告
                                DrawAdCache.this.preloadCallback.onResult(0);
                            }
                            DrawAdCache.this.preloadCallback = null;
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        Logger.info("xxq", " preLoadAd  draw onError: i = " + i + " s = " + s);
                        if (loadFailed) {
                            //已超时，直接过滤
                            return;
                        }
                        reportAdEvent("onAdError", "Draw", MapUtils.of(
                                "info", AdReportParams.errorInfo(
                                        i + "", s, "Draw", cacheScene)));
                        loading = false;
                        if (DrawAdCache.this.preloadCallback != null) {
                            DrawAdCache.this.preloadCallback.onResult(0);
                            DrawAdCache.this.preloadCallback = null;
                        }
                        cancelTimeout();
                    }
                });
                // The runnable is built only when none exists, so it keeps the cacheScene of the
                // first load since the last cancelTimeout.
                if (timeoutTask == null) {
                    timeoutTask = () -> onLoadTimeout(cacheScene);
                }
                // Posted with the five-minute expiry as its delay, not with the 10-second race
                // limit of preloadDrawAndFullAd.
                AppHandler.getHandler().postDelayed(timeoutTask, cacheExpireMillis);
            }

        }
    }

    public final void preloadDrawAndFullAd(final Activity activity, @NonNull final String cacheScene, @NonNull final String fullCode, final ResultCallback<Integer> drawAndFullCallBack) {

        // Set before the tasks run because fullTask and compareAdEcpm both read this field, not
        // the fullCode parameter.
        fullAdCode = fullCode;
        final AdTask drawTask = new AdTask() {
            @Override
            public void execute(ResultCallback<Boolean> nagCallback) {
                // The task reports completion with true whatever value preloadDraw delivers, so
                // success or failure is judged later from the cache in compareAdEcpm.
                preloadDraw(activity, cacheScene, new ResultCallback<Integer>() {
                    @Override
                    public void onResult(Integer value) {
                        Logger.info("xxq", "start: draw 预加载完成");
                        if (nagCallback != null) {
                            nagCallback.onResult(true);
                        }
                    }
                });

            }
        };
        final AdTask fullTask = new AdTask() {
            @Override
            public void execute(ResultCallback<Boolean> nagCallback) {
                // As with the draw task, completion is signalled with true regardless of whether
                // the interstitial loaded.
                DialogAdManagerV2.preloadWithCallback(activity, fullAdCode, new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean value) {
                        Logger.info("xxq", "start: 插屏预加载完成");
                        if (nagCallback != null) {
                            nagCallback.onResult(true);
                        }
                    }
                });

            }
        };

        //初始化超时后的回调
        pendingCallback = drawAndFullCallBack;
        // 并行调用，10s 超时
        TaskTimer.create(10000L).add(drawTask).add(fullTask).start(new TaskResultCallback<ArrayList<AdTask>>() {
            @Override
            public void onTimeout(ArrayList<AdTask> tasks) {
                Logger.info("xxq", "onOutTimeResult: ");
                // The field is read when the timer fires, so a hasDrawCache call in the meantime
                // turns this comparison into a no-op.
                compareAdEcpm(drawTask, fullTask, pendingCallback);
            }

            @Override
            public void onResult(ArrayList<AdTask> tasks) {
                Logger.info("xxq", "onResult: 没有超时，对比 ecpm ");
                compareAdEcpm(drawTask, fullTask, pendingCallback);
            }
        });
    }

    public Runnable timeoutTask;

    /**
     * Safe to call more than once: after the first call timeoutTask is null and nothing further is
     * removed.
     */
    public final void cancelTimeout() {
        if (timeoutTask != null) {
            AppHandler.getHandler().removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    /**
     * Every event is tagged with this class's simple name together with the shared common
     * parameters.
     */
    public final void reportAdEvent(String type, String adType, Map<String, String> map) {
        Reporter.reportEvent(getClass().getSimpleName(), "", 0L, CommonParams.getParams(), type, adType, map);

    }
}
