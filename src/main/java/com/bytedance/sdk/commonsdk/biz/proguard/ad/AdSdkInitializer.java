/*
 * Sets up the ad SDK once per process and tells registered callbacks whether it started. The
 * constructor logs a start event and builds the SDK config from app resources, the server config
 * and a stored privacy flag. It then calls TTAdSdk.init and then TTAdSdk.start. The start callback
 * reports the outcome and hands it to dispatchResult, which passes the boolean to each listener.
 * init guards the static instance so the constructor runs only once, and getInstance returns null
 * until init has run.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ad;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.sdk.commonsdk.biz.proguard.actions.ResultCallback;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.AppInfoUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.LocalConfigLoader;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.PostInitTask;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.Reporter;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdSdkInitializer {
    /**
     * Created on the first addListener call, so it is null until then. notifyListeners and
     * removeListener both check for that.
     */
    public ArrayList<ResultCallback<Boolean>> listeners;

    public static AdSdkInitializer instance = null;
    /**
     * Does all SDK setup as a side effect of construction. init wraps it so the static instance,
     * and with it the SDK start, happens once.
     */
    public AdSdkInitializer(Context context) {
        Reporter.report("TTAd", "", 0L, 0L, "start", "onInit", null);
        JSONObject jCustomTypes = null;
        try {
            if (!Strings.isNullOrEmpty("")) {
                jCustomTypes = new JSONObject(LocalConfigLoader.load("", context));
            }
        } catch (Exception ignored) {
        }

        Map<String, Object> privacyConfig = new HashMap<>();
        // Only the resource value "1" turns this switch on. Any other value leaves privacyConfig
        // empty.
        boolean noInstallUninstall = TextUtils.equals(Application.get().getString(R.string.no_install_uninstall), "1");
        if (noInstallUninstall) {
            privacyConfig.put("installUninstallListen", "0");
        }
        Logger.info("AdLog", "TTAd: noInstallUninstall = " + noInstallUninstall);

        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .useMediation(true)
                .supportMultiProcess(false)
                .appName(context.getResources().getString(com.shupingshijie.dj02.R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .setMediationConfig(new MediationConfig.Builder()
                        .setCustomLocalConfig(jCustomTypes)
                        .setPublisherDid(AppInfoUtils.getDeviceId(context))
                        .setOpenAdnTest(false)
                        .setMediationConfigUserInfoForSegment(createSegmentInfo(AppServer.getConfig(context).mInfo))
                        .build())
                .debug(false)
                .customController(new TTCustomController() {
                    // Refuses the SDK's own Android ID read. getAndroidId below supplies the value
                    // instead.
                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    @Override
                    public boolean alist() {
                        // Looked up through AppServer.getConfig each time the SDK asks, rather
                        // than captured when the initializer is built.
                        return AppServer.getConfig(context).gdtEnableCollectApp;
                    }

                    @Override
                    public String getAndroidId() {
                        return AppInfoUtils.getAndroidId(Application.get());
                    }

                    @Nullable
                    @Override
                    public IMediationPrivacyConfig getMediationPrivacyConfig() {
                        return new MediationPrivacyConfig() {
                            @Override
                            public boolean isLimitPersonalAds() {
                                // Reads the stored disable_recommend flag on every call,
                                // defaulting to false. A changed setting therefore applies the
                                // next time the SDK asks, without rebuilding the config.
                                return MMKV.defaultMMKV(2, null).getBoolean("disable_recommend", false);
                            }
                        };
                    }

                    @Override
                    public Map<String, Object> userPrivacyConfig() {
                        // Returns the map built above. It holds installUninstallListen=0 only when
                        // the resource switch is on; otherwise it is empty.
                        return privacyConfig;
                    }
                });
        // With silent download enabled, the SDK gets an explicit list of network types for direct
        // downloads. Otherwise it gets an empty list.
        if (AppServer.getConfig(context).silentDownload)
            builder.directDownloadNetworkType(4, 3, 5, 6);
        else
            builder.directDownloadNetworkType();

        // init has to run before start. The start callback alone decides what the listeners hear.
        TTAdSdk.init(context, builder.build());
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Reporter.report("TTAd", "", 0L, 0L, "init", "success", ImmutableMap.of("noInstallUninstall", "" + noInstallUninstall));
                Logger.info("AdLog", "TTAdSdk init ok");
                // Listeners get true before the post-init task runs.
                dispatchResult(AdSdkInitializer.this, true, 0, "");
                PostInitTask.getInstance().run(Application.get());
            }

            @Override
            public void fail(int code, String msg) {
                Reporter.report("TTAd", "", 0L, 0L, "init", "fail", ImmutableMap.of("failCode", code + "", "failMsg", msg, "noInstallUninstall", noInstallUninstall + ""));
                Logger.info("AdLog", "TTAdSdk init fail" + code + "," + msg);
                // Code and message go only into the report and the log. Listeners receive just
                // false.
                dispatchResult(AdSdkInitializer.this, false, code, msg);
            }
        });
    }

    /**
     * Builds the user segment info for mediation. Example: a logged-in user with uid 42 and
     * intentCustomInfo {ksbidding=0, a=b} gives user id 42 and custom infos {ksbidding=1, a=b}.
     * The fixed entry is put after the copy, so it wins. A null map gives just {ksbidding=1}.
     */
    public static MediationConfigUserInfoForSegment createSegmentInfo(Map<String, String> intentCustomInfo) {
        Application app = Application.get();

        MediationConfigUserInfoForSegment userInfoForSegment = new MediationConfigUserInfoForSegment();

        // Falls back to the device id when no base login exists.
        userInfoForSegment.setUserId(AppServer.hasBaseLogged() ? AppServer.getUid() : AppInfoUtils.getDeviceId(app));
        userInfoForSegment.setChannel(AppServer.getConfig(app).channel);
        Map<String, String> customInfos = new HashMap<>();
        if (intentCustomInfo != null) customInfos.putAll(intentCustomInfo);
        customInfos.put("ksbidding", "1");
        userInfoForSegment.setCustomInfos(customInfos);
        return userInfoForSegment;
    }

    /**
     * Builds the instance once. Later calls are ignored, even with a different context.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new AdSdkInitializer(context);
        }
    }

    /**
     * Null until init has run.
     */
    public static AdSdkInitializer getInstance() {
        return instance;
    }

    public static void dispatchResult(AdSdkInitializer initializer, boolean result, int code, String msg) {
        initializer.notifyListeners(result, code, msg);
    }

    /**
     * Only the boolean reaches listeners; code and msg are dropped. A listener added twice is
     * called twice. A callback registered after a result was dispatched never sees it, because
     * nothing is replayed.
     */
    public final void notifyListeners(final boolean result, final int code, final String msg) {
        if (listeners != null && listeners.size() > 0) {
            for (ResultCallback<Boolean> listener : listeners) {
                listener.onResult(result);
            }
        }
    }

    public void addListener(ResultCallback<Boolean> listener) {
        if (listeners == null) listeners = new ArrayList<>();
        listeners.add(listener);
    }

    /**
     * Ignores null and removes only the first matching registration.
     */
    public void removeListener(ResultCallback<Boolean> listener) {
        if (listener != null)
            if (listeners != null && listeners.size() > 0) listeners.remove(listener);
    }

    /**
     * Goes straight to TTAdSdk rather than through any state of this instance.
     */
    public TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
