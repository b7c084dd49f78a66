package com.obbevel.mygold.story;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.commonsdk.biz.proguard.collect.MapUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DensityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.text.StringUtils;
import com.bytedance.sdk.nov.api.widget.AbsNovBannerView;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.Reporter;

import java.util.List;

/**
 * The banner under the reader: loads one feed ad of the config's storyBannerCode and shows it.
 * While paused (an unlock ad is playing, or the reader is in the background) an ad that arrives is
 * kept and shown on resume, and resume loads again when no ad could be shown yet. Once released
 * the banner loads and shows nothing more.
 */
public class NovBannerView extends AbsNovBannerView {
    public TTFeedAd bannerAd;
    public TTFeedAd pendingAd;
    public boolean paused;
    public boolean loading;
    public boolean released;

    public NovBannerView(Activity activity) {
        super(activity);
        loadBanner();
    }

    public final void loadBanner() {
        String codeId = AppServer.getConfig(getContext()).storyBannerCode;
        if (released || loading || TextUtils.isEmpty(codeId)) {
            return;
        }
        loading = true;
        int width = DensityUtils.getScreenWidth(getContext());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(width, width / 6)
                .setAdCount(1)
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(getContext());
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                loading = false;
                Logger.info("xxq", "NovBannerView onError: code = " + code + " message = " + message);
                Reporter.report("NovBannerView", "", 0L, 0L, "onAdError", "banner",
                        MapUtils.of("code", "" + code, "message", StringUtils.nullToEmpty(message), "codeId", codeId));
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                loading = false;
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                TTFeedAd ad = ads.get(0);
                if (released) {
                    ad.getMediationManager().destroy();
                } else if (paused) {
                    pendingAd = ad;
                } else {
                    showAd(ad);
                }
            }
        });
    }

    public final void showAd(TTFeedAd ad) {
        if (bannerAd != null && bannerAd != ad) {
            bannerAd.getMediationManager().destroy();
        }
        bannerAd = ad;
        View adView = ad.getAdView();
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        removeAllViews();
        addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void pauseBanner() {
        paused = true;
    }

    public void resumeBanner() {
        paused = false;
        if (released) {
            return;
        }
        if (pendingAd != null) {
            TTFeedAd ad = pendingAd;
            pendingAd = null;
            showAd(ad);
        } else if (bannerAd == null) {
            loadBanner();
        }
    }

    public void releaseBanner() {
        released = true;
        if (bannerAd != null) {
            bannerAd.getMediationManager().destroy();
            bannerAd = null;
        }
        if (pendingAd != null) {
            pendingAd.getMediationManager().destroy();
            pendingAd = null;
        }
        removeAllViews();
    }
}
