/*
 * Runs the app's launch screen: on first run it shows a privacy consent dialog, then waits for
 * both the ad SDK and the remote config before loading a first splash ad, possibly a second one,
 * and finally opening the main screen. Control always ends in jumpToMain, which is reached from an
 * overall timeout, ad failures, ad close callbacks, the skip button, a once-only preference
 * dialog, or a relaunch inside the configured interval. Readiness arrives through separate
 * callbacks (the SDK listener, a sticky EventBus config event and lifecycle methods). Flags such
 * as waitingForConfig, secondSplashPending, secondSplashShowing, jumpOnResume and
 * showSecondOnResume connect those callbacks. Each shown ad is reported with a session id, eCPM
 * info and text taken from the ad container, and again one second later with asynchronously
 * captured text and image, while a looping progress bar covers the waits.
 */
package com.obbevel.mygold;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.pm.ShortcutManagerCompat;

import com.bytedance.sdk.commonsdk.biz.proguard.actions.DialogDefaults;
import com.bytedance.sdk.commonsdk.biz.proguard.actions.ResultCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.ad.AdReportParams;
import com.bytedance.sdk.commonsdk.biz.proguard.ad.AdSdkInitializer;
import com.bytedance.sdk.commonsdk.biz.proguard.ads.AdTracker;
import com.bytedance.sdk.commonsdk.biz.proguard.screen.ScreenTextExtractor;
import com.bytedance.sdk.commonsdk.biz.proguard.collect.MapUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginEventD;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.AppInfoUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DebouncedClickListener;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DensityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DeviceInfoLogger;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.PopupDialogs;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.PrivacyUrls;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.StatusBarUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.shortcut.ShortcutHelper;
import com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils;
import org.greenrobot.eventbus.Subscribe;
import com.bytedance.sdk.commonsdk.biz.proguard.text.StringUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.ad.DialogAdManagerV2;
import com.obbevel.mygold.drama.SexDramaModel;
import com.obbevel.mygold.event.AppStateEvent;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.shortcut.ShortcutModel;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import static com.bytedance.sdk.commonsdk.biz.proguard.collect.MapUtils.of;

public class SplashActivity extends BaseActivity {
    /**
     * Static, so it lasts across instances of this activity within the process. It is set when
     * init runs and is compared against the configured interval to skip the splash on quick
     * relaunches.
     */
    public static long lastShowTime = 0;
    private FrameLayout splashContainer;
    /**
     * Read from the "from_main" extra. When true, jumpToMain only finishes this activity instead
     * of starting the main screen again.
     */
    private boolean fromMain = false;
    private int splashDelay = 1000;
    private String fromSource;
    private FrameLayout bottomContainer;
    private TextView closeButton;
    private long lastStartTime = 0;
    private ProgressBar progressBar;
    private TextView loadingText;
    private int progressValue = 0;
    private ValueAnimator progressAnimator;
    /**
     * Kept as one Runnable instance so the same object can be posted as the overall timeout and
     * later removed by removeCallbacks.
     */
    private Runnable jumpToMainTask;
    /**
     * Set in onPause and cleared in onResume. Ad close callbacks check it to decide between
     * navigating now and waiting for the next resume.
     */
    private boolean isPaused = false;
    private String showEcpmInfo;
    private CSJSplashAd splashAd;
    /**
     * One-second follow-up report posted when the first ad shows. It is cancelled if the ad closes
     * before it runs.
     */
    private Runnable firstAdFallbackTask;
    private Runnable secondAdFallbackTask;
    /**
     * Stored so onDestroy can remove this exact listener from AdSdkInitializer.
     */
    private ResultCallback<Boolean> sdkReadyCallback;
    /**
     * Set when init finds the config incomplete. Only then does onConfigGot continue the launch
     * flow, so a late or repeated sticky event does nothing further.
     */
    private boolean waitingForConfig = false;
    /**
     * While true, checkNeedShowSplashAd loads no ad; the dialog's own completion callback moves on
     * to the main screen.
     */
    private boolean sexDialogShowing = false;
    /**
     * Makes preloadSecondSplashAd start at most one load per activity. A later call while a load
     * is in flight relies on secondSplashPending to show the result.
     */
    private boolean secondSplashPreloaded = false;
    /**
     * Session id shared by all reports of the second ad, so its load, render, show, click and
     * close events can be matched.
     */
    private String secondSplashSession = "";

