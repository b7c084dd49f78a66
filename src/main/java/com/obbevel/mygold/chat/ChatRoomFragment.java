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
import com.bytedance.sdk.commonsdk.biz.proguard.kc.e;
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

public class ChatRoomFragment extends BaseFragment implements FeedAdLoader.FeedAdListener, y0 {

    /**
     * Holder for one calendar entry. The fragment's calendarInfo stays null until one is assigned.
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
        String local;
        //事件开始时间
        int start;
        //事件结束时间
        int end;
    }

    public static final class ToolsQuickAdapter extends BaseQuickAdapter<ChatsServiceBackend.Tool, BaseViewHolder> {

        public ToolsQuickAdapter(List<ChatsServiceBackend.Tool> messages) {
            super((com.shupingshijie.dj02.R.layout.list_item_chat_room_tool), messages);
        }

        /**
         * Rows are recycled, so the old drawable is cleared before loading. Otherwise a tool with
         * no image, or one still loading, would show the previous row's picture.
         */
        @Override
        public void convert(BaseViewHolder holder, ChatsServiceBackend.Tool item) {
            holder.setText(com.shupingshijie.dj02.R.id.title, item.name);
            // The row layout may lack an image view, in which case only the title is set.
            ImageView imageImage = holder.getViewOrNull(com.shupingshijie.dj02.R.id.image);
            if (imageImage != null) {
                imageImage.setImageDrawable(null);
                if (!Strings.isNullOrEmpty(item.image)) {
                    Glide.with(imageImage).load(item.image).into(imageImage);
                }
            }
        }
    }

    /**
     * Pairs a feed element with its list position so both travel together.
     */
    public static class ElementInfo {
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
    public ChatsServiceBackend.GetInfoRes roomInfo;
    public LottieAnimationView loadAnimation;
    public RecyclerView messageList;
    public LottieAnimationView signFinger;
    public RecyclerView toolList;
    public LottieAnimationView progressAnim;
    public FeedAdLoader feedAdLoader;
    public FeedAdLoader bannerAdLoader;
    public View blockView;
    public View headerView;
    public View loadingView;
    public ChatsServiceBackend.RequireQttFAdRes qttAdInfo;
    public View contentView;
    public AdManager adHost;
    public View dividerView;
    public View adContainer;
    public LinearLayoutManager layoutManager;
    public View adView;
    public boolean afkPending;
    public TextView hintView;
    public View signHot;
    public TextView tipText;
    public BlockAcsView adBlockView;
    public TextView timeText;
    public int idleSeconds;
    public TextView countText;
    public RecyclerView emojiList;
    public View footerView;
    public EditText inputEditText;
    public LottieAnimationView recordAnimation;
    public OnItemClickListener itemClickListener;
    public View toolsView;
    public boolean isSending;
    public String draftText;
    public long afkDeadline;
    public QuickAdapter messageAdapter;
    public Runnable pendingAction;
    public ToolsQuickAdapter toolAdapter;
    public boolean isLoadingMore;
    public EmojisQuickAdapter emojiAdapter;
    public boolean isReconnecting;
    public boolean isMuted;
    public ChatHelper chatHelper;
    public boolean isInputVisible;
    public View emptyView;
    public String roomId;
    public long lastSyncTime;
    public String roomType;
    public TextView titleView;
    public ChatsServiceBackend.Message pendingMessage;
    public boolean dlgAdShown;
    public long autoRefreshTime;
    public Handler handler;
    public boolean isAdShown;
    public Handler afkHandler;
    public Handler mainHandler;
    public e adRequest;
    public Handler adHandler;
    public ChatsServiceBackend.Message selectedMessage;
    public long lastActionTime;
    public String lastMessageId;
    /**
     * Message list backing the adapter. It is a LinkedList, so index access walks the list.
     */
    public List<ChatsServiceBackend.Message> messages = new LinkedList<ChatsServiceBackend.Message>();
    public int[] location = new int[2];
    public boolean isLoading = false;
    public boolean clickLocked = false;
    public boolean scrollOnLoad = true;
    public boolean autoScroll = true;
    public boolean isFabVisible = false;
    public List<FeedAdLoader.FeedAdItem> feedAds = new LinkedList<FeedAdLoader.FeedAdItem>();
    /**
     * Index from an Integer key to a message, kept alongside messages. Entries added to one must
     * be mirrored in the other.
     */
    public Map<Integer, ChatsServiceBackend.Message> messageById = new HashMap<>();
    public boolean isAwaitingResult = false;
    public boolean isLoaded = false;
    public boolean adLoading = false;
    public boolean isKeyboardOpen = false;
    public long lastNotifyTime = 0L;
    /**
     * Elements waiting to be placed, taken in insertion order.
     */
    public LinkedList<IDPElement> elementQueue = new LinkedList<>();
    public boolean isPopupShown = false;
    public CalendarInfo calendarInfo = null;

    /**
     * These static methods let other classes in the chat package read and drive this fragment's
     * members. Each one only forwards, so behaviour changes belong in the instance methods they
     * call.
     */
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
     * A detached fragment (no activity) counts as destroyed, so callers guarded by this bail out
     * once detached.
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
     * A missing activity reports not finishing here. scheduleRefresh checks isActivityDestroyed
     * first, so a detached fragment still stops there.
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
     * Read state lives only in local MMKV, keyed per room and offset. It does not survive clearing
     * app storage.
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
            ChatHelper.Callback callback) {
        instance.postMessage(message, callback);
    }

    /**
     * Same behaviour as setHtmlText, and both must stay in step if either changes.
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
            String path, String name, ChatHelper.Callback callback) {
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
     * Compares offsets alone, not rooms. Both messages must come from the same room for the result
     * to mean the same message.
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

    /**
     * Runs once per second while the activity is alive and decides whether to call loadMessages. A
     * tick returns early when the throttle window has not passed or when the user counts as away.
     * Once the activity is destroyed or finishing, the tick returns before reposting, so the loop
     * ends there.
     */
    private void scheduleRefresh() {
        if (isActivityDestroyed()) return;
        if (isActivityFinishing()) return;
        // Clears every pending callback on afkHandler, not just this tick's. Calling
        // scheduleRefresh again therefore restarts the one-second loop instead of running a second
        // loop beside it.
        afkHandler.removeCallbacksAndMessages(null);
        // The next tick is posted before any of the early returns below. A tick that skips loading
        // still keeps the loop alive.
        afkHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scheduleRefresh();
            }
        }, 1 * 1000);
        if (roomInfo != null && roomInfo.showQttAd && !Strings.isNullOrEmpty(roomInfo.qttAdCode)) {
        }
        boolean isAfked = false;
        // When the idle deadline has passed, this tick bypasses the throttle window. The deadline
        // is re-armed idleSeconds from now. For example, idleSeconds 30 gives elapsedRealtime +
        // 30,000 ms. With idleSeconds 0 or less it is disarmed at 0 and never fires again until it
        // is set anew.
        if (afkDeadline > 0 && SystemClock.elapsedRealtime() > afkDeadline) {
            isAfked = true;
            if (idleSeconds > 0) {
                // idleSeconds * 1000 is int arithmetic, so idleSeconds has to stay below about
                // 2,147,483 for the product to hold.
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

        if (!isAfked) {
            String cid = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getString("pushcid", "");
            // Throttle window: 10 s by default. It drops to 5 s when the user touched within the
            // last minute and the stored pushcid passes Strings.isNullOrEmpty.
            long sessionTime = 10 * 1000L;
            long currentTime = TimeUtils.now();
            long lastInteractTime = BaseActivity.getLastTouchTime();
            // 最近一分钟有操作且没有推送 cid 时，缩短检查间隔
            if ((currentTime < lastInteractTime + 60_000L) && Strings.isNullOrEmpty(cid)) {
                sessionTime = 5 * 1000L;
            }

            // lastActionTime is compared with elapsedRealtime, so it must be recorded on that
            // clock. A value of 0 never blocks, because elapsedRealtime exceeds the window once
            // the device has been up longer than it.
            if (lastActionTime + sessionTime > SystemClock.elapsedRealtime()) return;
        }
        // scrollOnLoad copies autoScroll, so a load started by this tick only jumps to the bottom
        // if the user has not scrolled away.
        if (autoScroll) {
            scrollOnLoad = true;
        } else {
            scrollOnLoad = false;
        }
        // afkTime comes from server config in seconds. With 300, the user counts as away after
        // 300,000 ms with no touch. This check also applies to ticks forced by the idle deadline,
        // so an away user gets no loads at all.
        int afkTime = AppServer.getConfig(getContext()).afkTime;
        if (afkTime > 0) {
            long currentTime = TimeUtils.now();
            long lastInteractTime = BaseActivity.getLastTouchTime();
            if (currentTime > lastInteractTime + afkTime * 1000) {
                // afkPending makes the pending action and the log happen once per away period.
                // Nothing in this method clears it. Every later tick keeps returning here until
                // the user touches again.
                if (!afkPending) {
                    afkPending = true;
                    adBlockView.setPendingAction(new Runnable() {
                        public void run() {
                            onAfkTimeout();
                        }
                    });
                    Logger.d("Afk in");
                }
                return;
            }
        }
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

    /**
     * Key layout: "read:" + roomType + ":" + roomId, followed directly by offset. Room type
     * "group", room id "r7" and offset 15 give "read:group:r715". getReadCount must build the
     * identical string, or reads will miss writes.
     */
    public static void saveReadState(ChatsServiceBackend.Message item, int val) {
        MMKV storage = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        // Stored through the multi-process MMKV instance so other processes of the app read the
        // same flag.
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

    /**
     * No-op when no close listener is set.
     */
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

    /**
     * Returns 0 when the key was never written. Any positive value counts as read in
     * isMessageRead, and markMessageRead writes 1.
     */
    public static int getReadCount(ChatsServiceBackend.Message item) {
        MMKV storage = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        int val = storage.getInt("read:" + item.roomType + ":" + item.roomId + item.offset, 0);
        return val;
    }
}
