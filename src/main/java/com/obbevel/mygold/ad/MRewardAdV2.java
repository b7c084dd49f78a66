package com.obbevel.mygold.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.screen.ScreenTextExtractor;
import com.google.common.base.Strings;
import com.bytedance.sdk.commonsdk.biz.proguard.ad.AdReportParams;
import com.bytedance.sdk.commonsdk.biz.proguard.ads.AdTracker;
import com.bytedance.sdk.commonsdk.biz.proguard.ad.RewardBundleModel;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.AppInfoUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.service.AdCloseConfig;
import com.obbevel.mygold.service.AppServer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;

/**
 * Wraps one rewarded-video slot for codeId. A loaded ad is kept and reused, and a show can be
 * requested before loading finishes. Each instance shows through showAd at most once, because
 * showing is never cleared.
 */
public class MRewardAdV2 extends BaseRewardAd {
    /**
     * Shared by all instances and bumped once each time a new load starts.
     */
    public static AtomicInteger loadCount = new AtomicInteger(0);
    private boolean loading;
    private long loadStartTime;

    /**
     * Holds the show flag from the latest showImpl call, so the load callback shows the ad only if
     * that call asked for it.
     */
    private boolean showRequested = false;
    /**
     * Builds the listener once per instance. Later calls keep the first listener and the activity
     * it captured, and showInfo is reset only on that first build.
     */
    private void setupInteractionListener(Activity activity){
        if(listener != null){
            return;
        }
        showInfo = "";

        listener = new TTRewardVideoAd.RewardAdInteractionListener() {

            private void retryAddAdCloseView(){
                Logger.info("xxq","run: 激励视频重试 addAdCloseView");
                Application.get().addAdCloseView("RewardVideoAd",codeId);
            }

            private void reportShowWithImage(Map map,String image){
                if(map == null){
                    return;
                }
                map.put("image",Strings.nullToEmpty(image));
                report("show", "onAdShow2", map);
            }

            private void reportDelayedInfo(Map map){
                if(ad != null && ad.getMediationManager() != null) {
                    map.put("info", AdReportParams.ecpmInfo(ad.getMediationManager().getShowEcpm(), "RewardedVideo", codeId));
                    map.put("session", session);
                    map.putAll(com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.getAdScene());

                    map.put("text", ScreenTextExtractor.getScreenTextAsync(image-> reportShowWithImage(map,image)));
                }
            }

            @Override
            public void onAdShow() {
                if(ad!=null){
                    showInfo = AdReportParams.ecpmInfo(ad.getMediationManager().getShowEcpm(), "RewardedVideo", codeId);
                }
                // When addAdCloseView returns true, it is tried once more 300 ms later.
                if(Application.get().addAdCloseView("RewardVideoAd",codeId)){
                    com.bytedance.sdk.commonsdk.biz.proguard.handler.AppHandler.get().postDelayed(()->retryAddAdCloseView(),300);
                }
                showStartTime = SystemClock.elapsedRealtime();
                Map map = new HashMap();
                if (ad != null) {
                    MediationAdEcpmInfo showEcpm = ad.getMediationManager().getShowEcpm();
                    AdReportParams.track(showEcpm,2,2,tracker);

                    showInfo = AdReportParams.ecpmInfo(showEcpm, "RewardedVideo", codeId);
                    map.put("info", AdReportParams.ecpmInfo(showEcpm, "RewardedVideo", codeId));
                    map.put("session", session);
                    map.put("text", ScreenTextExtractor.getScreenText());
                    map.put("showTime", "" + (System.currentTimeMillis() - loadStartTime));
                    map.putAll(com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.getAdScene());
                    report("show", "onRewardedVideoAdPlayStart", map);
                    ScreenTextExtractor.setExtras(map);
                    // Lets clearCurrentInstance close out this show. The reference is weak, so
                    // holding it does not keep this instance alive.
                    currentInstance = new WeakReference<>(MRewardAdV2.this);
                    String ecpm = showEcpm != null ? showEcpm.getEcpm() : "";
                    onShown(ecpm);

                    // The second report reuses the same map object, which was also handed to k.C
                    // above. It adds fresh info and text on top of the keys already sent.
                    com.bytedance.sdk.commonsdk.biz.proguard.handler.AppHandler.get().postDelayed(()->reportDelayedInfo(map),1000);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                Map map = new HashMap();
                if (ad != null) {
                    MediationAdEcpmInfo showEcpm = ad.getMediationManager().getShowEcpm();
                    AdReportParams.track(showEcpm,2,3,tracker);
                    showInfo =  AdReportParams.ecpmInfo(showEcpm, "RewardedVideo", codeId);
                    map.put("info", showInfo);
                }
                // Milliseconds since onAdShow. If onAdShow never ran, showStartTime is 0 and this
                // is the time since boot.
                map.put("clock", "" + (SystemClock.elapsedRealtime() - showStartTime));
                map.put("text", ScreenTextExtractor.getScreenText());
                map.put("session", session);
                map.putAll(com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.getAdScene());
                report("show", "onRewardedVideoAdPlayClicked", map);

                onClicked();

                Application.requireInstallPermission();
            }

            @Override
            public void onAdClose() {
                // Cleared first so a later clearCurrentInstance cannot report this close again;
                // reportClosed also guards with closed.
                currentInstance = null;
                reportClosed();
            }

            @Override
            public void onVideoComplete() {
                Map map = new HashMap();
                if (ad != null) {
                    map.put("info", AdReportParams.ecpmInfo(ad.getMediationManager().getShowEcpm(), "RewardedVideo", codeId));
                }
                map.put("clock", "" + (SystemClock.elapsedRealtime() - showStartTime));
                map.put("session", session);
                report("show", "onRewardedVideoAdPlayEnd", map);

                // Only the first of onVideoComplete and onRewardArrived makes these calls. Both
                // set rewarded, so whichever arrives second skips them.
                if (!rewarded) {
                    if (ad != null) {
                        com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.setCurrentAdInfo(AdReportParams.ecpmInfo(ad.getMediationManager().getShowEcpm(), "RewardedVideo", codeId));
                    }
                    com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.hideKeyboard(activity);
                }
                rewarded = true;

                Activity currentActivity = Application.get().getCurrentActivity();
                if(currentActivity != null){
                    // On completion the tip shows finishTips; on reward it shows rewardTips. An
                    // empty tip leaves the current text in place.
                    AdCloseConfig adCloseConfig = AppServer.getConfig(currentActivity).rewardAdCloseCfg;
                    TextView textView =  currentActivity.findViewById(R.id.force_close_ad_float_tips);
                    if(textView != null && adCloseConfig != null ){
                        if(!TextUtils.isEmpty(adCloseConfig.finishTips)){
                            textView.setText(Html.fromHtml(adCloseConfig.finishTips));
                        }
                    }
                }
            }

            @Override
            public void onVideoError() {
                Map map = new HashMap();
                if (ad != null) {
                    map.put("info", AdReportParams.ecpmInfo(ad.getMediationManager().getShowEcpm(), "RewardedVideo", codeId));
                }
                map.put("clock", "" + (SystemClock.elapsedRealtime() - showStartTime));
                map.put("session", session);
                map.putAll(com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.getAdScene());
                report("show", "onVideoError", map);
            }

            @Override
            public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                Map map = new HashMap();
                if (ad != null) {
                    map.put("info", AdReportParams.ecpmInfo(ad.getMediationManager().getShowEcpm(), "RewardedVideo", codeId));
                }
                RewardBundleModel rewardBundleModel = new RewardBundleModel(extraInfo);
                map.put("name", rewardBundleModel.getRewardName());
                map.put("amount", "" + rewardBundleModel.getRewardAmount());
                map.put("clock", "" + (SystemClock.elapsedRealtime() - showStartTime));
                map.put("session", session);
                map.putAll(com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.getAdScene());
                report("show", "onRewardVerify", map);

                if (!rewarded) {
                    if (ad != null) {
                        com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.setCurrentAdInfo(AdReportParams.ecpmInfo(ad.getMediationManager().getShowEcpm(), "RewardedVideo", codeId));
                    }
                    com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.hideKeyboard(activity);
                }
                rewarded = true;
                Activity currentActivity = Application.get().getCurrentActivity();
                if(currentActivity != null){

                    AdCloseConfig adCloseConfig = AppServer.getConfig(currentActivity).rewardAdCloseCfg;
                    TextView textView =  currentActivity.findViewById(R.id.force_close_ad_float_tips);
                    if(textView != null && adCloseConfig != null){
                        if(!TextUtils.isEmpty(adCloseConfig.rewardTips)){
                            textView.setText(Html.fromHtml(adCloseConfig.rewardTips));
                        }
                    }
                }
                // The callback fires only when the reward arrives, not when the video merely
                // completes.
                if (callback != null) {
                    callback.onRewardArrived();
                }
            }

            @Override
            public void onSkippedVideo() {
                Map map = new HashMap();
                if (ad != null) {
                    map.put("info", AdReportParams.ecpmInfo(ad.getMediationManager().getShowEcpm(), "RewardedVideo", codeId));
                }
                map.put("clock", "" + (SystemClock.elapsedRealtime() - showStartTime));
                map.put("session", session);
                report("show", "onSkippedVideo", map);
            }
        };

    }
    private boolean showing;
    private String session = "";
    private boolean rewarded = false;
    private String codeId;
    private TTRewardVideoAd ad;
    private boolean closed = false;
    private AdTracker tracker;
    private long showStartTime;
    private TTRewardVideoAd.RewardAdInteractionListener listener;
    public MRewardAdV2(String codeId) {
        this.codeId = codeId;
    }

