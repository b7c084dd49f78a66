/*
 * Renders one chat room: loadRoomInfo fetches the room's settings into roomInfo, which drive the
 * header boxes, ads and tools, while loadMessages and loadMoreMessages page messages into both the
 * messages list and the QuickAdapter. Text, reply, emoji, voice and file sends go through
 * postMessage and then call loadMessages so the server's copy of the message shows up. A
 * one-second afkHandler loop in scheduleRefresh polls loadMessages, held back by the in-flight
 * flag isLoaded, by isAdShown and by idle and afk timers. onCreateView must run first, because it
 * creates the handlers, adapters and view fields the other methods dereference; onResume starts
 * the poll, and onPause and onStop stop it.
 */
package com.obbevel.mygold.chat;

import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.commonsdk.biz.proguard.kc.NotificationBanner;
import com.google.common.base.Strings;
import com.orhanobut.logger.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.service.AdManager;
import com.bytedance.sdk.commonsdk.biz.proguard.ad.FeedAdLoader;
import com.bytedance.sdk.commonsdk.biz.proguard.utils.TimeUtils;
import com.bytedance.sdk.dp.IDPElement;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.ui.BaseFragment;
import com.tencent.mmkv.MMKV;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import androidx.appcompat.app.AppCompatActivity;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginState;
import com.bytedance.sdk.commonsdk.biz.proguard.kc.MessageDialog;
import com.google.common.collect.ImmutableMap;
import org.greenrobot.eventbus.EventBus;
import com.bytedance.sdk.commonsdk.biz.proguard.vf.SoundEffects;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import retrofit2.Response;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.LongVideoFullscreenActivity;
import com.obbevel.mygold.ad.DialogAdManagerV2;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.FeedVideoItem;
import java.util.ArrayList;
import android.Manifest;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.widget.PopupWindow;
import com.bytedance.sdk.commonsdk.biz.proguard.dd.VoiceRecorder;
import com.google.common.collect.Iterators;
import com.bytedance.sdk.commonsdk.biz.proguard.actions.ActivityResultCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils;
import com.obbevel.mygold.permission.RequestPermissionModel;
import java.io.File;
import com.bytedance.sdk.commonsdk.biz.proguard.collect.MapUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DensityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Refreshable;
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import retrofit2.Call;
import retrofit2.Callback;
import com.bytedance.sdk.commonsdk.biz.proguard.text.StringUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.tips.TipDisplayer;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.ad.RewardAdManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.view.ViewGroup;
import com.bytedance.sdk.commonsdk.biz.proguard.event.BalanceUpdateEvent;
import com.bytedance.sdk.commonsdk.biz.proguard.reward.RewardAnimation;
import com.bytedance.sdk.commonsdk.biz.proguard.actions.RewardToast;
import org.greenrobot.eventbus.Subscribe;
import com.obbevel.mygold.chat.callback.SendCallback;
import com.obbevel.mygold.service.TasksServiceBackend;
import org.greenrobot.eventbus.ThreadMode;
import android.os.Build;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.StatusBarUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NotificationPermission;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.core.BasePopupView;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DebouncedClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnUpFetchListener;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginEventJ;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import java.util.Iterator;
import android.text.Spanned;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import com.bumptech.glide.request.target.Target;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.HtmlUtils;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.BaseUpFetchModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.module.UpFetchModule;
import android.content.res.ColorStateList;
import android.text.method.LinkMovementMethod;

/**
 * Chat room screen. Loads room info and pages of messages, and manages the dialog and feed ad
 * views of the room.
 *
 * Chat room screen that switches rooms through onStateChange(), shows messages with a reply
 * target, and drives the permission notice, floating ad and file sending.
 *
 * Chat room screen. onCreateView inflates fragment_chat_room, looks up every child view into
 * fields, sets up the three adapters, and wires all click, focus, scroll and touch listeners.
 *
 * Chat room screen. It reports the room as active (status 1) on resume and login, and as inactive
 * (status 0) on stop. The results of those status calls are ignored.
 */
public class ChatRoomFragment extends BaseFragment implements FeedAdLoader.FeedAdListener, Refreshable {

    /**
     * Holder for one calendar entry. The fragment's calendarInfo stays null until one is assigned.
     * start and end hold seconds; they are multiplied by 1000 when the reminder is built.
     * Filled by Gson from the calendar JSON by field name, so renaming a field stops it being
     * read.
     */
    public static class CalendarInfo {
        //日程标题
        String title;
        //日程描述
        String desc;
        //日程类型
        String type;
        //日程执行规则
        String rule;
        /**
         * Passed to CalendarEvent as its third text argument, after title and desc, with null
         * turned into an empty string.
         */
        String local;
        //事件开始时间
        int start;
        //事件结束时间
        int end;
    }

    /**
     * Grid adapter for the tools panel; each Tool row shows its name and, when one is set, an
     * image. loadRoomInfo fills it with setNewData from roomInfo.tools, and the click listener set
     * in onCreateView sends the tool's action and two params through dispatchAction.
     */
    public static final class ToolsQuickAdapter extends BaseQuickAdapter<ChatsServiceBackend.Tool, BaseViewHolder> {

        public ToolsQuickAdapter(List<ChatsServiceBackend.Tool> data) {
            super(R.layout.list_item_chat_room_tool, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder baseViewHolder, ChatsServiceBackend.Tool tool) {
            // The title is set on every bind; the image view may be missing from the row layout,
            // so it is looked up with getViewOrNull and checked.
            baseViewHolder.setText(com.shupingshijie.dj02.R.id.title, tool.name);
            ImageView imageView = (ImageView) baseViewHolder.getViewOrNull(com.shupingshijie.dj02.R.id.image);
            if (imageView != null) {
                // Clear the old drawable first: holders are recycled, and when Strings.isNullOrEmpty(tool.image) is
                // true no load starts, so without this the row would keep the previous tool's
                // picture.
                imageView.setImageDrawable(null);
                if (!Strings.isNullOrEmpty(tool.image))
                    Glide.with(imageView).load(tool.image).into(imageView);
            }
        }

    }

    // Remembers which element is bound to a view and for which message offset
    public static class ElementInfo {
        /**
         * Holds the message offset the element was bound for, not an adapter position;
         * bindAdElement keeps the element on a recycled row only when this equals the row's
         * message offset.
         */
        public int position;
        public IDPElement element;

        public ElementInfo(IDPElement element, int position) {
            this.position = position;
            this.element = element;
        }
    }
    public View menuView;
    public long rewardToken;
    public View bottomView;
    public com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder doubleCheckDialog;
    public View overlayView;
    public TextView balanceText;
    public View inputContainer;
    public TextView bonusText;
    public View sendButton;
    public TextView balanceView;
    public TextView nameText;
    public TextView savingName;
    public View emojiBox;
    public LottieAnimationView levelProgressView;
    /**
     * Null until the first successful getRoomInfo response in loadRoomInfo, and replaced by each
     * later one; most readers check for null first because clicks and callbacks can arrive before
     * that response.
     */
    public ChatsServiceBackend.GetInfoRes roomInfo;
    public LottieAnimationView loadAnimation;
    public RecyclerView messageList;
    public LottieAnimationView signFinger;
    public RecyclerView toolList;
    public LottieAnimationView progressAnim;
    /**
     * Created in loadRoomInfo when the response carries msgFeedAd, and set to null there when the
     * ad code changes so a new loader is built; onAdLoaded ignores callbacks from any other
     * loader, and onDestroyView destroys it.
     */
    public FeedAdLoader feedAdLoader;
    public FeedAdLoader bannerAdLoader;
    public View blockView;
    public View headerView;
    public View loadingView;
    /**
     * showDoubleCheckAd returns false while this is null, and its title, when present, fills the
     * double-check dialog's description.
     */
    public ChatsServiceBackend.RequireQttFAdRes qttAdInfo;
    public View contentView;
    /**
     * Created in onCreateView; bindAdElement takes IDPElement views from it with pollElement for
     * useTTVideo rows, its refresh listener runs refreshVideoItems and its stop listener runs
     * prepareStopAd. onResume resumes it and onDestroyView releases it.
     */
    public AdManager adHost;
    public View dividerView;
    public View adContainer;
    /**
     * The message list's layout manager; onCreateView also stores the same instance in
     * linearLayoutManager, which onAdLoaded and refreshVideoItems read.
     */
    public LinearLayoutManager layoutManager;
    public View adView;
    /**
     * Set when scheduleRefresh finds no touch for afkTime seconds and hands onAfkTimeout to
     * adBlockView; while it is set scheduleRefresh does not hand it over again, and onAfkTimeout
     * clears it.
     */
    public boolean afkPending;
    public TextView hintView;
    public View signHot;
    public TextView tipText;
    /**
     * The layout's root view; scheduleRefresh gives it onAfkTimeout through setPendingAction once
     * the user goes afk.
     */
    public BlockAcsView adBlockView;
    public TextView timeText;
    /**
     * Seconds taken from the delayFetch field of each getMessages response; when positive,
     * afkDeadline is pushed that far ahead, and scheduleRefresh re-arms the deadline with it after
     * the deadline passes.
     */
    public int idleSeconds;
    public TextView countText;
    public RecyclerView emojiList;
    public View footerView;
    public EditText inputEditText;
    public LottieAnimationView recordAnimation;
    public OnItemClickListener itemClickListener;
    public View toolsView;
    public boolean isSending;
    /**
     * Read in onResume as the ad id to show when dlgAdShown is set and no pendingMessage is
     * waiting.
     */
    public String draftText;
    /**
     * elapsedRealtime in ms after which the next scheduleRefresh tick loads messages without its 5
     * or 10 second throttle; 0 turns the check off.
     */
    public long afkDeadline;
    /**
     * Adapter behind the message list; onCreateView also stores it in adapter, so both names refer
     * to one object.
     */
    public QuickAdapter messageAdapter;
    public Runnable pendingAction;
    public ToolsQuickAdapter toolAdapter;
    /**
     * Set by onStateChange when the room changes; the next successful loadRoomInfo clears it,
     * empties the list and reloads the newest page, so the reload uses any room type or id the
     * server returned.
     */
    public boolean isLoadingMore;
    public EmojisQuickAdapter emojiAdapter;
    public boolean isReconnecting;
    /**
     * Guards loadMoreMessages against a second up-fetch while one is in flight; every exit path of
     * the request sets it back to false.
     */
    public boolean isMuted = false;
    public ChatHelper chatHelper;
    /**
     * Set when a dialog ad shows; onResume consumes it to skip its delayed keyboard dismiss, and
     * the sign and withdraw tips are not shown while it is set.
     */
    public boolean isInputVisible;
    public View emptyView;
    public String roomId;
    public long lastSyncTime;
    public String roomType;
    public TextView titleView;
    /**
     * Message whose reward ad is waiting; onResume calls showRewardAd with it when dlgAdShown is
     * also set.
     */
    public ChatsServiceBackend.Message pendingMessage;
    /**
     * Tells onResume that a dialog ad should follow the screen that just closed; onResume clears
     * it on every pass.
     */
    public boolean dlgAdShown;
    /**
     * Time the message menu was dismissed; link spans ignore clicks within 500 ms of it so the tap
     * that closed the menu does not also open a link.
     */
    public long autoRefreshTime;
    /**
     * Runs clearChat two seconds after an afk timeout and addCalendarReminder after the calendar
     * permission is granted.
     */
    public Handler handler;
    /**
     * loadMessages does nothing while this is set; onPause and the red-packet dialog set it, and
     * onStart, onResume and the ad close callbacks clear it.
     */
    public boolean isAdShown = false;
    /**
     * Runs the one-second scheduleRefresh loop; onPause and onStop remove its callbacks, which
     * stops the polling.
     */
    public Handler afkHandler;
    /**
     * Runs the delayed onSendComplete scheduled by onChatMessage; onDestroyView removes its
     * callbacks.
     */
    public Handler mainHandler;
    /**
     * cancelAdLoad dismisses it and clears the field when it is non-null.
     */
    public NotificationBanner adRequest;
    /**
     * Runs the delayed keyboard dismiss from onResume; onPause, onStop and onActivityResult remove
     * its callbacks.
     */
    public Handler adHandler;

    /**
     * 用户选择回复的消息结构
     */
    public ChatsServiceBackend.Message selectedMessage;
    // state
    public long lastActionTime;
    public String lastMessageId;

    /**
     * Messages in server offset order, oldest first: loadMessages asks for what comes after the
     * last element's offset and loadMoreMessages for what comes before the first's, so appends go
     * to the end and up-fetched pages to the front.
     */
    public List<ChatsServiceBackend.Message> messages = new LinkedList<ChatsServiceBackend.Message>();
    /**
     * Scratch array shared by showTopPopup and showBottomPopup; each overwrites it with a box's
     * top-left window position and then with the box's centre.
     */
    public int[] location = new int[2];
    public boolean isLoading = false;
    /**
     * True while the report selection mode is on; QuickAdapter shows a checkbox on each row and
     * ticks those whose offset is in messageById.
     */
    public boolean clickLocked = false;
    /**
     * When set, the next loadMessages response that has items scrolls to the last row and clears
     * this flag, so one load scrolls at most once.
     */
    public boolean scrollOnLoad = true;
    /**
     * True while the list should follow new messages; scrolling toward older ones turns it off,
     * and reaching the last row, losing input focus or a minute without touches turns it on.
     */
    public boolean autoScroll = true;
    /**
     * True while the voice input button replaces the text field; the microphone button flips it.
     */
    public boolean isFabVisible = false;
    /**
     * onDestroyView releases each item here and onAdClosed removes the item that was closed.
     */
    public List<FeedAdLoader.FeedAdItem> feedAds = new LinkedList<FeedAdLoader.FeedAdItem>();

    /**
     * Messages picked for a report, keyed by offset; the row checkboxes and the report menu item
     * add to it, submitReport sends it, and resetInputState clears it.
     */
    public Map<Integer, ChatsServiceBackend.Message> messageById = new HashMap<>();
    /**
     * Set while an onSendComplete is scheduled, so a burst of chat events for this room yields one
     * delayed reload.
     */
    public boolean isAwaitingResult = false;

    /**
     * True while a loadMessages request is in flight; both callbacks clear it, and a call made
     * meanwhile returns at once.
     */
    public boolean isLoaded = false;
    /**
     * Set by cancelAdLoad and cleared by onResume; notifyNewMessages plays no sound while it is
     * set.
     */
    public boolean adLoading = false;
    public boolean isKeyboardOpen = false;
    /**
     * Last time a banner for another room was posted; onChatMessage waits at least 3000 ms between
     * banners.
     */
    public long lastNotifyTime = 0L;

    /**
     * Elements bound to useTTVideo rows, newest first; bindAdElement removes an element before
     * destroying it, and onDestroyView destroys the rest.
     */
    public LinkedList<IDPElement> elementQueue = new LinkedList<>();
    public boolean isPopupShown = false;
    /**
     * Set from the sign-in response's calendar JSON when the user asks to be reminded;
     * addCalendarReminder returns at once while it is null.
     */
    public CalendarInfo calendarInfo = null;
    public View bottom;
    /**
     * Loader for the ad placed at the bottom of dialogs, built from roomInfo.dlgBottomAd;
     * handleAction reloads it and passes it to RedpackDialog.
     */
    public FeedAdLoader keyboardHelper;
    /**
     * Work waiting for login: the share_wx action stores it, and the next successful loadRoomInfo
     * runs it once a login exists and then clears it.
     */
    public Runnable pendingShareAction;
    public long lastTime;
    public RecyclerView recyclerView;
    public DialogBuilder dialogBuilder;
    public TextView subtitleText;
    public TextView hintText;
    public TextView noticeText;
    public AdManager adManager;
    public RecyclerView chatRecyclerView;
    public View sheetView;
    public LottieAnimationView waveAnimation;
    public boolean isShowing;
    public long lastPopupTime;
    public boolean hasShowFeedAd;
    public long lastNotifyTime2;
    public TextView statusText;
    public long lastRefreshTime;
    public boolean needRefreshAd;
    public long lastInputTime;
    public boolean adShowErr = false;
    public boolean adShown = false;
    public long lastClickTime = 0L;
    /**
     * The same object as messageAdapter; the ad scans and applyMessageUpdates use this name.
     */
    public QuickAdapter adapter;
    /**
     * True while the long-press menu is open; link spans ignore clicks while it is set.
     */
    public boolean menuShowing;
    public LinearLayoutManager linearLayoutManager;
    public long menuShownTime;
    public boolean showStopAd;
    public boolean adShowing;
    public String videoStopAd;
    public ChatsServiceBackend.Message lastViewedVideoMessage;
    public TextView balanceText2;
    public View headerView2;
    /**
     * The same RecyclerView as adRecyclerView; onAdLoaded posts its delayed scroll on it.
     */
    public RecyclerView chatListView;
    public long lastLoadTime;
    public boolean loading = false;
    public boolean firstLoad = true;
    /**
     * onAdLoaded scrolls to the newest message when this is set and the rebound ad row is the last
     * visible one.
     */
    public boolean stickToBottom = true;
    public Map<Integer, ChatsServiceBackend.Message> reportedMessages = new HashMap<>();
    public boolean stopAdRequested = false;
    public FeedAdLoader adLoader;
    /**
     * Root view inflated in onCreateView; several methods return early while it is null because
     * their views do not exist yet.
     */
    public View contentView2;
    public boolean isPaused;
    public String lastMsgId;
    public FeedAdLoader chatConnection;
    public View taskHot;
    public TextView signName;
    /**
     * The message list; most scrolls to the newest message call scrollToPosition with the
     * adapter's item count minus one.
     */
    public RecyclerView adRecyclerView;
    public LinkedList<IDPElement> dpElements = new LinkedList<>();
    public View rootView;
    /**
     * One-shot flag: onResume clears it and skips its room-info and message reload that single
     * time.
     */
    public boolean skipReloadOnResume;
    // ui elements
    public View inputLayout;
    public View selectLayout;
    /**
     * The return_to_bottom view, also held in loadingView; setAutoScroll(false) makes it visible,
     * and tapping it scrolls down and turns auto-scroll back on.
     */
    public View newMessageTip;
    public View titleBar;
    public FeedAdLoader secondAdLoader;
    public String shareText;
    /**
     * Cache of feed ads handed out by obtainFeedAd, each tagged with the offset of the message it
     * last filled; kept at about five by evicting the item with the smallest showTime.
     */
    public List<FeedAdLoader.FeedAdItem> feeds = new LinkedList<>();
    public ChatsServiceBackend.RequireQttFAdRes requireQttFAdRes;
    public int[] viewLocation = new int[2];

    public static View getDividerView(ChatRoomFragment instance) {
        return instance.dividerView;
    }

    public static void callRequestSignIn(ChatRoomFragment instance, ChatsServiceBackend.Message msg,
            ChatsServiceBackend.GetSignInInfoRes info) {
        instance.requestSignIn(msg, info);
    }

    public static TextView getTipText(ChatRoomFragment instance) {
        return instance.tipText;
    }

    public static void callSetAutoScroll(ChatRoomFragment instance, boolean visible) {
        instance.setAutoScroll(visible);
    }

    public static LottieAnimationView getSignFinger(ChatRoomFragment instance) {
        return instance.signFinger;
    }

    public static void callNotifyClose(ChatRoomFragment instance) {
        instance.notifyClose();
    }

    public static View getAdContainer(ChatRoomFragment instance) {
        return instance.adContainer;
    }

    public static CharSequence callBuildLinkText(ChatRoomFragment instance, String content, View container) {
        return instance.buildLinkText(content, container);
    }

    public static TextView getHintView(ChatRoomFragment instance) {
        return instance.hintView;
    }

    public static void callHandleAction(ChatRoomFragment instance, ChatsServiceBackend.Message item, View container,
            String text, String video, String img) {
        instance.handleAction(item, container, text, video, img);
    }

    public static View getContentView(ChatRoomFragment instance) {
        return instance.contentView;
    }

    public static void callDispatchAction(ChatRoomFragment instance, String text1, String text2, String text3,
            boolean visible) {
        instance.dispatchAction(text1, text2, text3, visible);
    }

    public static TextView getSavingName(ChatRoomFragment instance) {
        return instance.savingName;
    }

    public static void callNotifyNewMessages(ChatRoomFragment instance, List list) {
        instance.notifyNewMessages(list);
    }

    /**
     * A missing activity counts as destroyed, so callers that test this stop once the fragment has
     * been detached.
     */
    private boolean isActivityDestroyed() {
        if (getActivity() == null) {
            return true;
        }
        return getActivity().isDestroyed();
    }

    public static LottieAnimationView getProgressAnim(ChatRoomFragment instance) {
        return instance.progressAnim;
    }

    public static void callResetInputState(ChatRoomFragment instance) {
        instance.resetInputState();
    }

    /**
     * A missing activity is reported as not finishing; callers pair this with isActivityDestroyed,
     * which covers that case.
     */
    private boolean isActivityFinishing() {
        if (getActivity() == null) {
            return false;
        }
        return getActivity().isFinishing();
    }

    public static View getAdView(ChatRoomFragment instance) {
        return instance.adView;
    }

    public static boolean callStartVoiceRecord(ChatRoomFragment instance) {
        return instance.startVoiceRecord();
    }

    /**
     * Read means a stored value above zero; requestSignIn can store a nonzero error code, which
     * then also counts as read.
     */
    public static boolean isMessageRead(ChatsServiceBackend.Message msg) {
        int val = getReadCount(msg);
        return val > 0;
    }

    public static TextView getBalanceView(ChatRoomFragment instance) {
        return instance.balanceView;
    }

    public static boolean callIsTouchOutside(ChatRoomFragment instance, View view, MotionEvent event) {
        return instance.isTouchOutside(view, event);
    }

    public static TextView getTitleView(ChatRoomFragment instance) {
        return instance.titleView;
    }

    public static boolean checkActivityDestroyed(ChatRoomFragment instance) {
        return instance.isActivityDestroyed();
    }

    public static ToolsQuickAdapter getToolAdapter(ChatRoomFragment instance) {
        return instance.toolAdapter;
    }

    public static boolean checkActivityFinishing(ChatRoomFragment instance) {
        return instance.isActivityFinishing();
    }

    public static View getMenuView(ChatRoomFragment instance) {
        return instance.menuView;
    }

    public static void callLoadRoomInfo(ChatRoomFragment instance) {
        instance.loadRoomInfo();
    }

    public static AdManager getAdHost(ChatRoomFragment instance) {
        return instance.adHost;
    }

    public static void callLoadMessages(ChatRoomFragment instance) {
        instance.loadMessages();
    }

    public static String getRoomId(ChatRoomFragment instance) {
        return instance.roomId;
    }

    public static void callOnFeedAdHidden(ChatRoomFragment instance, FeedAdLoader.FeedAdItem feedAd) {
        instance.onFeedAdHidden(feedAd);
    }

    public static boolean isLoading(ChatRoomFragment instance) {
        return instance.isLoading;
    }

    public static void callShowMessageMenu(ChatRoomFragment instance, View v, ChatsServiceBackend.Message item) {
        instance.showMessageMenu(v, item);
    }

    public static View getBlockView(ChatRoomFragment instance) {
        return instance.blockView;
    }

    public static void callMarkFeedAdShown(ChatRoomFragment instance, FeedAdLoader.FeedAdItem feedAd) {
        instance.markFeedAdShown(feedAd);
    }

    public static QuickAdapter getMessageAdapter(ChatRoomFragment instance) {
        return instance.messageAdapter;
    }

    public static LottieAnimationView getLoadAnimation(ChatRoomFragment instance) {
        return instance.loadAnimation;
    }

    public static void callOpenChat(ChatRoomFragment instance, String text) {
        instance.openChat(text);
    }

    public static boolean isAutoScroll(ChatRoomFragment instance) {
        return instance.autoScroll;
    }

    public static void setAutoRefreshTime(ChatRoomFragment instance, long time) {
        instance.autoRefreshTime = time;
    }

    public static void callSendTextMessage2(ChatRoomFragment instance, String text) {
        instance.sendTextMessage2(text);
    }

    /**
     * When Strings.isNullOrEmpty rejects html, the view keeps whatever text it had before.
     */
    public static void setHtmlText(String html, TextView view) {
        if (!Strings.isNullOrEmpty(html)) {
            view.setText(Html.fromHtml(html));
        }
    }

    public static TextView getBonusText(ChatRoomFragment instance) {
        return instance.bonusText;
    }

    public static void setIdleSeconds(ChatRoomFragment instance, int seconds) {
        instance.idleSeconds = seconds;
    }

    public static void callPostMessage(ChatRoomFragment instance, ChatsServiceBackend.NewMessage message,
            SendCallback callback) {
        instance.postMessage(message, callback);
    }

    /**
     * Same behaviour as setHtmlText; showBottomPopup uses this one and showTopPopup the other.
     */
    public static void applyHtmlText(String html, TextView view) {
        if (!Strings.isNullOrEmpty(html)) {
            view.setText(Html.fromHtml(html));
        }
    }

