/*
 * Base class for the app's activities, tying lifecycle reporting, login, in-app banners, page
 * routing and a set of reward, purchase, sign-in and permission dialogs to one place. Lifecycle
 * callbacks send timed events through Reporter, and every instance adds itself to a static list of
 * weak references. EventBus subscribers react to login results, login requests, banner records,
 * page-jump messages and rating prompts; several check whether this instance is the top activity
 * (or the one just below it) before acting. Jumps and dialogs that need EMBaseSdk or DJXSdk
 * started are parked in pendingGotoPage or pendingDiscount and replayed by onInited. The sign-in
 * dialog is handed to SignV3InfoCallback and its helper classes.
 */
package com.obbevel.mygold;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginState;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginEventJ;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginEventK;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginSession;
import com.bytedance.sdk.commonsdk.biz.proguard.gg.IdCardPopup;
import com.bytedance.sdk.commonsdk.biz.proguard.kc.BottomMenu;
import com.bytedance.sdk.commonsdk.biz.proguard.kc.NotificationBanner;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.bytedance.sdk.commonsdk.biz.proguard.actions.ActivityResultCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.actions.ResultCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.novel.StoryUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.bytedance.sdk.commonsdk.biz.proguard.vf.SoundEffects;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityStack;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.StatusBarConfig;
import com.bytedance.sdk.commonsdk.biz.proguard.utils.MarketUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.AppInfoUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DebouncedClickListener;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.PopupDialogs;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ReaderTracker;
import retrofit2.Callback;
import retrofit2.Response;
import com.bytedance.sdk.commonsdk.biz.proguard.drama.DramaTrackHelper;
import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.EMBaseSdk;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lxj.xpopup.core.BasePopupView;
import com.shupingshijie.dj02.R;
import com.obbevel.kdvideo.answer.model.LotteryConfigModel;
import com.obbevel.mygold.ad.RewardAdManager;
import com.obbevel.mygold.buy.BuyActivity;
import com.obbevel.mygold.buy.BuyServiceBackend;
import com.obbevel.mygold.buy.DiscountDialogModel;
import com.obbevel.mygold.buy.DramaTabBuyInfoModel;
import com.obbevel.mygold.chat.RedpackDialog;
import com.obbevel.mygold.chat.WithdrawOkDialog;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.dialog.BaseFullScreenViewBindingDialog;
import com.obbevel.mygold.drama.DramaItem;
import com.obbevel.mygold.login.LoginDialog;
import com.obbevel.mygold.message.GoRateMessage;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.message.LoginDialogEvent;
import com.obbevel.mygold.permission.RequestPermissionModel;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.AppServerBackend;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.obbevel.mygold.timer.NewPerson2Dialog;
import com.obbevel.mygold.timer.NewPerson6Dialog;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.view.imageview.view.LoadImageView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.StatusBarUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.utils.TimeUtils;

public class BaseActivity extends AppCompatActivity {
    /**
     * Wall-clock start of the current visible session; set at construction, reset in every
     * onStart, and passed as the start time with each report and reportDuration call.
     */
    public long startTime = TimeUtils.now();
    /**
     * elapsedRealtime taken in onResume; onPause reports the gap as exposure, e.g. resumed at
     * 10,000 ms and paused at 13,500 ms gives 3,500 ms. It uses the monotonic clock, so wall-clock
     * changes do not skew it.
     */
    public long resumeTime;
    public boolean initEnabled = true;
    /**
     * Simple class name of the activity that started this one, read from the "refer" extra in
     * onCreate and sent with every report; it becomes null when the extra is absent.
     */
    public String referrer = "";
    /**
     * Dialog for the non-zero login styles; each such login request replaces it with a new
     * LoginDialog.
     */
    public LoginDialog loginDialog;
    /**
     * Dialog for login style "0"; while non-null it is reused by later login requests, and its
     * dismiss listener sets it back to null so the next request builds a fresh one.
     */
    public BaseFullScreenViewBindingDialog newLoginDialog;
    /**
     * Last popup from showVipDiscountDialog; checked so a second one is not stacked, and dismissed
     * when the server answers without show.
     */
    public BasePopupView discountPopup;
    /**
     * Last popup from showTabBuyDialog, kept for the same no-stacking and dismiss checks.
     */
    public BasePopupView tabBuyPopup;
    /**
     * A GotoPageMessage whose story or drama SDK had not started yet; onInited replays it through
     * gotoPageWhenTop and then clears it.
     */
    public GotoPageMessage pendingGotoPage;
    public boolean pendingRedirect = false;
    /**
     * True from the start of a device or WeChat login; the device-login callbacks and the
     * LoginSession handler set it back to false.
     */
    public boolean loggingIn = false;
    public Handler mainHandler;
    /**
     * The single pending permission callback; each requestOnePermission call replaces it, so only
     * the latest request is answered by onRequestPermissionsResult.
     */
    public ActivityResultCallback<Boolean> permissionCallback;
    /**
     * Full-screen explanation overlay, inflated once and attached to the window's decor view;
     * visible while a permission request is pending and hidden when the result arrives.
     */
    public View permissionTipView;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * with other codes leave the tip and the callback alone.
     */
    public int permissionRequestCode = 1;
    public String  permissionRequestKey = "key_request_permission";
    /**
     * The rating menu while it is on screen; null otherwise, which lets the next GoRateMessage
     * show a new one.
     */
    public BottomMenu rateDialog;
    /**
     * Static list shared by every instance: onCreate adds a weak reference to itself and onDestroy
     * removes it. The weak references do not keep finished activities reachable.
     */
    public static ArrayList<WeakReference<Activity>> activityStack = new ArrayList<>();
    public static long lastTouchTime = 0;
    public static long getLastTouchTime(){
        return lastTouchTime;
    }
    /**
     * Set when showVipDiscountDialog ran before DJXSdk had started; onInited retries the dialog
     * while it is true.
     */
    public boolean pendingDiscount;


    public static Map<String, String> reportExtras = new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the refer extra is read, so this onCreate event carries the initial empty
        // referrer.
        report("onCreate", "", null);
        try {
            // A missing extra makes referrer null; an exception while reading the intent leaves
            // the previous value in place.
            referrer = getIntent().getStringExtra("refer");
        }catch (Exception ex) {

        }
        // Every created instance joins the shared static list; onDestroy takes it out again.
        activityStack.add(new WeakReference<>(this));