    private AdTracker firstSplashTracker;
    private AdTracker secondSplashTracker;
    /**
     * Set when the first ad closes, so the next onResume tries the second ad if jumpOnResume is
     * not set.
     */
    private boolean showSecondOnResume;
    /**
     * Checked first in onResume. When set, returning to this activity goes straight to the main
     * screen.
     */
    private boolean jumpOnResume;
    //是否正在展示第二个广告
    private boolean secondSplashShowing = false;
    private boolean secondSplashLoadFailed = false;
    //第二个开屏广告渲染成功后立即展示
    private boolean secondSplashPending = false;
    /**
     * Second ad that rendered before it was needed. showSecondSplash shows it directly instead of
     * loading again.
     */
    private CSJSplashAd preloadedSecondAd;
    /**
     * Delayed preload posted when splash2LoadTime is positive. It is cancelled by any direct
     * preload, by showSecondSplash, and when the app goes to background.
     */
    private Runnable secondSplashLoadTask;

    /**
     * Static wrapper so it can be posted as a method reference in the three-second delayed config
     * request.
     */
    private static void initAppConfig() {
        AppServer.initConfig();
    }

    /**
     * The SDK's splash view may still be attached to an earlier parent. ViewGroup.addView throws
     * if the child already has a parent, so it is detached first.
     */
    private void removeFromParent(View view) {
        if (null != view) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    public static long getLastShowTime() {
        return lastShowTime;
    }

    /**
     * Same test init uses to decide whether to load a splash ad: a non-empty splash code in the
     * config.
     */
    public static boolean hasAdConfig(Context context) {
        return !StringUtils.isNullOrEmpty(AppServer.getConfig(context).mSplashAd);
    }

    /**
     * Starts the loop of progress, SDK setup and config requests, then either loads the first ad
     * right away or registers to be resumed by onSdkReady or onConfigGot.
     */
    private void init() {
        startProgressAnimation();
        Application.get().initSDKs();
        // Without a stored OAID the config request is postponed three seconds. The UMConfigure
        // OAID callback below also requests config, so initConfig can run more than once per
        // launch.
        if (StringUtils.isNullOrEmpty(AppInfoUtils.getOaid(getApplicationContext()))) {
            mainHandler.postDelayed(SplashActivity::initAppConfig, 3000);
        } else {
            AppServer.initConfig();
        }

        // When an OAID arrives it is saved if non-empty, and the config is requested again on the
        // UI thread either way.
        UMConfigure.getOaid(getApplicationContext(), new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(oaid)) {
                        AppInfoUtils.setOaid(SplashActivity.this,  StringUtils.nullToEmpty(oaid));
                    }
                    AppServer.initConfig();
                });
            }
        });

        // Fast path: both prerequisites are already met, so the receiver and shortcuts are set up
        // here. On the slow path onConfigGot does that instead.
        if (TTAdSdk.isSdkReady() && AppServer.getConfig(this).configHasComplete) {
            Logger.info("xxq", "init: config 接口和广告都完成");
            if (!StringUtils.isNullOrEmpty(AppServer.getConfig(this).mSplashAd)) {
                loadFirstSplashAd();
            } else {
                jumpToMain();
            }
            registerReceiver();
            initShortcuts();
        } else {
            // Either or both waits can be registered. Whichever of onSdkReady or onConfigGot
            // arrives last finds both conditions true in checkNeedShowSplashAd and starts the ad.
            if (!TTAdSdk.isSdkReady()) {
                Logger.info("xxq", "init: 等待广告sdk 初始化完成");
                sdkReadyCallback = this::onSdkReady;
                AdSdkInitializer.getInstance().addListener(sdkReadyCallback);
            }
            if (!AppServer.getConfig(this).configHasComplete) {
                waitingForConfig = true;
                Logger.info("xxq", "init: 等待config 接口完成");
            }
        }
    }

    /**
     * Does nothing unless the config's frontModel is present and enabled. The Application-level
     * flag limits registration to one per process even if this runs from several callbacks.
     */
    private void registerReceiver() {
        if (null != AppServer.getConfig(this).frontModel
                && AppServer.getConfig(this).frontModel.enable) {
            if (Application.get().hasInitHomeTaskBroadcastReceiver) {
                return;
            }
            Application.get().hasInitHomeTaskBroadcastReceiver = true;
            // 监听"最近任务列表"按钮点击事件
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.setPriority(1000);
            intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            HomeTaskBroadcastReceiver mHomeTaskReceiver = new HomeTaskBroadcastReceiver();
            // Registered on the application context, so the receiver outlives this activity.
            getApplicationContext().registerReceiver(mHomeTaskReceiver, intentFilter);
        }
    }

    /**
     * Every exit path ends here, and several callbacks may call it. After the first call finish()
     * makes isFinishing true, so later calls only finish again and no second main screen starts.
     */
    private void jumpToMain() {
        preloadAd();
        mainHandler.removeCallbacks(jumpToMainTask);
        // Opened from the main screen, or already ending, it just finishes and uncovers whatever
        // lies below.
        if (!fromMain && !isDestroyed() && !isFinishing()) {
            Intent intent = new Intent(SplashActivity.this, MainActivityV2.class);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    private boolean isPaused() {
        return isPaused;
    }

    @Override
    public void onBackPressed() {
        // 禁止用户返回
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initEnabled = false;
        View decorView = getWindow().getDecorView();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        bottomContainer = (FrameLayout) findViewById(R.id.bottom);
        progressBar = findViewById(R.id.progress);
        loadingText = findViewById(R.id.tv_loading);
        // Skip button: reports the click and leaves immediately, whatever ad is loading or
        // showing.
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report("click","clickBottomJump", null);
                jumpToMain();
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report("click","clickBottomJump", null);
                jumpToMain();
            }
        });
        splashContainer = findViewById(R.id.splash_container);

        // The "from" extra is kept in fromSource and added to the ad show reports.
        fromMain = getIntent().getBooleanExtra("from_main", false);
        fromSource = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(fromSource)) {
            report("SplashActivity", "onCreate", of("from", StringUtils.nullToEmpty(fromSource)));
        }
        jumpToMainTask = this::jumpToMain;

        // 0 means the user has not yet agreed; the agree button in the privacy dialog stores 1, so
        // later launches go straight to permissions and init.
        int value =  MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt("privacyAgreed", 0);
        if (value == 0) {
            showPrivacyDialog();
        } else {
            requestPermissionThenInit();
        }
    }

    /**
     * The dialog is not cancelable, so only its buttons end it: agreeing stores consent and
     * continues, close_btn switches to a second page, return_to_page1 switches back, and
     * close_btn2 finishes the activity without consent.
     */
    private void showPrivacyDialog() {
        report("show","showPrivacyDialog", null);
        DialogBuilder.ViewBinder dialogInflater = new DialogBuilder.ViewBinder() {
            @Override
            public void bindView(final DialogBuilder dialog, final View view) {
                DeviceInfoLogger.log("xxqMac", getApplicationContext());
                dialog.setCancelable(false);
                view.findViewById(R.id.privacy_detail_btn).setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        report("privacy_detail_btn","showPrivacyDialog", null);
                        Intent intent = new Intent(SplashActivity.this, PrivacyWebActivity.class);
                        intent.putExtra("url", PrivacyUrls.privacyPolicyUrl());
                        startActivity(intent);
                    }
                });
                view.findViewById(R.id.user_policy_btn).setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        report("user_policy_btn","showPrivacyDialog", null);
                        Intent intent = new Intent(SplashActivity.this,PrivacyWebActivity.class);
                        intent.putExtra("url",PrivacyUrls.userPolicyUrl());
                        startActivity(intent);
                    }
                });
                // One listener is shared by both agree buttons so either records consent and
                // continues the same way.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        report("privacyAgreed","showPrivacyDialog", null);
                        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).encode("privacyAgreed", 1);
                        Log.i("xxq", "privacyAgreed: " + MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).decodeInt("privacyAgreed", 0));
                        dialog.dismiss();
                        requestPermissionThenInit();
                    }
                };
                view.findViewById(R.id.default_btn2).setOnClickListener(listener);
                view.findViewById(R.id.default_btn).setOnClickListener(listener);
                view.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        report("close_btn","showPrivacyDialog", null);
                        view.findViewById(R.id.page_1).setVisibility(View.GONE);
                        view.findViewById(R.id.page_2).setVisibility(View.VISIBLE);
                    }
                });
                view.findViewById(R.id.return_to_page1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        report("return_to_page1","showPrivacyDialog", null);
                        view.findViewById(R.id.page_1).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.page_2).setVisibility(View.GONE);
                    }
                });
                view.findViewById(R.id.close_btn2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        report("close_btn2","showPrivacyDialog", null);
                        finish();
                    }
                });
            }
        };

        DialogBuilder.show(this, R.layout.dialog_privacy, dialogInflater).setOnDismissListener(DeviceInfoLogger::onDialogDismissed);
    }

    /**
     * Immersive sticky full screen with hidden navigation. It is reapplied on every resume.
     */
    private void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }
    @Override
    public boolean requestPermissionThenInit() {
        // Proceeds only when the base class reports success.
        if (!super.requestPermissionThenInit()) {
            return false;
        }

        // Interval in ms: configured seconds times 1000, else three minutes. Example:
        // splashIntervalTime 30 gives 30000, so a relaunch 20 s after the last show jumps straight
        // to main.
        long interval = AppServer.getConfig(this).splashIntervalTime > 0 ? AppServer.getConfig(this).splashIntervalTime * 1000 : 1000 * 60 * 3;
        if (System.currentTimeMillis() < lastShowTime + interval) {
            // 间隔时间内启动过
            jumpToMain();
        } else {
            init();
            lastShowTime = System.currentTimeMillis();
            // Overall timeout for the whole splash. Showing an ad, opening the preference dialog,
            // going to background or destroying the activity removes it.
            mainHandler.postDelayed(jumpToMainTask, DialogDefaults.DEFAULT_SHOW_TIME * 1000);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // jumpOnResume wins over showSecondOnResume, so after the second ad has shown a return
        // always leads to main.
        if (jumpOnResume) {
            Logger.info("xxq", "onResume: 点击了，直接进入");
            jumpToMain();
        } else if (showSecondOnResume) {
            showSecondSplash();
        }
        hideSystemUi();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Stops the pending timeout from navigating after destruction.
        mainHandler.removeCallbacks(jumpToMainTask);
        super.onDestroy();
        if (splashAd != null && splashAd.getMediationManager() != null) {
            splashAd.getMediationManager().destroy();
        }

        if (AdSdkInitializer.getInstance() != null) {
            AdSdkInitializer.getInstance().removeListener(sdkReadyCallback);
        }

        stopProgressAnimation();
    }

    /**
     * false means SDK initialization failed, so no ad is attempted and the app moves on.
     */
    private void onSdkReady(Boolean ready) {
        if (ready) {
            Logger.info("xxq", "init: 收到广告初始化回调");
            runOnUiThread(this::checkNeedShowSplashAd);
        } else {
            jumpToMain();
        }
    }

    /**
     * Clears all dynamic shortcuts first, so entries from an earlier config disappear even when
     * the new list is null or empty.
     */
    private void initShortcuts() {
        ShortcutManagerCompat.removeAllDynamicShortcuts(this);
        List<ShortcutModel> shortcutList = AppServer.getConfig(this).shortcutList;
        if (shortcutList != null && !shortcutList.isEmpty()) {
            ShortcutHelper.pushShortcuts(shortcutList);
        }
    }

    /**
     * Shared resume point for both waits. If either prerequisite is still missing it does nothing
     * and waits for the other callback.
     */
    private void checkNeedShowSplashAd() {
        Logger.info("xxq", "checkNeedShowSplashAd: 检查结果 广告 = " + TTAdSdk.isSdkReady() + " , config = " + AppServer.getConfig(this).configHasComplete);
        if (TTAdSdk.isSdkReady() && AppServer.getConfig(SplashActivity.this).configHasComplete) {
            Logger.info("xxq", "checkNeedShowSplashAd: config 接口和广告都完成");
            if (sexDialogShowing) {
                Logger.info("xxq", "checkNeedShowSplashAd: 正在显示性别选择框");
            } else if (!StringUtils.isNullOrEmpty(AppServer.getConfig(this).mSplashAd)) {
                loadFirstSplashAd();
            } else {
                Logger.info("xxq", "checkNeedShowSplashAd: 没有配置开屏广告");
                jumpToMain();
            }
        }
    }

    /**
     * Sticky, so a config event posted before this subscriber registered is still delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onConfigGot(LoginEventD event) {
        Logger.info("xxq", "onConfigGot: 收到config 完成事件");
        registerReceiver();
        initShortcuts();
        if (waitingForConfig) {
            waitingForConfig = false;
            StatusBarUtils.setNavigationBarVisible(this, !AppServer.getConfig(this).hideNavigationBar);
            // The preference dialog appears only when the config provides a model and it has never
            // been shown on this device; otherwise the splash ad check runs.
            boolean hasShowSelector = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("hasShowSexSelectedDialog", false);
            SexDramaModel model = AppServer.getConfig(this).hobbyToast;
            if (model != null && !hasShowSelector) {
                showSexDramaDialog(model);
            } else {
                checkNeedShowSplashAd();
            }
        }
    }

    /**
     * Only render success shows the ad. Load success only reports. Load failure leaves for main,
     * and render failure falls through to the second ad.
     */
    private void loadFirstSplashAd() {
        String splashCode = AppServer.getConfig(this).mSplashAd;
        if (StringUtils.isNullOrEmpty(splashCode)) {
            jumpToMain();
            return;
        }
        String session = AppInfoUtils.createSession();
        report("startLoadAdOne","SplashAd", of("adCode", splashCode));
        TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(this);
        firstSplashTracker = new AdTracker();
        // Called before each ad request, for both the first and second ad.
        AppServer.updateAdConfig();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(splashCode) //广告位id
                .setImageAcceptedSize(DensityUtils.getScreenWidth(SplashActivity.this), DensityUtils.getScreenHeight(SplashActivity.this)) //按需传
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setSplashPreLoad(true)
                        .setMuted(false)
                        .setVolume(1.0f)
                        .setBidNotify(true)
                        .setExtraObject("ref", firstSplashTracker)
                        .setSplashShakeButton(true)
                        .build())
                .build();
        // Start time for the "showTime" value in the show report: milliseconds from request to
        // display.
        long startTime = System.currentTimeMillis();
        adNativeLoader.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                // 广告加载成功时回调
                if (null != firstSplashTracker) {
                    firstSplashTracker.onLoaded();
                }
                MediationAdEcpmInfo showEcpm = ad.getMediationManager().getBestEcpm();
                AdReportParams.track(showEcpm, 1, 1, firstSplashTracker);
                report("onSplashLoadSuccess","SplashAd",of("info", AdReportParams.ecpmInfo(showEcpm,"Splash", splashCode), "session", session));
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                // 广告加载失败时回调
                report("onSplashAdLoadFail","SplashAd",
                        of("info", AdReportParams.errorInfo("" + error.getCode(), StringUtils.nullToEmpty(error.getMsg()),"Splash", splashCode), "session", session));
                jumpToMain();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                report("onSplashRenderSuccess","SplashAd",of("info", AdReportParams.ecpmInfo(ad.getMediationManager().getBestEcpm(), "Splash", splashCode), "session", session));
                // 广告渲染成功时回调
                // 在开屏中添加广告view
                showFirstSplashAd(ad, splashCode, session, startTime);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
                // 广告渲染失败时回调
                report("onSplashRenderFail","SplashAd",
                        of("info", AdReportParams.errorInfo("" + error.getCode(), StringUtils.nullToEmpty(error.getMsg()),"Splash", splashCode), "session", session));
                showSecondSplash();
            }
        }, 5000);
    }

    private void preloadAd() {
        String adCode = AppServer.getConfig(this).preLoadAd;
        if (!TextUtils.isEmpty(adCode)) {
            DialogAdManagerV2.preload(this, adCode);
        }
    }

    /**
     * Any direct call first cancels a delayed preload, so the load never starts twice from the
     * timer and from showSecondSplash. It returns early without a second code or after an earlier
     * preload.
     */
    private void preloadSecondSplashAd() {
        cancelSecondSplashLoadTask();
        String splashCode = AppServer.getConfig(this).secondSplashCode;
        if (TextUtils.isEmpty(splashCode)) {
            return;
        }
        if (secondSplashPreloaded) {
            Logger.info("xxq", "preloadSecondSplashAd: 已经预加载过了");
            return;
        }
        secondSplashSession = AppInfoUtils.createSession();
        secondSplashPreloaded = true;
        Logger.info("xxq", "preloadSecondSplashAd: 预加载第二个开屏广告");
        report("startLoadAdTwo","SplashAd2",of("adCode", splashCode));
        TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(this);
        secondSplashTracker = new AdTracker();
        AppServer.updateAdConfig();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(splashCode) //广告位id
                .setImageAcceptedSize(DensityUtils.getScreenWidth(SplashActivity.this), DensityUtils.getScreenHeight(SplashActivity.this)) //按需传
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setSplashPreLoad(true)
                        .setMuted(false)
                        .setVolume(1.0f)
                        .setBidNotify(true)
                        .setExtraObject("ref", secondSplashTracker)
                        .build())
                .build();
        adNativeLoader.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                secondSplashLoadFailed = true;
                // 广告加载成功时回调
                MediationAdEcpmInfo showEcpm = ad.getMediationManager().getBestEcpm();
                AdReportParams.track(showEcpm, 1, 1, secondSplashTracker);
                report("onSplashLoadSuccess","SplashAd2", of("info", AdReportParams.ecpmInfo(showEcpm, "Splash", splashCode), "session", secondSplashSession));
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                // 广告加载失败时回调
                report("onSplashAdLoadFail","SplashAd2", of("info", AdReportParams.errorInfo("" + error.getCode(), StringUtils.nullToEmpty(error.getMsg()), "Splash", splashCode), "session", secondSplashSession));
                secondSplashLoadFailed = true;
                // secondSplashPending means the first ad has already closed and the user is
                // waiting on this load, so a failure must leave for main.
                if (secondSplashPending) {
                    jumpToMain();
                }
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                report("onSplashRenderSuccess","SplashAd2", of("info", AdReportParams.ecpmInfo(ad.getMediationManager().getBestEcpm(), "Splash", splashCode), "session", secondSplashSession));
                // 广告渲染成功时回调
                secondSplashLoadFailed = true;
                // Cached so showSecondSplash can use it if the first ad is still on screen now.
                preloadedSecondAd = ad;
                if (secondSplashPending) {
                    Logger.info("xxq", "onSplashRenderSuccess: 加载成功直接展示第二个开屏广告");
                    showSecondSplashAd(ad, splashCode);
                } else {
                    Logger.info("xxq", "onSplashRenderSuccess: 第一个广告还在展示中");
                }
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
                // 广告渲染失败时回调
                report("onSplashRenderFail","SplashAd2",
                        of("info", AdReportParams.errorInfo("" + error.getCode(), StringUtils.nullToEmpty(error.getMsg()),"Splash", splashCode), "session", secondSplashSession));
                secondSplashLoadFailed = true;
                preloadedSecondAd = null;
                if (secondSplashPending) {
                    jumpToMain();
                }
            }
        }, 5000);
    }

    private void cancelSecondSplashLoadTask() {
        if (secondSplashLoadTask != null) {
            mainHandler.removeCallbacks(secondSplashLoadTask);
        }
    }


    /**
     * Entry point after the first ad ends or fails to render. secondSplashShowing makes repeat
     * calls, such as from onResume after a background close, return early.
     */
    private void showSecondSplash() {
        cancelSecondSplashLoadTask();
        String splashCode = AppServer.getConfig(this).secondSplashCode;
        if (TextUtils.isEmpty(splashCode)) {
            Logger.info("xxq", "showSecondSplash: 不需要显示第二个开屏广告");
            jumpToMain();
            return;
        }
        if (secondSplashShowing) {
            Logger.info("xxq", "showSecondSplash: 正在显示中");
            return;
        }
        secondSplashShowing = true;
        if (preloadedSecondAd != null) {
            Logger.info("xxq", "showSecondSplash: 第二个开屏缓存好了，直接展示");
            showSecondSplashAd(preloadedSecondAd, splashCode);
        } else if (secondSplashLoadFailed){
            Logger.info("xxq", "showSecondSplash: 第二个开屏广告加载失败了");
            jumpToMain();
        } else {
            // Nothing is ready yet: the first ad's view is removed, the progress bar returns, and
            // the pending flag lets the render callback show the ad as soon as it is ready.
            splashContainer.removeAllViews();
            secondSplashPending = true;
            startProgressAnimation();
            preloadSecondSplashAd();
        }

    }

    /**
     * Cancels the timeout and stops progress so the dialog can stay open. The flag is stored
     * before showing, so the dialog appears at most once per device.
     */
    private void showSexDramaDialog(SexDramaModel model) {
        stopProgressAnimation();
        sexDialogShowing = true;
        mainHandler.removeCallbacks(jumpToMainTask);
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE,null).putBoolean("hasShowSexSelectedDialog", true);
        PopupDialogs.showSexSelectedDialog(this, model, new Runnable() {
            @Override
            public void run() {
                jumpToMain();
            }
        });
    }

    /**
     * Binds the tracker and wires show, click and close handling before the view is attached. Once
     * the ad shows, navigation depends only on its close callback or the skip button.
     */
    private void showFirstSplashAd(CSJSplashAd ad, String splashCode, String session, long startTime) {
        // 在开屏中添加广告view
        splashAd = ad;
        firstSplashTracker.bindAd(ad);
        ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
                MediationAdEcpmInfo showEcpm = ad.getMediationManager().getShowEcpm();
                AdReportParams.track(showEcpm, 1, 3, firstSplashTracker);
                String info = AdReportParams.ecpmInfo(showEcpm, "Splash", splashCode);
                report("onAdClick","ToponSplashAd",of("info", info, "session", session, "text", ScreenTextExtractor.extractViewText(splashContainer)));
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int code) {
                MapUtils of = of("info", AdReportParams.ecpmInfo(ad.getMediationManager().getShowEcpm(), "Splash", splashCode),
                        "text", ScreenTextExtractor.extractViewText(splashContainer),
                        "session", session);
                report("onAdDismiss","ToponSplashAd",of);
                ScreenTextExtractor.setExtras(null);
                // Set on every close, so a later resume still tries the second ad when no direct
                // jump is scheduled.
                showSecondOnResume = true;
                // Closed while paused, for example after a click opened another screen: with no
                // second code, main opens on resume; otherwise the second ad is loaded or attached
                // now and shown when the user returns.
                if (isPaused()) {
                    //如果有第二个开屏广告等前台展示，如果没有就进入主页
                    String secondSplashCode = AppServer.getConfig(SplashActivity.this).secondSplashCode;
                    if (TextUtils.isEmpty(secondSplashCode)) {
                        Logger.info("xxq", "onSplashAdClose: 不需要显示第二个广告,前台返回后台就直接进入主页");
                        jumpOnResume = true;
                    } else {
                        showSecondSplash();
                        Logger.info("xxq", "onSplashAdClose: 等到显示第二个广告");
                    }
                } else {
                    //如果有第二个开屏广告在前台展示，如果没有就进入主页
                    showSecondSplash();
                }
                // The ad closed within a second of showing, so the follow-up report is dropped.
                if (firstAdFallbackTask != null) {
                    report("closeShow2Task","ToponSplashAd",of);
                    mainHandler.removeCallbacks(firstAdFallbackTask);
                    firstAdFallbackTask = null;
                }
            }

            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                stopProgressAnimation();
                ActivityUtils.setAdScene(null);
                MediationAdEcpmInfo showEcpm = ad.getMediationManager().getShowEcpm();
                AdReportParams.track(showEcpm, 1, 2, firstSplashTracker);
                showEcpmInfo = AdReportParams.ecpmInfo(showEcpm, "Splash", splashCode);
                ActivityUtils.setCurrentAdInfo(showEcpmInfo);
                // Removes the overall timeout so it cannot cut off an ad that is showing.
                mainHandler.removeCallbacks(jumpToMainTask);
                String text = ScreenTextExtractor.extractViewText(splashContainer);
                MapUtils of = of("info", StringUtils.nullToEmpty(showEcpmInfo), "session", session,
                        "text", text,
                        "showTime", "" + (System.currentTimeMillis() - startTime),
                        "from", StringUtils.nullToEmpty(fromSource));
                report("onAdShow","ToponSplashAd", of);
                // Stores the show report's fields in ScreenTextExtractor until the close handler
                // resets them to null.
                ScreenTextExtractor.setExtras(of);
                firstAdFallbackTask = () -> {
                    mainHandler.removeCallbacks(firstAdFallbackTask);
                    firstAdFallbackTask = null;
                    String currentInfo = showEcpmInfo;
                    if (com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityUtils.isAlive(SplashActivity.this)) {
                        String[] shownText = new String[1];
                        // The asynchronous capture returns its text right away and delivers an
                        // image later; the one-element array lets the callback read that text.
                        shownText[0] = ScreenTextExtractor.extractViewTextAsync(splashContainer, image -> {
                            String screenText = !TextUtils.isEmpty(shownText[0]) ? shownText[0] : "";
                            report("onAdShow2","ToponSplashAd", of("info", StringUtils.nullToEmpty(currentInfo), "session", session, "text", screenText, "image", StringUtils.nullToEmpty(image)));
                        });
                    } else {
                        report("activityHasFinish","ToponSplashAd", of("info", StringUtils.nullToEmpty(currentInfo), "session", session, "text", text));
                    }
                };
                mainHandler.postDelayed(firstAdFallbackTask, 1000);
                // 0 preloads the second ad now, a positive value delays it by that many seconds
                // (for example 3 gives 3000 ms), and a negative value leaves loading to
                // showSecondSplash.
                int time = AppServer.getConfig(SplashActivity.this).splash2LoadTime;
                if (time == 0) {
                    preloadSecondSplashAd();
                } else if (time > 0) {
                    Logger.info("xxq", "onSplashAdShow: 延迟" + time + "秒加载第二个开屏广告");
                    secondSplashLoadTask = () -> {
                        preloadSecondSplashAd();
                    };
                    mainHandler.postDelayed(secondSplashLoadTask, time * 1000L );
                }
                preloadAd();
            }
        });
        View splashView = ad.getSplashView();
        removeFromParent(splashView);
        splashContainer.removeAllViews();
        splashContainer.addView(splashView);
    }

    /**
     * Uses secondSplashTracker and secondSplashSession, so a second ad can only be shown after
     * preloadSecondSplashAd has set them up.
     */
    private void showSecondSplashAd(CSJSplashAd pendingSecondSplashAd, String splashCode) {
        secondSplashTracker.bindAd(pendingSecondSplashAd);
        pendingSecondSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
                MediationAdEcpmInfo showEcpm = ad.getMediationManager().getShowEcpm();
                AdReportParams.track(showEcpm, 1, 3, secondSplashTracker);
                String info = AdReportParams.ecpmInfo(showEcpm,"Splash", splashCode);
                report("onAdClick","SplashAd2", of("info", info, "text", ScreenTextExtractor.extractViewText(splashContainer), "session", secondSplashSession));
                // A click usually leaves the app, so the return through onResume goes straight to
                // main.
                jumpOnResume = true;
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int code) {
                MapUtils of = of("info", AdReportParams.ecpmInfo(ad.getMediationManager().getShowEcpm(), "Splash", splashCode),
                        "text", ScreenTextExtractor.extractViewText(splashContainer),
                        "session", secondSplashSession);
                report("onAdDismiss","SplashAd2",of);
                ScreenTextExtractor.setExtras(null);
                // Closed while paused: jumpOnResume, set when the ad showed, takes the user to
                // main on the next resume.
                if (!isPaused()) {
                    runOnUiThread(SplashActivity.this::jumpToMain);
                }
                if (secondAdFallbackTask != null) {
                    mainHandler.removeCallbacks(secondAdFallbackTask);
                    secondAdFallbackTask = null;
                    report("closeShow2Task","SplashAd2",of);
                }
            }

            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                stopProgressAnimation();
                ActivityUtils.setAdScene(null);
                MediationAdEcpmInfo showEcpm = ad.getMediationManager().getShowEcpm();
                AdReportParams.track(showEcpm, 1, 2, secondSplashTracker);
                String info = AdReportParams.ecpmInfo(showEcpm,"Splash", splashCode);
                ActivityUtils.setCurrentAdInfo(info);
                mainHandler.removeCallbacks(jumpToMainTask);
                String text = ScreenTextExtractor.extractViewText(splashContainer);
                MapUtils of = of("info", StringUtils.nullToEmpty(info), "text", text, "session", secondSplashSession,
                        "from", StringUtils.nullToEmpty(fromSource));
                report("onAdShow","SplashAd2",of);
                ScreenTextExtractor.setExtras(of);
                // Set as soon as the ad is visible, so any later resume ends the splash.
                jumpOnResume = true;
                secondAdFallbackTask = () -> {
                    mainHandler.removeCallbacks(secondAdFallbackTask);
                    secondAdFallbackTask = null;
                    if (com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityUtils.isAlive(SplashActivity.this)) {
                        String[] shownText = new String[1];
                        shownText[0] = ScreenTextExtractor.extractViewTextAsync(splashContainer, image -> {
                            report("onAdShow2","SplashAd2",of("info", StringUtils.nullToEmpty(info), "text", StringUtils.nullToEmpty(shownText[0]), "image", StringUtils.nullToEmpty(image), "session", secondSplashSession));
                        });
                    } else {
                        report("activityHasFinish","ToponSplashAd", of("info", StringUtils.nullToEmpty(info), "session", secondSplashSession, "text", text));
                    }
                };
                mainHandler.postDelayed(secondAdFallbackTask, 1000);
            }
        });
        View splashView = pendingSecondSplashAd.getSplashView();
        removeFromParent(splashView);
        splashContainer.removeAllViews();
        splashContainer.addView(splashView);
    }


    /**
     * Each call builds a new animator from 0 to 600 over 6000 ms, so the value rises by about one
     * unit every 10 ms.
     */
    private void startProgressAnimation() {
        if (!DialogDefaults.FLAG_TRUE) {
            Logger.info("xxq", "startProgressAnimate: 不需要展示进度条");
            return;
        }
        // 总共 6 秒，590 进度用时 5900ms
        progressAnimator = ValueAnimator.ofInt(0, 600);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setDuration(6000);
        progressAnimator.addUpdateListener(this::onProgressUpdate);
        progressAnimator.start();
        progressBar.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
    }

    /**
     * At 590 (about 5900 ms) the animator is cancelled and a new one starts from 0. The bar loops
     * without ever filling until stopProgressAnimation hides it, and the visibility check stops
     * the restart after that.
     */
    private void onProgressUpdate(ValueAnimator animation) {
        if (animation.getAnimatedValue() instanceof Integer) {
            progressValue = (Integer) animation.getAnimatedValue();
            progressBar.setProgress(progressValue);
            if (progressValue >= 590 && progressBar.getVisibility() == View.VISIBLE) {
                if (progressAnimator != null) {
                    progressAnimator.cancel();
                }
                startProgressAnimation();
            }
        }
    }

    /**
     * The animator is released only while it runs. Both views are hidden either way, which also
     * ends the restart loop in onProgressUpdate.
     */
    private void stopProgressAnimation() {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        progressBar.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStateEvent(AppStateEvent event) {
        Logger.info("xxq", "splash onAppStateEvent: 收到前后台事件 " + event.isEnterBackground);
        // Going to background cancels the delayed second preload and the overall timeout, so
        // navigation then depends on resume handling and ad callbacks.
        if (event.isEnterBackground) {
            cancelSecondSplashLoadTask();
            mainHandler.removeCallbacks(jumpToMainTask);
        }
    }
}
