package com.obbevel.mygold.ad;

import android.os.SystemClock;

import com.bytedance.sdk.commonsdk.biz.proguard.screen.ScreenTextExtractor;
import com.google.common.base.Strings;
import com.bytedance.sdk.commonsdk.biz.proguard.ad.AdReportParams;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.obbevel.mygold.Application;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance per show, created in showAdInContainer. That method clears the manager's ad right
 * after showing, so the ad field here is what keeps the shown ad reachable.
 */
public class DialogAdInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public final DialogAdManagerV2 manager;
    public final TTFullScreenVideoAd ad;
    public final DialogAdManagerV2.DialogAdListener listener;
  public DialogAdInteractionListener(DialogAdManagerV2 manager, TTFullScreenVideoAd ad, DialogAdManagerV2.DialogAdListener listener) {
        this.manager = manager;
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public void onAdShow() {
        // Allows this ad's close to notify its listener once.
        DialogAdManagerV2.setCallbackNotified(false);
        // 添加关闭按钮视图
        boolean added = Application.get().addAdCloseView("FullScreenVideoAd", manager.codeId);
        // When addAdCloseView returns true, it is called once more 300 ms later.
        if (added) {
            DialogAdInteractionListener self = this;
            // 延迟重试添加关闭按钮
            com.bytedance.sdk.commonsdk.biz.proguard.handler.AppHandler.get().postDelayed(() -> self.retryAddCloseView(), 300L);
        }

        String extraInfo = "";
        if (ad != null) {
            // 获取广告展示的ECPM信息
            MediationAdEcpmInfo ecpmInfo = ad.getMediationManager().getShowEcpm();
            AdReportParams.track(ecpmInfo, 3, 2, manager.reportHelper);
            // 生成广告附加信息
            extraInfo = AdReportParams.ecpmInfo(ecpmInfo, "Interstitial", manager.codeId);
            com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.setCurrentAdInfo(extraInfo);

            // 构建事件参数
            com.google.common.collect.ImmutableMap params = com.google.common.collect.ImmutableMap.of("info",
                    Strings.nullToEmpty(extraInfo),
                    "text",
                    ScreenTextExtractor.getScreenText(),
                    "session",
                    DialogAdManagerV2.getSession(manager),
                    "showTime",
                    // 计算展示耗时
                    (SystemClock.elapsedRealtime() - DialogAdManagerV2.getLoadStartTime(manager)) + "");
            // 上报显示事件
            DialogAdManagerV2.reportEvent(manager, "onInterstitialAdShow", "load", params);
            ScreenTextExtractor.setExtras(params);

            // 延迟上报广告详细信息
            String info = extraInfo;
            DialogAdInteractionListener self = this;
            // The detail report is sent 1 s after the show.
            com.bytedance.sdk.commonsdk.biz.proguard.handler.AppHandler.get().postDelayed(() -> self.reportAdDetails(ad, info), 1000);
        }

        if (listener != null) {
            // 设置监听器弱引用
            DialogAdManagerV2.setListenerRef(new WeakReference<>(listener));

            String adInfo = "";
            if (ad != null && ad.getMediationManager() != null) {
                // 获取广告信息
                adInfo = AdReportParams.ecpmInfo(ad.getMediationManager().getShowEcpm(), "Interstitial", manager.codeId);
                // 回调ECPM准备完成
                listener.onEcpmReady(ad.getMediationManager().getShowEcpm().getEcpm());
            }

            // 回调广告显示状态
            listener.onShow(adInfo);
            // 回调广告展示详细信息
            listener.onAdShown(adInfo, Strings.nullToEmpty(DialogAdManagerV2.getSession(manager)));
        }

        // 发布广告显示事件
        org.greenrobot.eventbus.EventBus.getDefault().post(new AdEvent(1, 1));
    }

    public final void retryAddCloseView() {
        // 重试添加关闭按钮视图
        Logger.info("xxq", "插屏重试 addAdCloseView");
        Application.get().addAdCloseView("FullScreenVideoAd", manager.codeId);
    }

    /**
     * The report is sent by ImageUrlCallback. The "text" entry, put after ScreenTextExtractor.getScreenTextAsync returns, appears in
     * the report only if the callback runs after that.
     */
    public final void reportAdDetails(TTFullScreenVideoAd ad, String info) {
        if (ad == null) {
            return;
        }
        HashMap<String, String> data = new HashMap<>();
        // 添加广告信息
        data.put("info", Strings.nullToEmpty(info));
        // 添加会话标识
        data.put("session", Strings.nullToEmpty(DialogAdManagerV2.getSession(manager)));
        // 获取图片URL并上报详细信息
        data.put("text", Strings.nullToEmpty(ScreenTextExtractor.getScreenTextAsync(new ImageUrlCallback(this, data))));
    }

    @Override
    public void onAdVideoBarClick() {
        if (ad != null) {
            // 获取广告点击的ECPM信息
            MediationAdEcpmInfo ecpmInfo = ad.getMediationManager().getShowEcpm();
            AdReportParams.track(ecpmInfo, 3, 3, manager.reportHelper);

            // 构建事件参数
            Map<String, String> params = com.google.common.collect.ImmutableMap.of(
                    "info",
                    AdReportParams.ecpmInfo(ecpmInfo, "Interstitial", manager.codeId),
                    "text",
                    ScreenTextExtractor.getScreenText(),
                    "session",
                    DialogAdManagerV2.getSession(manager));
            // 上报点击事件
            DialogAdManagerV2.reportEvent(manager, "onInterstitialAdClicked", "load", params);
        }

        // 回调广告点击
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void onAdClose() {
        // Order: report, destroy, drop the weak reference, reset the manager, post the event, then
        // notify. The notify comes last, so a chained next show starts after this ad's cleanup.
        if (ad != null) {
            // 构建关闭事件参数
            String info = AdReportParams.ecpmInfo(ad.getMediationManager().getShowEcpm(), "Interstitial", manager.codeId);
            Map<String, String> params = com.google.common.collect.ImmutableMap.of("info",
                    Strings.nullToEmpty(info),
                    "text",
                    ScreenTextExtractor.getScreenText(),
                    "session",
                    DialogAdManagerV2.getSession(manager));
            // 上报关闭事件
            DialogAdManagerV2.reportEvent(manager, "onInterstitialAdClose", "load", params);
        }

        ScreenTextExtractor.setExtras(null);

        // 销毁广告管理器
        if (manager.fullScreenAd != null && manager.fullScreenAd.getMediationManager() != null) {
            manager.fullScreenAd.getMediationManager().destroy();
        }

        // 清除监听器引用
        DialogAdManagerV2.setListenerRef(null);
        // 重置管理器
        DialogAdManagerV2.resetAd(manager);

        // 发布广告关闭事件
        org.greenrobot.eventbus.EventBus.getDefault().post(new AdEvent(1, 0));

        // 回调广告关闭
        if (listener != null && !DialogAdManagerV2.isCallbackNotified()) {
            listener.onClosed(true);
            DialogAdManagerV2.setCallbackNotified(true);
        }
    }

    @Override
    public void onVideoComplete() {
        if (ad != null) {
            // 构建视频播放完成事件参数
            String info = AdReportParams.ecpmInfo(ad.getMediationManager().getShowEcpm(), "Interstitial", manager.codeId);
            Map<String, String> params = com.google.common.collect.ImmutableMap.of(
                    "info",
                    Strings.nullToEmpty(info),
                    "session",
                    DialogAdManagerV2.getSession(manager));
            // 上报播放完成事件
            DialogAdManagerV2.reportEvent(manager, "onInterstitialAdVideoEnd", "load", params);
        }
    }

    @Override
    public void onSkippedVideo() {
        if (ad != null) {
            // 构建跳过视频事件参数
            String info = AdReportParams.ecpmInfo(ad.getMediationManager().getShowEcpm(), "Interstitial", manager.codeId);
            Map<String, String> params = com.google.common.collect.ImmutableMap.of(
                    "info",
                    Strings.nullToEmpty(info),
                    "session",
                    DialogAdManagerV2.getSession(manager));
            // 上报跳过视频事件
            DialogAdManagerV2.reportEvent(manager, "onSkippedVideo", "load", params);
        }
    }
}
