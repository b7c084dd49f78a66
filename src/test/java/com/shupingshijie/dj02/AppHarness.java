package com.shupingshijie.dj02;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.novel.NovSdkInitializer;
import com.bytedance.sdk.commonsdk.biz.proguard.novel.NovelUnlockManager;
import com.bytedance.sdk.commonsdk.biz.proguard.novel.StoryAdLoader;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DjxSdkManager;
import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.nov.api.NovSdk;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityStack;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.PopupDialogs;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.SplashActivity;
import com.obbevel.mygold.ad.RewardAdManager;
import com.obbevel.mygold.service.AppServer;
import com.shupingshijie.dj02.server.AppBackend;
import com.shupingshijie.dj02.server.BackendServer;
import androidx.startup.InitializationProvider;

import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

/**
 * Runs the app under Robolectric against the backend stand-in: starts the server, and steps the
 * main looper (and its clock) while the app works, as the device would.
 */
public final class AppHarness {
    public static BackendServer server;
    /** The main screen startApp reached, to move through its lifecycle (the user leaving, coming back). */
    public static ActivityController<MainActivityV2> main;

    private AppHarness() {
    }

    /** Starts the backend stand-in and points the app's server setting at it. */
    public static BackendServer startServer() throws IOException {
        freshProcess();
        // The manifest's androidx.startup provider, which Android creates with the process (Robolectric doesn't):
        // it starts ProcessLifecycleOwner, which tells Application of foreground and background.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.shupingshijie.dj02.androidx-startup");
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(SHOW_WINDOWS);
        server = AppBackend.start(RuntimeEnvironment.getApplication());
        return server;
    }

