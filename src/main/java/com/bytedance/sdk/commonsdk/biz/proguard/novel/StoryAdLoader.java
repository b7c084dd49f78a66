/*
 * Keeps two in-memory queues of TTFeedAd feed ads, one for a middle-page slot and one for an
 * in-line slot, and hands them out on request while topping the queues up. getMiddlePageAd and
 * getLineAd serve a queued ad at once when there is one, then request more if the queue is below
 * cacheNum. With an empty queue they request cacheNum + 1 ads, give the first to the caller and
 * queue the rest. Both paths go through requestFeedAds, which builds one AdSlot and delivers the
 * loaded list to fillMiddlePageAds or fillLineAds. init preloads both queues, and ad unit codes
 * come from the app server config read on each load.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.novel;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.bytedance.sdk.commonsdk.biz.proguard.actions.ResultCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.collect.MapUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityStack;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DensityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ReportingHost;
import com.bytedance.sdk.commonsdk.biz.proguard.ad.AdReportParams;
import com.bytedance.sdk.commonsdk.biz.proguard.text.StringUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.AppServerBackend;

import java.util.LinkedList;
import java.util.List;

public class StoryAdLoader implements ReportingHost {
    public static StoryAdLoader instance = null;

    /**
     * Lazily creates the shared loader on first use; the constructor reads the server config, so
     * Application.get() must already be available.
     */
    public static StoryAdLoader getInstance() {
        if (instance == null) {
            synchronized (StoryAdLoader.class) {
                if (instance == null) {
                    instance = new StoryAdLoader();
                }
            }
        }
        return instance;
    }
    /**
     * cacheNum is the refill target per queue; a config value of 0 or less becomes 1.
     */
    public StoryAdLoader() {
        AppServerBackend.Config config = AppServer.getConfig(Application.get());
        cacheNum = config.storyAdCacheNum;
        if (cacheNum <= 0) {
            cacheNum = 1;
        }
    }

    public int cacheNum;
    public int screenWidth;
    public int adHeight;
    /**
     * Plain LinkedLists with no locking; ads are taken from the head with poll and appended by the
     * fill methods.
     */
    public LinkedList<TTFeedAd> middlePageAds = new LinkedList<>();
    public LinkedList<TTFeedAd> lineAds = new LinkedList<>();

    public ResultCallback<TTFeedAd> middlePageCallback;

    /**
     * The callback is saved in a field, but each load receives it as a parameter, so a load
     * already under way still delivers to the callback it captured. Example with cacheNum 2: an
     * empty queue requests 3 ads, one goes to the caller and 2 are queued; the next call takes
     * one, sees 1 < 2 and requests 2 more, after which the queue can hold 3.
     */
    public void getMiddlePageAd(String from, ResultCallback<TTFeedAd> callback) {
        this.middlePageCallback = callback;
        if (middlePageAds.size() > 0) {
            // With a null callback nothing is polled, so the cached ad stays queued and only the
            // refill check runs.
            if (middlePageCallback != null) {
                Logger.info("xxq","getMiddlePageAd: 有缓存");
                middlePageCallback.onResult(middlePageAds.poll());
            }
            if (middlePageAds.size() < cacheNum) {
                Logger.info("xxq","getMiddlePageAd: 预加载下一个");
                loadMiddlePageAd(from, cacheNum, null);
            }
        } else {
            Logger.info("xxq","getMiddlePageAd: 没有缓存，加载2条");
            // If the request fails or returns no ads, this callback is never called; it receives
            // null only when the ad unit code is empty.
            loadMiddlePageAd(from, cacheNum + 1, this.middlePageCallback);
        }
    }

    public ResultCallback<TTFeedAd> lineCallback;
    public void getLineAd(String from, ResultCallback<TTFeedAd> callback) {
        // An empty source falls back to "NovLineView" for logs and reports.
        if (TextUtils.isEmpty(from)) {
            from = "NovLineView";
        }
        this.lineCallback = callback;
        if (lineAds.size() > 0) {
            if (lineCallback != null) {
                Logger.info("xxq","getLineAd: 有缓存");
                lineCallback.onResult(lineAds.poll());
            }
            if (lineAds.size() < cacheNum) {
                Logger.info("xxq","getLineAd: 缓存不足，加载下一个");
                loadInsertAd(from, cacheNum, null);
            }
        } else {
            Logger.info("xxq","getLineAd: 没有缓存，加载2条");
            loadInsertAd(from, cacheNum + 1, lineCallback);
        }
    }

    /**
     * Preload requests carry no callback, so every ad loaded goes into the queues. The empty
     * source becomes "MiddlePageAdView" for the middle-page load but stays empty for the in-line
     * load, which has no fallback.
     */
    public void init() {
        Logger.info("xxq","init: 先预加载广告");
        report("NativeManager", "init", null);
        loadInsertAd("", cacheNum, null);
        loadMiddlePageAd("", cacheNum, null);
    }

    private void loadMiddlePageAd(String from, int loadNum, ResultCallback<TTFeedAd> callback) {
        if (TextUtils.isEmpty(from)) {
            from = "MiddlePageAdView";
        }
        AppServerBackend.Config config = AppServer.getConfig(Application.get());
        if (TextUtils.isEmpty(config.storyMiddlePageCode)) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        // Middle-page ads always ask for a 1080 x 720 image, unlike in-line ads, which follow the
        // screen width.
        requestFeedAds(from, config.storyMiddlePageCode, loadNum, 1080, 720, list -> fillMiddlePageAds(callback, list));
    }

    /**
     * The first ad goes to the waiting caller only when there is one; the remainder, or the whole
     * list without a caller, is appended to the queue. A null or empty list changes nothing.
     */
    private void fillMiddlePageAds(ResultCallback<TTFeedAd> callback, List<TTFeedAd> list) {
        if (list != null && list.size() > 0) {
            Logger.info("xxq","loadMiddlePageAd: " + "加载数量 = " + list.size());
            if (callback != null) {
                TTFeedAd ad = list.remove(0);
                Logger.info("xxq","loadMiddlePageAd: 加载成功就显示一条");
                callback.onResult(ad);
            }
            if (list.size() > 0) {
                Logger.info("xxq","loadMiddlePageAd: " + "剩下" + list.size());
                middlePageAds.addAll(list);
            }
        }
    }


    private void loadInsertAd(String from, int loadNum, ResultCallback<TTFeedAd> callback) {
        // Screen width is measured once and reused; the ad height keeps a 7:5 ratio, e.g. a width
        // of 1080 gives 1080 * 5 / 7 = 771.
        if (screenWidth == 0) {
            screenWidth = DensityUtils.getScreenWidth(Application.get());
            adHeight = screenWidth * 5 / 7;
        }
        if (TextUtils.isEmpty(AppServer.getConfig(Application.get()).storyInsertAdCode)) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        requestFeedAds(from, AppServer.getConfig(Application.get()).storyInsertAdCode, loadNum, screenWidth, adHeight, list -> fillLineAds(callback, list));
    }

    /**
     * Same split as fillMiddlePageAds, appending to the in-line queue.
     */
    private void fillLineAds(ResultCallback<TTFeedAd> callback, List<TTFeedAd> list) {
        if (list != null && list.size() > 0) {
            Logger.info("xxq","loadLineAd: " + "加载数量 = " + list.size());
            if (callback != null) {
                TTFeedAd ad = list.remove(0);
                Logger.info("xxq","loadLineAd: " + " 加载成功就显示一条");
                callback.onResult(ad);
            }
            if (list.size() > 0) {
                Logger.info("xxq","loadLineAd: " + "剩下" + list.size());
                lineAds.addAll(list);
            }
        }
    }

    /**
     * Builds the request from the ad code, image size and count, plus extra options passed through
     * mediation to other ad networks. It creates a new TTAdNative from the current activity on
     * every call.
     */
    private void requestFeedAds(String from, String codeId, int loadNum, int imageWidth, int imageHeight, ResultCallback<List<TTFeedAd>> callback) {
        Logger.info("xxq","loadAd: 加载广告 from = " + from);
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(ActivityStack.getInstance().getCurrentActivity());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(imageWidth, imageHeight)
                .setAdCount(loadNum)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setExtraObject("key_gdt_video_option", new VideoOption.Builder()
                                .setAutoPlayMuted(true) //Gdt 自动播放默认静音
                                .setAutoPlayPolicy(1)
                                .build())
                        .setExtraObject("key_baidu_request_parameters", new RequestParameters.Builder()
                                .downloadAppConfirmPolicy(2)
                                .build())
                        .setExtraObject("key_baidu_cache_video_only_wifi", true)
                        .setExtraObject("key_gdt_min_video_duration", 1_000)
                        .setExtraObject("key_gdt_max_video_duration", 2_000)
                        // DownAPPConfirmPolicy.NOConfirm:Gdt APP类广告下载时不需要二次确认
                        .setExtraObject("key_gdt_down_app_config_policy", DownAPPConfirmPolicy.NOConfirm)
                        .build())
                .build();
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                // Errors are only reported, with the code, message and requested count; the
                // caller's callback is not invoked, so a waiting view gets nothing.
                Logger.info("xxq","onError: i = " + i + ", s = " + s + " from = " + from);
                report(from, "nativeAd", "onAdError", MapUtils.of("info", AdReportParams.errorInfo("" + i, StringUtils.nullToEmpty(s), "nativeAd", codeId), "loadNum", "" + loadNum));
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // An empty list is dropped silently, like an error but without a report.
                if (list != null && list.size() > 0) {
                    Logger.info("xxq","onFeedAdLoad: " + "list 数量 = " + list.size() + "  loadNum = " + loadNum + " from = " + from);
                    if (callback != null) {
                        callback.onResult(list);
                    }
                }
            }
        });
    }
}