        // Applied only when config.enabled is set and initEnabled is true. A subclass that sets
        // initEnabled to false in a field initializer skips this, because field initializers run
        // before onCreate.
        StatusBarConfig config = new StatusBarConfig.Builder().build();
        if (config.enabled && initEnabled) {
            StatusBarUtils.setTransparent(this);
            StatusBarUtils.setDarkText(this, config.darkIcons);
            if (config.fitsSystemWindows) {
                StatusBarUtils.setFitsSystemWindows(this, true);
                StatusBarUtils.setStatusBarColor(this, config.color);
            } else if (config.addStatusBarView) {
                StatusBarUtils.addStatusBarView(this, config.color);
            }
        }
        // Created here, so onClientMessage, which posts delayed popups on it, relies on onCreate
        // having run first.
        this.mainHandler = new Handler(Looper.getMainLooper());

    }

    @Override

    public void onPause() {
        super.onPause();
        // Exposure is measured from the latest onResume, not from onStart.
        reportDuration("pause", "", SystemClock.elapsedRealtime() - resumeTime, null);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        report("restart", "", null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recorded before the report so onPause can measure from this instant.
        resumeTime = SystemClock.elapsedRealtime();
        report("resume", "", null);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start begins a new session time for the following reports, so the stop report
        // measures only the latest visible period.
        startTime = TimeUtils.now();
        report("start", "", null);
        // Paired with ReaderTracker.unregister in onDestroy.
        ReaderTracker.register(this);

    }

    @Override
    public void onStop() {
        // The stop event is reported before Reporter.flush, so the flush can include it.
        report("stop", "", null);
        Reporter.flush();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        ReaderTracker.unregister(this);
        // Removes the first entry pointing at this instance. The removal goes through the list
        // rather than the iterator, and the loop breaks at once; continuing to iterate after that
        // removal could throw ConcurrentModificationException.
        Iterator<WeakReference<Activity>> it = activityStack.iterator();
        while (it.hasNext()) {
            WeakReference<Activity> next = it.next();
            if (next.get() == this) {
                activityStack.remove(next);
                break;
            }
        }
        super.onDestroy();
        // Reported after super.onDestroy; the class name, referrer and start time are still held
        // in fields.
        report("onDestroy", "", null);
    }

    /**
     * Tags each event with the concrete subclass name, the referrer, the session start time and
     * the current time.
     */
    public void report(String event, String data, Map<String, String> extra) {
        Reporter.report(getClass().getName(), referrer, startTime, TimeUtils.now(), event, data, extra);
    }

    /**
     * Same as report, plus an explicit duration in milliseconds.
     */
    public void reportDuration(String event, String data, long exposureDuration, Map<String, String> extra) {
        Reporter.reportDuration(getClass().getName(), referrer, startTime, TimeUtils.now(), event, data, exposureDuration, extra);
    }

    /**
     * 规范startActivity调用, 应该加一个"refer"extra.
     */
    @Override
    public void startActivity(Intent intent) {
        // Modifies the caller's intent; the target activity reads this value in onCreate as its
        // referrer. The no-animation flag is added to every intent started here.
        intent.putExtra("refer", getClass().getSimpleName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        super.startActivity(intent);
    }

    /**
     * True only when the activity returned by ActivityStack.getInstance().getTopActivity() is this very instance.
     */
    public boolean isTopShowing() {
        Activity top = ActivityStack.getInstance().getTopActivity();
        if (top != null && top == this) {
            return true;
        }
        return false;
    }

    /**
     * Anonymous device login over Retrofit. On success it stores the token and uid, signs the
     * analytics profile in with the uid and posts a sticky LoginSession(true, body). On any
     * failure it only toasts or logs, and it clears loggingIn in both cases.
     */
    public void loginWithDevice() {
        this.loggingIn = true;
        NetworkClient.getApiClient().create(UsersServiceBackend.class).loginWithDevice().enqueue(new Callback<UsersServiceBackend.LoginResponse>() {
            @Override
            public void onFailure(@NonNull retrofit2.Call<UsersServiceBackend.LoginResponse> call, Throwable t) {
                loggingIn = false;
                com.orhanobut.logger.Logger.e(t, "login failed 2");
            }

            @Override
            public void onResponse(@NonNull retrofit2.Call<UsersServiceBackend.LoginResponse> call, @NonNull Response<UsersServiceBackend.LoginResponse> response) {
                // Success needs a successful response, a body, and a token for which Strings.isNullOrEmpty returns
                // false. Anything else counts as a failure.
                if (response.isSuccessful() && response.body() != null && !Strings.isNullOrEmpty(response.body().token)) {
                    String uid = response.body().uid;
                    // Token and uid are stored before the LoginSession event is handed to EventBus.getDefault().postSticky, so its
                    // subscribers already see the signed-in state.
                    AppServer.setToken(response.body().token);
                    AppServer.setUid(uid);
                    // The uid from the response doubles as the analytics profile id.
                    MobclickAgent.onProfileSignIn(response.body().uid);
                    EventBus.getDefault().postSticky(new LoginSession(true,response.body()));
                    loggingIn = false;
                    ToastUtils.showToast(BaseActivity.this, "登录成功");
                    com.orhanobut.logger.Logger.d("login ok");
                } else {
                    // Covers unsuccessful HTTP codes, an empty body and an empty token alike.
                    ToastUtils.showToast(BaseActivity.this, "登录失败");
                    loggingIn = false;
                    com.orhanobut.logger.Logger.e("login failed 1,%s", response.message());
                }
            }
        });
    }

    /**
     * Empty tabs make the four-argument version take the login style from the server config.
     */
    public void loginWithWechat() {
        loginWithWechat("","");
    }

    /**
     * With an empty payload, the WeChat request is sent without a state value.
     */
    public void loginWithWechatSilent() {
        loginWithWechatSilent("");
    }


    /**
     * Adds the fragment to containerId, tagged with its simple class name, or shows it if it is
     * already added. executePendingTransactions makes the add take effect before returning, so a
     * following showFragment or hideFragment sees isAdded() true. A null fragment is ignored; with
     * a destroyed manager the call falls to showFragment, which also returns at once.
     */
    public void addOrShowFragment(Fragment fragment, int containerId) {
        if (fragment == null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragment.isAdded() || fragmentManager.isDestroyed()) {
            showFragment(fragment);
        } else {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(containerId, fragment,fragment.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Does nothing unless the fragment is added, the manager is alive and ActivityUtils.isAlive(this) holds. The
     * commit is asynchronous, unlike addOrShowFragment and removeFragment.
     */
    public void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragment == null || !fragment.isAdded() || fragmentManager == null || fragmentManager.isDestroyed() || !ActivityUtils.isAlive(this)) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Same guards as showFragment; the hide is committed asynchronously with state loss allowed,
     * so it can be lost if the fragment state is later restored.
     */
    public void hideFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragment == null || !fragment.isAdded() || fragmentManager == null || fragmentManager.isDestroyed() || !ActivityUtils.isAlive(this)) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.hide(fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Same guards as showFragment; executePendingTransactions finishes the removal before
     * returning, so isAdded() is already false afterwards.
     */
    public void removeFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragment == null || !fragment.isAdded() || fragmentManager == null || fragmentManager.isDestroyed() || !ActivityUtils.isAlive(this)) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.remove(fragment);
        ft.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginSession event) {
        EventBus.getDefault().removeStickyEvent(event);
        loggingIn = false;
        if (event.getLoggedIn()) {
            // Stored as 1 or 0 under "isNew" in the MMKV instance opened with (2, null), the same
            // instance used for every value in this class.
            MMKV.defaultMMKV(2, null).putInt("isNew", event.response.isNew ? 1 : 0).commit();

            if (!Strings.isNullOrEmpty(event.response.message)) {
                // No reward amount, or "0", means only a toast; any other amount opens the reward
                // dialog showing it with a plus sign, e.g. rmb "0.3" shows "+0.3".
                if (Strings.isNullOrEmpty(event.response.rmb) || "0".equals(event.response.rmb)) {
                    if (isTopShowing()) {
                        ToastUtils.showToast(this, "登录成功");
                    }
                } else {
                    com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder.show(this, R.layout.dialog_new_login_res, new com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder.ViewBinder() {
                        @Override
                        public void bindView(com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder dialog, View view) {
                            ((TextView) view.findViewById(R.id.tv_coin)).setText("+" + event.response.rmb);
                            ((TextView) view.findViewById(R.id.message)).setText(event.response.message);
                            view.findViewById(R.id.close).setOnClickListener(new DebouncedClickListener() {
                                @Override
                                public void onDebouncedClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            // The collect button closes the dialog and posts
                            // GotoPageMessage("withdraw") for whichever subscriber handles that
                            // action.
                            view.findViewById(R.id.coin_get).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View clicked) {
                                    dialog.dismiss();

                                    EventBus.getDefault().post(new GotoPageMessage("withdraw"));
                                }
                            });
                        }
                    });
                }

            }

            // Subclass hook, called for every logged-in event after the toast or dialog choice,
            // including events without a message.
            onLoginResult(event);
        } else if (event.response != null && "conflict".equals(event.response.error)) {
            // Confirming sets AppServer.forceRelogin and then starts a silent WeChat login with no
            // payload; cancelling does nothing further.
            com.bytedance.sdk.commonsdk.biz.proguard.kc.MessageDialog.show(this, "注意", event.response.message, "确定切换帐号", "取消")
                    .setOkButton((dialog, view) -> {
                        AppServer.forceRelogin = true;
                        loginWithWechatSilent();
                        return false;
                    })
                    .setCancelButton((dialog, view) -> false);

        } else if (event.response != null && event.response.message != null) {
            // A logged-out event with a null response, or with neither a conflict error nor a
            // message, shows nothing.
            com.bytedance.sdk.commonsdk.biz.proguard.kc.MessageDialog.show(this, "登录失败", event.response.message, "确定");

        }
    }

    /**
     * Empty by default; subclasses override it to react to a successful login.
     */
    public void onLoginResult(LoginSession event){

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthFailedEvent(com.bytedance.sdk.commonsdk.biz.proguard.events.LoginEventB event) {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onClientMessage(com.bytedance.sdk.commonsdk.biz.proguard.events.LoginRecord event) {
        // Activities that are not on top return before EventBus.getDefault().removeStickyEvent is called on the event.
        if (!isTopShowing()) {
            return;
        }
        EventBus.getDefault().removeStickyEvent(event);
        // width is used as the delay in milliseconds: 0 shows the popup now, while 1500 shows it
        // 1.5 s later on the main handler.
        if (event.width == 0) {
            showClientPopup(event);
        } else {
            mainHandler.postDelayed(() -> showClientPopupDelayed(event), event.width);
        }
    }

    public final void showClientPopupDelayed(com.bytedance.sdk.commonsdk.biz.proguard.events.LoginRecord event) {
        showClientPopup(event);
    }

    public void showClientPopup(com.bytedance.sdk.commonsdk.biz.proguard.events.LoginRecord event) {
        // Matters most on the delayed path, where the activity may have finished during the wait.
        if(isFinishing() || isDestroyed()){
            return;
        }
        int icon;
        // height picks the icon and the sound: 0 coin, 1 red packet, 2 message, 3 the wxpay icon
        // with the message sound; any other value uses the message icon and plays no sound.
        if(event.height==0){//金币
            SoundEffects.playCoin(BaseActivity.this);
            icon = R.mipmap.common_ic_coin_popup;
        }else if(event.height==1){//红包
            SoundEffects.playRedPacket(BaseActivity.this);
            icon = R.mipmap.red_packet_small;
        }else if(event.height==2){
            SoundEffects.playMessage(BaseActivity.this);
            icon = R.mipmap.msg_icon;
        }else if(event.height==3){
            SoundEffects.playMessage(BaseActivity.this);
            icon = R.mipmap.wxpay;
        }else{//消息
            icon = R.mipmap.msg_icon;
        }
        // The banner is attached to the current top activity, which may be a different instance
        // than this one. A missing or dead top activity cancels the banner after the sound has
        // already played.
        Activity top = ActivityStack.getInstance().getTopActivity();
        if(top==null || !ActivityUtils.isAlive(top)){
            return;
        }
        // Both branches build the same floating popup. Clicking it posts
        // GotoPageMessage(event.c, event.f, event.g).
        if("ad".equals(AppInfoUtils.getSourceChannel(BaseActivity.this))){
            NotificationBanner.showMode = NotificationBanner.ShowMode.FLOATING_WINDOW;
            NotificationBanner.show(
                    top,
                    event.path, event.name, icon,
                    com.kongzue.dialog.util.DialogStyles.Style.STYLE_IOS, NotificationBanner.DurationTime.LONG)
                    .setOnNotificationClickListener(new com.bytedance.sdk.commonsdk.biz.proguard.ic.OnNotificationClickListener() {
                @Override
                public void onClick() {
                    EventBus.getDefault().post(new GotoPageMessage(event.label, event.summary, event.type));
                }
            });
        }else{
            NotificationBanner.showMode=NotificationBanner.ShowMode.FLOATING_WINDOW;
            NotificationBanner.show(top,
                    event.path, event.name, icon,
                    com.kongzue.dialog.util.DialogStyles.Style.STYLE_IOS, NotificationBanner.DurationTime.LONG)
                    .setOnNotificationClickListener(new com.bytedance.sdk.commonsdk.biz.proguard.ic.OnNotificationClickListener() {
                        @Override
                        public void onClick() {
                            EventBus.getDefault().post(new GotoPageMessage(event.label, event.summary, event.type));
                        }
                    });
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void requireLogin(LoginState state) {
        EventBus.getDefault().removeStickyEvent(state);
        if (state.enabled) {
            List<?> stack = ActivityStack.getInstance().getActivities();
            if (stack.size() < 2 ? !isTopShowing() : stack.get(stack.size() - 2) != this) {
                return;
            }
        } else {
            if (!isTopShowing()) {
                return;
            }
        }

        // With active set, WeChat opens directly with extra as its state. Otherwise a login dialog
        // opens, titled by tabName and tabId when given or by the config's loginTitle and
        // loginButton; value chooses the style, and extra goes on to the WeChat request.
        if (state.active) {
            loginWithWechatSilent(state.extra);
        } else {
            AppServerBackend.Config config = AppServer.getConfig(this);
            loginWithWechat(Strings.isNullOrEmpty(state.tabName) ? config.loginTitle : state.tabName,
                    Strings.isNullOrEmpty(state.tabId) ? config.loginButton : state.tabId,
                    state.value, state.extra
            );
        }

    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void gotoPageWhenTop(GotoPageMessage event) {
        if (event.belowTop) {
            List<?> stack = ActivityStack.getInstance().getActivities();
            if (stack.size() < 2 ? !isTopShowing() : stack.get(stack.size() - 2) != this) {
                return;
            }
        } else {
            if (!isTopShowing()) {
                return;
            }
        }
        // Captured before any branch so the "select" branch starts the purchase page from the top
        // activity.
        Activity top = ActivityStack.getInstance().getTopActivity();
        EventBus.getDefault().removeStickyEvent(event);
        // Params are concatenated into strings, so a null param is reported as "null".
        report(event.getAction(), "gotoPageWhenTop", ImmutableMap.of("param0", ""+event.getParam0(), "param1", ""+event.getParam1()));
        if ("input_invite_code".equals(event.getAction())) {
            new com.bytedance.sdk.commonsdk.biz.proguard.dg.InviteCodePopup(this, "");
        } else if ("login".equals(event.getAction())) {
            // param0 becomes realTab1 of the four-argument login, so it selects the dialog style;
            // a null param0 falls back to the config style.
            if (event.getParam0() == null) {
                loginWithWechat();
            } else {
                loginWithWechat(event.getParam0(), "");
            }
        } else if ("getreward".equals(event.getAction())) {
            // Only param0 is passed on; the second claim argument is empty in this branch.
            claimReward(event.getParam0(), "");
        }else if ("TurntableDialog".equals(event.getAction())) {
            // param0 is the style and param1 the need value for the turntable config. A null
            // config or a load error shows nothing, and closing the dialog posts LoginEventJ.
            String style = event.getParam0();
            String need = event.getParam1();
            com.bytedance.sdk.commonsdk.biz.proguard.jf.LotteryConfigLoader.load(this, need, style, new com.bytedance.sdk.commonsdk.biz.proguard.jf.LotteryConfigLoader.ConfigCallback<LotteryConfigModel>() {
                @Override
                public void onResponse(LotteryConfigModel turntableConfigModel) {
                    if (turntableConfigModel == null) {
                        return;
                    }
                    turntableConfigModel.need = need;
                    new com.bytedance.sdk.commonsdk.biz.proguard.kf.TurntableDialog(BaseActivity.this, turntableConfigModel).setListener(new com.bytedance.sdk.commonsdk.biz.proguard.yf.DismissListener() {
                        @Override
                        public void onDismiss() {
                            EventBus.getDefault().post(new LoginEventJ());
                        }
                    });
                }

                @Override
                public void onError(Throwable t) {

                }
            });
        } else if ("JiugonggeDialog".equals(event.getAction())
            || "luck_draw".equals(event.getAction())) {
            String style = event.getParam0();
            String need = event.getParam1();
            // Loaded the same way as the turntable, but showLotteryDialog decides what to show
            // from the config's success flag.
            com.bytedance.sdk.commonsdk.biz.proguard.jf.LotteryConfigLoader.load(this, need, style, turntableConfigModel -> showLotteryDialog(need, style, turntableConfigModel));
        } else if ("selectSign".equals(event.getAction())) {
            // A type saved earlier by the selection dialog skips the selection and opens that sign
            // type directly.
            String signType = MMKV.defaultMMKV(2, null).getString("signV3",null);
            if (!Strings.isNullOrEmpty(signType)) {
                showSignV3Dialog(signType);
            } else {
                showSelectSignDialog();
            }
        } else if ("signv3".equals(event.getAction())) {
            showSignV3Dialog(event.getParam0());
        } else if ("idcard".equals(event.getAction())) {
            requestIdCardVerify(null);
        } else if ("select".equals(event.getAction())) {
            // Goes through this class's startActivity, so the refer extra names this class even
            // though the context is the top activity.
            startActivity(new Intent(top, BuyActivity.class));
        } else if ("vipGuide".equals(event.getAction())) {
            showVipDiscountDialog();
        } else if ("vipGuide2".equals(event.getAction())) {
            showTabBuyDialog("vipGuide2");
        } else if ("confirm".equals(event.getAction())) {
            // param0 holds a JSON ConfirmDialogConfig whose title, description and button texts
            // are rendered as HTML. OK reports the choice and, when action is set, posts a
            // follow-up GotoPageMessage with param0 and param1; cancel only reports.
            ChatsServiceBackend.ConfirmDialogConfig config = new Gson().fromJson(event.getParam0(), ChatsServiceBackend.ConfirmDialogConfig.class);
            com.bytedance.sdk.commonsdk.biz.proguard.kc.MessageDialog.show(this, Html.fromHtml(config.title), Html.fromHtml(config.desc), Html.fromHtml(config.button), Html.fromHtml(config.cancel))
                    .setOkButton((dialog, view) -> {
                        report("OnOk", "confirm", ImmutableMap.of("data", ""+event.getParam0()));
                        if (!Strings.isNullOrEmpty(config.action)) {
                            EventBus.getDefault().post(new GotoPageMessage(config.action, config.param0, config.param1));
                        }
                        return false;
                    })
                    .setCancelButton((dialog, view) -> {
                        report("OnCancel", "confirm", ImmutableMap.of("data", ""+event.getParam0()));
                        return false;
                    })
                    .setMessageTextInfo(new com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo().withBold(false).withGravity(Gravity.CENTER))
                    .setOkTextInfo(new com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo().withBold(false).withFontColor(Color.rgb(128,128,128)))
                    .setCancelTextInfo(new com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo().withBold(false).withFontColor(getResources().getColor(R.color.main_color)));
        } else if ("withdrawDlg".equals(event.getAction())) {
            // Shown on the top activity with param0 as the amount text; the dialog's runnable
            // posts LoginEventJ.
            WithdrawOkDialog.show(ActivityStack.getInstance().getTopActivity(), "" + event.getParam0(), new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new LoginEventJ());
                }
            });
        } else if ("redpacket".equals(event.getAction())) {
            // Closing the red-packet dialog posts LoginEventK and hides the soft keyboard on the
            // current top activity.
            RedpackDialog.show(ActivityStack.getInstance().getTopActivity(), event.getParam0(), new RedpackDialog.Listener() {
                @Override
                public void onAdShow() {
                }

                @Override
                public void onClose() {
                    EventBus.getDefault().post(new LoginEventK());
                    com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.hideKeyboard(ActivityStack.getInstance().getTopActivity());
                }

                @Override
                public void onRedpackResult(int error, String message) {

                }
            }, null);
        } else if ((TextUtils.equals("openStory", event.getAction()))) {
            // Before EMBaseSdk has started, the event is parked in pendingGotoPage. It is already
            // removed from the sticky store, so only this instance's onInited can replay it.
            if(EMBaseSdk.isStartSuccess()){
                StoryUtil.openStoryById(this, event.getParam0(), StoryUtil.pageAction);
            }else{
                pendingGotoPage = event;
            }
        } else if (("playDrama").equals(event.getAction()) && event.getParam0() != null && event.getParam0() instanceof String) {
            String paramJson = (String) event.getParam0();
            if (TextUtils.isEmpty(paramJson)) {
                return;
            }
            try {
                DramaItem paramModel = new Gson().fromJson(paramJson, DramaItem.class);
                if (paramModel == null) {
                    return;
                }

                int pos = paramModel.pos;
                if (pos <= 0) {
                    pos = 1;
                    paramModel.pos = 1;
                }
                if (TextUtils.equals(paramModel.src, "tt") && !EMBaseSdk.isStartSuccess()) {
                    pendingGotoPage = event;
                } else {
                    com.bytedance.sdk.commonsdk.biz.proguard.drama.DramaReporter.open(this, paramModel, pos ,null);
                }

            } catch (JsonSyntaxException ex) {

            }
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GoRateMessage event) {
        if (!isTopShowing()) {
            return;
        }
        // A second prompt is not stacked while rateDialog.isShow is true.
        if (rateDialog != null && rateDialog.isShow) {
            Logger.info("xxq", "onMessageEvent: 评价弹窗正在显示");
            return;
        }
        EventBus.getDefault().removeStickyEvent(event);
        // Counter in MMKV: stored values 0, 1 and 2 let the menu show and are then incremented,
        // while 3 or more stops it, so a fourth message after three showings is dropped. The
        // sticky event is already removed at that point, so a capped message is simply discarded.
        int times = MMKV.defaultMMKV(2, null).getInt("showRateDialog", 0);
        if (times >= 3) {
            return;
        }
        report("showRateDialog", "show", null);
        MMKV.defaultMMKV(2, null).putInt("showRateDialog", times + 1).commit();
        List<String> buttons = new ArrayList<>();
        buttons.add(event.option0);
        buttons.add(event.option1);
        buttons.add(event.option2);
        // Options keep the event's order, so index 0 is option0, which onRateChosen treats as the
        // positive answer.
        rateDialog = BottomMenu.show(this, buttons,
                (t, index) -> onRateChosen(t, index)
        ).setOnCancelButtonClickListener((dialog, view) -> onRateDialogClick(dialog, view))
                .setTitle(event.title)
                .setOnDismissListener(() -> {
                    clearRatePopup();
                })
        ;
    }

    /**
     * Cancel-button handler; it returns false and reports nothing.
     */
    public static boolean onRateDialogClick(com.kongzue.dialog.util.ShowStateDialog dialog, View v) {
        return false;
    }

    public final void clearRatePopup() {
        rateDialog = null;
    }

    /**
     * The positive choice sets the counter straight to 3, so no further prompt appears, and opens
     * the app market. The other choices only report.
     */
    public final void onRateChosen(String t, int index) {
        if (index == 0) {
            //好评传递好评
            report("showRateDialog", "good", null);
            MMKV.defaultMMKV(2, null).putInt("showRateDialog", 3).commit();
            report("goRate", "good", null);
            MarketUtils.openMarket(this);
        } else if (index == 1) {
            report("showRateDialog", "bad", null);
        } else {
            report("showRateDialog", "pass", null);
        }
    }

    /**
     * Starts WeChat authorisation with the user-info scope, sending a non-empty payload as the
     * request state. If sendReq returns false, the request was not delivered; this is reported as
     * "noinstall", with a toast asking the user to install WeChat.
     */
    public void loginWithWechatSilent(String payload) {
        ToastUtils.showToast(BaseActivity.this, "正在登录，请稍候...");
        report("loginWechat", "starting", null);
        this.loggingIn = true;
        Application.get().disableSplashAd();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        if (!TextUtils.isEmpty(payload)) {
            req.state = payload;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        if (!api.sendReq(req)) {
            report("loginWechat", "noinstall", null);
            ToastUtils.showToast(BaseActivity.this, "无法打开微信，请先安装微信");
        } else {
            report("loginWechat", "sendReq", null);
        }
    }

    public void loginWithWechat(String tab1, String tab2) {
        AppServerBackend.Config config = AppServer.getConfig(this);
        loginWithWechat(config.loginTitle, config.loginButton, tab1, tab2);
    }

    /**
     * Shows a login dialog on the top activity and does nothing without one. tab1 and tab2 are the
     * dialog title and button text. realTab1 selects the style, and an empty one means the
     * config's loginStyle (loginStyle 0 becomes "0"). realTab2 is the payload handed to the WeChat
     * request when the user confirms.
     */
    public void loginWithWechat(String tab1, String tab2, String realTab1, String realTab2) {
        AppServerBackend.Config config = AppServer.getConfig(this);
        String style = realTab1;
        if (TextUtils.isEmpty(style)) {
            style = config.loginStyle + "";
        }

        Activity top = ActivityStack.getInstance().getTopActivity();
        if (top == null) {
            return;
        }
        if (TextUtils.equals(style, "0")) {
            // Built only when none is held, so repeated requests reuse the open dialog and just
            // refresh its texts and listeners before showDialog.
            if (newLoginDialog == null) {
                if(TextUtils.equals("com.shupingshijie.dj02","com.obbevel.miaokan")){
                    newLoginDialog = new NewPerson6Dialog(top, realTab2);
                }else{
                    newLoginDialog = new NewPerson2Dialog(top, realTab2);
                }
            }
            if (newLoginDialog != null) {
                if (newLoginDialog instanceof NewPerson2Dialog) {
                    ((NewPerson2Dialog) newLoginDialog).setButton(tab2);
                    ((NewPerson2Dialog) newLoginDialog).setTitle(tab1);
                    ((NewPerson2Dialog) newLoginDialog).setLoginListener((result, which) -> {
                        onPerson2Confirm(realTab2, result, which);//点击微信登录
                    }, new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new LoginDialogEvent(true));
                        }
                    });
                }
                if (newLoginDialog instanceof NewPerson6Dialog) {
                    ((NewPerson6Dialog) newLoginDialog).setButton(tab2);
                    ((NewPerson6Dialog) newLoginDialog).setTitle(tab1);
                    ((NewPerson6Dialog) newLoginDialog).setLoginListener((result, which) -> {
                        onPerson6Confirm(realTab2, result, which);//点击微信登录
                    }, new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new LoginDialogEvent(true));
                        }
                    });
                }
                // Dismiss clears the field and the PopupDialogs record, and show adds the record;
                // both use the top activity captured above.
                newLoginDialog.setDialogListener(new com.bytedance.sdk.commonsdk.biz.proguard.yf.DismissListener() {
                    @Override
                    public void onDismiss() {
                        newLoginDialog = null;
                        PopupDialogs.removeRecord(top,"newLoginDialog");
                    }

                    @Override
                    public void onShow() {
                        PopupDialogs.addRecord(top, "newLoginDialog");
                    }
                });
                newLoginDialog.showDialog();
            }
        } else {
            // Other styles create a fresh LoginDialog each time, in an XPopup that ignores outside
            // touches and the back key, so only the dialog's own controls close it.
            loginDialog = new LoginDialog(top);
            loginDialog.setLoginListener((result, which) -> {
                onLoginDialogConfirm(realTab2, result, which);//点击微信登录
            }, new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new LoginDialogEvent(true));
                }
            });
            new com.bytedance.sdk.commonsdk.biz.proguard.hd.XPopup.Builder(top)
                    .isRequestFocus(true)
                    .dismissOnTouchOutside(false).dismissOnBackPressed(false)
                    .popupAnimation(com.bytedance.sdk.commonsdk.biz.proguard.kd.PopupAnimation.NoAnimation)
                    .asCustom(loginDialog).show();
        }
    }

    /**
     * All three confirm handlers ignore result and which, and start the silent WeChat login with
     * the given payload.
     */
    public final void onLoginDialogConfirm(String extra, String result, int which) {
        loginWithWechatSilent(extra);//点击微信登录
    }

    public final void onPerson2Confirm(String extra, String result, int which) {
        loginWithWechatSilent(extra);//点击微信登录
    }

    public final void onPerson6Confirm(String extra, String result, int which) {
        loginWithWechatSilent(extra);//点击微信登录
    }

    /**
     * Empty hook for subclasses.
     */
    public void bindPhone(String token){

    }

    /**
     * Maps the five supported permission names to their tip title, HTML description and icon. Any
     * other name yields null, which requestOnePermission treats as nothing to do.
     */
    public RequestPermissionModel getRequestPermissionModel(String permissionName){
        switch (permissionName) {
            case Manifest.permission.READ_PHONE_STATE:
                RequestPermissionModel model1 = new RequestPermissionModel(Manifest.permission.READ_PHONE_STATE,
                        "权限使用说明",
                        "为了能够获得设备信息，以便保障你帐号的资金安全，以及记录您的任务完成状态，我们需要向系统申请<font color='red'>读取手机状态</font>权限",
                        R.mipmap.icon_permission_phone);
                return model1;
            case Manifest.permission.CAMERA:
                RequestPermissionModel model2 = new RequestPermissionModel(Manifest.permission.CAMERA,
                        "相机权限使用说明",
                        "用于拍照、录制视频，用户更换头像等场景",
                        R.mipmap.icon_permission_phone);
                return model2;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                RequestPermissionModel model3 = new RequestPermissionModel(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        "权限使用说明",
                        "为了能够正常保存图片、视频以及缓存数据到手机上，我们需要向系统申请<font color='red'>写入外部存储卡</font>权限",
                        R.mipmap.icon_permission_file);
                return model3;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                RequestPermissionModel model4 = new RequestPermissionModel(Manifest.permission.ACCESS_FINE_LOCATION,
                        "位置权限使用说明",
                        "丰富信息推荐维度",
                        R.mipmap.icon_permission_location);
                return model4;
            case Manifest.permission.WRITE_CALENDAR:
                RequestPermissionModel model5 = new RequestPermissionModel(Manifest.permission.WRITE_CALENDAR,
                        "日历权限使用说明",
                        "提醒获得更多金币",
                        R.mipmap.icon_permission_calendar);
                return model5;
        }
        return null;
    }

    /**
     * The overlay is inflated once and added to the decor view only while it has no parent,
     * because adding a view that already has a parent throws IllegalStateException. Texts pass
     * through Html.fromHtml so the font tags in the descriptions render in colour.
     */
    public final void showPermissionTip(RequestPermissionModel model){
        if(permissionTipView==null){
            permissionTipView = LayoutInflater.from(this).inflate(R.layout.permission_tpis,null);
        }
        if(permissionTipView.getParent()==null){
            ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            rootView.addView(permissionTipView,lp);
        }
        LoadImageView img_1 = permissionTipView.findViewById(R.id.img_1);
        TextView tv_1_1 = permissionTipView.findViewById(R.id.tv_1_1);
        TextView tv_1_2 = permissionTipView.findViewById(R.id.tv_1_2);
        img_1.setImage(model.imageResourceId);
        tv_1_1.setText(Html.fromHtml(model.permissionTipsTitle));
        tv_1_2.setText(Html.fromHtml(model.permissionTipsDesc));
        permissionTipView.setVisibility(View.VISIBLE);
    }

    /**
     * List adapter for sign-in days: names are rendered as HTML, with null shown as empty. Done
     * items get the done background and white text; the others get the normal background and the
     * secondary text colour.
     */
    public static final class SignV3ItemAdapter extends BaseQuickAdapter<ChatsServiceBackend.SignV3Item, BaseViewHolder> {
        public SignV3ItemAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, ChatsServiceBackend.SignV3Item pendingItem) {
            holder.setText(R.id.name, Html.fromHtml(Strings.nullToEmpty(pendingItem.name)));
            if (pendingItem.done) {
                holder.setBackgroundResource(R.id.root, R.drawable.sign_item_bk_done);
                holder.setTextColor(R.id.name,getContext().getResources().getColor(R.color.white));
            } else {
                holder.setBackgroundResource(R.id.root, R.drawable.sign_item_bk_normal);
                holder.setTextColor(R.id.name,getContext().getResources().getColor(R.color.desc_text2));
            }

        }
    }


    /**
     * Loads sign info for the given type behind a wait dialog; SignV3InfoCallback dismisses the
     * wait dialog and builds the sign dialog. This activity is passed twice, once as the
     * BaseActivity the dialog uses and once as the Activity for the request callback base. The
     * report event is the same one that showSelectSignDialog sends.
     */
    public final void showSignV3Dialog(String noTaskType) {
        report("show", "selectSign", null);
        com.bytedance.sdk.commonsdk.biz.proguard.kc.WaitDialog loading = com.bytedance.sdk.commonsdk.biz.proguard.kc.WaitDialog.show(this, "");
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).getSignV3Info(noTaskType).enqueue(new
                SignV3InfoCallback(this, this, loading, noTaskType));
    }

    /**
     * Before DJXSdk has started, it only sets pendingDiscount for onInited to retry. A response
     * with show true prepares the banner dramas and then shows the discount popup on the top
     * activity. A response without show dismisses a visible popup, and network failures are
     * ignored.
     */
    public final void showVipDiscountDialog() {
        if(!DJXSdk.isStartSuccess()){
            pendingDiscount = true;
            return;
        }else{
            pendingDiscount = false;
        }
        NetworkClient.getApiClient().create(BuyServiceBackend.class).requestBuyDialogData().enqueue(new Callback<DiscountDialogModel>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<DiscountDialogModel> call, @NonNull Response<DiscountDialogModel> response) {
                if (response.isSuccessful() && response.body() != null && response.body().show) {
                    DiscountDialogModel discountDialogModel = response.body();
                    // While the existing popup reports isShow() true, no second popup is created.
                    if (discountPopup != null && discountPopup.isShow()) {
                        return;
                    }
                    new DramaTrackHelper().prepareItems(response.body().getDramaItemFromBanner(), list -> {
                        discountDialogModel.translateModel((ArrayList) list);
                        discountPopup = PopupDialogs.showBuyDiscountDialog(ActivityStack.getInstance().getTopActivity(), discountDialogModel);
                    });
                } else {
                    if (discountPopup != null && discountPopup.isShow()) {
                        discountPopup.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<DiscountDialogModel> call, Throwable t) {

            }
        });
    }

    /**
     * Style 0 and any style other than 1 or 2 show nothing. With no items the showHomeLimitedBuyDialog popup is used,
     * otherwise showHomeLimitedBuyDialog2. The host activity is the top one, then the application's current activity,
     * then this activity.
     */
    public void showTabBuyDialog(String type) {
        NetworkClient.getApiClient().create(BuyServiceBackend.class).requestTabBuyInfo(type).enqueue(new Callback<DramaTabBuyInfoModel>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<DramaTabBuyInfoModel> call, @NonNull Response<DramaTabBuyInfoModel> response) {
                if (response.isSuccessful() && response.body() != null && response.body().show) {
                    DramaTabBuyInfoModel dialogModel = response.body();
                    if (dialogModel.style == 0) {
                        return;
                    } else if (dialogModel.style == 1 || dialogModel.style == 2) {
                        Activity top = ActivityStack.getInstance().getTopActivity();
                        if(top==null){
                            top = Application.get().getCurrentActivity();
                            if(top==null){
                                top = BaseActivity.this;
                            }
                        }
                        if(top==null){
                            return;
                        }
                        // While the existing popup reports isShow() true, no second popup is created.
                        if (tabBuyPopup != null && tabBuyPopup.isShow()) {
                            return;
                        }
                        if (dialogModel.items == null || dialogModel.items.size() <= 0) {
                            tabBuyPopup = PopupDialogs.showHomeLimitedBuyDialog(top, dialogModel, null);
                        } else {
                            tabBuyPopup = PopupDialogs.showHomeLimitedBuyDialog2(top, dialogModel, null);
                        }
                    }
                } else {
                    // An unsuccessful response, or one without show, closes a visible popup
                    // instead.
                    if (tabBuyPopup != null && tabBuyPopup.isShow()) {
                        tabBuyPopup.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<DramaTabBuyInfoModel> call, Throwable t) {

            }
        });
    }

    /**
     * Loads the list of sign plans behind a wait dialog. Success with error 0 shows a cancelable
     * list dialog; an error with a message toasts that message, and anything else toasts the
     * generic network error.
     */
    public final void showSelectSignDialog() {
        report("show", "selectSign", null);
        com.bytedance.sdk.commonsdk.biz.proguard.kc.WaitDialog loading = com.bytedance.sdk.commonsdk.biz.proguard.kc.WaitDialog.show(this, "");
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).getSelectSignInfo().enqueue(new ActivityRequestCallback<ChatsServiceBackend.GetSelectSignInfoRes>(this) {
            @Override
            public void onRequestFailure(retrofit2.Call<ChatsServiceBackend.GetSelectSignInfoRes> call, Throwable t) {
                loading.doDismiss();
                ToastUtils.showToast(BaseActivity.this, "网络异常，请稍后再试");
            }

            @Override
            public void onRequestResponse(retrofit2.Call<ChatsServiceBackend.GetSelectSignInfoRes> call, Response<ChatsServiceBackend.GetSelectSignInfoRes> response) {
                loading.doDismiss();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().error == 0) {
                        com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder.build(BaseActivity.this, R.layout.sign_withdraw_select_dlg, new com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder.ViewBinder() {
                            @Override
                            public void bindView(com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder dialog, View view) {
                                ((TextView) view.findViewById(R.id.amount)).setText(Strings.nullToEmpty(response.body().amount));
                                ((TextView) view.findViewById(R.id.name)).setText(Strings.nullToEmpty(response.body().name));
                                RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                                recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
                                SelectSigndapter adapter = new SelectSigndapter(R.layout.sign_withdraw_select_item);
                                recyclerView.setAdapter(adapter);
                                adapter.setNewInstance(response.body().items);
                                adapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                                        // Choosing a plan posts GotoPageMessage("signv3", type)
                                        // and saves the type under "signV3", so later "selectSign"
                                        // events skip this list.
                                        ChatsServiceBackend.SignInfoItem item = (ChatsServiceBackend.SignInfoItem) baseQuickAdapter.getItem(position);
                                        report("select", "selectSign", ImmutableMap.of("type", Strings.nullToEmpty(item.type)));
                                        EventBus.getDefault().post(new GotoPageMessage("signv3",item.type));
                                        MMKV.defaultMMKV(2, null).putString("signV3",item.type).commit();
                                        dialog.dismiss();
                                    }
                                });

                                view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View click) {
                                        dialog.dismiss();
                                        report("clickClose", "selectSign",null);
                                    }
                                });

                            }
                        }).setCancelable(true).show();
                    } else if (!Strings.isNullOrEmpty(response.body().message)) {
                        ToastUtils.showToast(BaseActivity.this, response.body().message);
                    } else {
                        ToastUtils.showToast(BaseActivity.this, "网络异常，请稍后再试");
                    }
                } else {
                    ToastUtils.showToast(BaseActivity.this, "网络异常，请稍后再试");
                }
            }
        });
    }


    /**
     * Adapter for the plan list; title, description and button text are rendered as HTML, with
     * null shown as empty.
     */
    public static final class SelectSigndapter extends BaseQuickAdapter<ChatsServiceBackend.SignInfoItem, BaseViewHolder> {
        public SelectSigndapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, ChatsServiceBackend.SignInfoItem pendingItem) {
            holder.setText(R.id.title, Html.fromHtml(Strings.nullToEmpty(pendingItem.title)));
            holder.setText(R.id.desc, Html.fromHtml(Strings.nullToEmpty(pendingItem.desc)));
            holder.setText(R.id.button, Html.fromHtml(Strings.nullToEmpty(pendingItem.button)));
        }
    }

    /**
     * Opens the ID card popup; when it reports completion, notifyPermissionGranted answers the
     * listener with true and posts LoginEventJ. The router passes null here, so in that case only
     * the event is posted.
     */
    public void requestIdCardVerify(ResultCallback<Boolean> listener) {
        new IdCardPopup(this).showPopup(() -> notifyPermissionGranted(listener));
    }

    public static void notifyPermissionGranted(ResultCallback<Boolean> listener) {
        if (listener != null) {
            listener.onResult(true);
        }
        EventBus.getDefault().post(new LoginEventJ());
    }

    public boolean requestPermissionThenInit(){
        return true;
    }

    /**
     * Asks for one runtime permission. A null model or an empty name returns without calling the
     * callback. An already granted permission calls back true at once; otherwise the tip overlay
     * is shown, the callback becomes the single pending one and the system request is made with
     * permissionRequestCode.
     */
    public void requestOnePermission(RequestPermissionModel model, ActivityResultCallback<Boolean> callback) {
        if(model==null || TextUtils.isEmpty(model.permissionName)){
            return;
        }
        int p = checkSelfPermission(model.permissionName);
        if (p == PackageManager.PERMISSION_GRANTED) {
            if (callback != null) {
                callback.onActivityResult(true);
            }
        } else {
            showPermissionTip(model);
            if (permissionCallback != null) {
                permissionCallback = null;
            }
            permissionCallback = new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean grantResult) {
                    if (callback != null) {
                        callback.onActivityResult(grantResult);
                    }
                }
            };
            requestPermissions(new String[]{model.permissionName}, permissionRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hides the tip for any result with this code, and only the first entry decides the
        // answer. An empty result array, as on an interrupted request, leaves the callback
        // uncalled.
        if (requestCode == permissionRequestCode) {
            if (permissionTipView != null) {
                permissionTipView.setVisibility(View.GONE);
            }
            if (grantResults != null && grantResults.length > 0) {
                if (permissionCallback != null) {
                    permissionCallback.onActivityResult(grantResults[0] == PackageManager.PERMISSION_GRANTED);
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInited(com.bytedance.sdk.commonsdk.biz.proguard.events.LoginCounter inited) {
        if(pendingDiscount){
            showVipDiscountDialog();
        }
        if (pendingGotoPage != null) {
            gotoPageWhenTop(pendingGotoPage);
            pendingGotoPage = null;
        }
    }

    /**
     * Claims a reward and shows the outcome on the top activity: a non-zero error shows its
     * message in a confirm dialog (nothing if the message is empty), and zero shows the
     * quick-withdraw success dialog. Without a top activity nothing is shown, and a failed
     * response toasts a network error.
     */
    public void claimReward(String param0, String param1) {
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).getReward(param0, param1).enqueue(new ActivityRequestCallback<ChatsServiceBackend.GetRewardRes>(this) {
            @Override
            public void onRequestFailure(retrofit2.Call<ChatsServiceBackend.GetRewardRes> call, Throwable t) {
                ToastUtils.showToast(BaseActivity.this, "网络异常，请稍后再试");
            }

            @Override
            public void onRequestResponse(retrofit2.Call<ChatsServiceBackend.GetRewardRes> call, Response<ChatsServiceBackend.GetRewardRes> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ChatsServiceBackend.GetRewardRes res = response.body();
                    Activity top = ActivityStack.getInstance().getTopActivity();
                    if (top == null) {
                        return;
                    }
                    if (res.error != 0) {
                        if (!Strings.isNullOrEmpty(res.message)) {
                            PopupDialogs.showOnlyConfirmDialog(top, "提示", response.body().message, "确定");
                        }
                        return;
                    }
                    PopupDialogs.showQuickWithdrawSuccessDialog(top, res);
                } else {
                    ToastUtils.showToast(BaseActivity.this, "网络异常，请稍后再试");
                }
            }
        });
    }

    /**
     * Shows the grid lottery for a loaded config. A null config does nothing, and an unsuccessful
     * one toasts its message if present. On success, need and type are written into the config, a
     * named reward ad is preloaded, the coin sound plays, and closing the dialog posts LoginEventJ
     * through DismissListener.
     */
    public final void showLotteryDialog(String need, String type, LotteryConfigModel turntableConfigModel) {
        if (turntableConfigModel == null) {
            return;
        }
        if (turntableConfigModel.success) {
            turntableConfigModel.need = need;
            turntableConfigModel.type = type;
            if(!Strings.isNullOrEmpty(turntableConfigModel.rewardAd)){
                RewardAdManager.preload(BaseActivity.this, turntableConfigModel.rewardAd);
            }
            SoundEffects.playCoin(BaseActivity.this);
            new com.bytedance.sdk.commonsdk.biz.proguard.kf.LotteryGridDialog(this, turntableConfigModel).setListener(new DismissListener(BaseActivity.this));
        } else {
            if (!Strings.isNullOrEmpty(turntableConfigModel.message)) {
                ToastUtils.showToast(BaseActivity.this, turntableConfigModel.message);
            }
        }

    }

}
