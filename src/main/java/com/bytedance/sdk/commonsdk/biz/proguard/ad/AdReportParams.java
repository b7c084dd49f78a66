package com.bytedance.sdk.commonsdk.biz.proguard.ad;

import com.bytedance.sdk.commonsdk.biz.proguard.ads.AdTracker;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.google.gson.Gson;
import com.obbevel.mygold.utils.Reporter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the "info" strings the ad reports carry (a JSON object) and reports the stages of one ad.
 */
public final class AdReportParams {
    public static final int KIND_SPLASH = 1;
    public static final int KIND_REWARD_VIDEO = 2;
    public static final int KIND_INTERSTITIAL = 3;

    public static final int STAGE_LOAD = 1;
    public static final int STAGE_SHOW = 2;
    public static final int STAGE_CLICK = 3;

    private static final Gson GSON = new Gson();

    private AdReportParams() {
    }

    /**
     * A failed load or show: the SDK's error code and message, the ad type and the ad code.
     */
    public static String errorInfo(String code, String message, String adType, String codeId) {
        Map<String, String> info = new LinkedHashMap<>();
        info.put("code", nullToEmpty(code));
        info.put("msg", nullToEmpty(message));
        info.put("adType", nullToEmpty(adType));
        info.put("codeId", nullToEmpty(codeId));
        return GSON.toJson(info);
    }

    /**
     * A loaded or shown ad: the network that served it, its slot and ecpm, the ad type and the ad code. A null ecpm
     * record leaves those three empty.
     */
    public static String ecpmInfo(MediationAdEcpmInfo ecpm, String adType, String codeId) {
        Map<String, String> info = new LinkedHashMap<>();
        info.put("adType", nullToEmpty(adType));
        info.put("codeId", nullToEmpty(codeId));
        info.put("sdkName", ecpm == null ? "" : nullToEmpty(ecpm.getSdkName()));
        info.put("slotId", ecpm == null ? "" : nullToEmpty(ecpm.getSlotId()));
        info.put("ecpm", ecpm == null ? "" : nullToEmpty(ecpm.getEcpm()));
        return GSON.toJson(info);
    }

    /**
     * Reports one stage (load, show, click) of the ad the tracker follows, with the time since its request. Nothing
     * is reported without a tracker.
     */
    public static void track(MediationAdEcpmInfo ecpm, int adKind, int stage, AdTracker tracker) {
        if (tracker == null) {
            return;
        }
        long now = System.currentTimeMillis();
        Map<String, String> extra = new HashMap<>();
        extra.put("info", ecpmInfo(ecpm, kindName(adKind), ecpm == null ? "" : ecpm.getSlotId()));
        extra.put("trackId", tracker.getTrackId());
        extra.put("loadTime", "" + tracker.getLoadDuration());
        extra.put("ad", tracker.getAdName());
        Reporter.report("AdTracker", "", tracker.getStartTime(), now, stageName(stage), kindName(adKind), extra);
    }

    private static String kindName(int adKind) {
        switch (adKind) {
            case KIND_SPLASH:
                return "Splash";
            case KIND_REWARD_VIDEO:
                return "RewardedVideo";
            case KIND_INTERSTITIAL:
                return "Interstitial";
            default:
                return "" + adKind;
        }
    }

    private static String stageName(int stage) {
        switch (stage) {
            case STAGE_LOAD:
                return "load";
            case STAGE_SHOW:
                return "show";
            case STAGE_CLICK:
                return "click";
            default:
                return "" + stage;
        }
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