    public static long getAutoRefreshTime(ChatRoomFragment instance) {
        return instance.autoRefreshTime;
    }

    public static void setBannerAdLoader(ChatRoomFragment instance, FeedAdLoader loader) {
        instance.bannerAdLoader = loader;
    }

    public static void callSendFileMessage(ChatRoomFragment instance, ChatsServiceBackend.NewMessage msg,
            String path, String name, SendCallback callback) {
        instance.sendFileMessage(msg, path, name, callback);
    }

    public static View getSignHot(ChatRoomFragment instance) {
        return instance.signHot;
    }

    public static void setPendingAction(ChatRoomFragment instance, Runnable action) {
        instance.pendingAction = action;
    }

    public static void callSendTextMessage3(ChatRoomFragment instance, String text) {
        instance.sendTextMessage3(text);
    }

    /**
     * Messages are matched by offset alone, not by identity; onAdClosed uses this to find the ad
     * row to remove.
     */
    public static boolean isSameOffset(ChatsServiceBackend.Message item1, ChatsServiceBackend.Message item2) {
        return item1.offset == item2.offset;
    }

    public static int getIdleSeconds(ChatRoomFragment instance) {
        return instance.idleSeconds;
    }

    public static void setFeedAdLoader(ChatRoomFragment instance, FeedAdLoader loader) {
        instance.feedAdLoader = loader;
    }

    public static void callSendVoiceMessage(ChatRoomFragment instance, Uri uri, int duration) {
        instance.sendVoiceMessage(uri, duration);
    }

    public static FeedAdLoader getBannerAdLoader(ChatRoomFragment instance) {
        return instance.bannerAdLoader;
    }

    public static void setMuted(ChatRoomFragment instance, boolean value) {
        instance.isMuted = value;
    }

    public static void callShowRewardAd(ChatRoomFragment instance, ChatsServiceBackend.Message msg) {
        instance.showRewardAd(msg);
    }

    public static Runnable getPendingAction(ChatRoomFragment instance) {
        return instance.pendingAction;
    }

    public static void setPopupShown(ChatRoomFragment instance, boolean value) {
        instance.isPopupShown = value;
    }

    public static FeedAdLoader.FeedAdItem callBindFeedAd(ChatRoomFragment instance, BaseViewHolder holder,
            ChatsServiceBackend.Message message) {
        return instance.bindFeedAd(holder, message);
    }

    public static EditText getInputEditText(ChatRoomFragment instance) {
        return instance.inputEditText;
    }

    public static void setAdShown(ChatRoomFragment instance, boolean value) {
        instance.isAdShown = value;
    }

    public static void callShowChatList(ChatRoomFragment instance) {
        instance.showChatList();
    }

    public static View getBottomView(ChatRoomFragment instance) {
        return instance.bottomView;
    }

    public static void setRewardToken(ChatRoomFragment instance, long value) {
        instance.rewardToken = value;
    }

    public static void callShowShareWechatDialog(ChatRoomFragment instance, String text) {
        instance.showShareWechatDialog(text);
    }

    public static FeedAdLoader getFeedAdLoader(ChatRoomFragment instance) {
        return instance.feedAdLoader;
    }

    public static void setAwaitingResult(ChatRoomFragment instance, boolean value) {
        instance.isAwaitingResult = value;
    }

    public static void callLoadMoreMessages(ChatRoomFragment instance) {
        instance.loadMoreMessages();
    }

    public static boolean isFabVisible(ChatRoomFragment instance) {
        return instance.isFabVisible;
    }

    public static void setAfkDeadline(ChatRoomFragment instance, long value) {
        instance.afkDeadline = value;
    }

    public static int readCountOf(ChatsServiceBackend.Message item) {
        return getReadCount(item);
    }

    public static boolean isAdShown(ChatRoomFragment instance) {
        return instance.isAdShown;
    }

    public static void setKeyboardOpen(ChatRoomFragment instance, boolean open) {
        instance.isKeyboardOpen = open;
    }

    public static boolean checkMessageRead(ChatsServiceBackend.Message msg) {
        return isMessageRead(msg);
    }

    public static boolean isInputVisible(ChatRoomFragment instance) {
        return instance.isInputVisible;
    }

    public static void setSelectedMessage(ChatRoomFragment instance, ChatsServiceBackend.Message value) {
        instance.selectedMessage = value;
    }

    public static void onMessageShown(ChatsServiceBackend.Message item) {
        markMessageRead(item);
    }

    public static LinearLayoutManager getLayoutManager(ChatRoomFragment instance) {
        return instance.layoutManager;
    }

    public static void setLoadingMore(ChatRoomFragment instance, boolean value) {
        instance.isLoadingMore = value;
    }

    public static void storeReadState(ChatsServiceBackend.Message item, int state) {
        saveReadState(item, state);
    }

