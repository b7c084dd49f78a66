/*
 * Runs the app's main screen: a bottom tab bar built from server config and a fragment container
 * whose content selectTab swaps. Most navigation arrives as GotoPageMessage events on EventBus;
 * gotoPage first tries to show the action as a tab through selectTab, and otherwise starts an
 * activity, opens a dialog, shows an ad, starts a payment, or passes the action to ActionManager.
 * A hand-kept backStack of main-tab entries, used by onClose and the back key, lets secondary
 * video screens return to the screen before them. The tab list is fetched again after login,
 * logout, tab notifications and successful orders, and the bar is rebuilt only when the list
 * differs. Lifecycle callbacks delay SDK setup, report device environment signals, hold deep links
 * until the app returns to the foreground, and split a calendar reminder across a permission
 * request.
 */
package com.obbevel.mygold;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bun.miitmdid.interfaces.IdSupplier;
import com.bytedance.sdk.commonsdk.biz.proguard.ad.AdSdkInitializer;
import com.bytedance.sdk.commonsdk.biz.proguard.calendar.CalendarEvent;
import com.bytedance.sdk.commonsdk.biz.proguard.calendar.CalendarEventInserter;
import com.bytedance.sdk.commonsdk.biz.proguard.actions.ActionManager;
import com.bytedance.sdk.commonsdk.biz.proguard.actions.BaseHelper;
import com.bytedance.sdk.commonsdk.biz.proguard.actions.DialogDefaults;
import com.bytedance.sdk.commonsdk.biz.proguard.actions.ResultCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.actions.VideoHomeTracker;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginEventA;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginEventD;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginRecord;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginSession;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginState;
import com.bytedance.sdk.commonsdk.biz.proguard.event.PageSwitchedEvent;
import com.bytedance.sdk.commonsdk.biz.proguard.event.ReloadTasksEvent;
import com.bytedance.sdk.commonsdk.biz.proguard.event.TTLiveInitedEvent;
import com.bytedance.sdk.commonsdk.biz.proguard.handler.AppHandler;
import com.bytedance.sdk.commonsdk.biz.proguard.input.KeyHandler;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.bytedance.sdk.commonsdk.biz.proguard.sdk.SdkHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.bytedance.sdk.commonsdk.biz.proguard.stats.StatsHelper;
import com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.track.PrefUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.update.UpdateManager;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityStack;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.AppInfoUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DebouncedClickListener;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DensityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.utils.Initializer;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.utils.MarketUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.utils.OaidLoader;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.PopupDialogs;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Refreshable;
import com.bytedance.sdk.commonsdk.biz.proguard.utils.TimeUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.gson.Gson;
import com.shupingshijie.dj02.R;
import com.obbevel.kdvideo.invite.InviteActivity;
import com.obbevel.mygold.ad.NoticeBannerView;
import com.obbevel.mygold.ad.RewardAd;
import com.obbevel.mygold.ad.RewardAdManager;
import com.obbevel.mygold.buy.BuyGuideFloatingWindow;
import com.obbevel.mygold.buy.BuyServiceBackend;
import com.obbevel.mygold.buy.DeepLinkEvent;
import com.obbevel.mygold.buy.DramaTabBuyInfoModel;
import com.obbevel.mygold.buy.OrderStateEvent;
import com.obbevel.mygold.buy.PayBaseActivity;
import com.obbevel.mygold.buy.PayModel;
import com.obbevel.mygold.chat.ChatDoWithdrawActivity;
import com.obbevel.mygold.chat.ChatDoWithdrawV3Activity;
import com.obbevel.mygold.chat.ChatFragment;
import com.obbevel.mygold.chat.ChatProfileActivity;
import com.obbevel.mygold.chat.ChatRoomActivity;
import com.obbevel.mygold.chat.ChatRoomFragment;
import com.obbevel.mygold.chat.ChatService;
import com.obbevel.mygold.chat.ChatWithdrawActivity;
import com.obbevel.mygold.chat.ContactsFragment;
import com.obbevel.mygold.chat.CreateRoomActivity;
import com.obbevel.mygold.chat.FriendInfoActivity;
import com.obbevel.mygold.chat.HomeFragment;
import com.obbevel.mygold.chat.MyProfileFragment;
import com.obbevel.mygold.chat.RoomMembersActivity;
import com.obbevel.mygold.chat.RoomSettingActivity;
import com.obbevel.mygold.chat.SearchRoomsActivity;
import com.obbevel.mygold.chat.TTVideoActivity;
import com.obbevel.mygold.child.ChildrenNovelFragment;
import com.obbevel.mygold.comment.CommentDialog;
import com.obbevel.mygold.drama.DramaFeedFragment;
import com.obbevel.mygold.drama.DramaFragmentV3;
import com.obbevel.mygold.drama.DramaFragmentV4;
import com.obbevel.mygold.drama.DramaFragmentV5;
import com.obbevel.mygold.drama.DramaFragmentVip;
import com.obbevel.mygold.drama.DramaHistoryActivity;
import com.obbevel.mygold.drama.DramaHistoryFragment;
import com.obbevel.mygold.drama.TTDramaFeedFragment;
import com.obbevel.mygold.drama.TTDramaFragment;
import com.obbevel.mygold.drama.rongliang.RlRecommendDramaFragment;
import com.obbevel.mygold.drama.rongliang.RongLiangDramaFragment;
import com.obbevel.mygold.duoduo.DPostActivity;
import com.obbevel.mygold.duoduo.DSearchRoomsActivity;
import com.obbevel.mygold.event.AppStateEvent;
import com.obbevel.mygold.login.LoginOutEvent;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.model.FrontModel;
import com.obbevel.mygold.my.MyProfileVipFragment;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.AppServerBackend;
import com.obbevel.mygold.service.TasksServiceBackend;
import com.obbevel.mygold.story.StoryHistoryFragment;
import com.obbevel.mygold.story.StoryHomeFragment;
import com.obbevel.mygold.story.StoryHomeFragmentV2;
import com.obbevel.mygold.ui.BaseFragment;
import com.obbevel.mygold.ui.BottomView;
import com.obbevel.mygold.utils.Reporter;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class MainActivityV2 extends PayBaseActivity implements BaseFragment.CloseListener, GestureDetector.OnGestureListener {

    /**
     * Filled from JSON by the "calendar" action and read by addCalendarReminder. Because it is
     * static, the retry that runs after onRequestPermissionsResult reads the same reminder data
     * that was parsed before the permission dialog appeared.
     */
    public static CalendarInfo calendarInfo;
    /**
     * Process-wide guard for requestOaid. It becomes true only after OaidLoader.load returns
     * without throwing, and goes back to false if the call throws, so a later resume tries again.
     */
    public static boolean oaidRequested = false;
    /**
     * Set by onConfigGot. Until then loadTabs returns at once, so the call in onCreate builds no
     * tabs when the config has not arrived yet.
     */
    public static boolean configLoaded = false;
    public View addVideoButton, myButton, searchButton;
    public TextView feedTab, hotTab, findTab, hotListTab;
    public LinearLayout bottomLayout;
    public ArrayList<AppServerBackend.Config.ItemV2> tabItems;
    public CommentDialog commentDialog;
    /**
     * Time in milliseconds of the back press that showed the "press again" toast. A second press
     * within 2000 ms of it closes every activity.
     */
    public long lastBackPressTime = 0;
    public long backgroundTime = 0;
    public long startTime2;
    public FragmentManager fragmentManager;
    public View bottomDivider;
    public Fragment currentFragment;
    /**
     * Cancelled in onDestroy when set, so a pending request does not call back into a destroyed
     * activity.
     */
    public Call<TasksServiceBackend.TaskRewardRes> taskCall;
    /**
     * Set by onNewIntent when the intent carries a non-empty "from" extra, and cleared in onStop.
     * While it is true, onShowSplashActivity does not open the splash screen.
     */
    public boolean fromIntent = false;
    //缓存的fragment
    public VideoFragment videoFragment;
    /**
     * Each of these fields is filled lazily by its getter and then reused. selectTab first looks a
     * fragment up by tag in the FragmentManager and only uses these when nothing is found under
     * that tag.
     */
    public TTVideoFragment ttVideoFragment;
    public TTDramaFragment ttDramaFragment;
    public DramaFragmentV3 dramaV3Fragment;
    public DramaFragmentV4 dramaV4Fragment;
    public DramaFragmentV5 dramaV5Fragment;
    public DramaFragmentVip dramaVipFragment;
    public TTDramaFeedFragment ttDramaFeedFragment;
    public RongLiangDramaFragment rongLiangDramaFragment;
    public RlRecommendDramaFragment rlRecommendDramaFragment;
    public View headerBar;
    public View headerBarV2;
    public View followTab;
    public NoticeBannerView noticeBanner;
    public View liveButton;
    public Fragment dramaHistoryFragment;
    public Fragment storyHistoryFragment;
    public Fragment dramaFeedFragment;
    public Fragment storyHomeFragment;
    public Fragment storyHomeFragmentV2;
    /**
     * buildBottomTabs appends every item type here, including types that fall to its default case
     * and get no view. selectTab only creates the history fragments when their type appears in
     * this list.
     */
    public LinkedList<String> tabTypes = new LinkedList<>();
    /**
     * Tab views in the order they were added to bottomLayout. Each view is tagged with its ItemV2,
     * which selectTab, gotoPage and applyTabConfig cast back to read the type.
     */
    public List<BottomView> bottomViews = new ArrayList<>();
    /**
     * Only one loading toast is kept. showRewardAd cancels the previous one before it creates a
     * new one.
     */
    public Toast loadingToast;
    public boolean pendingTabsReload = false;
    public boolean resumedOnce = false;
    /**
     * Last type passed to selectTabDelayed. onResume and applyTabConfig replay it, so buy info is
     * fetched again for the tab the user was on.
     */
    public String pendingTabType;
    /**
     * Starts as an empty string, so the first comment target that is not empty counts as a change
     * and clears any cached comment items.
     */
    public String lastCommentTarget = "";
    /**
     * Records the last of "mychat", "chatmy" or "find" that selectTab showed. In the Duoduo
     * version, onClose uses it to choose where to go when backStack is empty.
     */
    public String lastMainTab = "";
    /**
     * Held so that onAdSdkReady can remove exactly the listener instance that handleDeepLinkEvent
     * registered.
     */
    public ResultCallback<Boolean> adInitCallback;
    /**
     * Main-tab screens are pushed here when the user moves to a non-main tab. Entries are popped
     * by onClose and by selecting "video", and pruned when "feed", "follow" or "hotlist" is
     * selected.
     */
    public List<BackStackEntry> backStack = new LinkedList<>();
    public boolean firstResume = true;
    /**
     * A deep-link message that arrived without the sticky flag. It is held until onAppStateEvent
     * reports that the app is back in the foreground.
     */
    public GotoPageMessage pendingMessage;
    /**
     * selectTab compares the current fragment against this field to give the container a bottom
     * margin.
     */
    public Fragment xianwanFragment;

    /**
     * With withPermission true and WRITE_CALENDAR not granted, the method requests the permission
     * with request code 2 and stops. onRequestPermissionsResult then calls back through
     * addCalendarReminderSilently with false, which skips the check and inserts directly. Nothing
     * happens when calendarInfo is null.
     */
    private void addCalendarReminder(boolean withPermission) {
        if (calendarInfo == null) return;
        if (withPermission && checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR}, 2);
            return;
        }
        // The reminder's start and end are whole seconds. Multiplying by the long 1000L widens
        // before the multiply, so large values do not overflow int. For example, start
        // 2,000,000,000 becomes 2,000,000,000,000 ms instead of wrapping to a negative number.
        CalendarEvent calendarEvent = new CalendarEvent(Strings.nullToEmpty(calendarInfo.title), Strings.nullToEmpty(calendarInfo.desc), Strings.nullToEmpty(calendarInfo.local), calendarInfo.start * 1000L, calendarInfo.end * 1000L, 0, calendarInfo.rule);
        try {
            // A return value of 0 counts as success. Any other value is reported as "fail", and a
            // thrown exception is reported with its message; both show the same failure toast.
            if (CalendarEventInserter.addCalendarEvent(this, calendarEvent) == 0) {
                report("OK", "WRITE_CALENDAR", null);
                ToastUtils.showToast(this, "已为你添加提醒");
                // The server is told the reminder type only after the local insert succeeded.
                // Retrofit calls onResponse for any HTTP reply, so LoginEventA is posted and a
                // Refreshable current fragment reloads whatever the status code. A network failure
                // is ignored.
                Call<Void> call = NetworkClient.getApiClient().create(TasksServiceBackend.class).updateCalendar(calendarInfo.type);
                call.enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        EventBus.getDefault().post(new LoginEventA());
                        if (currentFragment instanceof Refreshable) {
                            ((Refreshable) currentFragment).refresh();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {

                    }
                });
            } else {
                report("fail", "WRITE_CALENDAR", null);
                ToastUtils.showToast(this, "添加提醒失败");
            }
        } catch (Exception e) {
            report("Exception", "WRITE_CALENDAR", ImmutableMap.of("msg", "" + e.getMessage()));
            ToastUtils.showToast(this, "添加提醒失败");
        }
    }

    /**
     * Must run after setContentView, because the IDs resolve only inside the inflated layout.
     * onCreate dereferences several of these fields right after this call.
     */
    private void bindViews() {
        bottomLayout = findViewById(R.id.main_bottom_layout);
        bottomDivider = findViewById(R.id.main_bottom_divider);
        myButton = findViewById(R.id.my);
        searchButton = findViewById(R.id.search);
        addVideoButton = findViewById(R.id.addVideo);
        headerBar = findViewById(R.id.headerBar);
        headerBarV2 = findViewById(R.id.headerBarv2);
        followTab = findViewById(R.id.follow);
        feedTab = findViewById(R.id.feed);
        hotTab = findViewById(R.id.hot);
        findTab = findViewById(R.id.find);
        hotListTab = findViewById(R.id.hotlist);
        noticeBanner = findViewById(R.id.banner);
        liveButton = findViewById(R.id.live);
    }

    /**
     * Runs from a 3 s delayed post in onCreate, so it checks again that the activity is not
     * finishing or destroyed. The config's enableService flag decides whether ChatService starts
     * at all.
     */
    private void startChatService() {
        if (isFinishing() || isDestroyed()) return;
        if (!AppServer.getConfig(this).enableService) return;
        ChatService.start(this);
    }

    /**
     * Only runs when the config has an enabled FrontModel. A flag on the Application object is set
     * before registering, so within one process the receiver is added once to the application
     * context, even if this activity is recreated. The filter listens for
     * ACTION_CLOSE_SYSTEM_DIALOGS at priority 1000.
     */
    private void registerReceiver() {
        FrontModel frontModel = AppServer.getConfig(this).frontModel;
        if (frontModel == null || !frontModel.enable) return;
        if (com.obbevel.mygold.Application.get().hasInitHomeTaskBroadcastReceiver) {
            return;
        }
        com.obbevel.mygold.Application.get().hasInitHomeTaskBroadcastReceiver = true;
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        getApplicationContext().registerReceiver(new HomeTaskBroadcastReceiver(), filter);
    }

    /**
     * Detaches a view from its parent. A null view or a view with no parent is ignored.
     */
    private void removeFromParent(View view) {
        if (view == null || view.getParent() == null) return;
        ((ViewGroup) view.getParent()).removeView(view);
    }

    /**
     * Puts the text on the clipboard, then opens WeChat's launcher activity by explicit component.
     * A clipboard error is only printed, so the launch still happens.
     */
    private void shareToWechat(String text) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Application.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("", text);
            clipboardManager.setPrimaryClip(clipData);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        report("openWechat", "shareWithWechat", null);
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK lets WeChat open in its own task instead of being stacked onto this app's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        startActivity(intent);
    }

    /**
     * When the ad SDK is not ready, the message is parked in a listener on AdSdkInitializer and
     * dispatched later by onAdSdkReady. Either way it goes straight to ActionManager.gotoPage and
     * skips the local action handling in gotoPage.
     */
    public final void handleDeepLinkEvent(GotoPageMessage event) {
        boolean sdkReady = TTAdSdk.isSdkReady();
        Logger.info("trace", "showDeepLinkEvent: isSdkReady = " + sdkReady);
        if (!sdkReady) {
            Logger.info("trace", "init: 等待广告sdk 初始化完成");
            // A new lambda replaces any earlier one in adInitCallback, so only the most recent
            // registration can be removed later.
            adInitCallback = (result) -> onAdSdkReady(event, result);
            AdSdkInitializer.getInstance().addListener(adInitCallback);
            return;
        }
        ActionManager.gotoPage(event);
    }

    /**
     * Tags the ad scene, swaps in a fresh loading toast, and calls RewardAdManager.showMixBidding
     * with param1 and scene "showAd". param0 is used only if showing fails, when it is passed to
     * claimReward.
     */
    public final void showRewardAd(String param0, String param1) {
        ActivityUtils.setAdScene(ImmutableMap.of("roomType", "showAd", "msgId", "showAd"));
        if (loadingToast != null) {
            loadingToast.cancel();
        }

        loadingToast = RewardAdManager.makeLoadingToast(MainActivityV2.this);
        RewardAdManager.showMixBidding(this, param1, "showAd", new RewardAd.AdListener() {
            @Override
            public void onShown() {
                loadingToast.cancel();
            }

            @Override
            public void onShowError(String message) {
                // On a show error, claimReward is called with param0 and the error message.
                claimReward(param0, message);

            }

            @Override
            public void onComplete(boolean skipped) {
                loadingToast.cancel();
                // The skip flag picks between the "skipped ad, no reward" toast and the "ad failed
                // to load, try later" toast.
                if (skipped) {
                    ToastUtils.showToast(MainActivityV2.this, "跳过广告无法获得奖励");
                } else {
                    ToastUtils.showToast(MainActivityV2.this, "加载广告失败，请稍候再试");
                }
            }

        });
    }

    /**
     * A null or empty list is ignored, so a bad fetch never empties the bar. Otherwise the old
     * views are dropped and the items are copied into the existing tabItems list before
     * buildBottomTabs rebuilds the bar from it.
     */
    public final void setTabItems(ArrayList<AppServerBackend.Config.ItemV2> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        if (bottomLayout != null) {
            bottomLayout.removeAllViews();
            bottomViews.clear();
        }
        if (tabItems == null) tabItems = new ArrayList<>();
        tabItems.clear();
        tabItems.addAll(items);
        buildBottomTabs();
    }

    /**
     * True when Build.TAGS contains "test-keys"; a null TAGS value counts as false.
     */
    public final boolean isTestKeysBuild() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        return false;
    }

    /**
     * Checks a fixed list of su and Superuser paths and returns true as soon as one of them
     * exists.
     */
    public final boolean hasSuBinary() {
        String[] paths = {
                "/system/app/Superuser.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su",
                "/su/bin/su"
        };
        for (int i = 0; i < paths.length; i++) {
            File file = new File(paths[i]);
            if (file.exists()) return true;
        }
        return false;
    }

    /**
     * Runs "which su". Any line of output means true; no output, or any Throwable while starting
     * or reading the process, means false. The process is destroyed in the finally block on both
     * paths.
     */
    public final boolean hasSuCommand() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // readLine returns null when "which" prints nothing, that is, when su is not found.
            return (in.readLine() != null);
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) process.destroy();
        }

    }

    /**
     * Restarts SDK setup after a login result, then fetches the tab list again. Once the list has
     * been applied, applyTabConfig unhides the tabs the session names and selects its default tab.
     */
    @Override
    public void onLoginResult(LoginSession event) {
        com.obbevel.mygold.Application.get().initSDKs();
        fetchTabList((result) -> applyTabConfig(event, result));
    }


    /**
     * Remembers the type, then after 500 ms fetches buy info and shows the buy dialog for it. The
     * fragment used is whatever is current when the delay ends, not at the time of this call. When
     * mainHandler is null, the type is only remembered.
     */
    public final void selectTabDelayed(String type) {
        pendingTabType = type;
        if (mainHandler != null) {
            mainHandler.postDelayed(() -> selectTabAndRefresh(type), 500);
        }
    }

    /**
     * Always returns false, so selectTab's video back-button check always takes the branch that
     * compares the type with "feed".
     */
    public final boolean isRecommendDisabled() {
        return false;
    }

    /**
     * Each of these getters creates its fragment on first call and returns the same instance after
     * that, so a tab keeps its fragment and state for the life of the activity.
     */
    public final Fragment getDramaFeedFragment() {
        if (dramaFeedFragment == null) {
            dramaFeedFragment = new DramaFeedFragment();
        }
        return dramaFeedFragment;
    }

    public final Fragment getDramaHistoryFragment() {
        if (dramaHistoryFragment == null) {
            dramaHistoryFragment = new DramaHistoryFragment();
        }
        return dramaHistoryFragment;
    }

    public final Fragment getStoryHistoryFragment() {
        if (storyHistoryFragment == null) {
            storyHistoryFragment = new StoryHistoryFragment();
        }
        return storyHistoryFragment;
    }

    public final Fragment getTTDramaFeedFragment() {
        if (ttDramaFeedFragment == null) {
            ttDramaFeedFragment = new TTDramaFeedFragment();
        }
        return ttDramaFeedFragment;
    }

    public final Fragment getDramaV3Fragment() {
        if (dramaV3Fragment == null) {
            dramaV3Fragment = new DramaFragmentV3();
        }
        return dramaV3Fragment;
    }

    public final Fragment getDramaV4Fragment() {
        if (dramaV4Fragment == null) {
            dramaV4Fragment = new DramaFragmentV4();
        }
        return dramaV4Fragment;
    }

    public final Fragment getDramaV5Fragment() {
        if (dramaV5Fragment == null) {
            dramaV5Fragment = new DramaFragmentV5();
        }
        return dramaV5Fragment;
    }

    public final Fragment getDramaVipFragment() {
        if (dramaVipFragment == null) {
            dramaVipFragment = new DramaFragmentVip();
        }
        return dramaVipFragment;
    }

    public final Fragment getTTDramaFragment() {
        if (ttDramaFragment == null) {
            ttDramaFragment = new TTDramaFragment();
        }
        return ttDramaFragment;
    }

    /**
     * Besides selecting fragments, selectTab calls this getter to compare fragments, so that
     * comparison alone creates the TTVideoFragment if it did not exist yet.
     */
    public final TTVideoFragment getTTVideoFragment() {
        if (ttVideoFragment == null) {
            ttVideoFragment = new TTVideoFragment();
        }
        return ttVideoFragment;
    }

    public final VideoFragment getVideoFragment() {
        if (videoFragment == null) {
            videoFragment = new VideoFragment();
        }
        return videoFragment;
    }

    /**
     * Linear search returning the first item whose type matches. Returns null when no tab list has
     * been loaded or no item matches.
     */
    public final AppServerBackend.Config.ItemV2 findTabItem(String type) {
        if (tabItems == null) return null;
        for (AppServerBackend.Config.ItemV2 item : tabItems
        ) {
            if (item.type.equals(type)) return item;
        }
        return null;
    }

    /**
     * Caches the support FragmentManager. selectTab and onKeyDown call this first, so they do not
     * depend on onCreate having set it.
     */
    public final void ensureFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
    }

    public final Fragment getStoryHomeFragment() {
        if (storyHomeFragment == null) {
            storyHomeFragment = new StoryHomeFragment();
        }
        return storyHomeFragment;
    }

    public final Fragment getStoryHomeFragmentV2() {
        if (storyHomeFragmentV2 == null) {
            storyHomeFragmentV2 = new StoryHomeFragmentV2();
        }
        return storyHomeFragmentV2;
    }

    /**
     * Called on every resume, but after a successful start it returns at once. The IdSupplier
     * result arrives later in onOaidReceived.
     */
    public final void requestOaid() {
        if (oaidRequested) return;
        try {
            OaidLoader.load(this, (data) -> onOaidReceived(data));
            oaidRequested = true;
        } catch (Throwable t) {
            oaidRequested = false;
        }
    }

    /**
     * Copies the config's tabsV2 into a new list and builds the bar from it. onCreate and
     * onConfigGot both call this; before the config is loaded it does nothing.
     */
    public final void loadTabs() {
        if (!configLoaded) return;
        tabItems = new ArrayList<>(AppServer.getConfig(this).tabsV2);
        buildBottomTabs();
    }

    /**
     * Each item's type chooses an icon. A type that matches no case hits continue, so it gets no
     * view, but it has already been added to tabTypes. defaultItem is chosen before the switch, so
     * the last item flagged isDefault wins even if its type gets no view. For example, items find,
     * xyz and my with isDefault set give two views, and "my" is selected.
     */
    public final void buildBottomTabs() {
        AppServerBackend.Config.ItemV2 defaultItem = null;
        for (int i = 0; i < tabItems.size(); i++) {
            AppServerBackend.Config.ItemV2 tabItem = tabItems.get(i);
            tabTypes.add(tabItem.type);
            BottomView tab = new BottomView(this);
            if (tabItem.isDefault) defaultItem = tabItem;

            // This starting icon stays for dramaFeedV4, dramaFeed and rlDramaFeed, whose shared
            // case breaks without setting one.
            int iconResource = R.mipmap.tab_ic_chat_find;
            switch (tabItem.type) {
                case "find":
                    iconResource = R.mipmap.tab_ic_chat_find;
                    tab.setIconResources(R.mipmap.tab_ic_chat_find_select, R.mipmap.tab_ic_chat_find);
                    break;
                case "mychat":
                    // In the Duoduo version, mychat sets its selected and unselected icons here,
                    // then falls through to the sns case to take the chat icon as well.
                    if (AppServer.isDuoduoVersion()) tab.setIconResources(R.mipmap.selectsns, R.mipmap.sns);
                case "sns":
                    iconResource = R.mipmap.tab_icon_chat;
                    break;
                case "home":
                case "withdraw":
                    iconResource = R.mipmap.tab_icon_wallet;
                    break;
                case "video":
                case "longVideo":
                    iconResource = R.mipmap.tab_icon_video;
                    break;
                case "dramaFeedV4":
                case "dramaFeed":
                case "rlDramaFeed":
                    break;
                case "roomTab":
                    iconResource = R.mipmap.tab_icon_redpacket_normal;
                    break;
                case "ttlive":
                    iconResource = R.mipmap.video;
                    break;
                case "rlDrama":
                case "dramaV2":
                case "dramaV4":
                case "dramaV5":
                case "ttdrama":
                    iconResource = R.mipmap.tab_icon_video2;
                    break;
                case "dramaV3":
                case "dramaV4Vip":
                case "vipRoom":
                    iconResource = R.mipmap.icon_tab_vip;
                    break;
                // "game" and "games" both store "games" in the item's type, then fall through to
                // the game icon shared with cmgame and xianwan. The view's tag keeps this changed
                // item, so later matching sees "games", while tabTypes already holds the original
                // "game".
                case "game":
                case "games":
                    tabItem.type = "games";
                case "cmgame":
                case "xianwan":
                    iconResource = R.mipmap.tab_icon_game;
                    break;
                case "lucky":
                    iconResource = R.mipmap.draw_white;
                    break;
                case "novel":
                    iconResource = R.mipmap.book2;
                    break;
                case "ttnews":
                    iconResource = R.mipmap.news;
                    break;
                case "story":
                case "storyV2":
                    iconResource = R.mipmap.book2;
                    break;
                case "historyDrama":
                case "historyStory":
                    iconResource = R.mipmap.icon_tab_history;
                    break;

                case "book":
                    iconResource = R.mipmap.book2;
                    break;
                case "children":
                    iconResource = R.mipmap.tab_child;
                    break;
                case "gua":
                    iconResource = R.mipmap.tab_icon_raffle_normal;
                    break;

                case "chatmy":
                case "my_vip":
                    // chatmy and my_vip set their Duoduo-version icons here, then fall through to
                    // the "my" case for the mine icon.
                    if (AppServer.isDuoduoVersion()) tab.setIconResources(R.drawable.selectprofile, R.drawable.profile);
                case "my":
                    iconResource = R.mipmap.tab_icon_mine;
                    break;
                case "contacts":
                    iconResource = R.mipmap.book2;
                    break;
                case "create_room":
                    iconResource = R.mipmap.add;
                    // create_room keeps the add icon and, in the Duoduo version, also sets
                    // selected and unselected add icons.
                    if (AppServer.isDuoduoVersion()) tab.setIconResources(R.mipmap.selectadd, R.mipmap.add);
                    break;
                case "answer":
                    iconResource = R.mipmap.tab_icon_answer_normal;
                    break;
                default:
                    continue;
            }
            tab.setTabName(tabItem.name, iconResource);
            // Width 0 with weight 1 shares the row equally among the visible tabs. For example,
            // four visible tabs get a quarter each. Tabs hidden with GONE below take no space.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            bottomLayout.addView(tab, layoutParams);
            // This tag is the only link from a view back to its config item. Clicks, selectTab
            // highlighting and applyTabConfig all read it.
            tab.setTag(tabItem);
            bottomViews.add(tab);
            if (tabItem.hide) tab.setVisibility(View.GONE);
            tab.setOnClickListener(v -> onBottomTabClick(v));
        }
        // The default tab is shown at once, then selectTabDelayed fetches its buy info 500 ms
        // later. Without a default tab, "mychat" is requested, which selectTab can always create
        // as a ChatFragment.
        if (defaultItem != null) {
            selectTab(defaultItem.type, false, defaultItem.param0, defaultItem.param1, null);
            selectTabDelayed(defaultItem.type);
        } else {
            selectTab("mychat", false, null, null, null);
        }
    }

    /**
     * Treats a missing Bluetooth adapter, or an adapter with an empty name, as a sign of an
     * emulator.
     */
    public boolean checkBlueTooth() {//检查蓝牙名称判断是否为模拟器
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {//没有蓝牙视为模拟器
            return true;
        } else {
            if (TextUtils.isEmpty(bluetoothAdapter.getName())) {
                return true;//一般没有设置蓝牙名字为空基本上是模拟器
            } else {
                return false;
            }
        }
    }

    /**
     * Collects root, accessibility, USB debugging and emulator signals and reports each one under
     * "checkenv". Root together with accessibility also reports "unsafe", on top of the two
     * separate reports. onStart runs this, so the reports repeat on every start. Any exception
     * ends the checks silently.
     */
    public void checksystemsetting(Context context) {
        try {
            //是否root
            boolean root = isDeviceRooted();
            //是否开了辅助功能
            boolean checkenable = ((AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE)).isEnabled();
            //是否打开了USB调试
            boolean adb = false;
            // Reads the secure "adb_enabled" setting with a default of 0; any positive value
            // counts as USB debugging on.
            if (Settings.Secure.getInt(getContentResolver(), "adb_enabled", 0) > 0) {
                adb = true;
            }
            //是否是模拟器
            boolean checksensor = notHasLightSensorManager(context);
            //判断蓝牙
            boolean checkblue = checkBlueTooth();
            if (checkblue || checksensor) {
                report("isemulator", "checkenv", null);
            }
            if (root && checkenable) {
                report("unsafe", "checkenv", null);
            }
            if (root) {
                report("root", "checkenv", null);
            }
            if (checkenable) {
                report("accessibty", "checkenv", null);
            }
            if (adb) {
                report("enableadb", "checkenv", null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts an update check through UpdateManager with false as its second argument. It runs
     * inside the delayed setup in the first onResume.
     */
    public final void initPolicyModule() {
        UpdateManager.getInstance().checkUpdate(this, false);
    }

    /**
     * Returns the field as it is; selectTab uses this for the "xianwan" type and gets null while
     * the field is unset.
     */
    public Fragment getXianwanFragment() {
        return xianwanFragment;
    }

    /**
     * "feed" and "userVideos" share one fragment, added and looked up under the tag "video".
     */
    public final boolean isFeedType(String type) {
        return "feed".equals(type) || "userVideos".equals(type);
    }

    /**
     * The video-area screens that take part in backStack. Selecting a type outside this set pushes
     * the visible main-tab fragment first, and onClose and the back key only act on fragments of
     * these types.
     */
    public final boolean isMainTabType(String type) {
        return isFeedType(type) || "profile".equals(type) || "follow".equals(type) || "search".equals(type) || "followlist".equals(type) || "imessage".equals(type) || "hotlist".equals(type) || "user_home".equals(type) || "duoduo_video".equals(type);
    }

    public Fragment getSelectedFragment() {
        return currentFragment;
    }

    /**
     * The sticky event is removed first so it is not delivered again the next time a subscriber
     * registers. ttvideo, ttlive and tasks are handled before the finishing check, report and the
     * tab attempt. The remaining actions are tried one by one, and anything unmatched reaches
     * ActionManager at the end.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void gotoPage(GotoPageMessage event) {
        EventBus.getDefault().removeStickyEvent(event);
        if ("ttvideo".equals(event.getAction())) {
            // A standalone video activity opens only when neither a "ttvideo" nor a "video" tab
            // exists. Otherwise the message goes on to selectTab, which maps "ttvideo" to "video".
            if (findTabItem("ttvideo") == null && findTabItem("video") == null) {
                Intent intent = new Intent(this, TTVideoActivity.class);
                startActivity(intent);
                return;
            }
        }
        // Live content needs a base login; without one, a LoginState(false) event is posted
        // instead.
        if ("ttlive".equals(event.getAction()) && !AppServer.hasBaseLogged()) {
            EventBus.getDefault().post(new LoginState(false));
            return;
        }


        if ("tasks".equals(event.getAction())) {
            Intent intent = new Intent(this, ChatRoomActivity.class);
            intent.putExtra("type", "user");
            intent.putExtra("id", "1");
            startActivity(intent);
            return;
        }
        if (isFinishing() || isDestroyed()) return;
        report(event.getAction(), "GotoPageMessage", null);
        // Turns the first tab whose type is "find" into a back-to-top button by setting its flags,
        // text and icons. Only that first match changes, and the message stops here even if no
        // find tab exists.
        if ("goto_top".equals(event.getAction())) {
            for (int i = 0; i < bottomViews.size(); i++) {
                BottomView tab = bottomViews.get(i);
                if (((AppServerBackend.Config.ItemV2) tab.getTag()).type.equals("find")) {
                    tab.backTop = true;
                    tab.dirty = true;
                    tab.setText("回顶部");
                    tab.setIconResource(R.mipmap.tab_ic_backtop, R.mipmap.tab_ic_chat_find);
                    break;
                }
            }
            return;
        }
        if ("message".equals(event.getAction())) {
            // One CommentDialog is reused for every message. Its cached items are cleared only
            // when the target id differs from the last one, so reopening the same target keeps the
            // loaded comments.
            if (commentDialog == null) {
                commentDialog = new CommentDialog();
            }
            commentDialog.targetId = event.getParam0();
            commentDialog.targetParam = event.getParam1();
            if (lastCommentTarget != null && !lastCommentTarget.equals(commentDialog.targetId)) {
                lastCommentTarget = commentDialog.targetId;
                if (commentDialog.commentItems != null) {
                    commentDialog.commentItems.clear();
                }
            }
            commentDialog.show(getSupportFragmentManager(), "comment");
            return;
        }

        // True means a fragment was shown, so every branch below handles an action that is not a
        // tab. For example, a "withdraw" tab has no fragment case, so its click ends up in the
        // withdraw branch here.
        if (selectTab(event.getAction(), false, event.getParam0(), event.getParam1(), event.getParam2())) {
            return;
        }
        if ("withdraw".equals(event.getAction())) {
            if (AppServer.hasBaseLogged()) {
                // The "useWithdrawV3" flag comes from the multi-process default MMKV store, and
                // chooses the V3 withdraw screen over ChatWithdrawActivity.
                SharedPreferences sp = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
                if (sp.getBoolean("useWithdrawV3", false)) {
                    Intent intent = new Intent(this, ChatDoWithdrawV3Activity.class);
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(this, ChatWithdrawActivity.class);
                startActivity(intent);
            } else {
                EventBus.getDefault().post(new LoginState());
            }
            return;
        }
        if ("withdraw_any".equals(event.getAction())) {
            if (AppServer.hasBaseLogged()) {
                Intent intent = new Intent(this, ChatDoWithdrawActivity.class);
                startActivity(intent);
            } else {
                EventBus.getDefault().post(new LoginState());
            }
            return;
        }
        if ("demo".equals(event.getAction())) {
            Intent intent = new Intent(this, WithdrawDemoActivity.class);
            startActivity(intent);
            return;
        }
        if ("news".equals(event.getAction())) {
            Intent intent = new Intent(this, WebviewActivityPlus.class);
            intent.putExtra("url", event.getParam0());
            intent.putExtra("title", "新闻");
            startActivity(intent);
            return;
        }
        if ("withdrawV2".equals(event.getAction())) {
            Intent intent = new Intent(this, ImmediatelyWithdrawActivity.class);
            startActivity(intent);
            return;
        }
        if ("web".equals(event.getAction())) {
            Intent intent = new Intent(this, WebviewActivityPlus.class);
            intent.putExtra("url", event.getParam0());
            intent.putExtra("title", event.getParam1());
            startActivity(intent);
            return;
        }
        if ("games".equals(event.getAction())) {
            Intent intent = new Intent(this, GameCenterActivity.class);
            startActivity(intent);
            return;
        }
        if ("search".equals(event.getAction())) {
            Intent intent = new Intent(this, SearchTasksActivity.class);
            startActivity(intent);
            return;
        }
        if ("wxread".equals(event.getAction())) {
            openMiniProgram(event.getParam0(), event.getParam1());
            return;
        }
        if ("webread".equals(event.getAction())) {
            Intent intent = new Intent(this, SearchTaskWebActivity.class);
            // param1 is JSON read into WebReadConfig; its url, note, title and interval become
            // extras for SearchTaskWebActivity.
            WebReadConfig readConfig = new Gson().fromJson(event.getParam1(), WebReadConfig.class);
            intent.putExtra("url", readConfig.url);
            intent.putExtra("note", readConfig.note);
            intent.putExtra("title", readConfig.title);
            intent.putExtra("interval", readConfig.interval);
            startActivity(intent);
            return;
        }
        if ("uploadVideo".equals(event.getAction())) {
            // Asks for the storage permission first; onStoragePermissionResult either opens the
            // video picker or shows a toast.
            requestOnePermission(getRequestPermissionModel(Manifest.permission.WRITE_EXTERNAL_STORAGE), (data) -> onStoragePermissionResult(data));
            return;
        }
        if ("badge".equals(event.getAction())) {
            // Consumed with no action, so a "badge" message never reaches ActionManager.
            return;
        }
        if ("wechat".equals(event.getAction())) {
            String wechat = event.getParam0();
            // A non-empty param0 is copied to the clipboard, using the same text as the clip
            // label. WeChat is then opened with the component taken from its package launch
            // intent.
            if (!Strings.isNullOrEmpty(wechat)) {
                try {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Application.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText(wechat, wechat);
                    clipboardManager.setPrimaryClip(clipData);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            Intent analysisIntent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(analysisIntent.getComponent());
            startActivity(intent);
            return;
        }
        if ("bindmobile".equals(event.getAction())) {
            Intent intent = new Intent(this, BindMobileActivity.class);
            startActivity(intent);
            return;
        }
        if ("walk".equals(event.getAction())) {
            Intent intent = new Intent(this, WalkActivity.class);
            startActivity(intent);
            return;
        }
        if ("push".equals(event.getAction())) {
            Intent localIntent = new Intent();
            // Opens the system details page for this app's own package.
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(localIntent);
            return;
        }
        if ("share_wx".equals(event.getAction())) {
            shareToWechat(event.getParam0());
            return;
        }
        if ("chat".equals(event.getAction())) {
            Intent intent = new Intent(this, ChatRoomActivity.class);
            intent.putExtra("type", event.getParam0());
            intent.putExtra("id", event.getParam1());
            startActivity(intent);
            return;
        }
        if ("user".equals(event.getAction())) {
            Intent intent = new Intent(this, FriendInfoActivity.class);
            intent.putExtra("uid", event.getParam0());
            intent.putExtra("openFromChat", !Strings.isNullOrEmpty(event.getParam1()));
            startActivity(intent);
            return;
        }
        if ("create_room".equals(event.getAction())) {
            if (!AppServer.hasBaseLogged()) {
                EventBus.getDefault().post(new LoginState());
                return;
            }
            Intent intent = new Intent(this, CreateRoomActivity.class);
            intent.putExtra("param0", event.getParam0());
            startActivity(intent);
            return;
        }
        if ("room_setting".equals(event.getAction())) {
            Intent intent = new Intent(this, RoomSettingActivity.class);
            intent.putExtra("type", event.getParam0());
            intent.putExtra("id", event.getParam1());
            startActivity(intent);
            return;
        }
        if ("members".equals(event.getAction())) {
            Intent intent = new Intent(this, RoomMembersActivity.class);
            intent.putExtra("type", event.getParam0());
            intent.putExtra("id", event.getParam1());
            startActivity(intent);
            return;
        }
        if ("my_rooms".equals(event.getAction())) {
            Intent intent = new Intent(this, DSearchRoomsActivity.class);
            intent.putExtra("touid", true);
            startActivity(intent);
            return;
        }
        if ("search_rooms".equals(event.getAction())) {
            if (AppServer.isDuoduoVersion()) {
                Intent intent = new Intent(this, DSearchRoomsActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, SearchRoomsActivity.class);
                startActivity(intent);
            }
            return;
        }
        if ("edit_profile".equals(event.getAction())) {
            Intent intent = new Intent(this, EditProfileActivity.class);
            startActivity(intent);
            return;
        }
        if ("post".equals(event.getAction())) {
            Intent addFriendIntent = new Intent(MainActivityV2.this, DPostActivity.class);
            // Started for a result with request code 1001; onActivityResult here only passes the
            // result to super.
            startActivityForResult(addFriendIntent, 1001);
            return;
        }
        if ("setting".equals(event.getAction())) {
            Intent intent = new Intent(this, HelpActivity.class);
            startActivity(intent);
            return;
        }
        if ("showAd".equals(event.getAction())) {
            showRewardAd(event.getParam0(), event.getParam1());
            return;
        }
        if ("market".equals(event.getAction())) {
            MarketUtils.openMarket(this);
            return;
        }
        if ("my".equals(event.getAction())) {
            Intent intent = new Intent(this, ChatProfileActivity.class);
            startActivity(intent);
            return;
        }
        if ("calendar".equals(event.getAction())) {
            // An empty param0 is ignored. Otherwise the JSON replaces the static calendarInfo, and
            // the insert starts with a permission check.
            if (Strings.isNullOrEmpty(event.getParam0())) return;
            Gson gson = new Gson();
            calendarInfo = gson.fromJson(event.getParam0(), CalendarInfo.class);
            addCalendarReminder(true);
            return;
        }
        if ("invite".equals(event.getAction())) {
            // The invite screen needs a base login; without one, a LoginState(false) event is
            // posted.
            if (!AppServer.hasBaseLogged()) {
                EventBus.getDefault().post(new LoginState(false));
                return;
            }
            Intent intent = new Intent(this, InviteActivity.class);
            startActivity(intent);
            return;
        }
        if ("historyDrama".equals(event.getAction())) {
            Intent intent = new Intent(this, DramaHistoryActivity.class);
            startActivity(intent);
            return;
        }
        if ("buy".equals(event.getAction())) {
            // param0 is parsed as a PayModel. A model that is not null is reported with its pay
            // mode and package id, then passed to startPay; a null model is only reported.
            PayModel payModel = new Gson().fromJson(event.getParam0(), PayModel.class);
            if (payModel != null) {
                report("pay", "getPayEvent", ImmutableMap.of("pay_mode", Strings.nullToEmpty(payModel.pay_mode), "packageId", "" + payModel.package_id));
                startPay(payModel);
            } else {
                report("pay", "getPayEventError", ImmutableMap.of("fail", "payModel == null"));
            }
            return;
        }

        // Every action not matched above, including actions that selectTab turned down, is passed
        // to ActionManager.
        ActionManager.gotoPage(event);
    }

    /**
     * Runs after the 500 ms delay and uses currentFragment as it is at that moment, so the buy
     * window goes on whatever fragment is showing then.
     */
    public final void selectTabAndRefresh(String type) {
        requestBuyInfo(type, currentFragment);
        showTabBuyDialog(type);
    }

    public final void onStoragePermissionResult(Boolean ok) {
        if (ok) {
            AppServer.selectVideoToUpload(this);
        } else {
            ToastUtils.showToast(this, "无法读取文件，请检查是否已授予存储空间权限");
        }
    }

    /**
     * Short-circuit order: the Build tag check first, then the file checks, and the su process
     * only when both found nothing.
     */
    public boolean isDeviceRooted() {
        return isTestKeysBuild() || hasSuBinary() || hasSuCommand();
    }

    /**
     * Reports whether the SDK returned an OAID. A value that is not empty and differs from the
     * stored one is reported with both values, then stored. An empty OAID leaves the stored value
     * as it was.
     */
    public final void onOaidReceived(IdSupplier idSupplier) {
        String oaid = idSupplier.getOAID();
        if (TextUtils.isEmpty(oaid)) {
            report("SdkGetOaidFail", "requestOaid", null);
        } else {
            report("SdkGetOaidSuccess", "requestOaid", null);
        }
        if (!TextUtils.isEmpty(oaid)) {
            if (!TextUtils.equals(oaid, AppInfoUtils.getOaid(this))) {
                // 发现 oaid变了
                report("SdkGetOaidChanged", "requestOaid", ImmutableMap.of("cur", oaid, "ori", Strings.nullToEmpty(AppInfoUtils.getOaid(this))));
            }
            Log.i("trace", "initOaid: 重新取了一遍 oaid");
            AppInfoUtils.setOaid(Application.get(), Strings.nullToEmpty(oaid));
        }
    }

    /**
     * Reports the click, then tries to show the item as a tab using its own parameters. If no
     * fragment exists for that type, the type is sent through gotoPage as an action. If a fragment
     * was shown, its buy info is refreshed after the delay.
     */
    public final void onBottomTabClick(View v) {
        AppServerBackend.Config.ItemV2 item = (AppServerBackend.Config.ItemV2) v.getTag();
        if (item == null) {
            return;
        }

        report(item.type, "clickBottom", null);

        if (!selectTab(item.type, false, item.param0, item.param1, null)) {
            gotoPage(new GotoPageMessage(item.type, item.param0, item.param1));
        } else {
            String itemType = item.type;
            selectTabDelayed(itemType);
        }
    }

    /**
     * Compares the new list with tabItems item by item using isSame. A different size, a null item
     * or any item that differs triggers setTabItems. For example, old [a, b] and new [a, b'] with
     * b' not the same as b rebuilds the bar. The callback gets true in every case, including an
     * empty list that changes nothing.
     */
    public final void onTabListLoaded(ResultCallback callback, ArrayList<AppServerBackend.Config.ItemV2> tabs) {
        if (tabs == null || tabs.size() == 0) {
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }
        int sizeNew = tabs.size();
        boolean listIsSame = false;
        if (tabItems != null && tabItems.size() == sizeNew) {
            listIsSame = true;

            for (int i = 0; i < sizeNew; i++) {
                AppServerBackend.Config.ItemV2 oldItem = tabItems.get(i);
                AppServerBackend.Config.ItemV2 newItem = tabs.get(i);

                if (oldItem != null && newItem != null) {
                    if (!oldItem.isSame(newItem)) {
                        Logger.info("trace", "notifyTab: 存在不一样的 底导，更新");
                        listIsSame = false;
                        break;
                    }
                } else {
                    Logger.info("trace", "notifyTab: 存在不一样的 底导，更新");
                    listIsSame = false;
                    break;
                }
            }

        } else {
            Logger.info("trace", "notifyTab: 大小不一致");
        }
        Logger.info("trace", "notifyTab: listIsSame = " + listIsSame);
        if (!listIsSame) {

            setTabItems(tabs);
        }
        if (callback != null) {
            callback.onResult(true);
        }
    }

    /**
     * Target of the delayed post in onClientMessage; it shows the popup once the delay has passed.
     */
    public final void dispatchClientMessage(LoginRecord msg) {
        showClientPopup(msg);
    }

    /**
     * True when the device reports no light sensor; the environment check counts that as an
     * emulator signal.
     */
    public boolean notHasLightSensorManager(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (null == sensor) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * For each tab name in the session, every hidden bottom view of that type is made visible.
     * Then the session's default tab is selected if one is given. pendingTabType is replayed
     * whether or not a session was passed, and the result flag is not read.
     */
    public final void applyTabConfig(LoginSession event, Boolean result) {
        if (event != null && event.tabs != null) {
            for (String tab : event.tabs) {
                for (int i = 0; i < bottomViews.size(); i++) {
                    BottomView btn = bottomViews.get(i);
                    AppServerBackend.Config.ItemV2 item = (AppServerBackend.Config.ItemV2) btn.getTag();
                    String type = item.type;
                    if (btn.getVisibility() != View.VISIBLE && type.equals(Strings.nullToEmpty(tab))) {
                        btn.setVisibility(View.VISIBLE);
                    }
                }
            }


            if (!Strings.isNullOrEmpty(event.defaultTab)) {
                selectTab(event.defaultTab, false, null, null, null);
            }

        }
        selectTabDelayed(pendingTabType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStateEvent(AppStateEvent event) {
        // Only a return to the foreground matters here. The held deep link is posted once, as a
        // normal event that gotoPage receives, and then cleared so it cannot fire twice.
        if (!event.isEnterBackground) {
            Logger.info("trace", "onAppStateEvent: mainActivity 应用回到前台");
            if (pendingMessage != null) {
                EventBus.getDefault().post(pendingMessage);
                pendingMessage = null;
            }
        }
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onClientMessage(LoginRecord msg) {
        // Sticky so a popup sent before this activity registered is still shown; it is removed so
        // it is not shown again. msg.width is the delay in milliseconds: 0 shows the popup now,
        // and 1500 shows it 1.5 s later.
        EventBus.getDefault().removeStickyEvent(msg);
        if (msg.width == 0) {
            showClientPopup(msg);
        } else {
            mainHandler.postDelayed(() -> dispatchClientMessage(msg), msg.width);
        }
    }

    @Override
    public void onClose(BaseFragment fragment) {
        // Only main-tab fragments react. The last backStack entry is popped and selected again
        // with its saved args, with fromClose true, so selectTab neither pushes a new entry nor
        // prunes the stack, and the slide goes left. With an empty stack the Duoduo version
        // returns to lastMainTab or "chatmy"; other builds select "video", which selectTab shows
        // as "feed".
        if (isMainTabType(fragment.getType())) {
            if (backStack.isEmpty() == false) {
                int last = backStack.size() - 1;
                BackStackEntry pop = backStack.get(last);
                backStack.remove(last);
                BaseFragment.Args args = pop.args;
                selectTab(pop.type, true, args != null ? args.first : null, args != null ? args.second : null, args != null ? args.third : null);
            } else {
                if (AppServer.isDuoduoVersion()) {
                    if (lastMainTab.equals("mychat")) {
                        selectTab("mychat", true, null, null, null);
                    } else if (lastMainTab.equals("find")) {
                        selectTab("find", true, null, null, null);
                    } else {
                        selectTab("chatmy", true, null, null, null);
                    }
                } else {
                    selectTab("video", true, null, null, null);
                }
            }
        }
    }

    /**
     * Marks the config loaded and builds the tabs. A user who is not logged in is logged in by
     * device only if storage permission was already granted, since no request is made here. A
     * logged-in user whose config needs an ID card gets an "idcard" page message 4 s later.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onConfigGot(LoginEventD event) {
        EventBus.getDefault().removeStickyEvent(event);
        configLoaded = true;
        loadTabs();

        if (!AppServer.hasBaseLogged()) {
            if (AppServer.getConfig(this).loginWithDevice) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                loginWithDevice();

            } else if (!loggingIn) {
                DialogDefaults.FLAG_FALSE.booleanValue();
            }
        } else if (AppServer.getConfig(this).need_idcard) {
            AppHandler.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new GotoPageMessage("idcard"));
                }
            }, 4000);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initEnabled is set before super.onCreate runs.
        initEnabled = true;
        if (savedInstanceState != null) {
            // Clearing the bundle means super.onCreate restores no saved fragments. The tag
            // lookups in selectTab therefore start empty instead of finding instances left from
            // before.
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_main_v2);
        bindViews();
        // The header starts with "feed" and "hot" selected. The hot-list tab is shown only when
        // AppInfoUtils.getFlag is not 0.
        followTab.setSelected(false);
        feedTab.setSelected(true);
        findTab.setSelected(false);
        hotTab.setSelected(true);
        hotListTab.setSelected(false);
        if (AppInfoUtils.getFlag(this) != 0) {
            hotListTab.setVisibility(View.VISIBLE);
        }
        followTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followTab.setSelected(true);
                feedTab.setSelected(false);
                selectTab("follow", false, null, null, null);
            }
        });
        feedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followTab.setSelected(false);
                feedTab.setSelected(true);
                selectTab("feed", false, null, null, null);
            }
        });
        findTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "find" and "follow" both select the "follow" tab type, and "hot" selects "feed",
                // so the two header rows share the same two fragments.
                findTab.setSelected(true);
                hotTab.setSelected(false);
                hotListTab.setSelected(false);
                selectTab("follow", false, null, null, null);
            }
        });
        hotTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findTab.setSelected(false);
                hotTab.setSelected(true);
                hotListTab.setSelected(false);
                selectTab("feed", false, null, null, null);
            }
        });
        hotListTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findTab.setSelected(false);
                hotTab.setSelected(false);
                hotListTab.setSelected(true);
                selectTab("hotlist", false, null, null, null);
            }
        });
        // The header buttons use DebouncedClickListener, and only onDebouncedClick is overridden.
        // Profile, search, upload and live are all posted as GotoPageMessage events, so they go
        // through gotoPage like any other navigation.
        myButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventBus.getDefault().post(new GotoPageMessage("profile"));
            }
        });
        searchButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Searching and uploading need a base login; without one, the WeChat login starts
                // instead of the page message.
                if (!AppServer.hasBaseLogged()) {
                    loginWithWechat();
                    return;
                }
                EventBus.getDefault().post(new GotoPageMessage("search"));
            }
        });
        addVideoButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!AppServer.hasBaseLogged()) {
                    loginWithWechat();
                    return;
                }

                EventBus.getDefault().post(new GotoPageMessage("uploadVideo"));
            }
        });

        // The live button shows only when the live SDK has been set up and the config enables it.
        if (Application.get().ttliveInited && AppServer.getConfig(this).enableTTLive) {
            liveButton.setVisibility(View.VISIBLE);
        } else {
            liveButton.setVisibility(View.GONE);
        }
        liveButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventBus.getDefault().post(new GotoPageMessage("ttlive"));
            }
        });

        // Does nothing when the config has not arrived yet; onConfigGot builds the tabs later.
        loadTabs();
        startTime2 = TimeUtils.now();
        // The chat service starts 3 s after creation. onDestroy removes this callback if the
        // activity is destroyed first.
        mainHandler.postDelayed(() -> startChatService(), 3000);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDeepLinkEvent(DeepLinkEvent event) {
        // A deep link flagged sticky is removed and its message is posted at once. Otherwise the
        // message waits in pendingMessage until onAppStateEvent sees the app return to the
        // foreground.
        if (event != null) {
            GotoPageMessage gotoPageMessage = event.event;
            if (gotoPageMessage != null) {
                if (event.isSticky) {
                    EventBus.getDefault().removeStickyEvent(event);
                    EventBus.getDefault().post(event.event);
                } else {
                    // 等待回到前台时 执行
                    pendingMessage = gotoPageMessage;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removing every pending callback stops the delayed tab refreshes, client popups and the
        // chat service start from running against a destroyed activity.
        mainHandler.removeCallbacksAndMessages(null);
        Reporter.flush();
        if (taskCall != null) {
            taskCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A horizontal move of more than 50 px counts as a fling and is consumed. For example,
        // e1.x 300 and e2.x 200 give 100, which logs a left fling; a smaller move in either
        // direction returns false.
        float x = e1.getX() - e2.getX();
        if (x > 50) {
            com.orhanobut.logger.Logger.d("onFlingLeft");
            return true;
        }
        x = e2.getX() - e1.getX();
        if (x > 50) {
            com.orhanobut.logger.Logger.d("onFlingRight");
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Only the first visible fragment in FragmentManager order is asked, and the loop then
            // breaks. A KeyHandler may consume the key. A main-tab BaseFragment with a non-empty
            // backStack is closed through onClose instead.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                ensureFragmentManager();
                if (fragmentManager != null) {
                    List<Fragment> fragmentList = fragmentManager.getFragments();
                    if (fragmentList != null) {
                        for (Fragment fragment : fragmentList
                        ) {
                            if (fragment.isVisible()) {
                                if (fragment instanceof KeyHandler) {
                                    if (((KeyHandler) fragment).onKeyDown(keyCode, event)) {
                                        return true;
                                    }
                                } else if (fragment instanceof BaseFragment) {
                                    final BaseFragment baseFragment = ((BaseFragment) fragment);
                                    if (isMainTabType(baseFragment.getType()) && backStack.isEmpty() == false) {
                                        onClose(baseFragment);
                                        return true;
                                    }
                                }
                                break;
                            }
                        }
                    }
                }

                // Double-press exit. A press at 10000 ms shows the toast and records 10000; a
                // press at 11500 is within 2000 ms and exits; a press at 12500 shows the toast
                // again. When the config has an exit code, the time is never recorded, so every
                // press takes the code path: "-100" fetches video home info, and any other value
                // shows the exit dialog.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    if(!TextUtils.isEmpty(AppServer.getConfig(this).exitAppSplashCode)) {
                        if(TextUtils.equals("-100", AppServer.getConfig(this).exitAppSplashCode)) {
                            VideoHomeTracker.fetchVideoHomeInfo(this, "main", "exitApp");
                        }else{
                            PopupDialogs.showExitAppDialog(this);
                        }
                    } else {
                        ToastUtils.showToast(this, "再按一次退出");
                        lastBackPressTime = System.currentTimeMillis();
                    }
                } else {
                    // Resets SplashActivity.lastShowTime to 0, then closes every activity in the
                    // stack.
                    SplashActivity.lastShowTime = 0;
                    ActivityStack.getInstance().finishAll();
                }
                return true;
            }
            return super.onKeyDown(keyCode, event);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOutEvent(LoginOutEvent event) {
        Logger.info("trace", "onLoginOutEvent: 收到退出事件");
        // After logout the tab list is fetched again and replaced if it changed, with no follow-up
        // callback.
        fetchTabList(null);
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void onMessageEvent(LoginSession event) {
        super.onMessageEvent(event);
        // Only a logged-in session logs its cmGameAccount, with null shown as an empty string.
        if (event.getLoggedIn()) {
            com.orhanobut.logger.Logger.i("restoreCmGameAccount:" + Strings.nullToEmpty(event.response.cmGameAccount));
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        com.orhanobut.logger.Logger.i("onNewIntent " + intent.toString());
        // A non-empty "from" extra sets fromIntent, which stops onShowSplashActivity until onStop.
        // The "action", "param0" and "param1" extras become a normal GotoPageMessage; no action,
        // no message.
        String from = intent.getStringExtra("from");
        if (!Strings.isNullOrEmpty(from)) {
            fromIntent = true;
        }
        report(Strings.nullToEmpty(from), "onNewIntent", null);
        String action = intent.getStringExtra("action");
        String param0 = intent.getStringExtra("param0");
        String param1 = intent.getStringExtra("param1");
        if (!Strings.isNullOrEmpty(action)) {
            EventBus.getDefault().post(new GotoPageMessage(action, param0, param1));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyTabEvent(NotifyTabEvent event) {
        // A tab notification fetches the tab list again and replaces it only if it changed.
        fetchTabList(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStateEvent(OrderStateEvent event) {
        // Only a successful order fetches the tab list again.
        if (event.success) {
            fetchTabList(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadTasksMessage(ReloadTasksEvent event) {
        throw null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 is the calendar request from addCalendarReminder. The permission is
        // checked again instead of reading grantResults. On grant, the insert is posted with zero
        // delay, so it runs after this callback returns.
        if (requestCode == 2) {
            if (checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                report("refuse", "WRITE_CALENDAR", null);
                return;
            }
            report("GRANTED", "WRITE_CALENDAR", null);
            mainHandler.postDelayed(() -> addCalendarReminderSilently(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The first resume posts the heavy setup (update check, timer, receivers, dialogs, X5,
        // prefs, SDK helper, OAID, WebView user agent) 5 s later. It also handles a "gotoPage"
        // message carried by the launch intent. Later resumes retry the OAID request and replay
        // the pending tab's buy refresh.
        if (firstResume) {
            firstResume = false;
            AppHandler.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initPolicyModule();
                    com.obbevel.mygold.Application.get().initTimer();
                    com.obbevel.mygold.Application.get().initReceiver();
                    com.obbevel.mygold.Application.get().initDialog();
                    com.obbevel.mygold.Application.get().initX5();
                    PrefUtils.init(com.obbevel.mygold.Application.get());
                    SdkHelper.getInstance().init();
                    registerReceiver();
                    requestOaid();
                    initWebViewUserAgent();

                }
            }, 5000);

            // onNewIntent here does not call setIntent, so getIntent stays the launch intent; it
            // is read on the first resume only.
            GotoPageMessage event = getIntent().getParcelableExtra("gotoPage");
            if (event != null) {
                handleDeepLinkEvent(event);
            }
        } else {
            requestOaid();
            selectTabDelayed(pendingTabType);
        }
        // These setup calls run on every resume, not only the first one.
        Application.get().initSDKs();
        Initializer.getInstance().init(Application.get());

        StatsHelper.start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // super.onSaveInstanceState(outState) 前要先清空
        if (outState != null) {
            // The bundle is cleared before and after super, so even the fragment state that super
            // writes is thrown away. This goes with the clear in onCreate, so a recreated activity
            // starts with no restored fragments.
            outState.clear();
        }
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.clear();
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowSplashActivity(BaseHelper event) {
        // A BaseHelper event opens the splash screen with "from_main" set, except while the
        // activity was opened through an intent carrying "from".
        if (fromIntent) return;
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("from_main", true);
        startActivity(intent);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start resets the background time and the start timestamp and runs the environment
        // checks again.
        backgroundTime = 0;
        startTime2 = TimeUtils.now();
        checksystemsetting(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop clears fromIntent. If AppServer has a kou ling key, it is written to the
        // clipboard only when the clipboard is empty or has no text, so existing clipboard text is
        // never replaced. Errors are only printed, and the reporter is flushed at the end.
        fromIntent = false;
        String kouling = AppServer.getKouLingKey();
        if (!Strings.isNullOrEmpty(kouling)) {
            try {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Application.CLIPBOARD_SERVICE);
                CharSequence primaryClip = clipboardManager.getText();
                if (primaryClip == null || Strings.isNullOrEmpty(primaryClip.toString())) {
                    ClipData clipData = ClipData.newPlainText("", kouling);
                    clipboardManager.setPrimaryClip(clipData);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        Reporter.flush();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTTLiveInited(TTLiveInitedEvent event) {
        // The sticky event is only removed; the login check that follows has no effect.
        EventBus.getDefault().removeStickyEvent(event);

        if (AppServer.hasBaseLogged()) {
            AppServer.hasBaseLogged();
        }
    }

    /**
     * Variant without the permission check, posted by onRequestPermissionsResult once
     * WRITE_CALENDAR is granted.
     */
    public final void addCalendarReminderSilently() {
        addCalendarReminder(false);
    }

    public final void onAdSdkReady(GotoPageMessage message, Boolean result) {
        // Acts only on a true result. A false result leaves the listener registered so a later
        // callback can still dispatch the message. The listener is removed before dispatching.
        if (result) {
            Logger.info("trace", "init: 收到广告初始化回调");
            AdSdkInitializer.getInstance().removeListener(adInitCallback);
            ActionManager.gotoPage(message);
        }
    }

    public final void fetchTabList(ResultCallback<Boolean> callback) {
        // The callback may be null; onTabListLoaded checks it before calling it.
        AppServer.getTabList((tabs) -> onTabListLoaded(callback, tabs));
    }

    @Override
    public void report(String action, String param, Map<String, String> param0) {
        Fragment fragment = currentFragment;
        // The page name is the current fragment's class name, or this activity's when no fragment
        // is selected yet. It is sent with the referrer, the start time, the current time and the
        // event data.
        Reporter.report((fragment == null ? getClass() : fragment.getClass()).getName(), referrer, startTime, TimeUtils.now(), action, param, param0);
    }

    public final void openMiniProgram(String username, String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = username; // 填小程序原始id
        req.path = path;
        // Always opens the release build of the mini program. Whether sendReq was accepted is
        // reported as ok or failed.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        if (!api.sendReq(req)) {
            report("sendReqFailed", "openMp", null);
        } else {
            report("sendReqOk", "openMp", null);
        }
    }

    public final void removeBuyFloatingWindow(Fragment fragment, String type) {
        if (fragment == null || fragment.getView() == null) {
            return;
        }
        final View view = fragment.getView();
        if (!(view instanceof ViewGroup)) {
            return;
        }
        // The window is found by the tag "BuyFloating" plus the tab type, for example
        // "BuyFloatingdramaV4". The search covers only the fragment's root view tree, and nothing
        // happens when the root is missing or is not a ViewGroup.
        String tag = "BuyFloating" + type;
        final BuyGuideFloatingWindow buyGuideFloatingWindow = (BuyGuideFloatingWindow) ((ViewGroup) view).findViewWithTag(tag);
        if (buyGuideFloatingWindow != null) {
            removeFromParent(buyGuideFloatingWindow);
        }
    }

    public void requestBuyInfo(String type, Fragment fragment) {
        // The fragment is captured when the request starts. A successful reply with a body whose
        // show flag is set adds or updates the window on that fragment; any other reply removes
        // it. A network failure leaves the window as it was.
        Call<DramaTabBuyInfoModel> call = NetworkClient.getApiClient().create(BuyServiceBackend.class).requestTabBuyInfoV3(type);
        call.enqueue(new Callback<DramaTabBuyInfoModel>() {
            @Override
            public void onResponse(Call<DramaTabBuyInfoModel> call, Response<DramaTabBuyInfoModel> response) {
                if (response.isSuccessful() && response.body() != null && response.body().show) {
                    final DramaTabBuyInfoModel model = response.body();
                    // have buy
                    showBuyFloatingWindow(model, fragment, type);

                } else {
                    removeBuyFloatingWindow(fragment, type);
                }
            }


            @Override
            public void onFailure(Call<DramaTabBuyInfoModel> call, Throwable t) {
                // 不处理
            }
        });
    }

    public final boolean selectTab(String type, boolean fromClose, Object param0, Object param1, Object param2) {
        ensureFragmentManager();
        // "ttvideo" becomes "video" before the empty check, so both names reach the same tab
        // handling below.
        if ("ttvideo".equals(type)) {
            type = "video";
        }
        if (Strings.isNullOrEmpty(type)) return false;
        if (isFinishing()) return false;

        // Only when all three params are empty, param0 and param1 are taken from the first tab
        // item of the same type, so calls without arguments use the configured ones. param2 stays
        // as it was.
        if (tabItems != null && (param0 == null || Strings.isNullOrEmpty(param0.toString())) && (param1 == null || Strings.isNullOrEmpty(param1.toString())) && (param2 == null || Strings.isNullOrEmpty(param2.toString()))) {
            // 都为空 使用底导设置的
            for (AppServerBackend.Config.ItemV2 item : tabItems) {
                String type2 = item.type;
                if (type2 != null && type2.equals(type)) {
                    param0 = item.param0;
                    param1 = item.param1;
                    break;
                }
            }
        }
        if ("xianwan".equals(type) || "gua".equals(type)) {
            // xianwan and gua need a base login. Without one, a LoginState event is posted and
            // false is returned, so gotoPage keeps looking through its action list.
            if (!AppServer.hasBaseLogged()) {
                EventBus.getDefault().post(new LoginState(false));
                return false;
            }
        }

        report("selectFragment", "", ImmutableMap.of("selected", type));

        int size = bottomViews.size();
        Fragment fragment = null;
        // backStack is only changed for forward moves; onClose passes fromClose true because it
        // has already popped the entry.
        if (fromClose == false) {
            if (type.equals("video")) {
                // Coming from a main tab, the first "feed" entry's args are restored and the whole
                // stack is cleared. From any other tab, the last entry is popped. With no entries,
                // "feed" is chosen. For example, a stack of [feed with args A, profile] seen from
                // a main tab gives feed with args A and an empty stack.
                if (currentFragment != null && currentFragment instanceof BaseFragment && isMainTabType(((BaseFragment) currentFragment).getType())) {
                    for (BackStackEntry entry : backStack
                    ) {
                        if (entry.type.equals("feed")) {
                            type = entry.type;
                            param0 = entry.args != null ? entry.args.first : null;
                            param1 = entry.args != null ? entry.args.second : null;
                            param2 = entry.args != null ? entry.args.third : null;
                            break;
                        }
                    }
                    backStack.clear();
                } else if (backStack.isEmpty() == false) {
                    BackStackEntry entry = backStack.get(backStack.size() - 1);
                    type = entry.type;
                    param0 = entry.args != null ? entry.args.first : null;
                    param1 = entry.args != null ? entry.args.second : null;
                    param2 = entry.args != null ? entry.args.third : null;
                    backStack.remove(backStack.size() - 1);
                } else {
                    type = "feed";
                }
            } else if (type.equals("feed") || type.equals("follow") || type.equals("hotlist")) {
                // 避免 一直返回出现大量的后栈
                List<BackStackEntry> remove = new LinkedList<>();
                for (BackStackEntry entry : backStack
                ) {
                    // The list built here becomes the new backStack. It keeps only "feed" or
                    // "video" entries whose type differs from the one being selected, in their
                    // original order. For example, [feed, profile, video] becomes [feed, video]
                    // when "follow" is selected, and [video] when "feed" is selected.
                    if (entry.type.equals(type) || !(entry.type.equals("feed") || entry.type.equals("video"))) {
                        // 保持 新插入的 视频后栈顺序
                    } else {
                        remove.add(entry);
                    }
                }
                backStack = remove;

            } else {
                // Moving to a tab outside the video area pushes every visible main-tab fragment
                // with its current args, so onClose can bring it back later.
                for (Fragment f : fragmentManager.getFragments()
                ) {
                    if (f instanceof BaseFragment && f.isAdded() && f.isVisible()) {
                        BaseFragment baseFragment = ((BaseFragment) f);
                        if (isMainTabType(baseFragment.getType())) {
                            BaseFragment.Args args = baseFragment.createArgs();
                            backStack.add(new BackStackEntry(baseFragment.getType(), args));
                        }

                    }
                }
            }
        }
        // After the back-stack handling, "video" is always shown as "feed".
        if (type.equals("video")) {
            type = "feed";
        }
        // The feed types share the tag "video", and every other type is tagged by its own name, so
        // each tag holds at most one added fragment and later selections reuse it.
        if (isFeedType(type)) {
            fragment = fragmentManager.findFragmentByTag("video");
        } else {
            fragment = fragmentManager.findFragmentByTag(type);
        }
        // A fragment is built only when none is registered under the tag. A type with no case
        // leaves it null, and the method returns false. lucky, book, flu and sns also need a
        // matching tab item for their URL.
        if (fragment == null) {
            AppServerBackend.Config.ItemV2 itemV2 = findTabItem(type);
            switch (type) {
                case "xianwan":
                    fragment = getXianwanFragment();
                    break;
                case "lucky":
                    if (itemV2 != null) {
                        fragment = new WebViewFragment(itemV2.url);
                    }
                    break;
                case "book":
                    if (itemV2 != null) {
                        fragment = new WebViewFragment(itemV2.url, false);
                    }
                    break;
                case "flu":
                    if (itemV2 != null) {
                        fragment = new WebViewFragment(itemV2.url);
                    }
                    break;
                case "game":
                case "games":
                    fragment = new GameCenterFragment();
                    break;
                case "sns":
                    if (itemV2 != null) {
                        fragment = new WebViewFragment(itemV2.url, false);
                    }
                    break;
                case "feed":
                case "userVideos":
                    fragment = getTTVideoFragment();
                    break;
                case "disableRecommendVideo":
                case "duoduo_video":
                    fragment = getVideoFragment();
                    break;
                case "dramaFeedV4":
                    fragment = getDramaFeedFragment();
                    break;
                case "historyDrama":
                    // The history fragments are created only when their type came in through
                    // buildBottomTabs.
                    if (tabTypes != null && tabTypes.contains(type)) {
                        fragment = getDramaHistoryFragment();
                    }
                    break;
                case "historyStory":
                    if (tabTypes != null && tabTypes.contains(type)) {
                        fragment = getStoryHistoryFragment();
                    }
                    break;
                case "dramaV3":
                    fragment = getDramaV3Fragment();
                    break;
                case "dramaFeed":
                    fragment = getTTDramaFeedFragment();
                    break;
                case "dramaV4":
                    fragment = getDramaV4Fragment();
                    break;
                case "dramaV5":
                    fragment = getDramaV5Fragment();
                    break;
                case "dramaV4Vip":
                    fragment = getDramaVipFragment();
                    break;
                case "ttdrama":
                    fragment = getTTDramaFragment();
                    break;
                case "rlDramaFeed":
                    if (rlRecommendDramaFragment == null) {
                        rlRecommendDramaFragment = new RlRecommendDramaFragment();
                    }
                    fragment = rlRecommendDramaFragment;
                    break;
                case "ttnews":
                    fragment = new TTNewsFragment();
                    break;
                case "rlDrama":
                    if (rongLiangDramaFragment == null) {
                        rongLiangDramaFragment = new RongLiangDramaFragment();
                    }
                    fragment = rongLiangDramaFragment;
                    break;
                case "story":
                    fragment = getStoryHomeFragment();
                    break;
                case "storyV2":
                    fragment = getStoryHomeFragmentV2();
                    break;
                case "vipRoom":
                case "roomTab":
                    fragment = new ChatRoomFragment();
                    break;
                case "children":
                    fragment = new ChildrenNovelFragment();
                    break;
                case "home":
                    fragment = new HomeFragment();
                    break;
                case "chatmy":
                    fragment = new MyProfileFragment();
                    break;
                case "my_vip":
                    fragment = new MyProfileVipFragment();
                    break;
                case "mychat":
                    fragment = new ChatFragment();
                    break;
                case "contacts":
                    fragment = new ContactsFragment();
                    break;
                case "search":
                    fragment = new SearchFragment();
                    break;
                case "profile":
                    fragment = new ProfileFragment();
                    break;
                case "followlist":
                    fragment = new FollowListFragment();
                    break;
                case "imessage":
                    fragment = new MessageFragment();
                    break;
            }
            // The close listener is set only on fragments obtained in this branch; fragments found
            // by tag already had it set when they were first added.
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).setCloseListener(this);
            }
        }
        if (fragment != null) {
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Slide animations apply only between two main-tab screens. Going to follow or hotlist
            // slides in from the left. Leaving follow or hotlist slides in from the right. A close
            // or a move to feed slides in from the left, and anything else from the right.
            if (isMainTabType(type) && currentFragment instanceof BaseFragment && isMainTabType(((BaseFragment) currentFragment).getType())) {
                if ("follow".equals(type) || "hotlist".equals(type)) {
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                } else if (currentFragment instanceof BaseFragment && (((BaseFragment) currentFragment).getType().equals("follow") || ((BaseFragment) currentFragment).getType().equals("hotlist"))) {
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                } else if (fromClose || "feed".equals(type)) {
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                } else {
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                }
            }
            currentFragment = fragment;
            if (fragment.isAdded() == false) {
                // The fragment is added once under its tag. Later selections only show or hide it.
                fragmentTransaction.add(R.id.fragments, fragment, isFeedType(type) ? "video" : type);
            }
            if (!fragment.isVisible()) {
                fragmentTransaction.show(fragment);
            } else if ((fragment instanceof BaseFragment) == false || TextUtils.equals(type, ((BaseFragment) fragment).getType())) {
                if (fragment instanceof Refreshable) {
                    // 只有一个 不需要调用 setVisability 直接通过这里刷新
                    ((Refreshable) fragment).refresh();
                }
            }
            // Every other visible fragment is hidden in the same transaction, so only the selected
            // one stays on screen.
            for (Fragment f : fragmentManager.getFragments()) {
                if (f != fragment && f.isVisible()) {
                    fragmentTransaction.hide(f);
                }
            }
            // commitNow runs the transaction at once, so setType and onStateChange below act on an
            // attached fragment. The AllowingStateLoss variant does not throw when state was
            // already saved.
            fragmentTransaction.commitNowAllowingStateLoss();

            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).setType(type);
                // onStateChange runs only when at least one param is neither null nor an empty
                // string.
                if ((param0 == null || param0.equals("")) && (param1 == null || param1.equals("")) && (param2 == null || param2.equals(""))) {
                } else {
                    ((BaseFragment) fragment).onStateChange(param0, param1, param2);
                }
            }
            // Both header bars are hidden on every switch.
            headerBar.setVisibility(View.INVISIBLE);
            headerBarV2.setVisibility(View.INVISIBLE);
            // getVideoFragment creates the cached VideoFragment if it is missing. Its back button
            // shows for every type except "feed".
            if (fragment == getVideoFragment()) {
                if (isRecommendDisabled()) {
                    videoFragment.setShowBack(false);
                } else {
                    videoFragment.setShowBack(!type.equals("feed"));
                }
            }
            // Only the TTVideoFragment is told when it gains or loses the selection; other
            // fragments get no such call here.
            if (fragment == getTTVideoFragment()) {
                ttVideoFragment.onTabSelected();
            } else {
                if (ttVideoFragment != null) {
                    ttVideoFragment.onTabUnselected();
                }
            }
            for (int i = 0; i < size; i++) {
                BottomView tab = bottomViews.get(i);
                AppServerBackend.Config.ItemV2 item = (AppServerBackend.Config.ItemV2) tab.getTag();
                String tabType = item.type;
                // A tab is highlighted when its type matches. The "video" tab also stays
                // highlighted for any main-tab type and for disableRecommendVideo; for example,
                // selecting "profile" keeps "video" lit. A selected tab is made visible even if
                // the config hid it.
                boolean selected = type.equals(tabType) || tabType.equals("video") && isMainTabType(type) || tabType.equals("video") && TextUtils.equals(type, "disableRecommendVideo");
                if (selected) {
                    tab.setVisibility(View.VISIBLE);
                }
                if (AppServer.isDuoduoVersion()) {
                    // Index 0 marks the selected state. Unselected tabs use 2 in the Duoduo
                    // version and 1 otherwise.
                    tab.setSelectedIndex(selected ? 0 : 2, selected);
                } else {
                    tab.setSelectedIndex(selected ? 0 : 1, selected);
                }
            }

            int bgColor = com.shupingshijie.dj02.R.color.white;
            // Answer and the video and drama feed types get a transparent bar, which also hides
            // the divider below.
            if (type.equals("answer") || type.equals("video") || type.equals("feed") || type.equals("dramaFeed") || type.equals("dramaFeedV4") || type.equals("rlDramaFeed")) {
                bgColor = R.color.trans;
            }
            bottomLayout.setBackgroundColor(getResources().getColor(bgColor));
            // The bar and divider are hidden for user_home, followlist and duoduo_video, and shown
            // for every other type.
            if (TextUtils.equals(type, "user_home") || TextUtils.equals(type, "followlist") || TextUtils.equals(type, "duoduo_video")) {
                bottomLayout.setVisibility(View.GONE);
                bottomDivider.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
            }
            if (bgColor == R.color.trans) {
                bottomDivider.setVisibility(View.GONE);
            }
            if (type.equals("mychat") || type.equals("chatmy") || type.equals("find")) {
                lastMainTab = type;
            }
            FrameLayout contentView = findViewById(R.id.fragments);
            // Fresh MATCH_PARENT params are set on every switch, so margins from the previous tab
            // are dropped. xianwan, roomTab and vipRoom get a 55 dp bottom margin; ttlive gets 32
            // dp on top and 55 dp at the bottom; all other types get none.
            RelativeLayout.LayoutParams layoutParams =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            if(currentFragment == xianwanFragment){
                layoutParams.bottomMargin = DensityUtils.dip2px(this, 55);
            }
            if(type.equals("ttlive")){
                layoutParams.topMargin = DensityUtils.dip2px(this, 32);
                layoutParams.bottomMargin = DensityUtils.dip2px(this, 55);
            }
            if(type.equals("roomTab") || type.equals("vipRoom")){
                layoutParams.bottomMargin = DensityUtils.dip2px(this, 55);
            }
            contentView.setLayoutParams(layoutParams);
            // Posted after every switch that showed a fragment; a request that found no fragment
            // posts nothing.
            EventBus.getDefault().post(new PageSwitchedEvent());
        }
        // True exactly when a fragment was shown. gotoPage and onBottomTabClick rely on false to
        // treat the type as an action instead.
        return fragment != null;
    }

    public final void initWebViewUserAgent() {
        // A temporary WebView is created only to read the default user agent, which is stored
        // through AppInfoUtils. The view is destroyed right after.
        final WebView webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        final String userAgent = settings.getUserAgentString();
        AppInfoUtils.setUserAgent(userAgent);
        webView.destroy();
    }

    /**
     * An existing window under the same tag is reused; otherwise a new one is created. It is
     * placed 70 dp above the bottom and centred in a FrameLayout root, or pinned to the parent's
     * bottom, left and right in a ConstraintLayout root. Any other root gets no window, and the
     * parent check below then skips it.
     */
    public void showBuyFloatingWindow(DramaTabBuyInfoModel model, Fragment fragment, String type) {
        if (fragment == null || fragment.getView() == null) {
            return;
        }
        final View view = fragment.getView();
        if (!(view instanceof ViewGroup)) {
            return;
        }


        String tag = "BuyFloating" + type;
        final ViewGroup parent = (ViewGroup) view;
        BuyGuideFloatingWindow buyGuideFloatingWindow = (BuyGuideFloatingWindow) parent.findViewWithTag(tag);
        if (buyGuideFloatingWindow == null) {
            buyGuideFloatingWindow = new BuyGuideFloatingWindow(fragment.getContext());
            buyGuideFloatingWindow.setTag(tag);
            if (parent instanceof FrameLayout) {
                final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                params.bottomMargin = DensityUtils.dp2px(70);
                parent.addView(buyGuideFloatingWindow, params);
            } else if (parent instanceof ConstraintLayout) {
                final ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // 0 is ConstraintLayout.LayoutParams.PARENT_ID, so these constraints bind the
                // window to the parent's edges.
                params.bottomToBottom = 0;
                params.bottomMargin = DensityUtils.dp2px(70);
                params.leftToLeft = 0;
                params.rightToRight = 0;
                parent.addView(buyGuideFloatingWindow, params);
            }
        }
        // Data and visibility are set only when the window is attached, which covers a window
        // reused from before and one just added to a supported layout.
        if (buyGuideFloatingWindow.getParent() != null) {
            buyGuideFloatingWindow.setData(model);
            buyGuideFloatingWindow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A main-tab screen to return to. type is the fragment's type, and args holds the values from
     * createArgs, whose first, second and third fields are passed back to selectTab as param0 to
     * param2.
     */
    public static class BackStackEntry {
        public String type;
        public BaseFragment.Args args;

        public BackStackEntry(String type, BaseFragment.Args args) {
            this.type = type;
            this.args = args;
        }
    }

    /**
     * Filled by Gson from the "calendar" action. start and end are in seconds and are turned into
     * milliseconds when the event is built. type is sent to the server after a successful insert.
     */
    public static class CalendarInfo {
        String title;
        String type;
        String local;
        String desc;
        String rule;
        int start;
        int end;
    }

    /**
     * Filled by Gson from the "webread" action's param1; each field is passed as an extra of the
     * same name to SearchTaskWebActivity.
     */
    public static class WebReadConfig {
        public String url;
        public String note;
        public String title;
        public int interval;
    }
}
