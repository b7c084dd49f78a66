package com.obbevel.mygold;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.baidu.mobads.sdk.api.MobRewardVideoActivity;
import com.bytedance.sdk.commonsdk.biz.proguard.actions.BaseHelper;
import com.bytedance.sdk.commonsdk.biz.proguard.actions.DialogDefaults;
import com.bytedance.sdk.commonsdk.biz.proguard.adcore.CommonAdSdk;
import com.bytedance.sdk.commonsdk.biz.proguard.ad.AdSdkInitializer;
import com.bytedance.sdk.commonsdk.biz.proguard.collect.MapUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.commonad.CommonAdConfig;
import com.bytedance.sdk.commonsdk.biz.proguard.delegate.DefaultSetupDelegate;
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogLifecycleListener;
import org.greenrobot.eventbus.EventBus;
import com.bytedance.sdk.commonsdk.biz.proguard.handler.AppHandler;
import com.bytedance.sdk.commonsdk.biz.proguard.idprovider.PrimaryIdProvider;
import com.bytedance.sdk.commonsdk.biz.proguard.idprovider.SecondaryIdProvider;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.orhanobut.logger.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityStack;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.AppActivityLifecycleCallbacks;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.AppInfoUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.CommonParams;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DensityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.EarlyInitializer;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.InterceptInstrumentation;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.SdkPreloader;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.StatusBarUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.screen.ScreenTextExtractor;
import com.bytedance.sdk.commonsdk.biz.proguard.screentext.ScreenTextSetup;
import com.bytedance.sdk.commonsdk.biz.proguard.setup.ComponentSetup;
import com.bytedance.sdk.commonsdk.biz.proguard.text.StringUtils;
import com.bytedance.sdk.nov.core.reader.NovReaderActivity;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kwad.sdk.api.proxy.app.FeedDownloadActivity;
import com.kwad.sdk.api.proxy.app.KsRewardVideoActivity;
import com.qq.e.ads.PortraitADActivity;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.shupingshijie.dj02.R;
import com.sigmob.sdk.base.common.AdActivity;
import com.obbevel.mygold.ad.DialogAdManagerV2;
import com.obbevel.mygold.ad.InterceptAdHelper;
import com.obbevel.mygold.ad.InterceptAdModel;
import com.obbevel.mygold.ad.MRewardAdV2;
import com.obbevel.mygold.buy.DepthLinkActivity;
import com.obbevel.mygold.chat.ChatService;
import com.obbevel.mygold.event.AppStateEvent;
import com.obbevel.mygold.service.AdCloseConfig;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.story.NovReaderActivityEvent;
import com.obbevel.mygold.timer.ReadTimerViewV2;
import com.obbevel.mygold.utils.Reporter;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.utils.TbsLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Application extends MultiDexApplication implements LifecycleObserver {
    public static int aliveActivityCount = -1;
    public static int beForegroundCount = 0;
    public static long lastBackgroundTime = 0;
    public boolean appIsForeground;
    public long foregroundStartTime;
    public static Application instance;

    public boolean commonAdSdkInited;
    public boolean buglyInited = false;

    public boolean hasInitHomeTaskBroadcastReceiver;
    public boolean umengInited;
    public boolean x5Inited = false;
    public boolean wxInited;
    public boolean ttliveInited = false;
    public boolean aliDeviceInit = false;
    public boolean splashAdDisabled = false;
    public boolean fromDepthLink;

    static {
        System.loadLibrary("msaoaidsec");
    }

    public static int getAliveActivityCount() {
        return aliveActivityCount;
    }

    public static Application get() {
        return instance;
    }

    public static int getBeForegroundTimes() {
        return beForegroundCount;
    }

    /**
     * Returns the name of the running process, using the public API on Android P and later and a
     * reflective call on ActivityThread before that. Any failure gives an empty string, which
     * isMainProcess treats as the main process.
     */
    public static String getCurrentProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return android.app.Application.getProcessName();
        }
        try {
            final Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getDeclaredMethod("currentProcessName", (Class<?>[]) new Class[0]);
            String processName = (String) method.invoke(null, new Object[0]);
            return processName;
        } catch (Exception e) {

        }
        return "";
    }

    public static long getLastBackgroundTime() {
        return lastBackgroundTime;
    }

    /**
     * The starting value -1 counts as alive, so during cold start, before any activity has
     * started, this returns true and initSDKs does not bail out. It is false only after the
     * started activity count drops back to 0.
     */
    public static boolean hasAliveActivity() {
        return aliveActivityCount != 0;
    }

    public static int getBeForegroundCount() {
        return beForegroundCount;
    }

    public static void setAliveActivityCount(int aliveActivityCount) {
        Application.aliveActivityCount = aliveActivityCount;
    }

    public static void setLastBackgroundTime(long lastBackgroundTime) {
        Application.lastBackgroundTime = lastBackgroundTime;
    }

    public static void setBeForegroundCount(int beForegroundCount) {
        Application.beForegroundCount = beForegroundCount;
    }

    // 打开“安装未知应用”权限设置页
    public static void openUnknownSourceSettings(Context context) {
        try {
            Uri packageUri = Uri.parse("package:" + context.getPackageName());
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    // 申请安装权限
    public static void doRequireInstallPermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Reporter.report("", "", 0, CommonParams.getParams(), "require", "requireInstallPermission", null);
                Context context = Application.get().getApplicationContext();
                if (!context.getPackageManager().canRequestPackageInstalls()) {
                    AppHandler.getHandler().postDelayed(() -> openUnknownSourceSettings(context), 10);
                }
                AppHandler.getHandler().postDelayed(() -> reportInstallPermission(), 15000);
            }
        } catch (Exception ignored) {
        }
    }

    // 上报安装权限结果
    public static void reportInstallPermission() {
        try {
            Context context = Application.get();
            if (context.getPackageManager().canRequestPackageInstalls()) {
                Reporter.report("", "", 0, CommonParams.getParams(), "requireOk", "requireInstallPermission", null);
            } else {
                Reporter.report("", "", 0, CommonParams.getParams(), "requireFailed", "requireInstallPermission", null);
            }
        } catch (Exception ignored) {
        }
    }

    // 申请安装应用权限
    public static void requireInstallPermission() {
        // 动态配置
        int times = AppServer.getConfig(Application.get().getApplicationContext()).reqInstallPms;
        if (times == 0) { // 不申请应用安装权限
            return;
        }
        // 已经申请够弹窗次数
        int requireTimes = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt("reqInstallPms", 0);
        if (times <= requireTimes) {
            return;
        }
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putInt("reqInstallPms", requireTimes + 1);
        doRequireInstallPermission();
    }

    public void disableSplashAd() {
        this.splashAdDisabled = true;
    }

    /**
     * Returns true when no overlay can be placed, either because there is no top activity or
     * because it is not one of the listed ad activities. Returns false when the config does not
     * ask for the view, when the view was added, or when it is already present.
     */
    public boolean addAdCloseView(String adType, String adCode) {
        AdCloseConfig closeConfig = null;
        if (TextUtils.equals(adType, "RewardVideoAd")) {
            closeConfig = AppServer.getConfig(this).rewardAdCloseCfg;
        } else if (TextUtils.equals(adType, "FullScreenVideoAd")) {
            if (TextUtils.equals(adCode, AppServer.getConfig(Application.get()).drawFullVideoAdCode)) {
                closeConfig = AppServer.getConfig(this).drawAdCloseCfg;
            } else {
                closeConfig = AppServer.getConfig(this).insertAdCloseCfg;
            }
        }
        if (closeConfig != null && closeConfig.show) {
            Activity activity = ActivityStack.getInstance().getTopActivity();
            if (activity == null) {
                com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger.info("xxq","addAdCloseView: activity == null");
                return true;
            }
            com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger.info("xxq","addAdCloseView: activity = " + activity.getClass().getName());
            if (activity instanceof PortraitADActivity ||
                    activity instanceof Stub_Standard_Portrait_Activity||
                    activity instanceof KsRewardVideoActivity ||
                    activity instanceof FeedDownloadActivity ||
                    activity instanceof MobRewardVideoActivity ||
                    activity instanceof AdActivity) {
                Reporter.report(activity.getClass().getName(), "", 0, CommonParams.getParams(), "addAdCloseView", "success", null);
            } else {
                Reporter.report(activity.getClass().getName(), "", 0, CommonParams.getParams(), "addAdCloseView", "fail", null);
                return true;
            }

            View rootView = activity.getWindow().getDecorView();
            // The overlay is only inflated while no view with fl_close_content_tg_ad is found in
            // the activity, so repeated calls for the same screen do not stack overlays.
            View content = activity.findViewById(R.id.fl_close_content_tg_ad);

            if (rootView != null && content == null && rootView instanceof ViewGroup) {
                LayoutInflater mInflater = LayoutInflater.from(this.getApplicationContext());
                View root = mInflater.inflate(R.layout.rewarded_video_flag, null);
                View flag = root.findViewById(R.id.force_close_ad);
                // Tapping the flag finishes the ad activity first and then tells both reward
                // managers about the forced close. An exception stops the remaining calls but does
                // not reach the click handler's caller.
                flag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Reporter.report("Application", "", 0, CommonParams.getParams(), "ForceCloseAd", activity.getClass().getName(), null);
                        try {
                            activity.finish();
                            MRewardAdV2.clearCurrentInstance();
                            DialogAdManagerV2.dismissAdContainer();
                        } catch (Exception ignored) {
                        }
                    }
                });

                // The overlay is 200 dp wide, pinned to the top right corner with zero margins. It
                // is 102 dp tall on the two activity types listed next and 62 dp on the others.
                FrameLayout.LayoutParams scp = new FrameLayout.LayoutParams(DensityUtils.dp2px(200), FrameLayout.LayoutParams.WRAP_CONTENT);
                if (activity instanceof PortraitADActivity ||
                        activity instanceof MobRewardVideoActivity) {
                    scp.height = DensityUtils.dip2px(this.getApplicationContext(), 102);
                } else {
                    scp.height = DensityUtils.dip2px(this.getApplicationContext(), 62);
                }
                int margin24 = DensityUtils.toPx(this.getApplicationContext(), 0);
                int margin16 = DensityUtils.toPx(this.getApplicationContext(), 0);
                scp.gravity = Gravity.TOP | Gravity.RIGHT;
                scp.setMargins(margin24, margin16, 0, 0);
                // openTips is rendered as HTML. Without tips, the red background is hidden and the
                // overlay narrows to 55 dp, leaving only the close flag.
                if (!TextUtils.isEmpty(closeConfig.openTips)) {
                    TextView textView = (TextView) root.findViewById(R.id.force_close_ad_float_tips);
                    if (textView != null) {
                        textView.setText(Html.fromHtml(closeConfig.openTips));
                    }
                } else {
                    root.findViewById(R.id.ll_red_bg).setVisibility(View.GONE);
                    scp.width = DensityUtils.dip2px(this.getApplicationContext(), 55);
                }
                ViewGroup vp = (ViewGroup) rootView;
                vp.addView(root, scp);
            }
        }
        return false;
    }

    public Activity getCurrentActivity() {
        if (currentActivityRef == null) return null;
        return currentActivityRef.get();
    }

    /**
     * The flag is set before init, so if initCrashReport throws, it is not retried on a later
     * call.
     */
    public void initBugly() {
        if (buglyInited) {
            return;
        }
        buglyInited = true;
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            // Each crash report carries the cold start count written in onCreate and the uuid2
            // value, so crashes can be grouped by launch number.
            public Map<String, String> onCrashHandleStart(
                    int crashType, String errorType, String errorMessage, String errorStack) {
                LinkedHashMap map = new LinkedHashMap();
                map.put("videoContent", "" + AppInfoUtils.getVideoContent(getApplicationContext()));
                map.put("startNum", "" + MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).decodeInt("key_cold_start", 0));
                map.put("uuid2", AppInfoUtils.getUuid2(Application.this));
                return map;
            }

            public byte[] onCrashHandleStart2GetExtraDatas(
                    int crashType, String errorType, String errorMessage, String errorStack) {
                try {
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
    }

    public void initDialog() {
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
        DialogSettings.isUseBlur = false;
        DialogSettings.blurAlpha = 255;
        DialogSettings.dialogLifeCycleListener = new DialogLifecycleListener() {
            @Override
            public void onCreate(BaseDialog baseDialog) {

            }

            @Override
            public void onShow(BaseDialog baseDialog) {

            }

            @Override
            public void onDismiss(BaseDialog baseDialog) {

            }
        };
    }

    public void initOtherAdSdk() {
        com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger.info("xxq","initOtherAdSdk: ");
        GlobalSetting.setEnableCollectAppInstallStatus(AppServer.getConfig(this).gdtEnableCollectApp);
        Map<String, String> extData = MapUtils.of("user_id", AppInfoUtils.getUuid2(this.getApplicationContext()));
        GlobalSetting.setMediaExtData(extData, false);
    }

    /**
     * The receiver is registered at runtime and lives as long as the process. On boot broadcasts
     * it starts ChatService only while the server config has enableService set.
     */
    public void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (AppServer.getConfig(getApplicationContext()).enableService) {
                    ChatService.start(getApplicationContext());
                }
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Runs only while hasAliveActivity is true, which includes the starting value -1. Crash
     * reporting and analytics start in every process, while the ad SDKs and WeChat start only in
     * the main process.
     */
    public void initSDKs() {
        // 应用在前台
        boolean visible = hasAliveActivity();
        com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger.info("xxq","initSDKs: visible = " + visible);
        if (!visible) {
            return;
        }
        com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger.info("xxq","initSDKs: 开始执行");
        SdkPreloader.init(this);
        initBugly();
        initUmeng();

        if (isMainProcess()) {
            AdSdkInitializer.init(this.getApplicationContext());
            initCommonAdSdk();
            initOtherAdSdk();
            initWx();
        }
    }

    public void initTimer() {
        if (!DialogDefaults.FLAG_FALSE) {
            timerView = new ReadTimerViewV2(this);
        }
    }

    public ReadTimerViewV2 timerView;

    /**
     * The flag is set before the try block, so a failed init is swallowed and not retried.
     */
    public void initUmeng() {
        if (umengInited) {
            return;
        }

        umengInited = true;
        try {
            UMConfigure.init(this, null, AppInfoUtils.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, null);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        } catch (Exception e) {

        }
    }

    public void initWx() {
        if (wxInited) {
            return;
        }
        wxInited = true;
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(
                    this.getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
            // 将该app注册到微信
            api.registerApp("YOUR_WECHAT_APP_ID");
        } catch (Throwable e) {
        }
    }

    /**
     * The flag is set first, so x5 settings are applied at most once per process. initTbsSettings
     * is called before initX5Environment so that the loader options take effect for that init.
     */
    public void initX5() {
        if (x5Inited) {
            return;
        }
        x5Inited = true;
        QbSdk.setDownloadWithoutWifi(true);
        HashMap map = new HashMap();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        TbsLog.initIfNeed(this);
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger.info("xxq","x5 onCoreInitFinished: ");
                Reporter.report("Application", "", 0, CommonParams.getParams(), "onCoreInitFinished", "QbSdk", null);
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger.info("xxq","onViewInitFinished: x5 = " + isX5);
                Reporter.report("Application", "", 0, CommonParams.getParams(), "onViewInitFinished", "QbSdk", MapUtils.of("res", Boolean.toString(isX5)));
            }
        };
        // x5内核初始化接口
        QbSdk.initX5Environment(this, cb);
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {

            }

            @Override
            public void onInstallFinish(int i) {

            }

            @Override
            public void onDownloadProgress(int i) {

            }
        });
    }

    public boolean isDisableSplashAd() {
        return this.splashAdDisabled;
    }

    /**
     * Compares the process name with the package name. An unknown or empty name counts as main, so
     * failures lean toward running main-process setup.
     */
    public boolean isMainProcess() {
        String currentProcessName = getCurrentProcessName();
        if (StringUtils.isNullOrEmpty(currentProcessName)) {
            return true;
        }
        final String packageName = this.getApplicationInfo().packageName;
        return packageName.equals(currentProcessName);
    }

    public static boolean isFromDepthLink(Application app) {
        return app.fromDepthLink;
    }

    public static void setFromDepthLink(Application app, boolean fromDepthLink) {
        app.fromDepthLink = fromDepthLink;
    }

    /**
     * Unlike the other init methods, the flag is set only after init returns, so a throwing init
     * can be tried again. The id providers are queried on every call rather than captured once.
     */
    public final void initCommonAdSdk() {
        if (this.commonAdSdkInited) {
            return;
        }
        CommonAdConfig config = new CommonAdConfig();
        config.setGdtNativeEnabled(false);
        config.setCsjNativeEnabled(false);
        config.setPrimaryIdProvider(new PrimaryIdProvider() {
            @NonNull
            @Override
            public String get() {
                return AppInfoUtils.getPrimaryId(Application.get());
            }
        });
        config.setSecondaryIdProvider(new SecondaryIdProvider() {
            @Override
            @NonNull
            public String get() {
                return AppInfoUtils.getSecondaryId(Application.get());
            }
        });
        CommonAdSdk.INSTANCE.init(get(), config);
        this.commonAdSdkInited = true;
    }


    /**
     * Called through ProcessLifecycleOwner, and only in the main process, when the last activity
     * stops. The duration is measured on elapsedRealtime from the matching onForeground call.
     * Reporter.flush is called here so queued events are sent while the process is still alive in
     * the background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onBackground() {
        appIsForeground = false;
        String pageName = ActivityStack.getInstance().getTopActivityName();
        EventBus.getDefault().post(new AppStateEvent(true));

        Reporter.reportDuration("Application", pageName, 0, CommonParams.getParams(), "onBackground", "",
                SystemClock.elapsedRealtime() - foregroundStartTime, null);
        Reporter.flush();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // instance is set first because the static helpers called below reach the application
        // through get().
        appIsForeground = true;
        instance = this;

        com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger.info("xxq","onCreate: 当前进程 = " + getCurrentProcessName());

        AppServer.setApp(this);
        CommonParams.init();
        // MMKV must be initialized before any defaultMMKV call, including the cold start counter
        // below.
        MMKV.initialize(this);
        EarlyInitializer.init(this);
        AppInfoUtils.getUuid(this);
        AppInfoUtils.getUuid2(this); // 获取uuid2
        // This counts every process creation, not only main-process launches. The crash handler
        // reads the same key.
        int startNums = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).decodeInt("key_cold_start", 0);
        startNums += 1;
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).encode("key_cold_start", startNums);

        NetworkClient.init(this);

        // From Android P on, WebView refuses to share one data directory between processes. Each
        // non-main process therefore gets its own suffix, and this has to run before that process
        // creates a WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 非主进程的WebView使用单独的数据目录
            if (!isMainProcess()) {
                WebView.setDataDirectorySuffix(getCurrentProcessName());
            }
        }
        PrettyFormatStrategy config = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)
                .tag("MyGold").
                        build();
        Logger.clearLogAdapters();
        // The adapter never reports anything as loggable, so all Logger output is dropped.
        Logger.addLogAdapter(new AndroidLogAdapter(config) {
            @Override
            public boolean isLoggable(int type, @Nullable String tag) {
                return false;
            }
        });

        UMConfigure.preInit(this.getApplicationContext(), null, AppInfoUtils.getChannel(this));
        UMConfigure.setLogEnabled(false); // 禁用输出
        // Lifecycle tracking, the foreground and background observer, and screen text capture are
        // set up only in the main process. In other processes the activity counters stay at -1.
        if (this.isMainProcess()) {
            this.registerActivityLifecycleCallbacks(new AppActivityLifecycleCallbacks(this));
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
            registerActivityCallbacks();
            ScreenTextSetup.init(this);
        }

        ComponentSetup.init(this);
        ComponentSetup.setDelegate(new DefaultSetupDelegate());

        // Until privacyAgreed is non-zero, nothing is reported and neither the remote config nor
        // the SDKs are initialized. Everything above this point runs regardless of consent.
        int privacyAgreed = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt("privacyAgreed", 0);
        if (privacyAgreed == 0) {
            return;
        }
        Reporter.report("Application", "", 0, CommonParams.getParams(), "create", "", null);
        // 用户同意隐私政策之后再初始化
        AppServer.initConfig();
        // 初始化各个sdk
        initSDKs();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onForeground() {
        appIsForeground = true;
        foregroundStartTime = SystemClock.elapsedRealtime();
        EventBus.getDefault().post(new AppStateEvent(false));
        Reporter.report("Application", ActivityStack.getInstance().getTopActivityName(), 0, CommonParams.getParams(), "onForeground", "", null);
    }

    /**
     * NovReaderActivityEvent codes follow the activity lifecycle: 0 created, 1 started, 2 resumed,
     * 3 paused, 4 stopped, 5 destroyed.
     */
    public final void registerActivityCallbacks() {
        this.registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            private InterceptInstrumentation interceptInstrumentation;
            @Override
            public void onActivityCreated(
                    Activity activity, Bundle savedInstanceState) {
                if (activity instanceof DepthLinkActivity) {
                    setFromDepthLink(Application.this, true);
                    appIsForeground = true;
                }
                com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger.info("xxq","onActivityCreated: activity = " + activity.getClass().getName());
                if (activity instanceof Stub_Standard_Portrait_Activity) {
                    activity.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.black_40)));
                }
                if (activity instanceof NovReaderActivity) {
                    EventBus.getDefault().post(new NovReaderActivityEvent(0));
                }
                if (!(activity instanceof BaseActivity)) {
                    ScreenTextExtractor.attach(activity);
                }
                // For activities that InterceptAdHelper matches, the activity's private
                // mInstrumentation is swapped for an InterceptInstrumentation that wraps the
                // original. One wrapper is reused while later activities carry the same base
                // instrumentation. A different base, or a first call, builds a new one. Reflection
                // failures are only printed, and the activity keeps its own instrumentation.
                InterceptAdModel interceptAdModel = InterceptAdHelper.getInterceptAd(activity);
                com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger.info("xxq","onActivityCreated: 是否去拦截广告 = " + (interceptAdModel != null));
                if (interceptAdModel != null) {
                    try {
                        // 替换Activity的Instrumentation以拦截广告
                        Field mInstrumentation = Activity.class.getDeclaredField("mInstrumentation");
                        mInstrumentation.setAccessible(true);
                        Instrumentation instrumentation = (Instrumentation) mInstrumentation.get(activity);
                        if (this.interceptInstrumentation == null || this.interceptInstrumentation.baseInstrumentation != instrumentation) {
                            this.interceptInstrumentation = new InterceptInstrumentation(instrumentation, interceptAdModel);
                        }
                        mInstrumentation.set(activity, this.interceptInstrumentation);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Resume times are keyed by activity hashCode, so the entry is dropped on destroy
                // to keep the map from growing.
                if (getActivityResumeTimes(Application.this) != null &&
                        getActivityResumeTimes(Application.this).containsKey(activity.hashCode())) {
                    getActivityResumeTimes(Application.this).remove(activity.hashCode());
                }
                if (activity instanceof NovReaderActivity) {
                    EventBus.getDefault().post(new NovReaderActivityEvent(5));
                }
                if (!(activity instanceof BaseActivity)) {
                    ScreenTextExtractor.detach(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (!(activity instanceof BaseActivity)) {
                    long duration = 0;
                    // With no recorded resume, the pause is reported with duration 0. Otherwise
                    // the duration is milliseconds since onActivityResumed on elapsedRealtime.
                    if (getActivityResumeTimes(Application.this) != null &&
                            getActivityResumeTimes(Application.this).containsKey(activity.hashCode())) {
                        duration = SystemClock.elapsedRealtime() - (Long) getActivityResumeTimes(Application.this).get(activity.hashCode());
                    }
                    Reporter.reportDuration(activity.getClass().getName(), "",0, CommonParams.getParams(), "pause", "", duration, null);
                }
                if (activity instanceof NovReaderActivity) {
                    EventBus.getDefault().post(new NovReaderActivityEvent(3));
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only activities outside BaseActivity are timed here. The map is created lazily
                // on the first such resume.
                if (!(activity instanceof BaseActivity)) {
                    if (getActivityResumeTimes(Application.this) == null) {
                        setActivityResumeTimes(Application.this, new HashMap<Integer, Long>());
                    }
                    getActivityResumeTimes(Application.this).put(activity.hashCode(), SystemClock.elapsedRealtime());
                    if (AppServer.getConfig(activity).hideNavigationBar) {
                        StatusBarUtils.setNavigationBarVisible(activity, false);
                    }
                }
                if (activity instanceof NovReaderActivity) {
                    EventBus.getDefault().post(new NovReaderActivityEvent(2));
                    String name = ((NovReaderActivity) activity).getClass().getSimpleName();
                    Reporter.report(name, "",0, CommonParams.getParams(), "resume", "", null);

                    // The cover view is added once per reader activity, found again by its id on
                    // later resumes. It is hidden unless the channel is exactly "ad".
                    final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                    RewardMainCoverView rewardMainCoverView = decorView.findViewById(R.id.reward_main_cover_view);
                    if (rewardMainCoverView == null) {
                        rewardMainCoverView = new RewardMainCoverView(activity);
                        rewardMainCoverView.setId(R.id.reward_main_cover_view);
                        decorView.addView(rewardMainCoverView, new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT)
                        );
                        rewardMainCoverView.setActivity(activity);
                        rewardMainCoverView.setFloatButtonsBottom(150);
                        rewardMainCoverView.setMarginTop(AppInfoUtils.isFullScreenMode() ? StatusBarUtils.getStatusBarHeight(activity) : DensityUtils.dp2px(5));
                        rewardMainCoverView.setScene("novelDetail");
                        if (!TextUtils.equals(AppInfoUtils.getChannel(activity), "ad")) {
                            rewardMainCoverView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Logger.i("onActivityStarted " + activity.getClass().getName());
                currentActivityRef = new WeakReference<>(activity);

                // The counter moves from the starting value -1 straight to 1 on the first start,
                // so it then tracks activities between started and stopped.
                if (getAliveActivityCount() == -1) {
                    setAliveActivityCount(1);
                } else {
                    setAliveActivityCount(getAliveActivityCount() + 1);
                }
                // A count of 1 together with a non-zero background count means the app has
                // returned from background at least once. Only MainActivityV2 coming back can
                // trigger the splash event.
                if (getAliveActivityCount() == 1 && getBeForegroundCount() != 0) {
                    if (activity instanceof MainActivityV2) {
                        // splashIntervalTime is in seconds and replaces the 3 minute default only
                        // when positive. For example, 60 gives 60000 ms, so the splash shows only
                        // if more than a minute of wall clock time has passed since
                        // lastBackgroundTime.
                        long interval = 180 * 1000L; // 3分钟;
                        if (AppServer.getConfig(instance).splashIntervalTime > 0) {
                            interval = AppServer.getConfig(instance).splashIntervalTime * 1000L;
                        }
                        if (!splashAdDisabled && System.currentTimeMillis() > lastBackgroundTime + interval &&
                                SplashActivity.hasAdConfig(Application.this) && !isFromDepthLink(Application.this)) {
                            EventBus.getDefault().post(new BaseHelper());
                        }
                        // The deep link flag is cleared after the check, so arriving through
                        // DepthLinkActivity suppresses only one return splash.
                        setFromDepthLink(Application.this, false);
                    }
                }
                if (activity instanceof NovReaderActivity) {
                    EventBus.getDefault().post(new NovReaderActivityEvent(1));
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                setAliveActivityCount(getAliveActivityCount() - 1);

                // Reaching 0 marks a move to background. The background count and the wall clock
                // time read on the next return are recorded here.
                if (getAliveActivityCount() == 0) {
                    setBeForegroundCount(getBeForegroundCount() + 1);
                    setLastBackgroundTime(System.currentTimeMillis());
                    Logger.d("beForegroundTimes " + getBeForegroundCount());
                }
                if (activity instanceof NovReaderActivity) {
                    EventBus.getDefault().post(new NovReaderActivityEvent(4));
                }
            }
        });

    }

    public void resumeSplashAd() {
        this.splashAdDisabled = false;
    }

    /**
     * Maps activity hashCode to elapsedRealtime at its last resume. The field is null until the
     * first tracked resume.
     */
    public HashMap<Integer, Long> activityResumeTimes;

    public static HashMap getActivityResumeTimes(Application app) {
        return app.activityResumeTimes;
    }

    public static void setActivityResumeTimes(Application app, HashMap activityResumeTimes) {
        app.activityResumeTimes = activityResumeTimes;
    }

    /**
     * Held weakly so a finished activity can still be collected. getCurrentActivity returns null
     * once it has been.
     */
    public WeakReference<Activity> currentActivityRef;
}