    private String showInfo;
    /**
     * Reports a close at most once per instance, since closed is never reset. k.C(null) still runs
     * on every call. The result is onRewarded if completion or reward arrived, otherwise onFailed.
     */
    private void reportClosed() {
        ScreenTextExtractor.setExtras(null);

        // With no ad loaded, nothing is reported and neither onRewarded nor onFailed is called.
        if(ad == null){
            return;
        }
        if (closed) {
            return;
        }
        closed = true;

        Map map = new HashMap();
        MediationAdEcpmInfo showEcpm = ad.getMediationManager().getShowEcpm();
        map.put("info", AdReportParams.ecpmInfo(showEcpm, "RewardedVideo", codeId));
        map.put("clock", "" + (SystemClock.elapsedRealtime() - showStartTime));
        map.put("text", "" + ScreenTextExtractor.getScreenText());
        map.put("session", session);
        map.putAll(com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.getAdScene());
        report("show", "onRewardedVideoAdClosed", map);

        if (rewarded) {
            onRewarded(AdReportParams.ecpmInfo(showEcpm, "RewardedVideo", codeId));
        } else {
            onFailed();
        }
    }

    private static WeakReference<MRewardAdV2> currentInstance;

    private void showAd(Activity activity){
        showing = true;
        if (ad != null) {
            ad.setRewardAdInteractionListener(listener);
            ad.showRewardVideoAd(activity);
        }
    }
    @Override
    public void showImpl(@NonNull Activity activity,boolean show) {
        Logger.info("xxq","showImpl: show = "+show);
        if (!TTAdSdk.isInitSuccess()) {
            report("show", "waitingConfigLoadSuccess", null);
            onFailed();
            return;
        }

        if(shouldSkip()==true){
            onFailed();
            return;
        }

        if (Strings.isNullOrEmpty(codeId)==true) {
            onFailed();
            return;
        }

        // Set before the loaded and loading checks, so a show=true arriving during a preload still
        // gets the ad shown when the load completes.
        showRequested = show;
        if(show) {
            // The listener is built only when showing, so after a preload it captures the activity
            // of the first show request.
            setupInteractionListener(activity);
        }
        if (ad != null) {
            if(callback != null){callback.onAdReady(true);}
            Logger.info("xxq","showImpl: 广告");

            if(show && !showing) showAd(activity);
            return;
        }

        Logger.info("xxq","showImpl: adLoading = "+loading);

        if (loading == true) {
            Logger.info("xxq","showImpl: 正在加载广告");
            return;
        }

        // Each load gets a new session, and every report for that load and its show carries it.
        session = AppInfoUtils.createSession();
        loadCount.incrementAndGet();
        AppServer.updateAdConfig();

        // A fresh tracker per load. It goes to mediation through the "ref" extra and is told about
        // the ad once it loads.
        tracker = new AdTracker();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setUserID(AppServer.hasBaseLogged() ? AppServer.getUid() : AppInfoUtils.getDeviceId(activity))
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(false)
                        .setVolume(1f)
                        .setExtraObject("key_gdt_video_option", VideoAdOptionUtil.getSlotGDTOption())
                        .setUseSurfaceView(false)
                        .setBidNotify(true)
                        .setExtraObject("ref",tracker)
                        .build())
                .build();
        // The load callback keeps this activity, so a show triggered after loading uses the
        // activity that started the load.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Cleared in both onError and onRewardVideoAdLoad, so any outcome allows the next request.
        loading = true;
        loadStartTime = System.currentTimeMillis();
        Logger.info("xxq","showImpl: 开始加载广告");
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Logger.info("xxq","onError:加载失败onError:加载失败onError:加载失败onError:加载失败"+i+"    "+s);
                loading = false;
                report("show", "onError", com.google.common.collect.ImmutableMap.of("info",AdReportParams.errorInfo(i+"", Strings.nullToEmpty(s), "RewardedVideo", codeId),"session",session));
                // ad stays null, so the next showImpl starts a new load.
                onFailed();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                Logger.info("xxq","onRewardVideoAdLoad: 加载广告耗时1 = "+(System.currentTimeMillis()-loadStartTime));
                loading = false;
                // onLoaded runs before ad is assigned, so anything it triggers that reads ad still
                // sees the old value.
                onLoaded();
                ad = ttRewardVideoAd;
                if (tracker != null) {
                    tracker.onLoaded();
                    tracker.bindAd(ad);
                }
                MediationAdEcpmInfo bestEcpm = ad.getMediationManager().getBestEcpm();
                AdReportParams.track(bestEcpm,2,1,tracker);
                report("show", "onRewardVideoAdLoad", com.google.common.collect.ImmutableMap.of("info", AdReportParams.ecpmInfo(bestEcpm, "RewardedVideo", codeId),"session",session));
                if(showRequested && ad != null && !showing){
                    showAd(activity);
                }
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                Logger.info("xxq","onRewardVideoCached: 加载广告耗时2 = "+(System.currentTimeMillis()-loadStartTime));
            }
        });
    }

    @Override
    public float getEcpm() {
        if(ad == null) {
            return 0F;
        }

        MediationAdEcpmInfo info = ad.getMediationManager().getBestEcpm();
        if (info == null) {
            return 0F;
        }

        try {
            String ecpmStr = !TextUtils.isEmpty(info.getEcpm()) ? info.getEcpm() : "0";
            return Float.parseFloat(ecpmStr);
        } catch (NumberFormatException e) {
            return 0F;
        }
    }

    @Override
    public String getEcpmInfo() {
        return AdReportParams.ecpmInfo(ad != null ? ad.getMediationManager().getBestEcpm():null, "RewardedVideo", codeId);
    }

    @Override
    public void destroy() {
        if(ad != null) {
            ad.getMediationManager().destroy();
        }
        ad = null;
    }
    /**
     * Closes out the most recently shown instance if it is still reachable. Repeated calls report
     * only once.
     */
    public static void clearCurrentInstance(){
        if(currentInstance == null) return;
        MRewardAdV2 rewardAd = currentInstance.get();
        if(rewardAd !=null) {
            rewardAd.reportClosed();
        }
        currentInstance = null;
    }
}