    private void scheduleRefresh() {
        // The loop stops for good once the activity is gone, because the next tick is only posted
        // after these checks.
        if (isActivityDestroyed()) return;
        if (isActivityFinishing()) return;
        // Removing queued callbacks before posting keeps a single pending tick, even when onResume
        // or a second call starts the loop again.
        afkHandler.removeCallbacksAndMessages(null);
        afkHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scheduleRefresh();
            }
        }, 1 * 1000);
        if (roomInfo != null && roomInfo.showQttAd && !Strings.isNullOrEmpty(roomInfo.qttAdCode)) {
        }
        // isAfked means the idle deadline has passed, which forces a load on this tick regardless
        // of the throttle below.
        boolean isAfked = false;
        if (afkDeadline > 0 && SystemClock.elapsedRealtime() > afkDeadline) {
            isAfked = true;
            if (idleSeconds > 0) {
                // Re-arms the deadline from now, e.g. idleSeconds 30 gives now + 30000 ms; with no
                // idle seconds the deadline is turned off.
                afkDeadline = SystemClock.elapsedRealtime() + (idleSeconds * 1000);
            } else {
                afkDeadline = 0;
            }
        }
        // 超过一分钟未操作时，恢复自动滚动
        if (!autoScroll) {
            // TimeUtils.now() is compared against BaseActivity.getLastTouchTime(), so both must come from
            // the same clock. Sixty seconds with no touch turns auto-scroll back on.
            long currentTime = TimeUtils.now();
            long lastInteractTime = BaseActivity.getLastTouchTime();
            if ((currentTime > lastInteractTime + 60_000L)) {
                setAutoScroll(true);
            }
        }

        // The throttle compares against lastActionTime, which loadMessages sets when it sends a
        // request, so loads run at least 10 s apart, or 5 s apart when the user touched the screen
        // in the last minute and no pushcid is stored.
        if (!isAfked) {
            String cid = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getString("pushcid", "");
            long sessionTime = 10 * 1000L;
            long currentTime = TimeUtils.now();
            long lastInteractTime = BaseActivity.getLastTouchTime();
            // 最近一分钟有操作且没有推送 cid 时，缩短检查间隔
            if ((currentTime < lastInteractTime + 60_000L) && Strings.isNullOrEmpty(cid)) {
                sessionTime = 5 * 1000L;
            }

            // E.g. last request at 100000 ms with the 10 s interval: ticks before 110000 ms return
            // here.
            if (lastActionTime + sessionTime > SystemClock.elapsedRealtime()) return;
        }
        // The next load scrolls to the bottom only if the user has not scrolled up.
        if (autoScroll) {
            scrollOnLoad = true;
        } else {
            scrollOnLoad = false;
        }
        // afkTime is in seconds from the app config; e.g. 300 means no touch for 300000 ms stops
        // polling until onAfkTimeout runs.
        int afkTime = AppServer.getConfig(getContext()).afkTime;
        if (afkTime > 0) {
            long currentTime = TimeUtils.now();
            long lastInteractTime = BaseActivity.getLastTouchTime();
            if (currentTime > lastInteractTime + afkTime * 1000) {
                if (!afkPending) {
                    afkPending = true;
                    adBlockView.setPendingAction(new Runnable() {
                        public void run() {
                            onAfkTimeout();
                        }
                    });
                    Logger.d("Afk in");
                }
                // Returning here while afk means no messages load until adBlockView runs
                // onAfkTimeout.
                return;
            }
        }
        // loadMessages itself returns when a request is in flight, ads are showing or no room is
        // set.
        loadMessages();
    }

    public static LottieAnimationView getLevelProgressView(ChatRoomFragment instance) {
        return instance.levelProgressView;
    }

    public static void setRoomType(ChatRoomFragment instance, String roomType) {
        instance.roomType = roomType;
    }

    public static TextView getBalanceText(ChatRoomFragment instance) {
        return instance.balanceText;
    }

    public static void setRoomInfo(ChatRoomFragment instance, ChatsServiceBackend.GetInfoRes info) {
        instance.roomInfo = info;
    }

    public static List getMessages(ChatRoomFragment instance) {
        return instance.messages;
    }

    public static void setScrollOnLoad(ChatRoomFragment instance, boolean value) {
        instance.scrollOnLoad = value;
    }

    public static LinkedList getElementQueue(ChatRoomFragment instance) {
        return instance.elementQueue;
    }

    public static void setLastMessageId(ChatRoomFragment instance, String value) {
        instance.lastMessageId = value;
    }

    public static View getHeaderView(ChatRoomFragment instance) {
        return instance.headerView;
    }

    public static void setSending(ChatRoomFragment instance, boolean value) {
        instance.isSending = value;
    }

    public static ChatsServiceBackend.RequireQttFAdRes getQttAdInfo(ChatRoomFragment instance) {
        return instance.qttAdInfo;
    }

    public static void setPendingMessage(ChatRoomFragment instance, ChatsServiceBackend.Message value) {
        instance.pendingMessage = value;
    }

    public static RecyclerView getEmojiList(ChatRoomFragment instance) {
        return instance.emojiList;
    }

    public static void setDlgAdShown(ChatRoomFragment instance, boolean value) {
        instance.dlgAdShown = value;
    }

    public static View getSendButton(ChatRoomFragment instance) {
        return instance.sendButton;
    }

    public static void setRoomId(ChatRoomFragment instance, String roomId) {
        instance.roomId = roomId;
    }

    public static boolean isLoadingMore(ChatRoomFragment instance) {
        return instance.isLoadingMore;
    }

    public static void setLoading(ChatRoomFragment instance, boolean loading) {
        instance.isLoading = loading;
    }

    public static String getRoomType(ChatRoomFragment instance) {
        return instance.roomType;
    }

    public static void callAddCalendarReminder(ChatRoomFragment instance, boolean visible) {
        instance.addCalendarReminder(visible);
    }

    public static ChatsServiceBackend.GetInfoRes getRoomInfo(ChatRoomFragment instance) {
        return instance.roomInfo;
    }

    public static void callApplyMessageUpdates(ChatRoomFragment instance, List list) {
        instance.applyMessageUpdates(list);
    }

    public static View getFooterView(ChatRoomFragment instance) {
        return instance.footerView;
    }

    public static void callPrependMessages(ChatRoomFragment instance, List list) {
        instance.prependMessages(list);
    }

    public static TextView getCountText(ChatRoomFragment instance) {
        return instance.countText;
    }

    public static void callShowReplyBar(ChatRoomFragment instance, ChatsServiceBackend.Message message) {
        instance.showReplyBar(message);
    }

    public static void markMessageRead(ChatsServiceBackend.Message item) {
        saveReadState(item, 1);
    }

    public static LottieAnimationView getRecordAnimation(ChatRoomFragment instance) {
        return instance.recordAnimation;
    }

    public static Size callComputeImageSize(ChatRoomFragment instance, int w1, int h1, int w2, int h2, int w3,
            int h3, boolean visible) {
        return instance.computeImageSize(w1, h1, w2, h2, w3, h3, visible);
    }

    public static void saveReadState(ChatsServiceBackend.Message item, int val) {
        MMKV storage = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        // The key is read:, the room type, a colon, then room id and offset written together; e.g.
        // type room, id 42, offset 7 gives read:room:427.
        storage.putInt("read:" + item.roomType + ":" + item.roomId + item.offset, val).commit();
    }

    public static View getToolsView(ChatRoomFragment instance) {
        return instance.toolsView;
    }

    public static void callRefreshPermissionNotice(ChatRoomFragment instance) {
        instance.refreshPermissionNotice();
    }

    public static TextView getTimeText(ChatRoomFragment instance) {
        return instance.timeText;
    }

    public static boolean callShowDoubleCheckAd(ChatRoomFragment instance) {
        return instance.showDoubleCheckAd();
    }

    public static boolean isScrollOnLoad(ChatRoomFragment instance) {
        return instance.scrollOnLoad;
    }

    public static void callDeleteMember(ChatRoomFragment instance, String member) {
        instance.deleteMember(member);
    }

    private void notifyClose() {
        if (closeListener != null) {
            closeListener.onClose(this);
        }
    }

    public static Map getMessageById(ChatRoomFragment instance) {
        return instance.messageById;
    }

    public static void callDeleteMessage(ChatRoomFragment instance, ChatsServiceBackend.Message msg) {
        instance.deleteMessage(msg);
    }

    public static View getEmptyView(ChatRoomFragment instance) {
        return instance.emptyView;
    }

    public static void callCancelAdLoad(ChatRoomFragment instance) {
        instance.cancelAdLoad();
    }

    public static String getLastMessageId(ChatRoomFragment instance) {
        return instance.lastMessageId;
    }

    public static void callSubmitReport(ChatRoomFragment instance) {
        instance.submitReport();
    }

    public static int getReadCount(ChatsServiceBackend.Message item) {
        MMKV storage = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        // Messages never marked read get 0 here.
        int val = storage.getInt("read:" + item.roomType + ":" + item.roomId + item.offset, 0);
        return val;
    }

    public final void handleAction(ChatsServiceBackend.Message message, View view, String action, String text, String icon) {
        // Every tap is reported before any branch, including the useTTVideo video taps that then
        // do nothing.
        reportState(action, "handleChatRoomAction", ImmutableMap.of( "param0",  Strings.nullToEmpty(text), "param1",  Strings.nullToEmpty(icon)));
        // sign-in and voice are chosen by message.action, the rest by the action argument; from a
        // list tap they are the same, but a mychat link passes its host as action together with a
        // message parsed from its withMsg parameter.
        if ("sign-in".equals(message.action)) {
            fetchSignInInfo(message);
        } else if ("voice".equals(message.action)) {
            playVoice(message, view);
        } else if ("video".equals(action)) {
            // useTTVideo videos play inside the list row through bindAdElement, so a tap opens
            // nothing.
            if ("useTTVideo".equals(message.value)) {
                return;
            }
            // The fullscreen screen receives the param as video url and the icon as cover image,
            // packed as FeedVideoItem JSON.
            FeedVideoItem item = new FeedVideoItem();
            item.img = icon;
            item.video = text;
            Intent intent = new Intent(getActivity(), LongVideoFullscreenActivity.class);
            intent.putExtra("info", new Gson().toJson(item));
            intent.putExtra("pos", 0);
            // Start and stop ad ids go along only for messages with showAd set; roomInfo itself is
            // passed whenever it exists.
            if (roomInfo != null && message.showAd) {
                intent.putExtra("videoStartAd", roomInfo.videoStartAd);
                intent.putExtra("videoStopAd", roomInfo.videoStopAd);
            }
            if (roomInfo != null) {
                intent.putExtra("roomInfo", new Gson().toJson(roomInfo));
            }
            intent.putExtra("roomType", roomType);
            intent.putExtra("roomId", roomId);
            intent.putExtra("msgId", message.offset);
            intent.putExtra("msgUid", message.from);
            cancelAdLoad();
            // Request code 7001 is matched in onActivityResult, which may show the video stop ad
            // when the video screen reports no ad was shown.
            startActivityForResult(intent, 7001);
        } else {
            SoundEffects.playClick(getActivity());
            // Tapping a red packet hides its help finger; the redpackFingerShow flag is stored
            // only for logged-in users, and bindHotIcons stops showing the finger once it is set.
            if ("redpacket".equals(action)) {
                if (view != null) {
                    LottieAnimationView animationView = (LottieAnimationView) view.findViewById(R.id.help_finger);
                    if (animationView != null) {
                        animationView.setVisibility(View.GONE);
                        animationView.cancelAnimation();
                    }
                    if (AppServer.hasBaseLogged()) {
                        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean("redpackFingerShow", true).commit();
                    }
                }
                cancelAdLoad();
                // Setting isAdShown pauses loadMessages while the red-packet dialog is open;
                // onClose clears it again.
                isAdShown = true;
                // The bottom dialog ad is reloaded before the dialog that displays it opens.
                if (keyboardHelper != null) {
                    keyboardHelper.load(getActivity());
                }
                RedpackDialog.show((AppCompatActivity) getActivity(), message, new RedpackDialog.Listener() {
                    @Override
                    public void onAdShow() {
                        isInputVisible = true;
                    }

                    public boolean handled = false;
                    public String cancelAdId = "";
                    @Override
                    public void onRedpackResult(int ret, String msg) {
                        if (!checkActivityFinishing(ChatRoomFragment.this) && !(checkActivityDestroyed(ChatRoomFragment.this))) {
                            handled = true;
                            // Results 0, 1 and 2 mark the packet read, so after
                            // notifyDataSetChanged getDefItemViewType returns the opened-packet
                            // type 7 instead of 6.
                            if (ret == 0 || ret == 1 || ret == 2) {
                                onMessageShown(message);
                            }
                            // The cancel ad is picked only for messages with showAd and a
                            // configured rewardCancelAd; a room with noAd4Opened drops it again
                            // when the result is 0.
                            if (message.showAd && getRoomInfo(ChatRoomFragment.this) != null && !Strings.isNullOrEmpty(getRoomInfo(ChatRoomFragment.this).rewardCancelAd)) {
                                cancelAdId = getRoomInfo(ChatRoomFragment.this).rewardCancelAd;
                            }

                            if (getRoomInfo(ChatRoomFragment.this) != null && getRoomInfo(ChatRoomFragment.this).noAd4Opened && ret == 0) {//如果设置打开无广告
                                cancelAdId = "";
                            }
                            if (!Strings.isNullOrEmpty(cancelAdId)) {
                                com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.setAdScene(ImmutableMap.of("roomType",  Strings.nullToEmpty(getRoomType(ChatRoomFragment.this)), "roomId",  Strings.nullToEmpty(getRoomId(ChatRoomFragment.this)), "msgId",  "" + message.offset, "msgUid",  Strings.nullToEmpty(message.from)));
                                // The preload is skipped when ActivityUtils.isFrequencyLimited
                                // reports the limit reached for this message with source 1;
                                // showRewardAd later makes the same check with the same source.
                                if (!com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.isFrequencyLimited(Strings.nullToEmpty(getRoomType(ChatRoomFragment.this)), Strings.nullToEmpty(getRoomId(ChatRoomFragment.this)), "" + message.offset, "1", 1)) {
                                    DialogAdManagerV2.preload(getActivity(), cancelAdId);
                                }
                            }
                            getMessageAdapter(ChatRoomFragment.this).notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onClose() {
                        if (!checkActivityFinishing(ChatRoomFragment.this) && !(checkActivityDestroyed(ChatRoomFragment.this))) {
                            setAdShown(ChatRoomFragment.this, false);
                            setPopupShown(ChatRoomFragment.this, false);
                            // With the activity on top the reward ad shows now; otherwise
                            // pendingMessage and dlgAdShown make onResume show it when the user
                            // returns.
                            if (((BaseActivity)getActivity()).isTopShowing()) {
                                if (!Strings.isNullOrEmpty(cancelAdId)) {
                                    callShowRewardAd(ChatRoomFragment.this, message);
                                } else {
                                    com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.hideKeyboard(getActivity());
                                }
                            } else {
                                if (!Strings.isNullOrEmpty(cancelAdId)) {
                                    setPendingMessage(ChatRoomFragment.this, message);
                                    setDlgAdShown(ChatRoomFragment.this, true);
                                }
                            }
                            // Room info is reloaded after the dialog closes, which refreshes
                            // balances and headers changed by the packet.
                            callLoadRoomInfo(ChatRoomFragment.this);
                        }
                    }
                }, keyboardHelper);
            } else {
                if ("image".equals(action)) {
                    // For ad-enabled images the close ad is preloaded and recorded in
                    // pendingMessage and dlgAdShown, so onResume after the preview closes calls
                    // showRewardAd, which uses dlgCloseAd for non-red-packet messages.
                    if (message.showAd) {
                        if (roomInfo != null && !Strings.isNullOrEmpty(roomInfo.dlgCloseAd)) {
                            com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.setAdScene(ImmutableMap.of("roomType",  Strings.nullToEmpty(roomType), "roomId",  Strings.nullToEmpty(roomId), "msgId",  "" + message.offset, "msgUid",  Strings.nullToEmpty(message.from)));
                            if (!com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.isFrequencyLimited(Strings.nullToEmpty(roomType), Strings.nullToEmpty(roomId), "" + message.offset, "", 1)) {
                                DialogAdManagerV2.preload(getActivity(), roomInfo.dlgCloseAd);
                            }
                            dlgAdShown = true;
                            pendingMessage = message;
                        }
                    }
                    ArrayList<LocalMedia> medias = new ArrayList<>();
                    // The image url from the message's param is wrapped as a single LocalMedia for
                    // the previewer.
                    medias.add(LocalMedia.generateHttpAsLocalMedia(text));
                    com.bytedance.sdk.commonsdk.biz.proguard.ch.PictureHelper.previewMedia(getActivity(), medias);
                }
                // Every non-video, non-red-packet action also goes through dispatchAction with
                // isMsg true, so an image tap additionally posts a GotoPageMessage with action
                // image, since dispatchAction has no branch for it.
                dispatchAction(action, text, icon, true);
            }
        }
    }


    public final void showShareWechatDialog(String url) {
        com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder.build((AppCompatActivity) getActivity(), R.layout.share_withwechat_dlg, new com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder.ViewBinder() {
            @Override
            public void bindView(final com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder dialog, View view) {
                view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The url is passed on as the first param of a GotoPageMessage with action
                        // share_wx.
                        dialog.dismiss();
                        EventBus.getDefault().post(new GotoPageMessage("share_wx", url));
                    }
                });
            }
        }).show();
    }

    public final void dispatchAction(String action, String text, String icon, boolean isMsg) {
        // Reported under a different name than handleAction so the two entry points can be told
        // apart.
        reportState(action, "handleChatRoomAction2", ImmutableMap.of( "param0",  Strings.nullToEmpty(text), "param1",  Strings.nullToEmpty(icon)));
        if ("chat".equals(action)) {
            // For chat actions the first param is the room type and the second the room id;
            // notifyClose then asks the owner to close this room.
            Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
            intent.putExtra("type", text);
            intent.putExtra("id", icon);
            startActivity(intent);
            notifyClose();
        } else if ("pin".equals(action)) {
            // The close ad is preloaded before the dialog opens and shown by the dialog's
            // runnable, using the same roomInfo and dlgCloseAd test in both places.
            if (roomInfo != null && !Strings.isNullOrEmpty(roomInfo.dlgCloseAd)) {
                com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.setAdScene(ImmutableMap.of("roomType", Strings.nullToEmpty(roomType), "roomId", Strings.nullToEmpty(roomId)));
                DialogAdManagerV2.preload(getActivity(), roomInfo.dlgCloseAd);
            }
            WithdrawOkDialog.show((AppCompatActivity) getActivity(), "pin", new Runnable() {
                @Override
                public void run() {
                    callCancelAdLoad(ChatRoomFragment.this);
                    if (getRoomInfo(ChatRoomFragment.this) != null && !Strings.isNullOrEmpty(getRoomInfo(ChatRoomFragment.this).dlgCloseAd)) {
                        DialogAdManagerV2.showAdWithListener(getActivity(), "", getRoomInfo(ChatRoomFragment.this).dlgCloseAd, new DialogAdManagerV2.DialogAdListener() {
                            @Override
                            public void onLoaded(boolean success) {
                            }

                            @Override
                            public void onClosed(boolean reward) {
                                com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.hideKeyboard(getActivity());
                                setAdShown(ChatRoomFragment.this, false);
                            }

                            @Override
                            public void onShow(String s) {

                            }
                        });
                    }
                }
            });
        } else if ("vad".equals(action)) {
            // "vad" actions are ignored here
        } else if ("message".equals(action)) {
            // Shows a message dialog whose first param is the title and whose second param is
            // rendered as HTML.
            MessageDialog.show((AppCompatActivity) getActivity(), Strings.nullToEmpty(text), Html.fromHtml(Strings.nullToEmpty(icon))).setMessageTextInfo(new com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo().withGravity(17).withFontColor(getResources().getColor(R.color.main_color))).setOkButtonText("关闭");
        } else if ("share_wx".equals(action)) {
            // Without a login the share is kept in pendingShareAction and a login is requested;
            // loadRoomInfo runs it after login, and sendTextMessage forwards to shareRoom.
            if (AppServer.hasBaseLogged()) {
                shareRoom(text);
            } else {
                pendingShareAction = () -> sendTextMessage(text);
                EventBus.getDefault().post(new LoginState(false));
            }
        } else if ("reply".equals(action)) {
            // The first param is sent as reply text and the second as the value of a reply
            // message.
            sendReply(text, icon);
        } else if ("report".equals(action)) {
            // report enters the selection mode in which the user ticks messages and submits them.
            showChatList();
        } else if ("send_redpack".equals(action)) {
            Intent intent = new Intent(getActivity(), SendRedpacketActivity.class);
            intent.putExtra("roomType", roomType);
            intent.putExtra("roomId", roomId);
            cancelAdLoad();
            startActivity(intent);
        } else if ("send_media".equals(action)) {
            pickMedia();
        } else if ("putInSaving".equals(action)) {
            // putInSaving and putInSign play the reward animation toward the saving box and sign
            // box, then set the subtitle from the second param.
            showTopPopup(action, text, icon);
        } else if ("putInSign".equals(action)) {
            showBottomPopup(action, text, icon);
        } else if ("confirmWithdraw".equals(action)) {
            // The first argument of showWithdrawDialog receives the action name; the text param
            // carries the reward JSON.
            showWithdrawDialog(action, text, icon);
        } else if (isMsg){
            EventBus.getDefault().post(new GotoPageMessage(action, text, icon));
        }
    }


    public final void playVoice(ChatsServiceBackend.Message message, View view) {
        // Marks the message read before the dialog opens, so the unread flag stays hidden after
        // the list rebinds.
        markMessageRead(message);
        if (view != null) {
            view.findViewById(R.id.unread_flag).setVisibility(View.GONE);
        }
        // Sound effects pause while the voice plays; onMessageAction resumes them when the dialog
        // reports a code.
        SoundEffects.pause();
        // The dialog ad is passed only for messages with showAd and a loaded roomInfo, otherwise
        // null.
        VoicePlayDialogHelper.show((AppCompatActivity) getActivity(), message, message.showAd && roomInfo != null ? roomInfo.voiceDlgAd : null, code -> {
            onMessageAction(message, code);
        }, true);
    }

    public final void notifyNewMessages(List<ChatsServiceBackend.Message> newMessages) {
        if (newMessages.size() == 0) {
            return;
        }
        // type 0 means nothing newer than the stored last offset, 1 means a red packet among the
        // new ones, 2 means other new messages; a red packet wins over later plain messages.
        int type = 0;
        ChatsServiceBackend.Message msg = newMessages.get(newMessages.size() - 1);
        String key = "lastmsg:" + roomType + ":" + roomId;
        int lastmsg = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt(key, -1);
        // E.g. stored lastmsg 40 and a batch with offsets 39, 41 (text) and 42 (redpacket): 39 is
        // skipped, 41 sets type 2 and 42 sets type 1.
        for (ChatsServiceBackend.Message msg2 : newMessages) {
            if (msg2.offset <= lastmsg) {
                continue;
            }
            if ("redpacket".equals(msg2.type)) {
                type = 1;
            } else {
                if (type != 1) {
                    type = 2;
                }
            }
        }
        // The newest offset is stored before the silent and ad checks, so muted rooms still
        // advance and do not replay sounds later.
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putInt(key, msg.offset).commit();
        // The key spelling with three o's must match whatever writes the room's silent flag.
        if (MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("rooom_silent:" + roomId, false)) {
            return;
        }
        if (adLoading) {
            return;
        }
        // The sound depends on who sent the last message in the batch: others get the red-packet
        // or message sound, and the user's own sends get the send sound.
        if (!newMessages.get(newMessages.size() - 1).self) {
            if (type == 1) {
                SoundEffects.playRedPacket(getActivity());
                return;
            } else if (type == 2 && !AppServer.isDuoduoVersion()) {
                SoundEffects.playMessage(getActivity());
                return;
            }
        } else if (type != 0 && !AppServer.isDuoduoVersion()) {
            SoundEffects.playSend(getActivity());
        }
    }

    public final void loadMoreMessages() {
        // While an up-fetch is in flight the adapter's fetching state is reset at once, so the
        // adapter can ask again later.
        if (isMuted) {
            messageAdapter.getUpFetchModule().setUpFetching(false);
            return;
        }
        if (!messages.isEmpty()) {
            // The request starts at the oldest loaded offset with a count of -10, the same form
            // loadMessages uses for its first page.
            int begin = messages.get(0).offset;
            Logger.v("upFetch start " + begin);
            isMuted = true;
            NetworkClient.getApiClient().create(ChatsServiceBackend.class).getMessages(roomType, roomId, begin, -10).enqueue(new ActivityRequestCallback<ChatsServiceBackend.GetMessagesRes>(getActivity()) {
                @Override
                public void onRequestFailure(retrofit2.Call<ChatsServiceBackend.GetMessagesRes> call, Throwable t) {
                    // Each failure path turns off fetching and isMuted so the next pull can retry.
                    getMessageAdapter(ChatRoomFragment.this).getUpFetchModule().setUpFetching(false);
                    setMuted(ChatRoomFragment.this, false);
                    ToastUtils.showToast(ChatRoomFragment.this.getActivity(), "网络异常，请稍后再试");
                }

                @Override
                public void onRequestResponse(retrofit2.Call<ChatsServiceBackend.GetMessagesRes> call, Response<ChatsServiceBackend.GetMessagesRes> response) {
                    if (!response.isSuccessful() || response.body() == null) {
                        getMessageAdapter(ChatRoomFragment.this).getUpFetchModule().setUpFetching(false);
                        setMuted(ChatRoomFragment.this, false);
                        ToastUtils.showToast(ChatRoomFragment.this.getActivity(), "网络异常，请稍后再试");
                    } else {
                        List<ChatsServiceBackend.Message> items = response.body().items;
                        // An empty page ends the fetch without changing the list.
                        if (items == null || items.isEmpty()) {
                            getMessageAdapter(ChatRoomFragment.this).getUpFetchModule().setUpFetching(false);
                        } else {
                            // prependMessages puts the older page at the front of both the list
                            // and the adapter.
                            callPrependMessages(ChatRoomFragment.this, response.body().items);
                            Logger.v("upFetch end " + response.body().items.size());
                            getMessageAdapter(ChatRoomFragment.this).getUpFetchModule().setUpFetching(false);
                        }
                        setMuted(ChatRoomFragment.this, false);
                    }
                }
            });
        } else {
            // With nothing loaded there is no offset to page back from, so the fetch ends at once.
            messageAdapter.getUpFetchModule().setUpFetching(false);
        }
    }

    public final void resetInputState() {
        // Leaves report mode: the picks are dropped, the report box hides, the input bar returns
        // and rows rebind without checkboxes.
        messageById.clear();
        contentView.setVisibility(View.GONE);
        bottom.setVisibility(View.VISIBLE);
        clickLocked = false;
        messageAdapter.notifyDataSetChanged();
        InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); //强制隐藏键盘
        if (inputMethodManager != null){
            inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().peekDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // The list follows new messages again after leaving report mode.
        setAutoScroll(true);
    }


    public final boolean startVoiceRecord() {
        try {
            // The recorder is set up on every call; any exception there shows a toast and returns
            // false, so no recording starts.
            VoiceRecorder.getInstance(getActivity()).setMaxSeconds(120);
            File dir = new File(getActivity().getExternalFilesDir(null), "MYCHAT_AUDIO");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            VoiceRecorder.getInstance(getActivity()).setSavePath(dir.getAbsolutePath());
        } catch (Exception e) {
            ToastUtils.showToast(getActivity(), "启动录音失败");
            return false;
        }

        // Without the audio permission it is requested and false is returned, so the press that
        // asked does not record; the user presses again after granting.
        if (getActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ((BaseActivity) getActivity()).requestOnePermission(new RequestPermissionModel(Manifest.permission.RECORD_AUDIO, "录音权限使用说明", "用于录制语音输入", R.drawable.microphone2), new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean result) {
                    if (!result) {
                        ToastUtils.showToast(ChatRoomFragment.this.getActivity(), "没有获得录音权限");
                    }
                }
            });
            return false;
        }
        // isLoading marks that the listener below has been installed; once it is set, later calls
        // return true without installing it again.
        if (isLoading) {
            return true;
        }
        isLoading = true;
        VoiceRecorder.getInstance(getActivity()).setListener(new com.bytedance.sdk.commonsdk.biz.proguard.dd.VoiceRecordListener() {
            TextView timerText;
            TextView stateText;
            ImageView stateImage;
            PopupWindow popupWindow;

            @Override
            public void showRecordingTip() {
                if (stateImage != null) {
                    stateImage.setVisibility(View.VISIBLE);
                    stateImage.setImageResource(R.mipmap.ic_volume_1);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText("手指上滑，取消发送");
                    stateText.setBackgroundResource(R.drawable.bg_voice_popup);
                }
                if (timerText != null) {
                    timerText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRecordFinished(Uri uri, int duration) {
                ChatRoomFragment.this.reportState("onFinish", "AudioRecord", ImmutableMap.of("uri", uri.toString(), "duration", "" + duration));
                callSendVoiceMessage(ChatRoomFragment.this, uri, duration);

            }

            @Override
            public void onRecordStarted() {
                ChatRoomFragment.this.reportState("onStartRecord", "AudioRecord", null);

            }

            @Override
            public void showCancelTip() {

                if (timerText != null) {
                    timerText.setVisibility(View.GONE);
                }
                if (stateImage != null) {
                    stateImage.setVisibility(View.VISIBLE);
                    stateImage.setImageResource(R.mipmap.ic_volume_cancel);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText("松开手指，取消发送");
                    stateText.setBackgroundResource(R.drawable.corner_voice_style);
                }
            }

            @Override
            public void removeTipView() {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    stateImage = null;
                    stateText = null;
                    timerText = null;
                }
            }

            @Override
            public void showQuietTip() {
                if (stateImage != null) {
                    stateImage.setImageResource(R.mipmap.ic_volume_wraning);
                    stateText.setText("声音太轻了");
                }
            }

            @Override
            public void showCountdownTip(int seconds) {
                if (popupWindow != null) {
                    stateImage.setVisibility(View.GONE);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText("手指上滑，取消发送");
                    stateText.setBackgroundResource(R.drawable.bg_voice_popup);
                    timerText.setText(String.format("%s", seconds));
                    timerText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void createTipView() {
                // contentView2 anchors the popup, so no tip is shown before onCreateView or after
                // the activity ends.
                if (contentView2 == null) {
                    return;
                }
                if (checkActivityDestroyed(ChatRoomFragment.this) || checkActivityFinishing(ChatRoomFragment.this)) {
                    return;
                }
                View contentView = View.inflate(ChatRoomFragment.this.getActivity(), R.layout.popup_audio_wi_vo, null);
                stateImage = (ImageView) contentView.findViewById(R.id.rc_audio_state_image);
                stateText = (TextView) contentView.findViewById(R.id.rc_audio_state_text);
                timerText = (TextView) contentView.findViewById(R.id.rc_audio_timer);
                // -1 by -1 makes the popup fill the screen, centred on the root view.
                popupWindow = new PopupWindow(contentView, -1, -1);
                popupWindow.showAtLocation(contentView2, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(false);
                popupWindow.setTouchable(false);
            }

            @Override
            public void showTooShortTip() {
                if (stateImage != null) {
                    stateImage.setImageResource(R.mipmap.ic_volume_wraning);
                    stateText.setText("录音时间太短");
                }
            }

            @Override
            public void onVolumeChanged(int progress) {
                if (stateImage == null) {
                    return;
                }
                // Each step of 5 in progress picks the next volume image, e.g. progress 12 gives
                // index 2 and ic_volume_3, and 35 or more falls to the default ic_volume_8.
                int index = progress / 5;
                switch (index) {
                    case 0:
                        stateImage.setImageResource(R.mipmap.ic_volume_1);
                        break;
                    case 1:
                        stateImage.setImageResource(R.mipmap.ic_volume_2);
                        break;
                    case 2:
                        stateImage.setImageResource(R.mipmap.ic_volume_3);
                        break;
                    case 3:
                        stateImage.setImageResource(R.mipmap.ic_volume_4);
                        break;
                    case 4:
                        stateImage.setImageResource(R.mipmap.ic_volume_5);
                        break;
                    case 5:
                        stateImage.setImageResource(R.mipmap.ic_volume_6);
                        break;
                    case 6:
                        stateImage.setImageResource(R.mipmap.ic_volume_7);
                        break;
                    default:
                        stateImage.setImageResource(R.mipmap.ic_volume_8);
                }
            }

        });
        return true;
    }

    public final boolean isTouchOutside(View view, MotionEvent event) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        // Outside means left of the view, right of it, or more than 40 px above its top; moving
        // below the view still counts as inside.
        return event.getRawX() < loc[0] || event.getRawX() > loc[0] + view.getWidth() || event.getRawY() < loc[1] - 40;
    }

    /**
     * 显示键盘
     */
    public final void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
        // showReplyBar calls this 100 ms after giving the input focus.
        inputMethodManager.showSoftInput(inputEditText, 0);
    }

    public final void refreshChat() {
        // Only room info is reloaded here; messages reload through other paths.
        loadRoomInfo();
    }

    public final void sendTextMessage(String data) {
        // pendingShareAction calls this after login, so a share started while logged out ends in
        // shareRoom.
        shareRoom(data);
    }


    public final void scrollToLatest() {
        if (isActivityDestroyed() || isActivityFinishing()) {
            return;
        }

        // With auto-scroll off the user is reading older messages, so the list is left where it
        // is.
        if (!autoScroll) return;

        adRecyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
    }

    public final void onSendComplete(ChatMessage msg) {
        // Clearing the flag lets the next chat event for this room schedule a new delayed reload.
        isAwaitingResult = false;
        updateScrollState(msg);
    }

    public final void resetLoading() {
        // Runs after the calendar permission is granted; false skips the permission check
        // addCalendarReminder would otherwise repeat.
        addCalendarReminder(false);
    }

    public final void dismissKeyboard() {
        ActivityUtils.hideKeyboard(getActivity());
    }

    public final void clearChat() {
        // Emptying the list makes loadMessages fetch the newest page with offset -1 instead of
        // paging forward.
        messages.clear();
        messageAdapter.setNewData(null);
        loadMessages();

    }

    public final void onAfkTimeout() {
        // Acts only if scheduleRefresh set afkPending; the list is cleared and reloaded two
        // seconds later.
        if (afkPending) {
            afkPending = false;
            Logger.d("Afk out");
            handler.postDelayed(() -> {
                clearChat();

            }, 2000L);

        }
    }

    public final void handleLoadResult(boolean auto, String msg, String data) {
        if (isActivityDestroyed()) return;
        if (isActivityFinishing()) return;
        // An automatic result re-enables scrollOnLoad and reloads, and any message is ignored.
        if (auto) {
            scrollOnLoad = true;
            loadMessages();
            return;
        }

        // A message that Strings.isNullOrEmpty rejects is not shown to the user.
        if (Strings.isNullOrEmpty(msg))
            return;


        // The server's message is shown after a failed send; an empty one shows nothing.
        ToastUtils.showToast(getActivity(), msg);

    }


    public final void onAdClosed(ChatsServiceBackend.Message feedAdMessage, FeedAdLoader.FeedAdItem feedAdState) {
        // The row is found by offset; an index of -1 means the ad row is already gone and nothing
        // is removed.
        int idx = Iterators.indexOf(messageAdapter.getData().iterator(), t -> isSameOffset(feedAdMessage, t));
        if (idx >= 0) {
            messageAdapter.remove(idx);
        }
        feedAds.remove(feedAdState);
        reportState("onAdCloseButtonClick", "ChatFeedAd", null);

    }

    public final void onMessageAction(ChatsServiceBackend.Message item, int action) {
        // Sound effects paused by playVoice resume here, whatever the code.
        SoundEffects.resume();
        ActivityUtils.hideKeyboard(getActivity());

        // Code 1 opens the reply bar, 2 and 3 send a thumbs up or down as a reply to the message
        // through selectedMessage, and other codes do nothing more.
        if (action == 1) {
            showReplyBar(item);
        } else if (action == 2) {
            selectedMessage = item;
            sendTextMessage2("👍");
        } else if (action == 3) {
            selectedMessage = item;
            sendTextMessage2("👎");
        }
    }

    public final void loadRoomInfo() {
        // Both room type and id are needed; without them nothing is requested.
        if (!StringUtils.isEmpty(roomType) && !StringUtils.isEmpty(roomId)) {
            NetworkClient.getApiClient().create(ChatsServiceBackend.class).getRoomInfo(roomType, roomId, false)
                    .enqueue(new ActivityRequestCallback<ChatsServiceBackend.GetInfoRes>(getActivity()) {
                private void showSignTip() {
                    // A tip is skipped while an ad is showing or the input is in use.
                    if (!ChatRoomFragment.isAdShown(ChatRoomFragment.this) && !ChatRoomFragment.isInputVisible(ChatRoomFragment.this)) {
                        TipDisplayer.showTip(ChatRoomFragment.this.getActivity(), headerView2,
                                ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).sgTip, 1, 2);
                    }
                }

                @Override
                public void onRequestFailure(Call<ChatsServiceBackend.GetInfoRes> call, Throwable t) {}

                @Override
                public void onRequestResponse(Call<ChatsServiceBackend.GetInfoRes> call,
                        Response<ChatsServiceBackend.GetInfoRes> response) {
                    ChatsServiceBackend.GetInfoRes res = response.body();
                    if (response.isSuccessful() && res != null) {
                        // Stored before anything else in the response is applied.
                        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean("useWithdrawV3", res.useV3).commit();
                        ChatRoomFragment.setRoomInfo(ChatRoomFragment.this, res);
                        // The reward ad is preloaded when the room asks for it.
                        if (ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).preLoadAd) {
                            RewardAdManager.preloadRewardAd(ChatRoomFragment.this.getActivity());
                        }
                        StringUtils.isEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).vad);
                        // The dialog bottom ad loader is rebuilt only when its ad code changes,
                        // and dropped when the room has none.
                        if (StringUtils.isEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).dlgBottomAd)) {
                            keyboardHelper = null;
                        } else if (keyboardHelper == null
                                || !ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).dlgBottomAd
                                .equals(keyboardHelper.getAdCode())) {
                            // The bottom ad of dialogs changed, so build a new one
                            keyboardHelper =
                                    new FeedAdLoader(Application.get(), null,
                                    ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).dlgBottomAd,
                                    com.shupingshijie.dj02.R.layout.native_ad);
                            // Ad size is 375 by 260 dp, refreshed automatically with an interval
                            // of 10.
                            keyboardHelper
                                    .setSize(DensityUtils.dp2px(ChatRoomFragment.this.getActivity(), 375.0F),
                                    DensityUtils.dp2px(ChatRoomFragment.this.getContext(), 260.0F));
                            keyboardHelper.setAutoRefresh(true);
                            keyboardHelper.setRefreshInterval(10L);
                            keyboardHelper.setDialogStyle(true);
                            keyboardHelper.load(ChatRoomFragment.this.getActivity());
                        }
                        // The withdraw box shows when showWithdraw is set.
                        ChatRoomFragment.getAdContainer(ChatRoomFragment.this)
                                .setVisibility(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).showWithdraw ? View.VISIBLE : View.GONE);
                        // Finger hints stay until their button has been clicked once
                        if (ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).showWithdraw
                                && ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).finger1
                                && !MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("taskBtnClicked", false)) {
                            ChatRoomFragment.getRecordAnimation(ChatRoomFragment.this).setVisibility(View.VISIBLE);
                            ChatRoomFragment.getRecordAnimation(ChatRoomFragment.this).playAnimation();
                        }
                        ChatRoomFragment.getMenuView(ChatRoomFragment.this)
                                .setVisibility(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).showTasks ? View.VISIBLE : View.GONE);
                        // The task hot mark needs both showTasks and taskHot.
                        taskHot
                                .setVisibility(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).showTasks
                                && ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).taskHot ? View.VISIBLE : View.GONE);
                        // The clicked key is taskAction plus ActionClicked, the same key the task
                        // box click handler writes, so the finger stops after the first click.
                        if (ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).showTasks
                                && ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).finger3 && !MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
                                .getBoolean(StringUtils.nullToEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).taskAction) + "ActionClicked",
                                false)) {
                            ChatRoomFragment.getLoadAnimation(ChatRoomFragment.this).setVisibility(View.VISIBLE);
                            ChatRoomFragment.getLoadAnimation(ChatRoomFragment.this).playAnimation();
                        }
                        headerView2
                                .setVisibility(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).showSign ? View.VISIBLE : View.GONE);
                        ChatRoomFragment.getSignHot(ChatRoomFragment.this)
                                .setVisibility(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).showSign
                                && ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).signHot ? View.VISIBLE : View.GONE);
                        signName
                                .setText(StringUtils.nullToEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).signTitle));
                        ChatRoomFragment.getBalanceView(ChatRoomFragment.this)
                                .setText(Html.fromHtml(StringUtils.nullToEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).signDesc)));
                        // Only one tip is shown, after one second: the sign tip when the sign box
                        // has one, otherwise the withdraw tip.
                        if (ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).showSign
                                && !StringUtils.isEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).sgTip)) {
                            headerView2.postDelayed(() -> showSignTip(), 1000L);
                        } else if (ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).showWithdraw
                                && !StringUtils.isEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).wdTip)) {
                            ChatRoomFragment.getAdContainer(ChatRoomFragment.this).postDelayed(() -> showWithdrawTip(), 1000L);
                        }
                        if (ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).showSign
                                && ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).finger2
                                && !MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("signBtnClicked", false)) {
                            ChatRoomFragment.getSignFinger(ChatRoomFragment.this).setVisibility(View.VISIBLE);
                            ChatRoomFragment.getSignFinger(ChatRoomFragment.this).playAnimation();
                        }
                        // The saving box shows only when a saving action is configured; its hot
                        // mark also needs savingHot.
                        inputContainer
                                .setVisibility(StringUtils.isEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).savingAction) ? View.GONE : View.VISIBLE);
                        overlayView
                                .setVisibility(!StringUtils.isEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).savingAction)
                                && ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).savingHot ? View.VISIBLE : View.GONE);
                        ChatRoomFragment.getSavingName(ChatRoomFragment.this)
                                .setText(Html.fromHtml(StringUtils.nullToEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).savingTitle)));
                        ChatRoomFragment.getHintView(ChatRoomFragment.this)
                                .setText(Html.fromHtml(StringUtils.nullToEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).savingDesc)));
                        // The key here uses savingAction without nullToEmpty, which matches the
                        // click handler's key because this branch requires a non-empty action.
                        if (!StringUtils.isEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).savingAction)
                                && ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).finger4 && !MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
                                .getBoolean(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).savingAction + "ActionClicked",
                                false)) {
                            ChatRoomFragment.getLevelProgressView(ChatRoomFragment.this).setVisibility(View.VISIBLE);
                            ChatRoomFragment.getLevelProgressView(ChatRoomFragment.this).playAnimation();
                        }
                        ChatRoomFragment.getBalanceText(ChatRoomFragment.this).setText("" + res.level);
                        balanceText2.setText(StringUtils.nullToEmpty(res.balance));
                        // Same mapping of progress 0 to 100 onto 0.17 to 0.83 as
                        // handleUpdateBalance; e.g. progress 25 gives 0.335.
                        ChatRoomFragment.getProgressAnim(ChatRoomFragment.this).setProgress(res.progress * 0.01F * 0.66F + 0.17F);
                        noticeText.setText(StringUtils.nullToEmpty(res.taskName));
                        ChatRoomFragment.getCountText(ChatRoomFragment.this).setText(StringUtils.nullToEmpty(res.taskDesc));
                        // The server may redirect to another room; its type replaces the current
                        // one when non-empty.
                        if (!StringUtils.isEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).type)) {
                            ChatRoomFragment fragment = ChatRoomFragment.this;
                            ChatRoomFragment.setRoomType(fragment, ChatRoomFragment.getRoomInfo(fragment).type);
                        }
                        // A new room id resets lastMessageId and reports the new room as active.
                        if (!StringUtils.isEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).id)
                                && !ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).id
                                .equals(ChatRoomFragment.getRoomId(ChatRoomFragment.this))) {
                            ChatRoomFragment fragment = ChatRoomFragment.this;
                            ChatRoomFragment.setRoomId(fragment, ChatRoomFragment.getRoomInfo(fragment).id);
                            ChatRoomFragment.setLastMessageId(ChatRoomFragment.this, null);
                            NetworkClient.getApiClient().create(ChatsServiceBackend.class)
                                    .updateActiveStatus(ChatRoomFragment.getRoomType(ChatRoomFragment.this),
                                    ChatRoomFragment.getRoomId(ChatRoomFragment.this), 1)
                                    .enqueue(new Callback<Void>() {
                                @Override
                                public void onFailure(Call<Void> call, Throwable t) {}

                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {}
                            });
                        }
                        // The bottom ad loader gets the current room's report params on each
                        // successful response.
                        if (keyboardHelper != null) {
                            keyboardHelper
                                    .setReportParams(MapUtils.of("roomType", ChatRoomFragment.getRoomType(ChatRoomFragment.this), "roomId",
                                    ChatRoomFragment.getRoomId(ChatRoomFragment.this)));
                        }
                        // A loader whose code no longer matches msgFeedAd is dropped so one is
                        // built for the new code below.
                        if (ChatRoomFragment.getFeedAdLoader(ChatRoomFragment.this) != null
                                && !StringUtils.nullToEmpty(res.msgFeedAd).equals(ChatRoomFragment.getFeedAdLoader(ChatRoomFragment.this).getAdCode())) {
                            ChatRoomFragment.setFeedAdLoader(ChatRoomFragment.this, null);
                        }
                        // The floating box hides when the room turns that ad off; it is never
                        // shown from here.
                        if (!res.showQttAd || StringUtils.isEmpty(res.qttAdCode)) {
                            contentView2
                                    .findViewById(com.shupingshijie.dj02.R.id.float_box).setVisibility(View.GONE);
                        }
                        // A new loader sizes ads to the screen width by width / 1.78, e.g. 1080 px
                        // gives 606 px.
                        if (ChatRoomFragment.getFeedAdLoader(ChatRoomFragment.this) == null && !StringUtils.isEmpty(res.msgFeedAd)) {
                            ChatRoomFragment fragment = ChatRoomFragment.this;
                            ChatRoomFragment.setFeedAdLoader(fragment,
                                    new FeedAdLoader(fragment.getActivity(), ChatRoomFragment.this, res.msgFeedAd,
                                    com.shupingshijie.dj02.R.layout.chat_message_ad2,
                                    com.shupingshijie.dj02.R.layout.native_ad_chat));
                            ChatRoomFragment.getFeedAdLoader(ChatRoomFragment.this)
                                    .setReportParams(MapUtils.of("roomType", ChatRoomFragment.getRoomType(ChatRoomFragment.this), "roomId",
                                    ChatRoomFragment.getRoomId(ChatRoomFragment.this)));
                            int screenWidth = DensityUtils.getScreenWidth(ChatRoomFragment.this.getContext());
                            ChatRoomFragment.getFeedAdLoader(ChatRoomFragment.this).setSize(screenWidth, (int) (screenWidth / 1.78));
                            ChatRoomFragment.getFeedAdLoader(ChatRoomFragment.this).setAutoRefresh(true);
                        }
                        // Mute state and refresh interval are applied and a load is started on
                        // every successful response, also for an existing loader.
                        if (ChatRoomFragment.getFeedAdLoader(ChatRoomFragment.this) != null) {
                            ChatRoomFragment.getFeedAdLoader(ChatRoomFragment.this).setMuted(res.feedAdMuted);
                            ChatRoomFragment.getFeedAdLoader(ChatRoomFragment.this).setRefreshInterval(res.feedAdInterval);
                            ChatRoomFragment.getFeedAdLoader(ChatRoomFragment.this).load(ChatRoomFragment.this.getActivity());
                        }
                        // A response without tools keeps the current tool list.
                        if (res.tools != null) {
                            ChatRoomFragment.getToolAdapter(ChatRoomFragment.this).setNewData(res.tools);
                        }
                        // Run the task that waited for the login
                        if (AppServer.hasBaseLogged() && pendingShareAction != null) {
                            pendingShareAction.run();
                            pendingShareAction = null;
                        }
                        // A configured autoAction runs on every successful room info response, not
                        // once.
                        if (!StringUtils.isEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).autoAction)) {
                            ChatRoomFragment fragment = ChatRoomFragment.this;
                            ChatRoomFragment.callDispatchAction(fragment, ChatRoomFragment.getRoomInfo(fragment).autoAction,
                                    ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).autoParam0,
                                    ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).autoParam1, true);
                        }
                        // The permission notice is refreshed with the new roomInfo.
                        ChatRoomFragment.callRefreshPermissionNotice(ChatRoomFragment.this);
                        // After a room switch, room info comes first so a redirected type or id is
                        // in place; then the list is cleared and the newest page loads with
                        // scrolling on.
                        if (ChatRoomFragment.isLoadingMore(ChatRoomFragment.this)) {
                            ChatRoomFragment.setLoadingMore(ChatRoomFragment.this, false);
                            ChatRoomFragment.getMessages(ChatRoomFragment.this).clear();
                            ChatRoomFragment.getMessageAdapter(ChatRoomFragment.this).setNewData(null);
                            ChatRoomFragment.setScrollOnLoad(ChatRoomFragment.this, true);
                            ChatRoomFragment.callLoadMessages(ChatRoomFragment.this);
                        }
                    } else {
                        ToastUtils.showToast(ChatRoomFragment.this.getActivity(),
                                "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    }
                }

                public final void showWithdrawTip() {
                    if (!ChatRoomFragment.isAdShown(ChatRoomFragment.this) && !ChatRoomFragment.isInputVisible(ChatRoomFragment.this)) {
                        TipDisplayer.showTip(ChatRoomFragment.this.getActivity(), ChatRoomFragment.getAdContainer(ChatRoomFragment.this),
                                ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).wdTip, 0, 2);
                    }
                }
            });
        }
    }

    public final void loadMessages(){
        // Without a room there is nothing to fetch; no flag is changed.
        if(StringUtils.isEmpty(roomType) || StringUtils.isEmpty(roomId)){
            return;
        }
        // No messages are fetched while isAdShown is true.
        if(isAdShown){
            return;
        }
        // isLoaded acts as an in-flight guard; it is set before the request and cleared in both
        // callbacks.
        if(isLoaded){
            return;
        }
        isLoaded = true;

        // Without messages the newest page is fetched, else the page after the last offset
        int offset = -1;
        int maxCount = -10;
        if(!messages.isEmpty()){
            // With messages loaded, the request asks for up to 10 messages after the newest
            // offset.
            offset = messages.get(messages.size() - 1).offset;
            maxCount = 10;
        }
        // lastActionTime feeds the throttle in scheduleRefresh, so polling measures its interval
        // from the last request.
        lastInputTime = SystemClock.elapsedRealtime();
        lastActionTime = lastInputTime;
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).getMessages(roomType, roomId, offset, maxCount).enqueue(new ActivityRequestCallback<ChatsServiceBackend.GetMessagesRes>(getActivity()) {
            @Override
            public void onRequestResponse(Call<ChatsServiceBackend.GetMessagesRes> call, Response<ChatsServiceBackend.GetMessagesRes> response) {
                isLoaded = false;
                if(response.isSuccessful() && response.body() != null){
                    // The room title is updated from every successful response, even one with no
                    // items.
                    ChatRoomFragment.getTitleView(ChatRoomFragment.this).setText(Html.fromHtml(StringUtils.nullToEmpty(response.body().title)));
                    List<ChatsServiceBackend.Message> msgs = response.body().items;
                    // A reset response may move to another room and clears the list before new
                    // items are added.
                    if(response.body().reset){
                        if(!StringUtils.isEmpty(response.body().roomId)){
                            ChatRoomFragment.setRoomId(ChatRoomFragment.this, response.body().roomId);
                        }
                        if(!StringUtils.isEmpty(response.body().roomType)){
                            ChatRoomFragment.setRoomType(ChatRoomFragment.this, response.body().roomType);
                        }
                        ChatRoomFragment.getMessages(ChatRoomFragment.this).clear();
                        ChatRoomFragment.getMessageAdapter(ChatRoomFragment.this).setNewData(null);
                    }
                    // A delayFetch of 0 or less leaves afkDeadline unchanged; e.g. 30 sets the
                    // deadline to now + 30000 ms.
                    ChatRoomFragment.setIdleSeconds(ChatRoomFragment.this, response.body().delayFetch);
                    if(ChatRoomFragment.getIdleSeconds(ChatRoomFragment.this) > 0){
                        ChatRoomFragment.setAfkDeadline(ChatRoomFragment.this,
                                SystemClock.elapsedRealtime() + ChatRoomFragment.getIdleSeconds(ChatRoomFragment.this) * 1000);
                    }
                    // Empty pages end here, so no sound plays and no scroll happens.
                    if(msgs == null || msgs.isEmpty()){
                        return;
                    }
                    // Modify records are applied to existing rows first; notifyNewMessages then
                    // decides on a sound from the whole batch.
                    ChatRoomFragment.callApplyMessageUpdates(ChatRoomFragment.this, response.body().items);
                    ChatRoomFragment.callNotifyNewMessages(ChatRoomFragment.this, response.body().items);

                    // scrollOnLoad is cleared once it has been used, so the next poll does not
                    // pull the user back down.
                    if(ChatRoomFragment.isScrollOnLoad(ChatRoomFragment.this)) {
                        ChatRoomFragment.setScrollOnLoad(ChatRoomFragment.this, false);
                        // 移动到最下面
                        adRecyclerView
                                .scrollToPosition(ChatRoomFragment.getMessageAdapter(ChatRoomFragment.this).getItemCount() - 1);
                    }
                }
            }

            @Override
            public void onRequestFailure(Call<ChatsServiceBackend.GetMessagesRes> call, Throwable t) {
                // Failures only clear the guard; the next tick of scheduleRefresh retries.
                isLoaded = false;
            }
        });
    }

    public final void onFeedAdHidden(FeedAdLoader.FeedAdItem state) {
        // Rows with no ad item bound have nothing to record.
        if (state == null) {
            return;
        }
        // E.g. shown at 10000 ms and hidden at 11200 ms: 1200 ms is not more than 1500, so
        // hasShown stays as it was.
        state.visible = false;
        // An ad seen for more than 1.5 s counts as shown
        if (SystemClock.elapsedRealtime() - state.showTime > 1500L) {
            state.hasShown = true;
            Logger.d("feedAdEvent hide hasShow");
        } else {
            Logger.d("feedAdEvent hide");
        }
    }

    @Override
    public void onAdLoaded(FeedAdLoader adLoader) {
        // Runs after the loader finishes, possibly after the screen has gone.
        if (isActivityDestroyed() || isActivityFinishing()) {
            return;
        }
        Logger.d("feedAdEvent onAdLoaded");

        LinearLayoutManager layoutManager = linearLayoutManager;
        if (layoutManager == null) {
            return;
        }
        // Callbacks from a replaced loader are ignored so an old ad is not placed in the list.
        if (adLoader != feedAdLoader) {
            //非当前广告加载器，不处理
            return;
        }
        // Rows are scanned from the bottom up through the visible range.
        int firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        if (firstCompletelyVisibleItemPosition < 0 || lastCompletelyVisibleItemPosition < 0) {
            return;
        }

        // count reaches 20 on the twentieth row and breaks before handling it, so at most 19 rows
        // are checked; e.g. visible rows 0 to 30 covers 30 down to 12.
        int count = 0;

        for (int i = lastCompletelyVisibleItemPosition; i >= firstCompletelyVisibleItemPosition; --i) {
            count++;

            if (count >= 20) {
                break;
            }

            ChatsServiceBackend.Message child = adapter.getItemOrNull(i);
            // Only ad rows are of interest here.
            if (child == null || !"ad".equals(child.type)) {
                continue;
            }

            ViewGroup adContainer = (ViewGroup) adapter.getViewByPosition(i, com.shupingshijie.dj02.R.id.ad_container);
            // An ad row with an empty container was bound while no ad was ready; notifyItemChanged
            // rebinds it, and bindFeedAd now takes the loaded ad.
            if (adContainer != null && adContainer.getChildCount() == 0) {
                adapter.notifyItemChanged(i);
                Logger.d("feedAdEvent notifyItemChanged " + i);
                // When the rebound row is the last visible one, the list scrolls after 100 ms so
                // the ad's new height does not hide the newest message.
                if (stickToBottom && i == lastCompletelyVisibleItemPosition) {
                    chatListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollToLatest();
                        }
                    }, 100);
                }
            }
        }
    }

    public final void showMessageMenu(final View view, final ChatsServiceBackend.Message message) {
        // menuShownTime is written here; the shown code does not read it.
        menuShownTime = SystemClock.elapsedRealtime();
        List<String> items = new ArrayList<>();
        // Copy is offered for text and notify messages.
        if ("text".equals(message.type) || "notify".equals(message.type)) {
            items.add("复制");
        }

        // Notify and ad messages get no reply, recall, report or remove items; owners can recall
        // and remove other members.
        if (!"notify".equals(message.type) && !"ad".equals(message.type)) {
            items.add("回复");
            if (message.self) {
                items.add("撤回");
            } else {
                if (roomInfo != null && roomInfo.owner) {
                    items.add("撤回成员信息");
                }
            }

            if (!message.self) {
                items.add("举报");
            }

            if (roomInfo != null && roomInfo.owner && !message.self) {
                items.add("移出群聊");
            }
        }

        menuShowing = true;

        // Items are matched by their label text in the click handler below, so a label changed in
        // one place must be changed in the other.
        com.bytedance.sdk.commonsdk.biz.proguard.kc.BottomMenu.show((AppCompatActivity) getActivity(), items.toArray(new String[]{}), new com.bytedance.sdk.commonsdk.biz.proguard.ic.OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                if ("回复".equals(text)) {
                    callShowReplyBar(ChatRoomFragment.this, message);
                } else if ("复制".equals(text)) {
                    try {
                        // Copying reads the row's displayed text, so the clipboard gets the
                        // rendered text rather than the HTML source.
                        TextView textView = (TextView) view.findViewById(com.shupingshijie.dj02.R.id.text);
                        if (textView == null) {
                            return;
                        }

                        ClipboardManager m = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        m.setPrimaryClip(ClipData.newPlainText(textView.getText(), textView.getText()));
                        ToastUtils.showToast(getActivity(), "已复制");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else if ("举报".equals(text)) {
                    // The reported message is pre-ticked before report mode opens.
                    getMessageById(ChatRoomFragment.this).put(message.offset, message);
                    callShowChatList(ChatRoomFragment.this);
                } else if ("移出群聊".equals(text)) {
                    // The confirm button calls deleteMember with the sender id.
                    MessageDialog.show((AppCompatActivity) getActivity(), "移出用户", Html.fromHtml("是否确认将用户\"" + message.name + "\"移出群聊"), "确定移出", "取消").
                            setOkButton((baseDialog, v) -> {
                                callDeleteMember(ChatRoomFragment.this, message.from);
                                return false;
                            }).
                            setCancelButton((baseDialog, v) -> false).
                            setMessageTextInfo(new com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo().withGravity(Gravity.CENTER)).
                            setOkTextInfo(new com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo().withBold(false).withFontColor(getResources().getColor(com.shupingshijie.dj02.R.color.main_color))).
                            setCancelTextInfo(new com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo().withBold(false).withFontColor(Color.rgb(128, 128, 128)));
                } else if ("撤回".equals(text) || "撤回成员信息".equals(text)) {
                    // Recalling your own message and an owner recalling someone else's both call
                    // deleteMessage.
                    MessageDialog.show((AppCompatActivity) getActivity(), "是否撤回消息", "", "确定","取消").
                            setOkButton((baseDialog, v) -> {
                                callDeleteMessage(ChatRoomFragment.this, message);
                                return false;
                            }).
                            setCancelButton((baseDialog, v) -> false).
                            setOkTextInfo(new com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo().withBold(false).withFontColor(getResources().getColor(com.shupingshijie.dj02.R.color.main_color))).
                            setCancelTextInfo(new com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo().withBold(false).withFontColor(Color.rgb(128, 128, 128)));
                }
            }
        }).setOnDismissListener(new com.bytedance.sdk.commonsdk.biz.proguard.ic.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The dismiss time lets link spans ignore the tap that closed the menu.
                setAutoRefreshTime(ChatRoomFragment.this, SystemClock.elapsedRealtime());
                menuShowing = false;
            }
        });
    }

    public final void markFeedAdShown(FeedAdLoader.FeedAdItem state) {
        Logger.d("feedAdEvent show:" + state.showCount);

        // showTime is what onFeedAdHidden and the eviction in obtainFeedAd compare against.
        state.showTime = SystemClock.elapsedRealtime();

        state.showCount++;
        state.visible = true;
    }

    public final void refreshVideoItems() {
        if (isActivityDestroyed() || isActivityFinishing()) {
            return;
        }

        LinearLayoutManager layoutManager = linearLayoutManager;
        if (layoutManager == null) {
            return;
        }

        int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastCompletelyVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

        if (firstCompletelyVisibleItemPosition < 0 || lastCompletelyVisibleItemPosition < 0) {
            return;
        }

        int count = 0;

        // Same bottom-up scan of at most 19 visible rows as onAdLoaded, here for useTTVideo rows.
        for (int i = lastCompletelyVisibleItemPosition; i >= firstCompletelyVisibleItemPosition; --i) {
            count++;

            if (count >= 20) {
                break;
            }

            ChatsServiceBackend.Message child = adapter.getItemOrNull(i);
            // Only video rows shown inside the list are checked.
            if (child == null || !"video".equals(child.action) || !"useTTVideo".equals(child.value)) {
                continue;
            }

            ViewGroup adContainer = (ViewGroup) adapter.getViewByPosition(i, com.shupingshijie.dj02.R.id.content_image);
            if (adContainer != null && adContainer.getChildCount() == 0) {
                // An empty content box means no element was available at bind time; rebinding lets
                // bindAdElement poll adHost again.
                adapter.notifyItemChanged(i);
            }
        }
    }

    public final void prepareStopAd() {
        if (isActivityDestroyed() || isActivityFinishing()) {
            return;
        }

        // The request is recorded even when the room has no stop ad.
        stopAdRequested = true;
        if (roomInfo == null || Strings.isNullOrEmpty(roomInfo.videoStopAd)) {
            return;
        }

        showStopAd = true;
        lastViewedVideoMessage = null;
        videoStopAd = roomInfo.videoStopAd;
    }

    public final void addCalendarReminder(boolean checkPermission) {
        // Nothing to add until a sign-in response has supplied calendar JSON.
        if (calendarInfo == null) {
            return;
        }

        if (checkPermission &&  getActivity().checkSelfPermission( Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            // Request code 2 is matched in onRequestPermissionsResult, which calls resetLoading
            // and so this method again without the check.
            requestPermissions( new String[]{Manifest.permission.WRITE_CALENDAR}, 2);
            return;
        }

        // Start and end are seconds; multiplying by 1000L keeps the product in long, since seconds
        // above about 2.1 million would overflow int when multiplied by 1000.
        com.bytedance.sdk.commonsdk.biz.proguard.calendar.CalendarEvent calendarEvent = new com.bytedance.sdk.commonsdk.biz.proguard.calendar.CalendarEvent(Strings.nullToEmpty(calendarInfo.title),
                Strings.nullToEmpty(calendarInfo.desc),
                Strings.nullToEmpty(calendarInfo.local),
                calendarInfo.start * 1000L,
                calendarInfo.end * 1000L,
                0, calendarInfo.rule);

        try {
            // A return of 0 counts as success; any other value is reported as a failure.
            if (com.bytedance.sdk.commonsdk.biz.proguard.calendar.CalendarEventInserter.addCalendarEvent(getActivity(), calendarEvent) == 0) {
                reportState("OK", "WRITE_CALENDAR", null);
                ToastUtils.showToast(getActivity(), "已为你添加提醒");

                // After success the calendar type is sent to the server, and its response posts a
                // LoginEventA.
                NetworkClient.getApiClient().create(TasksServiceBackend.class)
                        .updateCalendar(calendarInfo.type)
                        .enqueue(new retrofit2.Callback<Void>() {
                    @Override
                    public void onResponse(retrofit2.Call<Void> call, Response<Void> response) {
                        EventBus.getDefault().post(new com.bytedance.sdk.commonsdk.biz.proguard.events.LoginEventA());
                    }

                    @Override
                    public void onFailure(retrofit2.Call<Void> call, Throwable t) {
                    }
                });
            } else {
                reportState("fail", "WRITE_CALENDAR", null);
                ToastUtils.showToast(getActivity(), "添加提醒失败");
            }
        } catch (Exception e) {
            reportState("Exception", "WRITE_CALENDAR", ImmutableMap.of("msg", e.getMessage()));
            ToastUtils.showToast(getActivity(), "添加提醒失败");
        }
    }

    public final void openChat(String from) {
        reportState("openChat", "", ImmutableMap.of("uid", from,
                "roomType", roomType,
                "roomId", roomId));

        if (roomInfo == null) {
            return;
        }

        // Opening a member's page needs room info with chatToUser set.
        if (!roomInfo.chatToUser) {
            return;
        }

        // In a room the user page depends on the app version; in a private chat the user page
        // opens with an extra 1.
        if ("room".equals(roomType)) {
            if (AppServer.isDuoduoVersion()) {
                notifyClose();
                EventBus.getDefault().post(new GotoPageMessage("user_home", from));
            } else {
                EventBus.getDefault().post(new GotoPageMessage("user", from));
            }
        } else if ("user".equals(roomType)) {
            EventBus.getDefault().post(new GotoPageMessage("user", from, "1"));
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void gotoPage(GotoPageMessage e) {
        // The subscription is sticky, so the last GotoPageMessage posted is also delivered when
        // this fragment registers; isMsg false stops unknown actions from being reposted.
        dispatchAction(e.getAction(), e.getParam0(), e.getParam1(),false);
    }

    public final void applyMessageUpdates(List<ChatsServiceBackend.Message> messages) {
        List<ChatsServiceBackend.Message> newMessages = new LinkedList<>();

        for (ChatsServiceBackend.Message message : messages) {
            // A modify record carries a partial message as JSON in its value; other records are
            // appended as new messages.
            if ("modify".equals(message.type)) {
                if (!Strings.isNullOrEmpty(message.value)) {
                    ChatsServiceBackend.Message updatedMessage = new Gson().fromJson(message.value, ChatsServiceBackend.Message.class);
                    if (updatedMessage != null) {
                        for (int i = 0; i < this.messages.size(); ++i) {
                            ChatsServiceBackend.Message value = this.messages.get(i);
                            // Matching is by offset; only non-null strings and non-zero numbers
                            // are copied, so a modify cannot clear a field or set a size or
                            // duration to 0.
                            if (updatedMessage.offset == value.offset) {
                                if (updatedMessage.type != null) {
                                    value.type = updatedMessage.type;
                                }
                                if (updatedMessage.text != null) {
                                    value.text = updatedMessage.text;
                                }
                                if (updatedMessage.desc != null) {
                                    value.desc = updatedMessage.desc;
                                }
                                if (updatedMessage.value != null) {
                                    value.value = updatedMessage.value;
                                }
                                if (updatedMessage.action != null) {
                                    value.action = updatedMessage.action;
                                }
                                if (updatedMessage.param0 != null) {
                                    value.param0 = updatedMessage.param0;
                                }
                                if (updatedMessage.param1 != null) {
                                    value.param1 = updatedMessage.param1;
                                }
                                if (updatedMessage.file != null) {
                                    value.file = updatedMessage.file;
                                }
                                if (updatedMessage.width != 0) {
                                    value.width = updatedMessage.width;
                                }
                                if (updatedMessage.height != 0) {
                                    value.height = updatedMessage.height;
                                }
                                if (updatedMessage.duration != 0) {
                                    value.duration = updatedMessage.duration;
                                }

                                // Adapter positions include header rows, so the header count is
                                // added to the list index.
                                adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + i);
                            }
                        }
                    }
                }
            } else {
                newMessages.add(message);
            }
        }

        // New messages go to the end of both the list and the adapter in the order received.
        this.messages.addAll(newMessages);
        adapter.addData(newMessages);
    }

    public final void fetchSignInInfo(final ChatsServiceBackend.Message signMessage) {
        // The wait dialog, the message and this fragment go to SignInCallback together with the
        // response.
        com.bytedance.sdk.commonsdk.biz.proguard.kc.WaitDialog hud1 = com.bytedance.sdk.commonsdk.biz.proguard.kc.WaitDialog.show((AppCompatActivity)getActivity(), "");
        NetworkClient.getApiClient().create(ChatsServiceBackend.class)
                .getSingInInfo(roomType, roomId, signMessage.param0)
                .enqueue(new SignInCallback(this, this.getActivity(), hud1, signMessage));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUpdateBalance(BalanceUpdateEvent r) {
        // Hidden or dying screens ignore balance events.
        if (isActivityDestroyed() || isActivityFinishing() || isHidden()) {
            return;
        }

        if (!isHidden() && !isDetached() && !Strings.isNullOrEmpty(r.withdrawTip)) {
            TipDisplayer.showTip(getActivity(), adContainer, r.withdrawTip, 3, 2);
        }

        // The energy toast appears only when the event carries an energy value.
        if (!Strings.isNullOrEmpty(r.energy)) {
            RewardToast.showRewardToast(getActivity(), r.energyText, dividerView, com.shupingshijie.dj02.R.mipmap.popup_icon_energy);
        }
        // Level, balance and progress update on every event handled.
        balanceText.setText("" + r.level);
        balanceText2.setText(Strings.nullToEmpty(r.balance));
        // r.progress runs 0 to 100 and maps onto 0.17 to 0.83 of the animation, so 0 gives 0.17, 50 gives
        // 0.50 and 100 gives 0.83; the ends of the animation are never reached.
        progressAnim.setProgress(r.progress * 0.01f * 0.66f + 0.17f); //r.progress: [0 - 100]
    }

    public final void prependMessages(List<ChatsServiceBackend.Message> messages) {
        List<ChatsServiceBackend.Message> newMessages = new LinkedList<>();

        for (ChatsServiceBackend.Message message : messages) {
            // Modify records are dropped from up-fetched pages; they only change rows already
            // loaded.
            if ("modify".equals(message.type)) {
                continue;
            }
            newMessages.add(message);
        }

        // The older page keeps its own order at the front of both the list and the adapter.
        this.messages.addAll(0, newMessages);
        adapter.addData(0, newMessages);
    }

    public final void showTopPopup(String title,
                              String ruleUrl,
                              final String subTitle) {
        final TextView v = hintView;

        // location ends up as the centre of the saving box, e.g. a box at (40, 900) sized 200 by
        // 80 gives (140, 940).
        inputContainer.getLocationInWindow(location);
        int x_2 = location[0] + inputContainer.getWidth() / 2;
        int y_2 = location[1] + inputContainer.getHeight() / 2;
        location[0] = x_2;
        location[1] = y_2;

        // The second param is the animation's url; after the animation the subtitle is set on the
        // saving description.
        RewardAnimation.getInstance().play((AppCompatActivity) getActivity(),
                ruleUrl, "",
                location,
                "",
                null,
                null,
                () -> setHtmlText(subTitle, v));
    }

    public final void showReplyBar(ChatsServiceBackend.Message message) {
        selectedMessage = message;
        // The preview is the sender name and a colon, followed by the text or a type tag; unknown
        // types show the name only.
        String title = Strings.nullToEmpty(message.name)+ ": ";
        if ("text".equals(message.type)) {
            title += message.text;
        } else if ("voice".equals(message.type)) {
            title += "[语音]";
        } else if ("redpacket".equals(message.type)) {
            title += "[红包]";
        } else if ("image".equals(message.type)) {
            title += "[图片]";
        } else if ("video".equals(message.type)) {
            title += "[视频]";
        }

        // The preview goes through Html.fromHtml, so markup in a text message is rendered.
        nameText.setText(Html.fromHtml(title));
        bottomView.setVisibility(View.VISIBLE);

        inputEditText.requestFocus();
        // The keyboard opens 100 ms after focus, giving the input time to take focus first.
        inputEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 100);
    }

    public final void showBottomPopup(String title,
                              String ruleUrl,
                              final String subTitle) {
        final TextView v = balanceView;

        // Same centre computation as showTopPopup, on the sign box.
        headerView2.getLocationInWindow(location);
        int x_2 = location[0] + headerView2.getWidth() / 2;
        int y_2 = location[1] + headerView2.getHeight() / 2;
        location[0] = x_2;
        location[1] = y_2;

        RewardAnimation.getInstance().play((AppCompatActivity) getActivity(),
                ruleUrl, "",
                location,
                "",
                null,
                null,
                () -> applyHtmlText(subTitle, v));
    }

    //缩放到指定大小
    public final Size computeImageSize(int width, int height,
                                  int desiredWidth, int desiredHeight, int maxDesiredWidth, int maxDesiredHeight, boolean adjustWidthForMaxRatio) {
        // Sizes are worked out in dp, then turned back to px at the end.
        int realWidth = DensityUtils.px2dp(getContext(), width);
        int realHeight = DensityUtils.px2dp(getContext(), height);

        double maxRatio = 1.337;

        // Width starts at the larger of the image width and the desired width; the height check
        // below can widen it further.
        float scaledWidth = Math.max((float) realWidth, desiredWidth);

        // A height below desiredHeight widens the image until its height reaches desiredHeight.
        if (realHeight * scaledWidth / realWidth < desiredHeight) {
            //太窄
            scaledWidth = (float) desiredHeight * realWidth / realHeight; //优先保证高度
        }

        // E.g. 1080 by 1920 px at density 3 is 360 by 640 dp; with 84, 84, 267, 180 the width is
        // capped to 267 and the height becomes 474.7.
        scaledWidth = Math.min(scaledWidth, maxDesiredWidth);//宽不能太大

        float scaledHeight = realHeight * scaledWidth / realWidth;

        // Continuing: 474.7 exceeds 180, so the height becomes 180 and the width 360 * 180 / 640 =
        // 101.25.
        if (scaledHeight > maxDesiredHeight) {//高不能太大
            scaledWidth = (float) realWidth * maxDesiredHeight / realHeight;
            scaledHeight = maxDesiredHeight;
        }

        //高宽比超过 1.337 时加宽
        if (adjustWidthForMaxRatio) {
            // Continuing: 180 exceeds 101.25 * 1.337 = 135.4, so the width becomes 180 / 1.337 =
            // 134.6 dp, about 404 by 540 px at density 3.
            if (scaledHeight > scaledWidth * maxRatio) {
                scaledWidth = (float) (scaledHeight / maxRatio);
            }
        }

        // dp2px gives the px sizes, and the casts drop any fraction.
        float finalWidth = DensityUtils.dp2px(getActivity(), scaledWidth);
        float finalHeight = DensityUtils.dp2px(getActivity(), scaledHeight);
        return new Size((int)finalWidth, (int)finalHeight);
    }

    public final void sendReply(String replyText, final String from) {
        ChatsServiceBackend.NewMessage message = new ChatsServiceBackend.NewMessage();
        message.roomId = roomId;
        message.roomType = roomType;
        message.type = "reply";
        message.text = replyText;
        // The reply target id travels in value; postMessage also adds withMsgId when a message is
        // selected.
        message.value = from;
        postMessage(message, new SendCallback() {
            @Override
            public void onResult(boolean ok, String text, String data) {
                // The input is cleared and reloaded whether or not the send worked.
                getInputEditText(ChatRoomFragment.this).getText().clear();
                getInputEditText(ChatRoomFragment.this).setEnabled(true);
                setScrollOnLoad(ChatRoomFragment.this, true);
                callLoadMessages(ChatRoomFragment.this);
                if (!Strings.isNullOrEmpty(text)) {
                    ToastUtils.showToast(getActivity(), text);
                }
            }
        });
    }

    @Override
    public void onStateChange(Object prevKey, Object state, Object direction) {
        // Null arguments are ignored; otherwise the first is the room type and the second the room
        // id.
        if (prevKey != null && state != null) {
            // 聊天室未变化时不处理
            if (prevKey.equals(roomType) && state.equals(roomId)) {
                return;
            }
            // The list is cleared right away so the old room's messages are not shown under the
            // new room.
            roomType = (String) prevKey;
            roomId = (String) state;
            messages.clear();
            if (messageAdapter != null) {
                messageAdapter.setNewData(null);
            }
            // A hidden fragment stops here; onHiddenChanged calls onResume when it is shown, which
            // loads the new room.
            if (isHidden()) {
                return;
            }
            if (contentView2 == null) {
                return;
            }
            // The active status call result is ignored.
            NetworkClient.getApiClient().create(ChatsServiceBackend.class).updateActiveStatus(roomType, roomId, 1).enqueue(new retrofit2.Callback<Void>() {
                @Override
                public void onResponse(retrofit2.Call<Void> call, Response<Void> response) {

                }

                @Override
                public void onFailure(retrofit2.Call<Void> call, Throwable t) {

                }
            });
            // isLoadingMore makes the room info response clear and reload the message list.
            isLoadingMore = true;
            loadRoomInfo();
        }
    }

    public final void refreshPermissionNotice() {
        // No notice without a login or room info, or when reqPms is 0.
        if (!AppServer.hasBaseLogged()) {
            return;
        }
        if (roomInfo == null) {
            return;
        }
        if (roomInfo.reqPms == 0) {
            return;
        }
        // 已经授权
        if (roomInfo.reqPms == 1 && NotificationPermission.areNotificationsEnabled(getActivity())) {
            // Notifications are already on: the box is hidden and the chat service started, but
            // only on the pass where the box was still visible.
            View box = contentView2.findViewById(R.id.note_box);
            if (box.getVisibility() == View.VISIBLE) {
                box.setVisibility(View.GONE);
                this.reportState("pushEnabled", "requirePermission", null);
                if (AppServer.getConfig(getActivity()).enableService) {
                    ChatService.start(getActivity());
                }
            }
            return;
        }

        // For reqPms 2 the box hides on Android versions before 26, where this permission is not
        // asked for, or once installs are allowed.
        if (roomInfo.reqPms == 2 && (Build.VERSION.SDK_INT < 26 || getActivity().getPackageManager().canRequestPackageInstalls())) {
            View box = contentView2.findViewById(R.id.note_box);
            box.setVisibility(View.GONE);
            return;
        }

        // The notice shows again when more than 86400000 ms, one day, have passed since the stored
        // check time for this reqPms.
        long lastTime = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getLong("checkPermissionTime:" + roomInfo.reqPms, 0);
        // 24小时之后再显示提示
        if (System.currentTimeMillis() > lastTime + 24 * 3600 * 1000) {
            ((TextView) contentView2.findViewById(R.id.note_title)).setText(
                    Html.fromHtml(Strings.nullToEmpty(roomInfo.pmsTitle))
            );

            // The money row hides when no reward text is set.
            if (Strings.isNullOrEmpty(roomInfo.pmsReward)) {
                contentView2.findViewById(R.id.money).setVisibility(View.GONE);
                ((TextView) contentView2.findViewById(R.id.money_note)).setText(Html.fromHtml(Strings.nullToEmpty(roomInfo.pmsReward)));
            } else {
                contentView2.findViewById(R.id.money).setVisibility(View.VISIBLE);
                ((TextView) contentView2.findViewById(R.id.money_note)).setText(Html.fromHtml(Strings.nullToEmpty(roomInfo.pmsReward)));
            }

            ((TextView) contentView2.findViewById(R.id.note_desc)).setText(Html.fromHtml(Strings.nullToEmpty(roomInfo.pmsDesc)));
            contentView2.findViewById(R.id.note_box).setVisibility(View.VISIBLE);
        }
    }

    public final void sendTextMessage2(String text) {
        ChatsServiceBackend.NewMessage m = new ChatsServiceBackend.NewMessage();
        m.roomId = roomId;
        m.roomType = roomType;
        m.text = text;
        m.type = "text";
        // Used for emoji and thumbs reactions; the list reloads with scrolling on whether or not
        // the send worked.
        postMessage(m, new SendCallback() {
            @Override
            public void onResult(boolean success, String resultMsg, String resultFile) {
                if (!success) {
                    ToastUtils.showToast(ChatRoomFragment.this.getActivity(), resultMsg);
                }

                ChatRoomFragment.setScrollOnLoad(ChatRoomFragment.this, true);
                // 刷下消息，确保能上屏
                ChatRoomFragment.callLoadMessages(ChatRoomFragment.this);
            }
        });
    }

    @Override
    public BaseFragment.Args createArgs() {
        // Saves the room type and id as the fragment's arguments.
        BaseFragment.Args args = new BaseFragment.Args();
        args.first = roomType;
        args.second = roomId;
        return args;
    }

    public final boolean showDoubleCheckAd() {
        // Closing the float box marks the ad clicked, so the float close button afterwards only
        // hides the box.
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean("qttadClicked", true);
        lastSyncTime = 0;
        adView.setVisibility(View.GONE);
        contentView2.findViewById(R.id.ad_finger).setVisibility(View.GONE);

        // Without room info, ad info or an ad view there is nothing to move into the dialog, and
        // false is returned.
        if (roomInfo == null || qttAdInfo == null) {
            return false;
        }
        FrameLayout adContainer = contentView2.findViewById(R.id.float_ad);
        View adView = adContainer.getChildAt(0);
        if (adView == null) {
            return false;
        }

        // The ad view is taken out of the float container so it can be added to the dialog; a view
        // can have one parent.
        adContainer.removeAllViews();
        doubleCheckDialog = com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder.show((AppCompatActivity) getActivity(), R.layout.qtt_float_ad_double_check, new com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder.ViewBinder() {
            @Override
            public void bindView(com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder dialog, View view) {
                ChatRoomFragment.this.reportState("doubleCheckShow", "QttPullAliveAd", null);
                TextView desc = view.findViewById(R.id.desc);
                if (ChatRoomFragment.getQttAdInfo(ChatRoomFragment.this) != null
                        && !Strings.isNullOrEmpty(ChatRoomFragment.getQttAdInfo(ChatRoomFragment.this).title)) {
                    desc.setText(
                            // 解析html
                            Html.fromHtml(ChatRoomFragment.getQttAdInfo(ChatRoomFragment.this).title)
                    );
                }

                LinearLayout adViewContainer = view.findViewById(R.id.ad_container);
                adViewContainer.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                dialog.setOnDismissListener(new com.bytedance.sdk.commonsdk.biz.proguard.ic.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ChatRoomFragment.this.reportState("doubleCheckClose", "QttPullAliveAd", null);
                    }
                });
                view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ChatRoomFragment.this.reportState("doubleCheckCancel", "QttPullAliveAd", null);
                    }
                });
            }
        });
        // True means the dialog was shown.
        return true;
    }

    public void exitFullscreen() {
        // A hidden fragment leaves the window as it is.
        if (isHidden()) {
            return;
        }
        StatusBarUtils.setDarkText(getActivity(), true);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void pickMedia() {
        // A single item is picked; the result handler uses only the first item.
        com.bytedance.sdk.commonsdk.biz.proguard.ch.PictureHelper.pickMedia(getContext(), true, true, false, false, 0, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (result.isEmpty()) {
                    return;
                }

                LocalMedia media = result.get(0);
                String filePath;

                // GIFs are sent from their original path so the animation is kept; other media
                // prefer the cropped, then the compressed, then the original path.
                if (Strings.nullToEmpty(media.getMimeType()).contains("gif")) {
                    filePath = media.getPath();
                } else {
                    if (media.isCut()) {//裁剪过
                        filePath = media.getCutPath();
                    } else if (media.isCompressed()) {// 压缩过
                        filePath = media.getCompressPath();
                    } else {
                        filePath = media.getPath();
                    }
                }
                ChatsServiceBackend.NewMessage m = new ChatsServiceBackend.NewMessage();
                m.type = "file";
                m.roomId = ChatRoomFragment.getRoomId(ChatRoomFragment.this);
                m.roomType = ChatRoomFragment.getRoomType(ChatRoomFragment.this);
                // Duration, width and height of the media are sent with the message.
                m.duration = (int) media.getDuration();
                m.width = media.getWidth();
                m.height = media.getHeight();

                // A loading popup stays up until the upload and post finish.
                BasePopupView dialog = new com.bytedance.sdk.commonsdk.biz.proguard.hd.XPopup.Builder(ChatRoomFragment.this.getActivity())
                        .popupAnimation(com.bytedance.sdk.commonsdk.biz.proguard.kd.PopupAnimation.NoAnimation).hasShadowBg(false).isDestroyOnDismiss(Boolean.TRUE).dismissOnTouchOutside(Boolean.FALSE).asLoading(null, R.layout.loading).show();
                ChatRoomFragment.callSendFileMessage(ChatRoomFragment.this, m, filePath, media.getMimeType(), (boolean success, String resultMsg, String resultFile) -> {
                    // If the activity is gone the callback returns early.
                    if (ChatRoomFragment.checkActivityDestroyed(ChatRoomFragment.this) || ChatRoomFragment.checkActivityFinishing(ChatRoomFragment.this)) {
                        return;
                    }

                    dialog.dismiss();
                    // Success reloads the list with scrolling on; failure shows the server message
                    // when there is one.
                    if (success) {
                        ChatRoomFragment.setScrollOnLoad(ChatRoomFragment.this, true);
                        ChatRoomFragment.callLoadMessages(ChatRoomFragment.this);
                    } else {
                        if (!Strings.isNullOrEmpty(resultMsg)) {
                            ToastUtils.showToast(ChatRoomFragment.this.getActivity(), resultMsg);
                        }
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public final void postMessage(ChatsServiceBackend.NewMessage m, SendCallback callback) {
        // A selected reply target is sent as withMsgId, the target's offset as text.
        if (this.selectedMessage != null) {
            m.withMsgId = "" + selectedMessage.offset;
        }
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).postMessages(m).enqueue(new ActivityRequestCallback<ChatsServiceBackend.NewMessageRes>(getActivity()) {
            @Override
            public void onRequestFailure(retrofit2.Call<ChatsServiceBackend.NewMessageRes> call, Throwable t) {
                if (callback != null) {
                    // Network failures call back with an empty message and also toast here.
                    callback.onResult(false, "", "");
                }

                ToastUtils.showToast(ChatRoomFragment.this.getActivity(), "网络异常，请稍后再试");
            }

            @Override
            public void onRequestResponse(retrofit2.Call<ChatsServiceBackend.NewMessageRes> call, Response<ChatsServiceBackend.NewMessageRes> response) {
                // On a failed response the selection stays, so a retry still replies to the same
                // message.
                if (!response.isSuccessful() || response.body() == null) {
                    if (callback != null) {
                        callback.onResult(false, "网络异常，请稍后再试", "");
                    }
                    return;
                }
                // Any successful response clears the reply target and hides the reply bar, even
                // when the server reports an error.
                ChatRoomFragment.setSelectedMessage(ChatRoomFragment.this, null);
                ChatRoomFragment.getBottomView(ChatRoomFragment.this).setVisibility(View.GONE);

                if (callback != null) {
                    // The callback's success is error == 0, and the server's message is passed
                    // through.
                    callback.onResult(response.body().error == 0, response.body().message, "");
                }
            }
        });
    }

    public final void showWithdrawDialog(String roomId, String reward, String desc) {
        // A missing reward ends here; the JSON is parsed into a WithdrawConfigItem.
        if (reward == null) {
            return;
        }

        // The dialog reloads room info when it runs its runnable.
        ChatsServiceBackend.WithdrawConfigItem rewardObj = new Gson().fromJson(reward, ChatsServiceBackend.WithdrawConfigItem.class);
        WithdrawOkDialog.show((AppCompatActivity) getActivity(), "pin", rewardObj, () -> {
            loadRoomInfo();
        });
    }

    public final void sendFileMessage(ChatsServiceBackend.NewMessage m, String filePath, String mimeType, SendCallback callback) {
        // The file is uploaded first; its result url becomes the message's file before posting.
        chatHelper.uploadFile(getActivity(), filePath, mimeType, new SendCallback() {
            @Override
            public void onResult(boolean success, String resultMsg, String resultFile) {
                if (success) {
                    // The message is posted with the caller's callback, so the caller sees the
                    // post result and not the upload result.
                    m.file = resultFile;
                    ChatRoomFragment.callPostMessage(ChatRoomFragment.this, m, callback);
                } else {
                    if (callback != null) {
                        callback.onResult(success, resultMsg, resultFile);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7001 is the request code used when handleAction opens a video.
        if (requestCode == 7001) {
            if (roomInfo != null && data != null) {
                // The video screen reports whether it showed an ad; when it did not, and the room
                // has a stop ad, that ad is shown here.
                boolean isAdShow = data.getBooleanExtra("isAdShow", false);
                if (!isAdShow && !Strings.isNullOrEmpty(roomInfo.videoStopAd)) {
                    // The frequency check uses the message id and ad position the video screen
                    // returned.
                    if (!com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.isFrequencyLimited(Strings.nullToEmpty(roomType), Strings.nullToEmpty(roomId), data.getStringExtra("msgId"), data.getStringExtra("adPos"), 1)) {
                        // isInputVisible makes the following onResume skip its delayed keyboard
                        // dismiss, and the pending dismiss is removed here too.
                        isInputVisible = true;
                        adHandler.removeCallbacksAndMessages(null);
                        com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.setAdScene(ImmutableMap.of("roomType", Strings.nullToEmpty(roomType), "roomId", Strings.nullToEmpty(roomId), "msgId",
                                Strings.nullToEmpty(data.getStringExtra("msgId")), "msgUid", Strings.nullToEmpty(data.getStringExtra("msgUid")), "adPos", "1"));
                        cancelAdLoad();
                        DialogAdManagerV2.showAdWithListener(getActivity(), "", roomInfo.videoStopAd, new DialogAdManagerV2.DialogAdListener() {
                            @Override
                            public void onLoaded(boolean isLoaded) {

                            }

                            @Override
                            public void onClosed(boolean isClosed) {
                                com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.hideKeyboard(ChatRoomFragment.this.getActivity());
                                ChatRoomFragment.setAdShown(ChatRoomFragment.this, false);
                            }

                            @Override
                            public void onShow(String adPos) {

                            }
                        });
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatMessage(ChatMessage msg) {
        // Events for other rooms become a banner, unless that room is silent or a banner was
        // posted in the last 3000 ms.
        if (!Strings.nullToEmpty(msg.roomId).equals(roomId)) {
            // 已静音的聊天室不提示
            if (MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("rooom_silent:" + msg.roomId, false)) {
                return;
            }
            if (lastNotifyTime + 3000 > SystemClock.elapsedRealtime()) {
                return;
            }
            lastNotifyTime = SystemClock.elapsedRealtime();
            // The event's icon, title, desc, room type and room id are copied into a LoginRecord,
            // which is posted sticky.
            com.bytedance.sdk.commonsdk.biz.proguard.events.LoginRecord r = new com.bytedance.sdk.commonsdk.biz.proguard.events.LoginRecord();
            r.height = msg.icon;
            r.path = msg.title;
            r.name = msg.desc;
            r.label = "chat";
            r.summary = msg.roomType;
            r.type = msg.roomId;
            EventBus.getDefault().postSticky(r);
            return;
        }

        // A reload is already scheduled, so this event is absorbed by it.
        if (isAwaitingResult) {
            return;
        }

        isAwaitingResult = true;
        // The delay is 2000 ms plus the current ms within the second, e.g. elapsedRealtime 123456
        // gives 2456 ms.
        mainHandler.postDelayed(() -> onSendComplete(msg), (SystemClock.elapsedRealtime() % 1000) + 2000);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept in contentView2, which other methods check before touching views.
        contentView2 = inflater.inflate(R.layout.fragment_chat_room, container, false);
        adBlockView = contentView2.findViewById(com.shupingshijie.dj02.R.id.root);

        // The element manager and the four handlers are created here, so methods that use them
        // need onCreateView to have run.
        adHost = new AdManager(getContext());
        adHost.setOnRefreshListener(() -> refreshVideoItems());
        adHost.setOnStopListener(() -> prepareStopAd());
        chatHelper = new ChatHelper();
        afkHandler = new Handler();
        adHandler = new Handler();
        mainHandler = new Handler();
        handler = new Handler();
        adContainer = contentView2.findViewById(R.id.withdraw_box);
        recordAnimation = contentView2.findViewById(R.id.withdraw_finger);
        inputContainer = contentView2.findViewById(R.id.saving_box);
        overlayView = contentView2.findViewById(R.id.saving_hot);
        levelProgressView = contentView2.findViewById(R.id.saving_finger);
        savingName = contentView2.findViewById(R.id.saving_name);
        hintView = contentView2.findViewById(R.id.saving_desc);
        loadAnimation = contentView2.findViewById(R.id.task_finger);
        signFinger = contentView2.findViewById(R.id.sign_finger);
        menuView = contentView2.findViewById(R.id.task_box);
        adView = contentView2.findViewById(R.id.float_box);
        headerView2 = contentView2.findViewById(R.id.sign_box);
        signHot = contentView2.findViewById(R.id.sign_hot);
        taskHot = contentView2.findViewById(R.id.task_hot);
        signName = contentView2.findViewById(R.id.sign_name);
        balanceView = contentView2.findViewById(R.id.sign_desc);
        balanceText = contentView2.findViewById(R.id.lv_text);
        // The balance text lives inside the withdraw box, so it is looked up there.
        balanceText2 = adContainer.findViewById(R.id.balance);
        dividerView = contentView2.findViewById(R.id.progress_box);
        progressAnim = contentView2.findViewById(R.id.progress);
        noticeText = menuView.findViewById(R.id.task_name);
        countText = menuView.findViewById(R.id.task_desc);
        inputEditText = contentView2.findViewById(R.id.text_input);
        titleView = contentView2.findViewById(com.shupingshijie.dj02.R.id.title);
        adRecyclerView = contentView2.findViewById(R.id.recycler_view);
        messageList = contentView2.findViewById(R.id.tools);
        emojiList = contentView2.findViewById(R.id.emojis);
        headerView = contentView2.findViewById(R.id.tools_box);
        emojiBox = contentView2.findViewById(R.id.emoji_box);
        contentView = contentView2.findViewById(R.id.report_box);
        bottom = contentView2.findViewById(com.shupingshijie.dj02.R.id.bottom);
        bottomView = contentView2.findViewById(R.id.reference_box);
        nameText = contentView2.findViewById(R.id.reference_text);
        // loadingView and newMessageTip are the same return_to_bottom view.
        loadingView = contentView2.findViewById(R.id.return_to_bottom);
        titleBar = contentView2.findViewById(R.id.title_bar);
        newMessageTip = contentView2.findViewById(R.id.return_to_bottom);
        selectLayout = contentView2.findViewById(R.id.report_box);
        // inputLayout and footerView are the same bottom view; setFooterVisible and showChatList
        // both change it.
        inputLayout = contentView2.findViewById(com.shupingshijie.dj02.R.id.bottom);
        footerView = contentView2.findViewById(com.shupingshijie.dj02.R.id.bottom);
        chatListView = contentView2.findViewById(R.id.recycler_view);

        // The show-input button flips the footer using adShowing, which setFooterVisible keeps in
        // step.
        contentView2.findViewById(R.id.showInput).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRoomFragment.this.setFooterVisible(!adShowing);
            }
        });
        // The footer starts hidden.
        setFooterVisible(false);
        // Tapping return-to-bottom scrolls to the newest message and turns auto-scroll back on.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adRecyclerView.scrollToPosition(ChatRoomFragment.getMessageAdapter(ChatRoomFragment.this).getItemCount() - 1);
                ChatRoomFragment.callSetAutoScroll(ChatRoomFragment.this, true);
            }
        });
        // The close-dialog ad is preloaded before WithdrawOkDialog opens, so it can load while the
        // dialog is up. Preload and show use the same test: getRoomInfo2 is non-null and
        // Strings.isNullOrEmpty(dlgCloseAd) is false.
        adContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported before the room info check, so taps before room info loads
                // are counted too.
                reportState("click", "withdrawBtn", null);
                if (ChatRoomFragment.getRoomInfo(ChatRoomFragment.this) != null && !Strings.isNullOrEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).dlgCloseAd)) {
                    com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.setAdScene(ImmutableMap.of("roomType", Strings.nullToEmpty(ChatRoomFragment.getRoomType(ChatRoomFragment.this)),
                            "roomId", Strings.nullToEmpty(ChatRoomFragment.getRoomId(ChatRoomFragment.this))));
                    DialogAdManagerV2.preload(getActivity(), ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).dlgCloseAd);
                }
                // The dialog's runnable shows the close ad and reloads room info.
                WithdrawOkDialog.show((AppCompatActivity) getActivity(), "level", new Runnable() {
                    @Override
                    public void run() {
                        ChatRoomFragment.callCancelAdLoad(ChatRoomFragment.this);
                        if (ChatRoomFragment.getRoomInfo(ChatRoomFragment.this) != null && !Strings.isNullOrEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).dlgCloseAd))
                            DialogAdManagerV2.showAdWithListener(getActivity(), "", ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).dlgCloseAd,
                                    new DialogAdManagerV2.DialogAdListener() {
                                        @Override
                                        public void onShow(String requestId) {
                                        }

                                        @Override
                                        public void onLoaded(boolean success) {

                                        }

                                        @Override
                                        public void onClosed(boolean adShown) {
                                            // When the ad closes, hideKeyboard is called and
                                            // setAtBottom(false) is applied. This runs after
                                            // loadInitialData below has already been called,
                                            // because the ad is shown asynchronously.
                                            com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.hideKeyboard(getActivity());
                                            ChatRoomFragment.setAdShown(ChatRoomFragment.this, false);
                                        }
                                    });
                        ChatRoomFragment.callLoadRoomInfo(ChatRoomFragment.this);
                    }
                });
                // The withdraw finger hides on the first tap, and the flag written below keeps
                // loadRoomInfo from showing it again.
                if (ChatRoomFragment.getRecordAnimation(ChatRoomFragment.this) != null && ChatRoomFragment.getRecordAnimation(ChatRoomFragment.this).getVisibility() == View.VISIBLE) {
                    ChatRoomFragment.getRecordAnimation(ChatRoomFragment.this).setVisibility(View.GONE);
                    ChatRoomFragment.getRecordAnimation(ChatRoomFragment.this).cancelAnimation();
                }
                MMKV.defaultMMKV(2, null).putBoolean("taskBtnClicked", true).commit();
            }
        });
        // DebouncedClickListener drops rapid repeat taps on the sign box.
        headerView2.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                reportState("click", "signBtn", null);
                // The close ad is preloaded before the room info null check, which stops the rest
                // when room info is missing.
                if (ChatRoomFragment.getRoomInfo(ChatRoomFragment.this) != null && !Strings.isNullOrEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).dlgCloseAd)) {
                    com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.setAdScene(ImmutableMap.of("roomType", Strings.nullToEmpty(ChatRoomFragment.getRoomType(ChatRoomFragment.this)),
                            "roomId", Strings.nullToEmpty(ChatRoomFragment.getRoomId(ChatRoomFragment.this))));
                    DialogAdManagerV2.preload(getActivity(), ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).dlgCloseAd);
                }
                if (ChatRoomFragment.getRoomInfo(ChatRoomFragment.this) == null)
                    return;
                // When Strings.isNullOrEmpty(signAction) is true, the built-in sign-in dialog opens. Otherwise the
                // configured signAction and its two params are posted as a GotoPageMessage.
                if (Strings.isNullOrEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).signAction)) {
                    WithdrawOkDialog.show((AppCompatActivity) getActivity(), "signin", new Runnable() {
                        @Override
                        public void run() {
                            ChatRoomFragment.callCancelAdLoad(ChatRoomFragment.this);
                            if (ChatRoomFragment.getRoomInfo(ChatRoomFragment.this) != null && !Strings.isNullOrEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).dlgCloseAd))
                                DialogAdManagerV2.showAdWithListener(getActivity(), "", ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).dlgCloseAd,
                                        new DialogAdManagerV2.DialogAdListener() {
                                            @Override
                                            public void onShow(String requestId) {
                                            }

                                            @Override
                                            public void onLoaded(boolean success) {

                                            }

                                            @Override
                                            public void onClosed(boolean adShown) {
                                                com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.hideKeyboard(getActivity());
                                                ChatRoomFragment.setAdShown(ChatRoomFragment.this, false);
                                            }
                                        });
                            ChatRoomFragment.callLoadRoomInfo(ChatRoomFragment.this);
                        }
                    });
                } else
                    EventBus.getDefault().post(new GotoPageMessage(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).signAction,
                            ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).signParam0,
                            ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).signParam1));

                // The sign finger hides and signBtnClicked is stored, matching the check in
                // loadRoomInfo.
                if (ChatRoomFragment.getSignFinger(ChatRoomFragment.this) != null && ChatRoomFragment.getSignFinger(ChatRoomFragment.this).getVisibility() == View.VISIBLE) {
                    ChatRoomFragment.getSignFinger(ChatRoomFragment.this).setVisibility(View.GONE);
                    ChatRoomFragment.getSignFinger(ChatRoomFragment.this).cancelAnimation();
                }
                MMKV.defaultMMKV(2, null).putBoolean("signBtnClicked", true).commit();
            }
        });
        // The saving box posts its configured action and params and marks the action clicked.
        inputContainer.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                reportState("click", "savingBox", null);
                if (ChatRoomFragment.getLevelProgressView(ChatRoomFragment.this) != null && ChatRoomFragment.getLevelProgressView(ChatRoomFragment.this).getVisibility() == View.VISIBLE) {
                    ChatRoomFragment.getLevelProgressView(ChatRoomFragment.this).setVisibility(View.GONE);
                    ChatRoomFragment.getLevelProgressView(ChatRoomFragment.this).cancelAnimation();
                }
                // Without room info the tap does nothing beyond hiding the finger.
                if (ChatRoomFragment.getRoomInfo(ChatRoomFragment.this) != null) {
                    EventBus.getDefault().post(new GotoPageMessage(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).savingAction,
                            ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).savingParam0,
                            ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).savingParam1));
                    // The key is Strings.nullToEmpty(savingAction) followed by "ActionClicked", so each action
                    // keeps its own clicked flag.
                    MMKV.defaultMMKV(2, null).putBoolean(Strings.nullToEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).savingAction) + "ActionClicked", true).commit();
                }
            }
        });
        // The task box posts its configured action, or the built-in tasks page.
        menuView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                reportState("click", "taskBtn", null);
                if (ChatRoomFragment.getLoadAnimation(ChatRoomFragment.this) != null && ChatRoomFragment.getLoadAnimation(ChatRoomFragment.this).getVisibility() == View.VISIBLE) {
                    ChatRoomFragment.getLoadAnimation(ChatRoomFragment.this).setVisibility(View.GONE);
                    ChatRoomFragment.getLoadAnimation(ChatRoomFragment.this).cancelAnimation();
                }
                if (ChatRoomFragment.getRoomInfo(ChatRoomFragment.this) != null) {
                    // A configured taskAction other than "tasks" opens its own page. An empty one
                    // (per Strings.isNullOrEmpty), or "tasks" itself, falls back to the built-in "tasks" page after
                    // setPlayingVoice(true).
                    if (!Strings.isNullOrEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).taskAction) && !"tasks".equals(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).taskAction)) {
                        EventBus.getDefault().post(new GotoPageMessage(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).taskAction,
                                ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).taskParam0,
                                ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).taskParam1));
                    } else {
                        // isPopupShown is set before the built-in tasks page opens.
                        ChatRoomFragment.setPopupShown(ChatRoomFragment.this, true);
                        EventBus.getDefault().post(new GotoPageMessage("tasks"));
                    }
                    // The key is built from taskAction even when the fallback page opened, so an
                    // action that Strings.isNullOrEmpty rejects still gets a flag named from nullToEmpty's result.
                    MMKV.defaultMMKV(2, null).putBoolean(Strings.nullToEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).taskAction) + "ActionClicked", true).commit();
                }
            }
        });

        // The message, tool and emoji adapters are created here before the list views are wired to
        // them.
        messageAdapter = new QuickAdapter();
        toolAdapter = new ToolsQuickAdapter(null);
        emojiAdapter = new EmojisQuickAdapter();
        layoutManager = new LinearLayoutManager(getContext());
        adRecyclerView.setLayoutManager(layoutManager);
        // adapter and linearLayoutManager are set to the same objects as messageAdapter and
        // layoutManager.
        adapter = messageAdapter;
        linearLayoutManager = layoutManager;
        // Closing the reply bar drops the reply target.
        contentView2.findViewById(R.id.reference_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRoomFragment.setSelectedMessage(ChatRoomFragment.this, null);
                ChatRoomFragment.getBottomView(ChatRoomFragment.this).setVisibility(View.GONE);
            }
        });
        // Scroll state and direction decide auto-scroll; see the comments inside.
        adRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This only acts once a scroll settles while auto-scroll is off. Reaching the last
                // fully visible item, or an empty list, turns auto-scroll back on.
                if (!ChatRoomFragment.isAutoScroll(ChatRoomFragment.this) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisiblePosition = ChatRoomFragment.getLayoutManager(ChatRoomFragment.this).findLastCompletelyVisibleItemPosition();
                    if (ChatRoomFragment.getMessageAdapter(ChatRoomFragment.this).getItemCount() == 0 ||
                            lastVisiblePosition == ChatRoomFragment.getMessageAdapter(ChatRoomFragment.this).getItemCount() - 1) { // 列表为空或已滑到最后一条
                        ChatRoomFragment.callSetAutoScroll(ChatRoomFragment.this, true);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy < 0 means the content moved toward older messages, so auto-scroll is turned
                // off.
                if (ChatRoomFragment.isAutoScroll(ChatRoomFragment.this) && dy < 0)
                    ChatRoomFragment.callSetAutoScroll(ChatRoomFragment.this, false);
            }
        });
        // Touching the list clears focus from other views, which lets their focus listeners close
        // the emoji box or tools panel and hide the keyboard.
        adRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!ChatRoomFragment.this.isDetached() && !ChatRoomFragment.checkActivityFinishing(ChatRoomFragment.this) &&
                        !ChatRoomFragment.checkActivityDestroyed(ChatRoomFragment.this)) {
                    View currentFocus = ChatRoomFragment.this.getActivity().getCurrentFocus();
                    if (currentFocus != null && currentFocus != v) {
                        currentFocus.clearFocus();
                    }
                }
                // Returning false lets the list still handle the touch.
                return false;
            }
        });
        contentView2.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportState("back", "ButtonClick", null);
                ChatRoomFragment.callNotifyClose(ChatRoomFragment.this);
            }
        });
        // Focusing the emoji box when it opens lets its focus listener close it once focus moves
        // elsewhere.
        contentView2.findViewById(R.id.emoji_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportState("emoji", "ButtonClick", null);
                if (emojiBox.getVisibility() == View.VISIBLE) {
                    emojiBox.setVisibility(View.GONE);
                } else {
                    emojiBox.setVisibility(View.VISIBLE);
                    emojiBox.requestFocus();
                }
            }
        });

        // The more button toggles the tools panel and focuses it for the same reason.
        contentView2.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportState("more", "ButtonClick", null);
                if (ChatRoomFragment.getHeaderView(ChatRoomFragment.this).getVisibility() == View.VISIBLE) {
                    ChatRoomFragment.getHeaderView(ChatRoomFragment.this).setVisibility(View.GONE);
                } else {
                    ChatRoomFragment.getHeaderView(ChatRoomFragment.this).setVisibility(View.VISIBLE);
                    ChatRoomFragment.getHeaderView(ChatRoomFragment.this).requestFocus();
                }

            }
        });

        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the keyboard; after 500 ms the list scrolls to the newest
                // message and auto-scroll turns on.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adRecyclerView.scrollToPosition(ChatRoomFragment.getMessageAdapter(ChatRoomFragment.this).getItemCount() - 1);
                            ChatRoomFragment.callSetAutoScroll(ChatRoomFragment.this, true);
                        }
                    }, 500);
                } else {
                    // Gaining focus scrolls to the newest message after 100 ms.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adRecyclerView.scrollToPosition(ChatRoomFragment.getMessageAdapter(ChatRoomFragment.this).getItemCount() - 1);
                        }
                    }, 100);
                }
            }
        });
        // The emoji box closes when it loses focus.
        emojiBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    emojiBox.setVisibility(View.GONE);
                }
            }
        });
        // The tools panel closes when it loses focus.
        headerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    ChatRoomFragment.getHeaderView(ChatRoomFragment.this).setVisibility(View.GONE);
            }
        });

        contentView2.findViewById(R.id.microphone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportState("microphone", "ButtonClick", null);
                // Users who are not logged in get a LoginState(false) event and nothing else happens.
                if (!AppServer.hasBaseLogged()) {
                    EventBus.getDefault().post(new LoginState(false));
                    return;
                }
                // Each tap switches between voice and text input.
                isFabVisible = !ChatRoomFragment.isFabVisible(ChatRoomFragment.this);
                if (ChatRoomFragment.isFabVisible(ChatRoomFragment.this)) {
                    // Entering voice mode calls startVoiceRecord so the permission is asked and
                    // the recorder listener installed before the first press.
                    ChatRoomFragment.callStartVoiceRecord(ChatRoomFragment.this);
                }
                // The microphone icon, the voice button and the text field follow the new mode.
                contentView2.findViewById(R.id.microphone_img).setSelected(ChatRoomFragment.isFabVisible(ChatRoomFragment.this));
                contentView2.findViewById(R.id.voice_input).setVisibility(ChatRoomFragment.isFabVisible(ChatRoomFragment.this) ? View.VISIBLE : View.GONE);
                contentView2.findViewById(R.id.text_input).setVisibility(ChatRoomFragment.isFabVisible(ChatRoomFragment.this) ? View.GONE : View.VISIBLE);
            }
        });
        // Only afterTextChanged does work; it swaps the send and more buttons.
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // send and more swap places: send shows only while Strings.isNullOrEmpty reports the input text as
                // false, and more shows otherwise.
                if (Strings.isNullOrEmpty(s.toString())) {
                    contentView2.findViewById(R.id.send).setVisibility(View.GONE);
                    contentView2.findViewById(R.id.more).setVisibility(View.VISIBLE);
                } else {
                    contentView2.findViewById(R.id.send).setVisibility(View.VISIBLE);
                    contentView2.findViewById(R.id.more).setVisibility(View.GONE);
                }
            }
        });
        // The send button is kept in a field so sendTextMessage3 can disable it.
        sendButton = contentView2.findViewById(R.id.send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportState("send", "ButtonClick", null);
                if (!AppServer.hasBaseLogged()) {
                    EventBus.getDefault().post(new LoginState(false));
                    return;
                }
                // The keyboard is hidden and sendText runs only when Strings.isNullOrEmpty(text) is false. An input
                // that Strings.isNullOrEmpty accepts does nothing after the login check.
                String text = ChatRoomFragment.getInputEditText(ChatRoomFragment.this).getText().toString();
                if (!Strings.isNullOrEmpty(text)) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // sendTextMessage3 disables the input and button until the server replies.
                    ChatRoomFragment.callSendTextMessage3(ChatRoomFragment.this, text);
                }
            }
        });
        // These two buttons finish report mode: send submits the ticked messages, cancel leaves
        // the mode.
        contentView2.findViewById(R.id.send_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRoomFragment.callSubmitReport(ChatRoomFragment.this);
            }
        });
        // Cancelling report mode clears the ticked messages.
        contentView2.findViewById(R.id.cancle_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRoomFragment.callResetInputState(ChatRoomFragment.this);
            }
        });

        // The more button is for room or user settings and needs a login.
        contentView2.findViewById(R.id.more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppServer.hasBaseLogged()) {
                    EventBus.getDefault().post(new LoginState(false));
                    return;
                }
                // Only room types "room" and "user" lead anywhere. "room" opens room settings
                // with the room type and id; "user" opens the user page with the room id and
                // "1".
                if ("room".equals(ChatRoomFragment.getRoomType(ChatRoomFragment.this))) {
                    EventBus.getDefault().post(new GotoPageMessage("room_setting", ChatRoomFragment.getRoomType(ChatRoomFragment.this), ChatRoomFragment.getRoomId(ChatRoomFragment.this)));
                } else if ("user".equals(ChatRoomFragment.getRoomType(ChatRoomFragment.this))) {
                    EventBus.getDefault().post(new GotoPageMessage("user", ChatRoomFragment.getRoomId(ChatRoomFragment.this), "1"));
                }
            }
        });

        Button voiceButton = (Button) contentView2.findViewById(R.id.voice_input);

        // Press-and-hold drives the voice recorder through touch events.
        voiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // A press records only when startVoiceRecord confirms the recorder is
                        // ready; sound effects pause while recording.
                        if (ChatRoomFragment.callStartVoiceRecord(ChatRoomFragment.this)) {
                            SoundEffects.pause();
                            com.bytedance.sdk.commonsdk.biz.proguard.dd.VoiceRecorder.getInstance(getActivity()).startRecording();
                        }
                        break;
                    // Releasing resumes sound effects and ends the recording in the recorder.
                    case MotionEvent.ACTION_UP:
                        SoundEffects.resume();
                        com.bytedance.sdk.commonsdk.biz.proguard.dd.VoiceRecorder.getInstance(getActivity()).finishRecording();
                        com.bytedance.sdk.commonsdk.biz.proguard.dd.VoiceRecorder.getInstance(getActivity()).cancelRecording();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moving outside the button, per isTouchOutside, enters the recorder's
                        // cancel zone; moving back leaves it.
                        if (ChatRoomFragment.callIsTouchOutside(ChatRoomFragment.this, v, event)) {
                            com.bytedance.sdk.commonsdk.biz.proguard.dd.VoiceRecorder.getInstance(getActivity()).enterCancelZone();
                        } else {
                            com.bytedance.sdk.commonsdk.biz.proguard.dd.VoiceRecorder.getInstance(getActivity()).leaveCancelZone();
                        }
                        break;
                }
                // Returning false leaves the button's own touch handling in place.
                return false;
            }
        });

        // Emojis sit in a 7-column grid without load-more.
        emojiList.setLayoutManager(new GridLayoutManager(getActivity(), 7));
        emojiAdapter.getLoadMoreModule().setEnableLoadMore(false);
        emojiList.setAdapter(emojiAdapter);

        // Tools sit in a 4-column grid.
        messageList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        messageList.setAdapter(toolAdapter);

        // The message list pages backward by pulling up; load-more at the bottom is off.
        messageAdapter.getLoadMoreModule().setEnableLoadMore(false);
        messageAdapter.getUpFetchModule().setUpFetchEnable(true);
        adRecyclerView.setAdapter(messageAdapter);


        // Kept in a field so bindNormalMessage can forward taps on a voice bubble to the same
        // handler.
        itemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Tapping a message first clears focus from the input, tools panel or emoji box,
                // which closes them.
                View currentFocus = getActivity().getCurrentFocus();
                if (currentFocus == ChatRoomFragment.getInputEditText(ChatRoomFragment.this)) {
                    currentFocus.clearFocus();
                } else if (currentFocus == ChatRoomFragment.getHeaderView(ChatRoomFragment.this)) {
                    currentFocus.clearFocus();
                } else if (currentFocus == emojiBox) {
                    currentFocus.clearFocus();
                }
                ChatsServiceBackend.Message message = (ChatsServiceBackend.Message) adapter.getItem(position);
                reportState("" + message.action, "onItemClickMessage",
                        ImmutableMap.of("action", "" + message.action, "param0", "" + message.param0, "param1", "" + message.param1));
                // The message's own action and params drive handleAction, together with the tapped
                // view for voice and red-packet rows.
                ChatRoomFragment.callHandleAction(ChatRoomFragment.this, message, view, message.action, message.param0, message.param1);
            }
        };
        messageAdapter.setOnItemClickListener(itemClickListener);

        // Long-press on any row opens the message menu; returning true consumes the press.
        messageAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ChatsServiceBackend.Message message = (ChatsServiceBackend.Message) adapter.getItem(position);
                ChatRoomFragment.callShowMessageMenu(ChatRoomFragment.this, view, message);
                return true;
            }
        });
        // Tapping a tool closes the panel and reports the tap; the action runs only with a login.
        toolAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ChatRoomFragment.getHeaderView(ChatRoomFragment.this).setVisibility(View.GONE);
                ChatsServiceBackend.Tool tool = (ChatsServiceBackend.Tool) adapter.getItem(position);
                reportState("" + tool.action, "onItemClickTool",
                        ImmutableMap.of("action", "" + tool.action, "param0", "" + tool.param0, "param1", "" + tool.param1));
                if (!AppServer.hasBaseLogged()) {
                    EventBus.getDefault().post(new LoginState(false));
                    return;
                }
                ChatRoomFragment.callDispatchAction(ChatRoomFragment.this, tool.action, tool.param0, tool.param1, true);
            }
        });
        // An emoji is sent at once as a text message and the emoji box closes.
        emojiAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (!AppServer.hasBaseLogged()) {
                    EventBus.getDefault().post(new LoginState(false));
                    return;
                }
                String emoji = (String) adapter.getItem(position);
                reportState("" + emoji, "onItemClickEmoji", null);
                ChatRoomFragment.callSendTextMessage2(ChatRoomFragment.this, emoji);
                emojiBox.setVisibility(View.GONE);
            }
        });

        // Pulling at the top of the list loads older messages.
        messageAdapter.getUpFetchModule().setOnUpFetchListener(new OnUpFetchListener() {
            @Override
            public void onUpFetch() {
                ChatRoomFragment.callLoadMoreMessages(ChatRoomFragment.this);
            }
        });

        // The permission notice opens notification settings for reqPms 1 or asks for install
        // permission for 2; other values are reported only.
        contentView2.findViewById(R.id.note_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChatRoomFragment.getRoomInfo(ChatRoomFragment.this) == null)
                    return;
                reportState("onClick", "requirePermission",
                        ImmutableMap.of("type", "" + ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).reqPms));
                // reqPms 1 calls NotificationPermission.openNotificationSettings, and 2 asks for install permission. Any other value is only
                // reported.
                if (ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).reqPms == 1) {
                    NotificationPermission.openNotificationSettings(getActivity());
                } else if (ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).reqPms == 2) {
                    Application.doRequireInstallPermission();
                }
            }
        });
        // The close button of the notice is handled by RequirePermissionClickListener.
        contentView2.findViewById(R.id.note_close).setOnClickListener(new RequirePermissionClickListener(this));
        // Tapping the floating ad opens the double-check dialog.
        contentView2.findViewById(R.id.float_top).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ChatRoomFragment.callShowDoubleCheckAd(ChatRoomFragment.this);
            }
        });
        // The first close before any click shows the double-check dialog; after that close only
        // hides the box.
        contentView2.findViewById(R.id.float_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportState("clickCloseBtn", "QttPullAliveAd", null);
                if (!MMKV.defaultMMKV(2, null).getBoolean("qttadClicked", false)) {
                    ChatRoomFragment.callShowDoubleCheckAd(ChatRoomFragment.this);
                } else {
                    lastSyncTime = 0L;
                    ChatRoomFragment.getAdView(ChatRoomFragment.this).setVisibility(View.GONE);
                    contentView2.findViewById(R.id.ad_finger).setVisibility(View.GONE);
                }
            }
        });
        return contentView2;
    }

    @Override
    public void onDestroyView() {
        // Elements, cached feed items and both loaders are released before the view goes.
        adHost.release();
        // Each element in the queue is destroyed and the queue emptied.
        Iterator<IDPElement> iterator = elementQueue.iterator();
        while (iterator.hasNext()) {
            iterator.next().destroy();
        }
        elementQueue.clear();
        for (FeedAdLoader.FeedAdItem feedAdState : feedAds) {
            FeedAdLoader.release(feedAdState);
        }
        feedAds.clear();

        if (keyboardHelper != null) {
            keyboardHelper.destroy();
            keyboardHelper = null;
        }

        if (feedAdLoader != null) {
            feedAdLoader.destroy();
            feedAdLoader = null;
        }

        // A pending onSendComplete would touch views that no longer exist, so it is removed, and
        // the guard is reset so the next view can schedule again.
        mainHandler.removeCallbacksAndMessages(null);
        isAwaitingResult = false;
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // A fragment that is hidden or shown stays resumed, so visibility changes are mapped onto
        // onPause and onResume.
        super.onHiddenChanged(hidden);
        if (!isHidden()) {
            onResume();
        } else {
            onPause();
        }
    }

    @Override
    public void onLogin(com.bytedance.sdk.commonsdk.biz.proguard.events.LoginSession loginSession) {
        super.onLogin(loginSession);
        // After login the room is marked active and room info reloads, which also runs any share
        // waiting for the login.
        if (!isHidden() && !isDetached()) {
            NetworkClient.getApiClient().create(ChatsServiceBackend.class).updateActiveStatus(roomType, roomId, 1).enqueue(new Callback<Void>() {
                @Override
                public void onFailure(Call<Void> call, Throwable t) {

                }

                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {

                }
            });
            isSending = true;
            loadRoomInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LoginEventJ event) {

        // refresh reloads room info unless the fragment is hidden or detached.
        refresh();

    }
    @Override
    public void onPause() {
        // isAdShown set here stops loadMessages while paused; the poll and delayed keyboard work
        // stop too.
        isAdShown = true;
        afkHandler.removeCallbacksAndMessages(null);
        adHandler.removeCallbacksAndMessages(null);
        for (FeedAdLoader.FeedAdItem feedAdState : feedAds) {
        }

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 2 is the request code used by addCalendarReminder; a refusal is reported and nothing
        // else happens.
        if (requestCode == 2) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                reportState("refuse", "WRITE_CALENDAR", null);
                return;
            }
            reportState("GRANTED", "WRITE_CALENDAR", null);
            // The reminder is retried by posting, after this callback returns, without asking
            // again.
            handler.postDelayed(() -> resetLoading(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onHiddenChanged calls this for shown fragments, so hidden ones return at once.
        if (isHidden()) {
            return;
        }

        for (FeedAdLoader.FeedAdItem feedAdState : feedAds) {
            TTFeedAd feedAd = feedAdState.feedAd;
        }
        // Leaving fullscreen restores the status bar after the video screen.
        exitFullscreen();

        // Clearing isAdShown and adLoading lets loading and message sounds resume.
        isAdShown = false;
        adHost.resume();
        adLoading = false;
        // The permission notice is refreshed except in the Duoduo and DuoBaoQun versions.
        if (!AppServer.isDuoduoVersion() && !AppServer.isDuoBaoQunVersion()) {
            refreshPermissionNotice();
        }

        // The room is marked active; the result is ignored.
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).updateActiveStatus(roomType, roomId, 1).enqueue(new Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }
        });

        // With auto-scroll on, the list jumps to the newest message.
        if (autoScroll) {
            adRecyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
        }
        // A one-time skip of the reload is honoured; otherwise room info and messages reload.
        if (skipReloadOnResume) {
            skipReloadOnResume = false;
        } else {
            loadRoomInfo();
            loadMessages();
        }
        // The poll restarts one second later.
        afkHandler.removeCallbacksAndMessages(null);
        afkHandler.postDelayed(() -> scheduleRefresh(), 1000);

        // Returning from a dialog ad: either continue with the pending message or show the queued ad
        if (dlgAdShown && pendingMessage != null) {
            // A reward ad waiting for this message is shown; dlgAdShown is cleared so it runs
            // once.
            dlgAdShown = false;
            showRewardAd(pendingMessage);
        } else if (dlgAdShown && !Strings.isNullOrEmpty(draftText)) {
            dlgAdShown = false;
            com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.setAdScene(ImmutableMap.of("roomType", Strings.nullToEmpty(roomType), "roomId", Strings.nullToEmpty(roomId)));
            cancelAdLoad();
            DialogAdManagerV2.showAdWithListener(getActivity(), "", draftText, new DialogAdManagerV2.DialogAdListener() {
                @Override
                public void onLoaded(boolean result) {

                }

                @Override
                public void onShow(String placementId) {

                }

                @Override
                public void onClosed(boolean completed) {
                    setAdShown(ChatRoomFragment.this, false);
                    com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.hideKeyboard(getActivity());
                }
            });
        } else {
            // With no dialog ad due, isInputVisible is consumed; if it was not set, the keyboard
            // is hidden after one second.
            dlgAdShown = false;
            if (isInputVisible) {
                isInputVisible = false;
            } else {
                adHandler.postDelayed(() -> dismissKeyboard(), 1000);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if (isHidden()) {
            return;
        }
        // Clearing isAdShown on start lets loadMessages run again.
        isAdShown = false;
    }

    @Override
    public void onStop() {
        // Voice playback, the poll and delayed keyboard work stop, and the room is reported
        // inactive with status 0.
        com.bytedance.sdk.commonsdk.biz.proguard.dd.VoicePlayer.getInstance().stop();
        afkHandler.removeCallbacksAndMessages(null);
        adHandler.removeCallbacksAndMessages(null);

        NetworkClient.getApiClient().create(ChatsServiceBackend.class).updateActiveStatus(roomType, roomId, 0).enqueue(new Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }
        });

        super.onStop();
    }



    public final void deleteMember(String nick) {
        ChatsServiceBackend.DeleteMembersReq req = new ChatsServiceBackend.DeleteMembersReq();
        req.roomType = roomType;
        req.roomId = roomId;
        // The member is identified by the sender id from the menu.
        req.member = nick;
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).deleteMembers(req).enqueue(new ActivityRequestCallback<ChatsServiceBackend.BaseRes>(getActivity()) {
            @Override
            public void onRequestFailure(Call<ChatsServiceBackend.BaseRes> call, Throwable t) {
                ToastUtils.showToast(getActivity(), "网络异常，请稍后再试");
            }

            @Override
            public void onRequestResponse(Call<ChatsServiceBackend.BaseRes> call, Response<ChatsServiceBackend.BaseRes> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    ToastUtils.showToast(getActivity(), "网络异常，请稍后再试");
                    return;
                }
                // Success reloads the list; the server message is shown in both cases.
                if (response.body().error == 0) {
                    callLoadMessages(ChatRoomFragment.this);
                }
                ToastUtils.showToast(getActivity(), "" + response.body().message);
            }
        });
    }


    public final void sendTextMessage3(String text) {
        // Both controls stay disabled until the server replies, so the text cannot be sent twice.
        sendButton.setEnabled(false);
        inputEditText.setEnabled(false);

        ChatsServiceBackend.NewMessage message = new ChatsServiceBackend.NewMessage();
        message.roomId = roomId;
        message.roomType = roomType;
        message.text = text;
        message.type = "text";


        postMessage(message, new SendCallback() {
            @Override
            public void onResult(boolean ok, String errMessage, String errCode) {
                if (!ok) {
                    ToastUtils.showToast(getActivity(), errMessage);
                }

                // The controls are re-enabled and the input cleared even when the send failed.
                getSendButton(ChatRoomFragment.this).setEnabled(true);
                getInputEditText(ChatRoomFragment.this).getText().clear();
                getInputEditText(ChatRoomFragment.this).setEnabled(true);
                setScrollOnLoad(ChatRoomFragment.this, true);
                callLoadMessages(ChatRoomFragment.this);
            }
        });

    }

    public final void deleteMessage(ChatsServiceBackend.Message message) {
        ChatsServiceBackend.DeleteMessageReq req = new ChatsServiceBackend.DeleteMessageReq();
        req.roomType = roomType;
        req.roomId = roomId;
        // The message is identified by its offset.
        req.offset = message.offset;
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).delMessage(req).enqueue(new ActivityRequestCallback<ChatsServiceBackend.BaseRes>(getActivity()) {
            @Override
            public void onRequestFailure(Call<ChatsServiceBackend.BaseRes> call, Throwable t) {
                ToastUtils.showToast(getActivity(), "网络异常，请稍后再试");
            }

            @Override
            public void onRequestResponse(Call<ChatsServiceBackend.BaseRes> call, Response<ChatsServiceBackend.BaseRes> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    ToastUtils.showToast(getActivity(), "网络异常，请稍后再试");
                    return;
                }

                if (response.body().error == 0) {
                    // After a deletion the list reloads without scrolling, so the user keeps their
                    // place.
                    setScrollOnLoad(ChatRoomFragment.this, false);
                    callLoadMessages(ChatRoomFragment.this);
                }

                if (!Strings.isNullOrEmpty(response.body().message)) {
                    ToastUtils.showToast(getActivity(), "" + response.body().message);
                }
            }
        });
    }

    public final void sendVoiceMessage(Uri uri, int duration) {
        // A missing file means recording failed; it is reported and nothing is sent.
        if (!new File(uri.getPath()).exists()) {
            ToastUtils.showToast(getActivity(), "语音录制失败");
            reportState("fileNotExit", "AudioRecord", null);
            return;
        }

        ChatsServiceBackend.NewMessage message = new ChatsServiceBackend.NewMessage();
        message.type = "voice";
        message.roomId = roomId;
        message.roomType = roomType;
        message.duration = duration;

        // The file goes up as audio/amr, and the result is passed to handleLoadResult, whose first
        // argument is the success flag.
        sendFileMessage(message, uri.getPath(), "audio/amr", (boolean ok, String errMessage, String errCode) -> handleLoadResult(ok, errMessage, errCode));
    }

    public final void cancelAdLoad() {
        // adLoading silences new-message sounds until onResume clears it.
        adLoading = true;
        if (adRequest != null) {
            adRequest.doDismiss();
            adRequest = null;
        }
    }

    public final void replaceLinkSpan(SpannableString text, URLSpan span) {
        int start = text.getSpanStart(span);
        int end = text.getSpanEnd(span);
        // Empty spans are skipped.
        if (start == end) {
            return;
        }
        int flag = text.getSpanFlags(span);
        String url = span.getURL();
        // Only mychat, http and https links get the click handler; others keep their original
        // span.
        if (Strings.isNullOrEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (!"mychat".equals(uri.getScheme()) && !"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
            return;
        }

        // The new span keeps the original range and flags.
        text.setSpan(new ClickableSpan() {
            // Each span has its own lastClickTime, so the 500 ms repeat guard is per link.
            public long lastClickTime = 0;

            @Override
            public void onClick(@NonNull View widget) {
                // Clicks are ignored while the message menu is open and within 500 ms of
                // its dismissal (getAutoRefreshTime).
                if (menuShowing) {
                    return;
                }

                if (getAutoRefreshTime(ChatRoomFragment.this) + 500 >= SystemClock.elapsedRealtime()) {
                    return;
                }

                // Ignore repeated clicks within 500 ms
                if (lastClickTime + 500 >= SystemClock.elapsedRealtime()) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                reportState("onClick", "ATagOfText", ImmutableMap.of("url", Strings.nullToEmpty(url)));
                if (!Strings.isNullOrEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    // Web links become a web action, which dispatchAction has no branch for and so
                    // posts as a GotoPageMessage.
                    if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                        callDispatchAction(ChatRoomFragment.this, "web", url, "", true);
                    } else if ("mychat".equals(uri.getScheme())) {
                        // A mychat link's host is the action and its param0 and param1 queries are
                        // the params; a withMsg query holds message JSON.
                        String msgJson = uri.getQueryParameter("withMsg");
                        ChatsServiceBackend.Message msg = null;
                        if (!Strings.isNullOrEmpty(msgJson)) {
                            msg = new Gson().fromJson(msgJson, ChatsServiceBackend.Message.class);
                        }
                        if (msg != null) {
                            // With a message, handleAction runs, so sign-in and voice follow the
                            // message's own action.
                            callHandleAction(ChatRoomFragment.this, msg, null, uri.getHost(), uri.getQueryParameter("param0"), uri.getQueryParameter("param1"));
                        } else {
                            // Without one, dispatchAction runs; e.g. host chat with param0 room
                            // and param1 42 opens ChatRoomActivity for room 42.
                            callDispatchAction(ChatRoomFragment.this, uri.getHost(), uri.getQueryParameter("param0"), uri.getQueryParameter("param1"), true);
                        }

                    }
                }
            }
        }, start, end, flag);
    }

    @Override
    public void refresh() {
        // Hidden or detached screens do not reload.
        if (isHidden() || isDetached() || isActivityFinishing() || isActivityDestroyed()) {
            return;
        }

        // isSending is set before the reload; room info then refreshes the header and ads.
        isSending = true;
        loadRoomInfo();
    }


    public final void updateScrollState(ChatMessage newMessage) {
        // Copies autoScroll into scrollOnLoad before reloading messages.
        if (autoScroll) {
            scrollOnLoad = true;
        } else {
            scrollOnLoad = false;
        }
        // onSendComplete calls this after its delay, so bursts of events reload once.
        loadMessages();
    }

    public final void submitReport() {
        final RadioGroup radioGroup = (RadioGroup) contentView2.findViewById(R.id.radios);
        // A report needs a selected reason; without one a toast asks for it.
        RadioButton radioButton = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
        if (radioButton == null) {
            ToastUtils.showToast(getActivity(), "请选择投诉内容的类型");
            return;
        }

        ChatsServiceBackend.SendReportReq req = new ChatsServiceBackend.SendReportReq();
        EditText input = (EditText) contentView2.findViewById(R.id.report_text_input);
        req.roomId = roomId;
        req.roomType = roomType;
        // The reason is the radio button's label text, and the free text comes from the report
        // input.
        req.desc = input.getText().toString();
        req.type = radioButton.getText().toString();
        // The ticked messages are sent as the map keyed by offset.
        req.messages = messageById;
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).sendTipOff(req).enqueue(new ActivityRequestCallback<Void>(getActivity()) {
            @Override
            public void onRequestFailure(Call<Void> call, Throwable t) {
                ToastUtils.showToast(getActivity(), "网络异常请稍后再试");
            }

            @Override
            public void onRequestResponse(Call<Void> call, Response<Void> response) {
                if (!response.isSuccessful()) {
                    ToastUtils.showToast(getActivity(), "网络异常请稍后再试");
                    return;
                }
                // Success leaves report mode, which clears the picks.
                callResetInputState(ChatRoomFragment.this);
                ToastUtils.showToast(getActivity(), "我们已收到你的投诉，感谢你的支持");
            }
        });
    }

    @Override
    public void setCloseListener(BaseFragment.CloseListener closeListener) {
        super.setCloseListener(closeListener);
    }
    /**
     * Message list adapter with up-fetch; each message type maps to its own view type and layout,
     * and convert binds shared parts before the type binder.
     */
    public final class QuickAdapter extends BaseQuickAdapter<ChatsServiceBackend.Message, BaseViewHolder> implements LoadMoreModule, UpFetchModule {

        public QuickAdapter() {
            // Layout id 0 because onCreateDefViewHolder picks a layout for each view type.
            super(0);
        }

        @Override
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }

        @NonNull
        @Override
        public BaseUpFetchModule addUpFetchModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseUpFetchModule(baseQuickAdapter);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, ChatsServiceBackend.Message item) {
            // Listeners are set again on every bind because holders are recycled across messages.
            final ChatsServiceBackend.Message message = item;
            View imageBox = holder.getViewOrNull(R.id.image_box);
            if (imageBox != null) {
                // Tapping an avatar opens that member's chat, or the user's own profile editor.
                imageBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!message.self) {
                            ChatRoomFragment.callOpenChat(ChatRoomFragment.this, message.from);
                        } else {
                            EventBus.getDefault().post(new GotoPageMessage("edit_profile"));
                        }
                    }
                });
            }

            ImageView imageView = holder.getViewOrNull(com.shupingshijie.dj02.R.id.image);
            if (imageView != null) {
                // The old avatar is cleared first so a recycled row without an avatar does not
                // show the previous one.
                imageView.setImageDrawable(null);
                if (!Strings.isNullOrEmpty(item.avatar)) {
                    Glide.with(imageView)
                        .load(item.avatar)
                        .into(imageView);
                }
            }

            TextView textView = holder.getViewOrNull(R.id.name);
            if (textView != null) {
                textView.setText(HtmlUtils.parseHtml(Strings.nullToEmpty(item.name), textView));
            }

            CheckBox selected = holder.getViewOrNull(com.shupingshijie.dj02.R.id.selected);
            if (selected != null) {
                final int offset = item.offset;
                // The checkbox adds or removes this message in messageById by offset.
                selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (!isChecked) {
                            ChatRoomFragment.getMessageById(ChatRoomFragment.this).remove(offset);
                        } else {
                            ChatRoomFragment.getMessageById(ChatRoomFragment.this).put(offset, message);
                        }
                    }
                });

                // In report mode the checkbox shows and reflects messageById; otherwise it hides.
                if (clickLocked) {
                    selected.setVisibility(View.VISIBLE);
                    if (ChatRoomFragment.getMessageById(ChatRoomFragment.this).get(item.offset) != null) {
                        selected.setChecked(true);
                    } else {
                        selected.setChecked(false);
                    }
                } else {
                    selected.setVisibility(View.GONE);
                }
            }

            // Binders follow the same types as getDefItemViewType; unknown types fall through to a
            // placeholder text.
            if ("text".equals(item.type)) {
                bindTextMessage(holder, item);
            } else if ("notify".equals(item.type)) {
                bindBubble(holder, item);
            } else if ("redpacket".equals(item.type)) {
                bindHotIcons(holder, item);
            } else if ("voice".equals(item.type)) {
                bindNormalMessage(holder, item);
            } else if ("image".equals(item.type)) {
                bindImageMessage(holder, item);
            } else if ("video".equals(item.type)) {
                if ("useTTVideo".equals(item.value)) {
                    bindAdElement(holder, item);
                } else {
                    bindImage(holder, item);
                }
            } else if ("ad".equals(item.type)) {
                bindAdMessage(holder, item);
            } else if ("sign-in".equals(item.type)) {
                bindUnreadFlag(holder, item);
            } else if ("action".equals(item.type)) {
                bindActionMessage(holder, item);
            } else {
                holder.setText(com.shupingshijie.dj02.R.id.text, "[当前版本不支持此消息]");
            }
        }

        public void bindActionMessage(BaseViewHolder holder, ChatsServiceBackend.Message item) {
            holder.setText(com.shupingshijie.dj02.R.id.text, Html.fromHtml(Strings.nullToEmpty(item.text)));
            holder.setText(R.id.desc, Html.fromHtml(Strings.nullToEmpty(item.desc)));

            ImageView image = holder.getViewOrNull(R.id.content_image);
            // Without a file the image is cleared so a recycled row does not keep an old picture.
            if (!Strings.isNullOrEmpty(item.file)) {
                Glide.with(image.getContext())
                        .load(item.file)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .into(image);
            } else {
                image.setImageDrawable(null);
            }
        }

        public void bindAdMessage(BaseViewHolder holder, ChatsServiceBackend.Message item) {
            // The tag and ad container are cleared so bindFeedAd starts from an empty row.
            holder.itemView.setTag(null);
            FrameLayout ad_container = holder.getViewOrNull(R.id.ad_container);
            ad_container.removeAllViews();

            ChatRoomFragment.callBindFeedAd(ChatRoomFragment.this, holder, item);
        }

        @Override
        public int getDefItemViewType(int position) {
            // Types 6 and 7 split red packets by read state, so marking one read and rebinding
            // changes its layout.
            ChatsServiceBackend.Message message = (ChatsServiceBackend.Message) getData().get(position);
            if ("text".equals(message.type)) {
                return 1;
            } else if ("voice".equals(message.type)) {
                return 3;
            } else if ("image".equals(message.type)) {
                return 4;
            } else if ("video".equals(message.type)) {
                if ("useTTVideo".equals(message.value)) {
                    return 10;
                } else {
                    return 5;
                }
            } else if ("redpacket".equals(message.type)) {
                if (!ChatRoomFragment.checkMessageRead(message)) {
                    return 6;
                } else {
                    return 7;
                }
            } else if ("sign-in".equals(message.type)) {
                return 8;
            } else if ("action".equals(message.type)) {
                return 9;
            } else if ("ad".equals(message.type)) {
                return 100;
            } else if ("notify".equals(message.type)) {
                return 101;
            }
            // Unknown types use the default type, which onCreateDefViewHolder maps to the normal
            // message layout.
            return super.getDefItemViewType(position);
        }

        public void bindImageMessage(BaseViewHolder holder, ChatsServiceBackend.Message item) {
            ImageView image = holder.getViewOrNull(R.id.content_image);
            if (image != null) {
                image.setImageDrawable(null);
                // without known dimensions let the view size itself to the image
                if (item.width == 0 || item.height == 0) {
                    ViewGroup.LayoutParams params = image.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;

                    image.setAdjustViewBounds(true);
                    image.setLayoutParams(params);
                } else {
                    // Images get a min of 84 by 84 dp, a max of 267 by 180 dp, and the ratio
                    // widening.
                    Size newSize = ChatRoomFragment.callComputeImageSize(ChatRoomFragment.this, item.width, item.height, 84, 84, 267, 180, true);
                    ViewGroup.LayoutParams params = image.getLayoutParams();
                    params.height = newSize.getHeight();
                    params.width = newSize.getWidth();

                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setAdjustViewBounds(false);
                    image.setLayoutParams(params);
                }

                if (!Strings.isNullOrEmpty(item.file)) {
                    Glide.with(image.getContext())
                            .load(item.file)
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .into(image);
                }
            }
        }


        final ChatRoomFragment getFragment() {
            return ChatRoomFragment.this;
        }

        @Override
        public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            // Layouts follow the numbers from getDefItemViewType.
            if (viewType == 1) {
                return createBaseViewHolder(parent, R.layout.list_item_chat_message_normal);
            } else if (viewType == 3) {
                return createBaseViewHolder(parent, R.layout.list_item_chat_message_voice);
            } else if (viewType == 4) {
                return createBaseViewHolder(parent, R.layout.list_item_chat_message_image);
            } else if (viewType == 5) {
                return createBaseViewHolder(parent, R.layout.list_item_chat_message_video);
            } else if (viewType == 6) {
                return createBaseViewHolder(parent, R.layout.list_item_chat_message_redpacket);
            } else if (viewType == 7) {
                return createBaseViewHolder(parent, R.layout.list_item_chat_message_redpacket_opened);
            } else if (viewType == 8) {
                return createBaseViewHolder(parent, R.layout.list_item_chat_message_sign);
            } else if (viewType == 9) {
                return createBaseViewHolder(parent, R.layout.list_item_chat_message_action);
            } else if (viewType == 10) {
                return createBaseViewHolder(parent, R.layout.list_item_chat_message_ttvideo);
            } else if (viewType == 100) {
                return createBaseViewHolder(parent, R.layout.list_item_chat_message_ad);
            } else if (viewType == 101) {
                // notify view
                return createBaseViewHolder(parent, R.layout.list_item_chat_message_notify);
            } else {
                return createBaseViewHolder(parent, R.layout.list_item_chat_message_normal);
            }
        }

        @Override
        public void onViewAttachedToWindow(BaseViewHolder holder) {
            int viewType = holder.getItemViewType();
            // For ad rows, attaching to the window counts as showing the ad.
            if (viewType == 100) {
                // For feeds ad event
                Object tag = holder.itemView.getTag();
                // The message at the holder's position decides whether the tagged ad item belongs
                // to it.
                ChatsServiceBackend.Message message = ChatRoomFragment.getMessageAdapter(ChatRoomFragment.this).getItemOrNull(holder.getPosition());
                FeedAdLoader.FeedAdItem feedAdState;
                // The FeedAdItem tag is reused only while its offset equals this message's offset; a recycled
                // holder bound to another message falls through and gets a new one.
                if (message != null && (tag instanceof FeedAdLoader.FeedAdItem) && (feedAdState = (FeedAdLoader.FeedAdItem) tag).offset == message.offset) {
                    ChatRoomFragment.callMarkFeedAdShown(ChatRoomFragment.this, feedAdState);
                } else if (message != null) {
                    if (tag instanceof FeedAdLoader.FeedAdItem) {
                        // A FeedAdItem tag left over from another message is logged and then replaced.
                        Logger.d("feedAdEvent conflict");
                    }
                    holder.itemView.setTag(null);
                    feedAdState = ChatRoomFragment.callBindFeedAd(ChatRoomFragment.this, holder, message);
                    if (feedAdState != null) {
                        ChatRoomFragment.callMarkFeedAdShown(ChatRoomFragment.this, feedAdState);
                    }
                }
            }
            // The base class runs after the ad bookkeeping.
            super.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
            // The tag is read before the base class handles the detach.
            Object tag = holder.itemView.getTag();
            super.onViewDetachedFromWindow(holder);
            if (tag instanceof FeedAdLoader.FeedAdItem) {
                ChatRoomFragment.callOnFeedAdHidden(ChatRoomFragment.this, (FeedAdLoader.FeedAdItem) tag);
            }
        }

        public final void bindTextMessage(BaseViewHolder holder, ChatsServiceBackend.Message message) {
            TextView textView = holder.getViewOrNull(com.shupingshijie.dj02.R.id.text);
            // Long-press on the text opens the message menu for the whole row.
            textView.setOnLongClickListener(new android.view.View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ChatRoomFragment.callShowMessageMenu(ChatRoomFragment.this, holder.itemView, message);
                    return true;
                }
            });
            // Links in the text are made clickable through buildLinkText.
            textView.setText(ChatRoomFragment.callBuildLinkText(ChatRoomFragment.this, message.text, textView));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        public void bindHotIcons(BaseViewHolder helper, final ChatsServiceBackend.Message message) {
            helper.setText(com.shupingshijie.dj02.R.id.text, message.text);
            helper.setText(R.id.desc, message.desc);
            // Hot packets show the second open icon and the fire mark; others show the first icon
            // only.
            if (message.hot) {
                if (helper.findView(R.id.openIcon1) != null)
                    helper.setVisible(R.id.openIcon1, false);
                if (helper.findView(R.id.openIcon2) != null)
                    helper.setVisible(R.id.openIcon2, true);
                if (helper.findView(R.id.fire) != null)
                    helper.setVisible(R.id.fire, true);
            } else {
                if (helper.findView(R.id.openIcon1) != null)
                    helper.setVisible(R.id.openIcon1, true);
                if (helper.findView(R.id.openIcon2) != null)
                    helper.setVisible(R.id.openIcon2, false);
                if (helper.findView(R.id.fire) != null)
                    helper.setVisible(R.id.fire, false);
            }

            LottieAnimationView helpFinger = helper.getViewOrNull(R.id.help_finger);
            if (helpFinger != null) {
                MMKV mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
                // The finger shows only while redpackFingerShow is unset and the room info exists
                // with finger0 true; otherwise it is hidden, after cancelAnimation() when isAnimating() is true.
                if (!mmkv.getBoolean("redpackFingerShow", false) && ChatRoomFragment.getRoomInfo(ChatRoomFragment.this) != null && ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).finger0) {
                    helpFinger.setVisibility(View.VISIBLE);
                    helpFinger.playAnimation();
                } else {
                    if (helpFinger.isAnimating()) {
                        helpFinger.cancelAnimation();
                    }
                    helpFinger.setVisibility(View.GONE);
                }
            }
        }

        public void bindUnreadFlag(BaseViewHolder helper, final ChatsServiceBackend.Message message) {
            helper.setText(com.shupingshijie.dj02.R.id.text, message.text);
            helper.setText(R.id.desc, message.desc);
            View unreadFlag = helper.getViewOrNull(R.id.unread_flag);
            // A stored value above 0, a success or an error code, dims the sign-in row and hides
            // its unread flag.
            if (readCountOf(message) > 0) {
                helper.getViewOrNull(R.id.msg_triangle).setAlpha(0.3F);
                helper.getViewOrNull(R.id.content_box).setAlpha(0.3F);
                unreadFlag.setVisibility(View.GONE);
            } else {
                helper.getViewOrNull(R.id.msg_triangle).setAlpha(1F);
                helper.getViewOrNull(R.id.content_box).setAlpha(1F);
                unreadFlag.setVisibility(View.VISIBLE);
            }
        }

        public void bindAdElement(BaseViewHolder holder, ChatsServiceBackend.Message message) {
            // A row whose element already belongs to this message is left alone.
            Object tag = holder.itemView.getTag();
            if (tag instanceof ElementInfo) {
                ElementInfo elementInfo = (ElementInfo) tag;
                if (elementInfo.element != null && message.offset == elementInfo.position) {
                    // the element is already attached to this view
                    return;
                }
                // release the previous element
                for (Object element : ChatRoomFragment.getElementQueue(ChatRoomFragment.this)) {
                    if (element == elementInfo.element) {
                        ChatRoomFragment.getElementQueue(ChatRoomFragment.this).remove(elementInfo.element);
                        break;
                    }
                }
                elementInfo.element.destroy();
                holder.itemView.setTag(null);
            }

            // A fresh element is taken and more are preloaded for later rows.
            IDPElement elementBackend = ChatRoomFragment.getAdHost(ChatRoomFragment.this).pollElement();
            IDPElement element;
            ChatRoomFragment.getAdHost(ChatRoomFragment.this).preloadElements();
            ViewGroup contentImage = holder.getViewOrNull(R.id.content_image);
            contentImage.removeAllViews();
            // With no element ready the title hides and the box stays empty; refreshVideoItems
            // rebinds it later.
            if ((element = elementBackend) == null) {
                holder.setGone(com.shupingshijie.dj02.R.id.text, true);
            } else {
                element.getApiDatas();
                if (Strings.isNullOrEmpty(element.getTitle())) {
                    holder.setGone(com.shupingshijie.dj02.R.id.text, true);
                } else {
                    holder.setVisible(com.shupingshijie.dj02.R.id.text, true);
                    holder.setText(com.shupingshijie.dj02.R.id.text, element.getTitle());
                }
                // The element is queued, tagged on the row with this offset, and its view fills
                // the content box.
                ChatRoomFragment.getElementQueue(ChatRoomFragment.this).push(elementBackend);
                holder.itemView.setTag(new ElementInfo(elementBackend, message.offset));
                contentImage.addView(elementBackend.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        public final void bindBubble(BaseViewHolder holder, ChatsServiceBackend.Message message) {
            // The voice mark shows for notify messages whose action is voice.
            if ("voice".equals(message.action)) {
                holder.setVisible(R.id.voice_playing, true);
            } else {
                holder.setVisible(R.id.voice_playing, false);
            }

            TextView textView = holder.getViewOrNull(com.shupingshijie.dj02.R.id.text);
            textView.setText(ChatRoomFragment.callBuildLinkText(ChatRoomFragment.this, message.text, textView));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // The text is not long-clickable, but the listener opens the menu if a long press
            // reaches it.
            textView.setLongClickable(false);
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ChatRoomFragment.callShowMessageMenu(ChatRoomFragment.this, holder.itemView, message);
                    return true;
                }
            });
            View contentBox = holder.getViewOrNull(R.id.content_box);
            ImageView triangle = holder.getViewOrNull(R.id.msg_triangle);
            // Own messages get the self colour on the triangle and text background; others get
            // white.
            if (message.self) {
                if (triangle != null)
                    triangle.setImageTintList(ColorStateList.valueOf(triangle.getResources().getColor(R.color.self_chat_background)));
                textView.setBackground(contentBox.getResources().getDrawable(R.drawable.chat_message_background_self));
            } else {
                if (triangle != null)
                    triangle.setImageTintList(ColorStateList.valueOf(triangle.getResources().getColor(com.shupingshijie.dj02.R.color.white)));
                textView.setBackground(contentBox.getResources().getDrawable(R.drawable.chat_message_background_v2));
            }
        }

        public void bindImage(BaseViewHolder holder, ChatsServiceBackend.Message message) {
            ImageView imageView = holder.getViewOrNull(R.id.content_image);
            if (imageView != null) {
                imageView.setImageDrawable(null);
                if (message.width != 0 && message.height != 0) {
                    Size size;
                    // Video covers get a min of 84 by 150 dp and a max of 267 by 313 dp without
                    // the ratio widening.
                    size = ChatRoomFragment.callComputeImageSize(ChatRoomFragment.this, message.width, message.height, 84, 150, 267, 313, false);
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.height = size.getHeight();
                    layoutParams.width = size.getWidth();
                    imageView.setAdjustViewBounds(false);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    imageView.setAdjustViewBounds(true);
                    imageView.setLayoutParams(layoutParams);
                }
                if (!Strings.isNullOrEmpty(message.file)) {
                    Glide.with(imageView.getContext()).load(message.file).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(imageView);
                }
            }
        }

        public void bindNormalMessage(BaseViewHolder holder, ChatsServiceBackend.Message message) {
            TextView textView = holder.getViewOrNull(com.shupingshijie.dj02.R.id.text);

            // The bubble forwards long-press to the menu.
            holder.getViewOrNull(R.id.convert).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ChatRoomFragment.callShowMessageMenu(ChatRoomFragment.this, holder.itemView, message);
                    return true;
                }
            });
            // A tap on the bubble goes to the list click handler with the position minus the
            // header count; stale holders with no position are ignored.
            holder.getViewOrNull(R.id.convert).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    position -= ChatRoomFragment.getMessageAdapter(ChatRoomFragment.this).getHeaderLayoutCount();
                    itemClickListener.onItemClick(QuickAdapter.this, holder.itemView, position);
                }
            });

            // Voice rows without text show the duration in seconds.
            if (!Strings.isNullOrEmpty(message.text)) {
                textView.setText(ChatRoomFragment.callBuildLinkText(ChatRoomFragment.this, message.text, textView));
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                holder.setText(com.shupingshijie.dj02.R.id.text, message.duration + " 秒");
            }
            View contentBox = holder.getViewOrNull(R.id.content_box);
            View unreadFlag = holder.getViewOrNull(R.id.unread_flag);

            // The unread flag shows for other people's messages not yet marked read.
            if (!message.self && !checkMessageRead(message)) {
                unreadFlag.setVisibility(View.VISIBLE);
            } else {
                unreadFlag.setVisibility(View.GONE);
            }

            ImageView triangle = holder.getViewOrNull(R.id.msg_triangle);
            if (message.self) {
                if (triangle != null)
                    triangle.setImageTintList(ColorStateList.valueOf(triangle.getResources().getColor(R.color.self_chat_background)));
            } else {
                if (triangle != null)
                    triangle.setImageTintList(ColorStateList.valueOf(triangle.getResources().getColor(com.shupingshijie.dj02.R.color.white)));
            }

            if (message.self) {
                contentBox.setBackground(contentBox.getResources().getDrawable(R.drawable.chat_message_background_self));
            } else {
                contentBox.setBackground(contentBox.getResources().getDrawable(R.drawable.chat_message_background_v2));
            }

        }
    }

    public final void requestSignIn(ChatsServiceBackend.Message message, ChatsServiceBackend.GetSignInInfoRes info) {
        ChatsServiceBackend.SignInReq req = new ChatsServiceBackend.SignInReq();
        req.roomId = roomId;
        req.roomType = roomType;
        // The sign-in key comes from the message's param0.
        req.key = message.param0;

        NetworkClient.getApiClient().create(ChatsServiceBackend.class).singIn(req).enqueue(new ActivityRequestCallback<ChatsServiceBackend.SignInRes>(getActivity()) {
            @Override
            public void onRequestFailure(retrofit2.Call<ChatsServiceBackend.SignInRes> call, Throwable t) {
                ToastUtils.showToast(ChatRoomFragment.this.getActivity(), "网络异常，请稍后再试");
            }

            @Override
            public void onRequestResponse(retrofit2.Call<ChatsServiceBackend.SignInRes> call, Response<ChatsServiceBackend.SignInRes> response) {
                if (response.isSuccessful() && response.body()!= null) {
                    // Success stores 1 as the message's read state.
                    if (response.body().error == 0) {
                        ChatRoomFragment.storeReadState(message, 1);

						// With calendar data the dialog offers a reminder for tomorrow; otherwise
						// it has only a close button.
						if (!Strings.isNullOrEmpty(info.calendar)) {
							MessageDialog.show((AppCompatActivity) ChatRoomFragment.this.getActivity(),
								"签到成功",
								"获得" + response.body().amount +"活跃度",
								"明天提醒我",
								"关闭")
									.setOkButton((dialog, v) -> {
										onCalendarConfirmed(info, dialog, v);
										return false;
									})
									.setCancelButton((dialog, v) -> {
										onCancelClick(dialog, v);
										return false;
									})
									.setMessageTextInfo(new com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo()
											.withBold(false)
											.withGravity(Gravity.CENTER)
											.withFontColor(ChatRoomFragment.this.getResources().getColor(R.color.main_color)))
									.setOkTextInfo(new com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo()
										.withBold(false)
										.withFontColor(ChatRoomFragment.this.getResources().getColor(R.color.main_color)))
									.setCancelTextInfo(new com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo()
										.withBold(false)
										.withFontColor(Color.rgb(128, 128, 128)));
						} else {
							MessageDialog.show((AppCompatActivity) ChatRoomFragment.this.getActivity(),
								"签到成功",
								"获得" + response.body().amount +"活跃度",
								"关闭")
								.setOkButton((dialog, v) -> {
									onConfirmClick(dialog, v);
									return false;
								})
								.setMessageTextInfo(new com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo()
										.withBold(false)
										.withGravity(Gravity.CENTER)
										.withFontColor(ChatRoomFragment.this.getResources().getColor(R.color.main_color)))
										.setOkTextInfo(new com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo()
										.withBold(false)
										.withFontColor(Color.rgb(128, 128, 128)));
						}
                    } else {
                        // A failure stores the error code as read state, which counts as read when
                        // above 0.
                        ChatRoomFragment.storeReadState(message, response.body().error);

                        if (!Strings.isNullOrEmpty(response.body().message)) {
                            ToastUtils.showToast(ChatRoomFragment.this.getActivity(), response.body().message);
                        }
                    }
					// Rows rebind so the sign-in row picks up its new state.
					ChatRoomFragment.getMessageAdapter(ChatRoomFragment.this).notifyDataSetChanged();
                } else {
                    // When isSuccessful() is false or body() is null, the same toast as a network failure is shown.
                    ToastUtils.showToast(ChatRoomFragment.this.getActivity(), "网络异常，请稍后再试");
                }
            }

			private boolean onCancelClick(com.kongzue.dialog.util.ShowStateDialog dialog, View v) {
				return false;
			}

			private boolean onCalendarConfirmed(ChatsServiceBackend.GetSignInInfoRes info, com.kongzue.dialog.util.ShowStateDialog dialog, View v) {
				// The calendar JSON becomes calendarInfo before addCalendarReminder runs with the
				// permission check.
				ChatRoomFragment.this.calendarInfo = new Gson().fromJson(info.calendar, CalendarInfo.class);
				ChatRoomFragment.callAddCalendarReminder(ChatRoomFragment.this, true);
				return false;
			}

			private boolean onConfirmClick(com.kongzue.dialog.util.ShowStateDialog dialog, View v) {
				return false;
			}
		});
	}

	public final void showRewardAd(ChatsServiceBackend.Message item) {
		if (roomInfo == null) {
			return;
		}

		final ChatsServiceBackend.Message message = item;
		// The ad id is dlgCloseAd, or rewardCancelAd with source 1 for red packets.
		String adId = roomInfo.dlgCloseAd;
		String source = "";

		if ("redpacket".equals(message.type)) {
			adId = roomInfo.rewardCancelAd;
			source = "1";
		}

		// Messages without showAd, or rooms without that ad, show nothing.
		if (!message.showAd || Strings.isNullOrEmpty(adId)) {
			return;
		}

		com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.setAdScene(ImmutableMap.of(
				"roomType", Strings.nullToEmpty(roomType),
				"roomId", Strings.nullToEmpty(roomId),
				"msgId", message.offset +"",
				"msgUid", Strings.nullToEmpty(message.from) + ""));

		// The frequency check uses the same room, message and source as the preload in
		// handleAction.
		if (!com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.isFrequencyLimited(Strings.nullToEmpty(roomType),
				Strings.nullToEmpty(roomId),
				message.offset + "",
				source,
				1)) {
			// adLoading silences message sounds while the ad is up.
			cancelAdLoad();
			DialogAdManagerV2.showAdWithListener(getActivity(), "", adId, new DialogAdManagerV2.DialogAdListener() {

				@Override
				public void onLoaded(boolean b) {
				}

				@Override
				public void onClosed(boolean b) {
					ChatRoomFragment.setAdShown(ChatRoomFragment.this, false);
					com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.hideKeyboard(ChatRoomFragment.this.getActivity());
				}

				@Override
				public void onShow(String str) {
					// isInputVisible makes onResume skip its delayed keyboard dismiss after the
					// ad.
					isInputVisible = true;
				}
			});
		}
	}

    public final void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;

        if (autoScroll) {
            Logger.d("autoScroll on");
        } else {
            // Turning auto-scroll off shows the return-to-bottom tip.
            newMessageTip.setVisibility(View.VISIBLE);
            Logger.d("autoScroll off");
        }
    }

    public void setBackButtonVisible(boolean b) {
        if (titleBar == null) {
            return;
        }

        View backButton = titleBar.findViewById(R.id.back_btn);
        // INVISIBLE keeps the space the back button takes.
        backButton.setVisibility(b ? View.VISIBLE: View.INVISIBLE);
    }

    public final FeedAdLoader.FeedAdItem bindFeedAd(BaseViewHolder holder, ChatsServiceBackend.Message message) {
        if (holder == null) {
            return null;
        }
        FrameLayout frameLayout = holder.getViewOrNull(R.id.ad_container);

        // Without a loader no ad is bound and null is returned.
        if (feedAdLoader == null) {
            return null;
        }

        // obtainFeedAd returns an ad for this offset, or null while none is ready.
        FeedAdLoader.FeedAdItem feedAd = obtainFeedAd(message.offset);
        if (feedAd != null) {
            Logger.d("feedAdEvent show " + message.offset);
            holder.itemView.setTag(feedAd);
            frameLayout.removeAllViews();
            // The ad view is taken out of its previous parent before it is added here, because a
            // view can have one parent.
            ViewGroup viewParent = (ViewGroup) feedAd.adView.getParent();
            if (viewParent != null) {
                viewParent.removeAllViews();
            }
            ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            frameLayout.addView(feedAd.adView, layout);
            // Closing the ad removes its row through onAdClosed.
            feedAd.bind(getActivity(), () -> {
                ChatRoomFragment.this.onAdClosed(message, feedAd);
            });

            return feedAd;
        } else {
            Logger.d("feedAdEvent empty " + message.offset);
        }

        return null;
    }

    public final CharSequence buildLinkText(String html, View view) {
        // The HTML is parsed, then each link span is replaced by a click handler.
        Spanned text = HtmlUtils.parseHtml(html, view);
        SpannableString spannable = new SpannableString(text);
        URLSpan[] link_spans = text.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan uri_span : link_spans) {
            replaceLinkSpan(spannable, uri_span);
        }

        return spannable;
    }

    public void setFooterVisible(boolean visible) {
        // adShowing is recorded even when there is no footer, so the show-input toggle stays in
        // step.
        this.adShowing = visible;
        if (this.footerView == null) {
            return;
        }

        if (visible) {
            this.footerView.setVisibility(View.VISIBLE);
        } else {
            this.footerView.setVisibility(View.GONE);
        }
    }

    public final FeedAdLoader.FeedAdItem obtainFeedAd(int offset) {
        // drop the lowest-ranked cached ad once the cache grows too big
        if (feeds.size() > 5) {
            // When more than five ads are cached, the one with the smallest showTime is released;
            // e.g. six cached leaves five.
            FeedAdLoader.FeedAdItem ad = null;

            for (FeedAdLoader.FeedAdItem item : feeds) {
                if (ad == null || ad.showTime > item.showTime) {
                    ad = item;
                }
            }

            feeds.remove(ad);

            FeedAdLoader.release(ad);
        }

        // An ad already tagged with this offset is returned first.
        for (int i = 0; i < feeds.size(); i++) {
            FeedAdLoader.FeedAdItem found = feeds.get(i);

            if (found.offset == offset) {
                return found;
            }
        }

        // reuse a detached ad that is still fresh and not used too often
        FeedAdLoader.FeedAdItem ad = null;
        // Otherwise the first detached ad loaded within ten minutes, shown at most 10 times and
        // not closed is reused.
        for (int i = 0; i < feeds.size(); i++) {
            FeedAdLoader.FeedAdItem found = feeds.get(i);

            // loadTime is compared against SystemClock.elapsedRealtime, so it must be recorded on that
            // same clock. 10 * 60 * 1000 = 600000 ms, ten minutes. Only ads whose view is not
            // attached to a window are taken, so an ad on screen is never moved.
            if (!found.adView.isAttachedToWindow()
                    && SystemClock.elapsedRealtime() < found.loadTime + 10 * 60 * 1000
                    && found.showCount <= 10
                    && !found.closed) {
                ad = found;
                break;
            }
        }

        if (ad == null) {
            // If the loader has none ready, a load starts and null is returned; onAdLoaded later
            // rebinds empty rows.
            if (!feedAdLoader.isReady()) {
                feedAdLoader.load(getActivity());
                return null;
            }

            // A new ad from the loader joins the cache.
            ad = feedAdLoader.takeAd();

            if (ad != null) {
                Logger.d("feedAdEvent new");
                feeds.add(ad);
            }
        }

        if (ad != null) {
            // The chosen ad is tagged with this offset.
            ad.offset = offset;
        }

        return ad;
    }

    public final void showChatList() {
		// Entering report mode shows checkboxes and the report box, and hides the input and
		// footer.
		this.clickLocked = true;
        this.messageAdapter.notifyDataSetChanged();
        this.selectLayout.setVisibility(View.VISIBLE);
        this.inputLayout.setVisibility(View.GONE);
        this.footerView.setVisibility(View.GONE);
    }

	public final void shareRoom(String desc) {
		// An empty description falls back to the cached shareText.
		if (Strings.isNullOrEmpty(desc)) {
			desc = shareText;
		}

		// With no text yet, share info is fetched behind a loading popup.
		if (Strings.isNullOrEmpty(desc)) {
			BasePopupView share = new com.bytedance.sdk.commonsdk.biz.proguard.hd.XPopup.Builder(getActivity())
					.popupAnimation(com.bytedance.sdk.commonsdk.biz.proguard.kd.PopupAnimation.NoAnimation)
					.hasShadowBg(false)
					.isDestroyOnDismiss(Boolean.TRUE)
					.dismissOnTouchOutside(Boolean.FALSE)
					.asLoading(null, R.layout.loading)
					.show();

			NetworkClient.getApiClient().create(ChatsServiceBackend.class).getShareInfo(roomType, roomId).enqueue(new ActivityRequestCallback<ChatsServiceBackend.GetShareRes>(getActivity()) {
				@Override
				public void onRequestFailure(retrofit2.Call<ChatsServiceBackend.GetShareRes> call, Throwable t) {
					share.dismiss();
					ToastUtils.showToast(ChatRoomFragment.this.getActivity(), "网络异常，请稍后再试");
				}

				@Override
				public void onRequestResponse(retrofit2.Call<ChatsServiceBackend.GetShareRes> call, Response<ChatsServiceBackend.GetShareRes> response) {
					share.dismiss();
					if (response.isSuccessful() && response.body() != null) {
						if (response.body().error != 0) {
							ToastUtils.showToast(ChatRoomFragment.this.getActivity(), "网络异常，请稍后再试");
							return;
						}
						// The fetched text is cached for later shares.
						shareText = response.body().text;
						ChatRoomFragment fragment = ChatRoomFragment.this;
						ChatRoomFragment.callShowShareWechatDialog(fragment, shareText);
					} else {
						ToastUtils.showToast(ChatRoomFragment.this.getActivity(), "网络异常，请稍后再试");
					}
				}
			});
		} else {
			showShareWechatDialog(desc);
		}
	}

    /**
     * Emoji grid; each tap sends the emoji as text.
     */
    public static final class EmojisQuickAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements LoadMoreModule {
        public EmojisQuickAdapter() {
            // The list comes from createEmojiList.
            super(R.layout.list_item_chat_emoji_item, createEmojiList());
        }

        public static List<String> createEmojiList() {
            final String[] emojis = new String[]{
                    "😃", "😄", "😁", "😆", "😅", "😂", "🙂", "🙃", "😉", "😊", "😇", "😍", "😘", "😗", "☺️", "😚", "😙", "😋", "😛", "😜", "😝", "🤑", "🤗",
                    "🤔", "🤐", "😐", "😑", "😶", "😏", "😒", "🙄", "😬", "😌", "😔", "😪", "😴", "😷", "🤒", "🤕", "😵", "😎", "🤓", "😕", "😟", "🙁", "☹️", "😮", "😯", "😲", "😳", "😦",
                    "😧", "😨", "😰", "😥", "😢", "😭", "😱", "😖", "😣", "😞", "😓", "😩", "😫", "😤", "😡", "😠", "😈", "☠️", "💩", "💋", "💔", "❤️", "💯", "💣", "👌", "✌️", "👍", "👎",
                    "👏", "🙏", "🐵", "🐶", "🐷",
            };

            List<String> list = new LinkedList<>();
            // Indices 0 through 83 are copied, 84 emojis, which fill 12 rows of the 7-column grid.
            for (int i = 0; i <= 83; i++) {
                list.add(emojis[i]);
            }
            return list;
        }

        @NonNull
        @Override
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }

        @Override
        public void convert(BaseViewHolder holder, String maybeEmoji) {
            // Each cell shows one emoji string.
            holder.setText(com.shupingshijie.dj02.R.id.title, maybeEmoji);
        }
    }
}