    /**
     * Robolectric keeps static fields from one test to the next in the same JVM, and the app keeps its
     * once-per-process state in static fields: each test starts (and ends) as a new process would, with a
     * new event bus and key-value store, no config yet, no splash shown, no activities or ad slots, the
     * content SDKs and their starters not started, no reader unlock manager, ad caches, ad SDK starter,
     * update manager or video preloader, no last media pick, no analytics waiting to be sent.
     */
    private static void freshProcess() {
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
            MainActivityV2.calendarInfo = null;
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
            com.bytedance.sdk.commonsdk.biz.proguard.drama.DrawAdCache.instance = null;
            com.bytedance.sdk.commonsdk.biz.proguard.ad.AdSdkInitializer.instance = null;
            setStatic(com.bytedance.sdk.commonsdk.biz.proguard.update.UpdateManager.class, "instance", null);
            setStatic(com.bytedance.sdk.commonsdk.biz.proguard.jg.VideoPreloader.class, "instance", null);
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
            // PictureSelector drops a pick within 600 ms of the last one (by the clock, which each test starts anew).
            setStatic(com.luck.picture.lib.utils.DoubleUtils.class, "lastClickTime", 0L);
            Field reports = com.obbevel.mygold.utils.Reporter.class.getDeclaredField("queue");
            reports.setAccessible(true);
            ((List<?>) reports.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Stops the backend stand-in; the next test's app then starts as a new process: the requests
     * still running are cancelled and what the app left on the main looper (its timers, their
     * answers) is dropped, so none of it lands in the next test.
     */
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
        NetworkClient.getOkHttpClient().dispatcher().cancelAll();
        awaitRequests();
        ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
        freshProcess();
    }

    /** Runs main-looper tasks, 100 ms of the app's clock per step, until cond holds. */
    public static void waitUntil(BooleanSupplier cond, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            step(100);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app run for the given time of its clock. */
    public static void run(long appMillis) {
        for (long t = 0; t < appMillis; t += 100) {
            step(100);
        }
    }

    /**
     * Waits (up to 2 s) until the app's requests in flight have their answers on the main looper, so that
     * what the app's clock sees of the network does not hang on the machine's speed.
     */
    private static void awaitRequests() {
        Dispatcher requests = NetworkClient.getOkHttpClient().dispatcher();
        for (long end = System.currentTimeMillis() + 2000; requests.runningCallsCount() > 0 && System.currentTimeMillis() < end; ) {
            Thread.yield();
        }
    }

    private static void step(long millis) {
        awaitRequests();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long target = SystemClock.uptimeMillis() + millis;
        // Tasks are run one at a time so that an endless chain of same-time tasks shows up as a
        // failure instead of a hang.
        for (int n = 0; ; n++) {
            long next = looper.getNextScheduledTaskTime().toMillis();
            if (next == 0 || next > target) {
                break;
            }
            if (n > 20000) {
                throw new AssertionError("the main looper never idles");
            }
            looper.runOneTask();
        }
        long left = target - SystemClock.uptimeMillis();
        if (left > 0) {
            looper.idleFor(Duration.ofMillis(left));
        }
    }

    /** The next activity the app starts, of the given type, created and resumed. */
    public static <T extends Activity> T startNext(Class<T> type, long maxMillis) {
        return setUp(type, nextStarted(type.getName(), maxMillis)).get();
    }

    /**
     * Creates and shows an activity. On a device its window is up before a server answer reaches it;
     * Robolectric runs the main looper between the lifecycle steps, so the stand-in answers only after.
     */
    public static <T extends Activity> ActivityController<T> setUp(Class<T> type, Intent intent) {
        return server.read(state -> Robolectric.buildActivity(type, intent).setup());
    }

    /**
     * Robolectric adds an activity's window without the window manager's app-visible flag, so its
     * views would tell getWindowVisibility() GONE; on a device the window of a resumed activity
     * shows as soon as it is added.
     */
    private static final Application.ActivityLifecycleCallbacks SHOW_WINDOWS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            View decor = activity.getWindow().getDecorView();
            if (decor.isAttachedToWindow()) {
                decor.getViewRootImpl().dispatchAppVisibility(true);
                return;
            }
            decor.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    v.getViewRootImpl().dispatchAppVisibility(true);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /** The newest dialog on screen that holds the given view. */
    public static Dialog dialogWith(int viewId, long maxMillis) {
        Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
                    found[0] = shown.get(i);
                    return true;
                }
            }
            return false;
        }, maxMillis);
        return found[0];
    }

    /** A first launch: SplashActivity, agree to the privacy dialog, skip the interest dialog, MainActivityV2. */
    public static MainActivityV2 startApp() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        dialogWith(R.id.default_btn, 5000).findViewById(R.id.default_btn).performClick();
        dialogWith(R.id.tv_jump, 30000).findViewById(R.id.tv_jump).performClick();
        main = Robolectric.buildActivity(MainActivityV2.class, nextStarted(MainActivityV2.class.getName(), 30000)).setup();
        run(1000);
        return main.get();
    }

    /**
     * startApp with the storage permission granted, so that the config's device login signs the device in
     * (MainActivityV2.onConfigGot), as on a phone that granted it.
     */
    public static MainActivityV2 startAppLoggedIn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivityV2 main = startApp();
        waitUntil(AppServer::hasBaseLogged, 10000);
        return main;
    }

    /** The visible texts under a view, in order. */
    public static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The next intent the app started for an activity of the given class. */
    public static Intent nextStarted(String className, long maxMillis) {
        return nextStarted(i -> i.getComponent() != null && i.getComponent().getClassName().equals(className), maxMillis);
    }

    /** The next intent the app started for an activity that matches; earlier ones are passed over. */
    public static Intent nextStarted(java.util.function.Predicate<Intent> matches, long maxMillis) {
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && matches.test(i)) {
                next[0] = i;
            }
            return next[0] != null;
        }, maxMillis);
        return next[0];
    }

    /** The next ad screen of the ad stand-ins the app opens, created and resumed: the ad counts as shown. */
    public static ActivityController<Stub_Standard_Portrait_Activity> nextAd(long maxMillis) {
        Intent intent = nextStarted(Stub_Standard_Portrait_Activity.class.getName(), maxMillis);
        return Robolectric.buildActivity(Stub_Standard_Portrait_Activity.class, intent).setup();
    }

    /** Closes an ad screen (its close control finishes it) and lets the app hear of it. */
    public static void closeAd(ActivityController<? extends Activity> ad) {
        ad.get().finish();
        ad.pause().stop().destroy();
        run(500);
    }

    /** The analytics events that reached the stand-in's /report/events so far, in order (Reporter's batches). */
    public static List<com.google.gson.JsonObject> reportedEvents() {
        List<com.google.gson.JsonObject> events = new java.util.ArrayList<>();
        for (java.util.Map<String, String> report : server.reports()) {
            if ("/report/events".equals(report.get("path"))) {
                for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(report.get("body"))
                        .getAsJsonObject().getAsJsonArray("events")) {
                    events.add(e.getAsJsonObject());
                }
            }
        }
        return events;
    }

    /** The reported events of the given action and target. */
    public static List<com.google.gson.JsonObject> reportedEvents(String action, String target) {
        List<com.google.gson.JsonObject> found = new java.util.ArrayList<>();
        for (com.google.gson.JsonObject e : reportedEvents()) {
            if (e.has("action") && action.equals(e.get("action").getAsString())
                    && e.has("target") && target.equals(e.get("target").getAsString())) {
                found.add(e);
            }
        }
        return found;
    }
}
