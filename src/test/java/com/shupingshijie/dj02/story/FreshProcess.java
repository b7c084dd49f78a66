package com.shupingshijie.dj02.story;

import com.bytedance.sdk.commonsdk.biz.proguard.novel.NovSdkInitializer;
import com.bytedance.sdk.commonsdk.biz.proguard.novel.NovelUnlockManager;
import com.bytedance.sdk.commonsdk.biz.proguard.novel.StoryAdLoader;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityStack;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DjxSdkManager;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.PopupDialogs;
import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.nov.api.NovSdk;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.SplashActivity;
import com.obbevel.mygold.ad.RewardAdManager;
import com.obbevel.mygold.service.AppServer;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Robolectric keeps static fields from one test to the next in the same JVM, and the app keeps its
 * once-per-process state in static fields: before each test of the video and story jobs these go,
 * as in a newly started process (the event bus, the key-value store, the config and its flags, the
 * activities, the ad slots, the content SDKs and their starters, the reader's unlock manager and
 * its ad cache, the media picker's last pick).
 */
public final class FreshProcess {
    private FreshProcess() {
    }

    public static void reset() {
        try {
            setStatic(EventBus.class, "defaultInstance", null);
            setStatic(MMKV.class, "defaultInstance", null);
            for (String flag : new String[]{"initCalled", "handled", "configHasComplete", "forceRelogin"}) {
                setStatic(AppServer.class, flag, false);
            }
            setStatic(AppServer.class, "config", null);
            setStatic(AppServer.class, "kouLingKey", null);
            MainActivityV2.configLoaded = false;
            MainActivityV2.oaidRequested = false;
            SplashActivity.lastShowTime = 0;
            Field activities = ActivityStack.class.getDeclaredField("activities");
            activities.setAccessible(true);
            ((List<?>) activities.get(ActivityStack.getInstance())).clear();
            BaseActivity.activityStack.clear();
            RewardAdManager.rewardAdSlots.clear();
            RewardAdManager.rewardAds.clear();
            PopupDialogs.dialogRecords = null;
            NovelUnlockManager.instance = null;
            StoryAdLoader.instance = null;
            // The content SDKs start once per process, with that process's application.
            for (Class<?> sdk : new Class<?>[]{NovSdk.class, DJXSdk.class}) {
                setStatic(sdk, "context", null);
                setStatic(sdk, "started", false);
            }
            NovSdkInitializer.initCount = 0;
            NovSdkInitializer.allInitNum = 0;
            NovSdkInitializer.appStartNum = -1;
            NovSdkInitializer.lastFrom = null;
            NovSdkInitializer.initializing = false;
            NovSdkInitializer.retryTask = null;
            NovSdkInitializer.timeoutTask = null;
            DjxSdkManager.initCount = 0;
            DjxSdkManager.allInitCount = 0;
            DjxSdkManager.coldStartCount = -1;
            DjxSdkManager.lastFrom = null;
            DjxSdkManager.initializing = false;
            DjxSdkManager.retryTask = null;
            DjxSdkManager.timeoutTask = null;
            DjxSdkManager.loggedIn.set(false);
            // PictureSelector drops a pick that comes within 600 ms (of the clock, which each test starts anew) of the last one.
            setStatic(com.luck.picture.lib.utils.DoubleUtils.class, "lastClickTime", 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
