package com.obbevel.mygold.chat;

import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.sdk.commonsdk.biz.proguard.service.AdManager;
import com.bytedance.sdk.commonsdk.biz.proguard.ad.FeedAdLoader;
import com.bytedance.sdk.commonsdk.biz.proguard.collect.MapUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DensityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Refreshable;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.orhanobut.logger.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.text.StringUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.tips.TipDisplayer;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.ad.RewardAdManager;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.ui.BaseFragment;
import com.tencent.mmkv.MMKV;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Chat room screen. Loads room info and pages of messages, and manages the dialog and feed ad
 * views of the room.
 */
public class ChatRoomFragment extends BaseFragment implements FeedAdLoader.FeedAdListener, Refreshable {

    public long lastNotifyTime;
    public DialogBuilder dialogBuilder;
    public TextView subtitleText;
    public TextView hintText;
    public TextView tipText;
    public TextView noticeText;
    public LottieAnimationView signFinger;
    public LottieAnimationView recordAnimation;
    public LottieAnimationView loadAnimation;
    public LottieAnimationView progressAnim;
    public AdManager adManager;
    public LinearLayoutManager layoutManager;
    public View headerView;
    public boolean isKeyboardOpen;
    public TextView timeText;
    public BlockAcsView adBlockView;
    public int idleSeconds;
    public TextView balanceText;
    public RecyclerView chatRecyclerView;
    public View sheetView;
    public EditText inputEditText;
    public LottieAnimationView waveAnimation;
    public View inputContainer;
    public boolean isShowing;
    public long lastPopupTime;
    public boolean hasShowFeedAd;
    public View overlayView;
    public String roomType;
    public long lastNotifyTime2;
    public String roomId;
    public TextView statusText;
    public long lastRefreshTime;
    public Handler handler;
    public boolean needRefreshAd;
    public long lastInputTime;
    public String lastMessageId;

    public List<ChatsServiceBackend.Message> messages = new LinkedList<>();
    public Map<Integer, ChatsServiceBackend.Message> messageById = new HashMap<>();

    /**
     * True while a message page request is in flight.
     */
    public boolean isLoaded = false;
    public boolean adShowErr = false;
    public boolean adShown = false;
    public long lastClickTime = 0L;

    /**
     * Fetches room info and applies it to the buttons, hints, balance, ads and tools. It may
     * switch the room id and run a pending or automatic action.
     */
    public final void loadRoomInfo() {
        // Both type and id are required. Without them no request is made and nothing on screen
        // changes.
        if (!StringUtils.isEmpty(roomType) && !StringUtils.isEmpty(roomId)) {
            NetworkClient.getApiClient().create(ChatsServiceBackend.class).getRoomInfo(roomType, roomId, false)
                    .enqueue(new ActivityRequestCallback<ChatsServiceBackend.GetInfoRes>(getActivity()) {
                // Checked again when the delayed tip fires, because the fragment may have been
                // paused or covered during the delay.
                private void showSignTip() {
                    if (!ChatRoomFragment.isPaused(ChatRoomFragment.this) && !ChatRoomFragment.isCovered(ChatRoomFragment.this)) {
                        TipDisplayer.showTip(ChatRoomFragment.this.getActivity(), ChatRoomFragment.getSignButton(ChatRoomFragment.this),
                                ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).sgTip, 1, 2);
                    }
                }

                // Failures are ignored, and the UI keeps the state of the last successful load.
                @Override
                public void onRequestFailure(Call<ChatsServiceBackend.GetInfoRes> call, Throwable t) {}

                @Override
                public void onRequestResponse(Call<ChatsServiceBackend.GetInfoRes> call,
                        Response<ChatsServiceBackend.GetInfoRes> response) {
                    ChatsServiceBackend.GetInfoRes res = response.body();
                    if (response.isSuccessful() && res != null) {
                        // Stored in multi-process mode, so other processes read the same flag.
                        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean("useWithdrawV3", res.useV3).commit();
                        ChatRoomFragment.setRoomInfo(ChatRoomFragment.this, res);
                        if (ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).preLoadAd) {
                            RewardAdManager.preload(ChatRoomFragment.this.getActivity());
                        }
                        StringUtils.isEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).vad);
                        // An empty dlgBottomAd drops the dialog ad. A new view is built only when
                        // the code changes, so repeated loads with the same code keep the loaded
                        // view.
                        if (StringUtils.isEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).dlgBottomAd)) {
                            ChatRoomFragment.setDialogBottomAd(ChatRoomFragment.this, null);
                        } else if (ChatRoomFragment.getDialogBottomAd(ChatRoomFragment.this) == null
                                || !ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).dlgBottomAd
                                .equals(ChatRoomFragment.getDialogBottomAd(ChatRoomFragment.this).getAdCode())) {
                            // The bottom ad of dialogs changed, so build a new one
                            ChatRoomFragment.setDialogBottomAd(ChatRoomFragment.this,
                                    new FeedAdLoader(Application.get(), null,
                                    ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).dlgBottomAd,
                                    com.shupingshijie.dj02.R.layout.native_ad));
                            ChatRoomFragment.getDialogBottomAd(ChatRoomFragment.this)
                                    .setSize(DensityUtils.dp2px(ChatRoomFragment.this.getActivity(), 375.0F),
                                    DensityUtils.dp2px(ChatRoomFragment.this.getContext(), 260.0F));
                            ChatRoomFragment.getDialogBottomAd(ChatRoomFragment.this).setAutoRefresh(true);
                            ChatRoomFragment.getDialogBottomAd(ChatRoomFragment.this).setRefreshInterval(10L);
                            ChatRoomFragment.getDialogBottomAd(ChatRoomFragment.this).setDialogStyle(true);
                            ChatRoomFragment.getDialogBottomAd(ChatRoomFragment.this).load(ChatRoomFragment.this.getActivity());
                        }
                        ChatRoomFragment.getWithdrawButton(ChatRoomFragment.this)
                                .setVisibility(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).showWithdraw ? View.VISIBLE : View.GONE);
                        // Finger hints stay until their button has been clicked once
                        if (ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).showWithdraw
                                && ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).finger1
                                && !MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("taskBtnClicked", false)) {
                            ChatRoomFragment.getWithdrawFinger(ChatRoomFragment.this).setVisibility(View.VISIBLE);
                            ChatRoomFragment.getWithdrawFinger(ChatRoomFragment.this).v();
                        }
                        ChatRoomFragment.getTaskButton(ChatRoomFragment.this)
                                .setVisibility(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).showTasks ? View.VISIBLE : View.GONE);
                        ChatRoomFragment.getTaskHotView(ChatRoomFragment.this)
                                .setVisibility(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).showTasks
                                && ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).taskHot ? View.VISIBLE : View.GONE);
                        // The clicked flag is keyed by action. For example, taskAction "x" uses
                        // "xActionClicked", and a null taskAction uses "ActionClicked".
                        if (ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).showTasks
                                && ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).finger3 && !MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
                                .getBoolean(StringUtils.nullToEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).taskAction) + "ActionClicked",
                                false)) {
                            ChatRoomFragment.getTaskFinger(ChatRoomFragment.this).setVisibility(View.VISIBLE);
                            ChatRoomFragment.getTaskFinger(ChatRoomFragment.this).v();
                        }
                        ChatRoomFragment.getSignButton(ChatRoomFragment.this)
                                .setVisibility(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).showSign ? View.VISIBLE : View.GONE);
                        ChatRoomFragment.getSignHotView(ChatRoomFragment.this)
                                .setVisibility(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).showSign
                                && ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).signHot ? View.VISIBLE : View.GONE);
                        ChatRoomFragment.getSignTitleText(ChatRoomFragment.this)
                                .setText(StringUtils.nullToEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).signTitle));
                        ChatRoomFragment.getSignDescText(ChatRoomFragment.this)
                                .setText(Html.fromHtml(StringUtils.nullToEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).signDesc)));
                        // At most one tip is scheduled, and the sign tip wins over the withdraw
                        // tip. The 1 s delay lets the buttons be laid out first.
                        if (ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).showSign
                                && !StringUtils.isEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).sgTip)) {
                            ChatRoomFragment.getSignButton(ChatRoomFragment.this).postDelayed(() -> showSignTip(), 1000L);
                        } else if (ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).showWithdraw
                                && !StringUtils.isEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).wdTip)) {
                            ChatRoomFragment.getWithdrawButton(ChatRoomFragment.this).postDelayed(() -> showWithdrawTip(), 1000L);
                        }
                        if (ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).showSign
                                && ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).finger2
                                && !MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("signBtnClicked", false)) {
                            ChatRoomFragment.getSignFinger(ChatRoomFragment.this).setVisibility(View.VISIBLE);
                            ChatRoomFragment.getSignFinger(ChatRoomFragment.this).playAnimation();
                        }
                        ChatRoomFragment.getSavingButton(ChatRoomFragment.this)
                                .setVisibility(StringUtils.isEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).savingAction) ? View.GONE : View.VISIBLE);
                        ChatRoomFragment.getSavingHotView(ChatRoomFragment.this)
                                .setVisibility(!StringUtils.isEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).savingAction)
                                && ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).savingHot ? View.VISIBLE : View.GONE);
                        ChatRoomFragment.getSavingTitleText(ChatRoomFragment.this)
                                .setText(Html.fromHtml(StringUtils.nullToEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).savingTitle)));
                        ChatRoomFragment.getSavingDescText(ChatRoomFragment.this)
                                .setText(Html.fromHtml(StringUtils.nullToEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).savingDesc)));
                        // savingAction is non-empty here, so no orEmpty is needed to build the
                        // key.
                        if (!StringUtils.isEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).savingAction)
                                && ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).finger4 && !MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
                                .getBoolean(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).savingAction + "ActionClicked",
                                false)) {
                            ChatRoomFragment.getSavingFinger(ChatRoomFragment.this).setVisibility(View.VISIBLE);
                            ChatRoomFragment.getSavingFinger(ChatRoomFragment.this).v();
                        }
                        ChatRoomFragment.getLevelText(ChatRoomFragment.this).setText("" + res.level);
                        ChatRoomFragment.getBalanceText(ChatRoomFragment.this).setText(StringUtils.nullToEmpty(res.balance));
                        // Maps a server progress of 0 to 100 onto 0.17 to 0.83 of the bar. For
                        // example, 0 gives 0.17, 50 gives 0.5 and 100 gives 0.83.
                        ChatRoomFragment.getLevelProgress(ChatRoomFragment.this).setProgress(res.progress * 0.01F * 0.66F + 0.17F);
                        ChatRoomFragment.getTaskNameText(ChatRoomFragment.this).setText(StringUtils.nullToEmpty(res.taskName));
                        ChatRoomFragment.getTaskDescText(ChatRoomFragment.this).setText(StringUtils.nullToEmpty(res.taskDesc));
                        if (!StringUtils.isEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).type)) {
                            ChatRoomFragment fragment = ChatRoomFragment.this;
                            ChatRoomFragment.setRoomType(fragment, ChatRoomFragment.getRoomInfo(fragment).type);
                        }
                        // Only a real change of room clears lastMessageId and reports active
                        // status 1. The result of that report is ignored.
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
                        // Runs after roomType and roomId may have been updated above, so the
                        // dialog ad reports the current room.
                        if (ChatRoomFragment.getDialogBottomAd(ChatRoomFragment.this) != null) {
                            ChatRoomFragment.getDialogBottomAd(ChatRoomFragment.this)
                                    .setReportParams(MapUtils.of("roomType", ChatRoomFragment.getRoomType(ChatRoomFragment.this), "roomId",
                                    ChatRoomFragment.getRoomId(ChatRoomFragment.this)));
                        }
                        // A feed ad whose code differs from msgFeedAd is dropped, including when
                        // msgFeedAd is now empty. The block below then builds a new one only if
                        // the code is non-empty.
                        if (ChatRoomFragment.getFeedAd(ChatRoomFragment.this) != null
                                && !StringUtils.nullToEmpty(res.msgFeedAd).equals(ChatRoomFragment.getFeedAd(ChatRoomFragment.this).getAdCode())) {
                            ChatRoomFragment.setFeedAd(ChatRoomFragment.this, null);
                        }
                        // The float box is only hidden here and never shown again, so it stays
                        // gone for this view.
                        if (!res.showQttAd || StringUtils.isEmpty(res.qttAdCode)) {
                            ChatRoomFragment.getFloatContainer(ChatRoomFragment.this)
                                    .findViewById(com.shupingshijie.dj02.R.id.float_box).setVisibility(View.GONE);
                        }
                        if (ChatRoomFragment.getFeedAd(ChatRoomFragment.this) == null && !StringUtils.isEmpty(res.msgFeedAd)) {
                            ChatRoomFragment fragment = ChatRoomFragment.this;
                            ChatRoomFragment.setFeedAd(fragment,
                                    new FeedAdLoader(fragment.getActivity(), ChatRoomFragment.this, res.msgFeedAd,
                                    com.shupingshijie.dj02.R.layout.chat_message_ad2,
                                    com.shupingshijie.dj02.R.layout.native_ad_chat));
                            // Report params are set only when the feed ad is created, so a reused
                            // feed ad keeps the params from its creation.
                            ChatRoomFragment.getFeedAd(ChatRoomFragment.this)
                                    .setReportParams(MapUtils.of("roomType", ChatRoomFragment.getRoomType(ChatRoomFragment.this), "roomId",
                                    ChatRoomFragment.getRoomId(ChatRoomFragment.this)));
                            int screenWidth = DensityUtils.getScreenWidth(ChatRoomFragment.this.getContext());
                            // Height keeps a 1.78 ratio to the screen width. For example, 1080 px
                            // wide gives (int) 606.74 = 606 px.
                            ChatRoomFragment.getFeedAd(ChatRoomFragment.this).setSize(screenWidth, (int) (screenWidth / 1.78));
                            ChatRoomFragment.getFeedAd(ChatRoomFragment.this).setAutoRefresh(true);
                        }
                        // Mute, interval and load are applied on every successful response, to a
                        // reused feed ad as well as a new one.
                        if (ChatRoomFragment.getFeedAd(ChatRoomFragment.this) != null) {
                            ChatRoomFragment.getFeedAd(ChatRoomFragment.this).setMuted(res.feedAdMuted);
                            ChatRoomFragment.getFeedAd(ChatRoomFragment.this).setRefreshInterval(res.feedAdInterval);
                            ChatRoomFragment.getFeedAd(ChatRoomFragment.this).load(ChatRoomFragment.this.getActivity());
                        }
                        // A null tools list leaves the adapter's current tools in place.
                        if (res.tools != null) {
                            ChatRoomFragment.getToolsAdapter(ChatRoomFragment.this).setNewData(res.tools);
                        }
                        // Run the task that waited for the login
                        if (AppServer.hasBaseLogged() && ChatRoomFragment.getPendingTask(ChatRoomFragment.this) != null) {
                            ChatRoomFragment.getPendingTask(ChatRoomFragment.this).run();
                            // Cleared after running, so the pending task runs once.
                            ChatRoomFragment.setPendingTask(ChatRoomFragment.this, null);
                        }
                        // autoAction runs again on every successful room-info response, not only
                        // the first.
                        if (!StringUtils.isEmpty(ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).autoAction)) {
                            ChatRoomFragment fragment = ChatRoomFragment.this;
                            ChatRoomFragment.runAction(fragment, ChatRoomFragment.getRoomInfo(fragment).autoAction,
                                    ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).autoParam0,
                                    ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).autoParam1, true);
                        }
                        ChatRoomFragment.refreshViews(ChatRoomFragment.this);
                        // The reset flag is cleared before reloading. The list is emptied and
                        // scroll-to-bottom is set so the fresh first page lands at the end.
                        if (ChatRoomFragment.isResetPending(ChatRoomFragment.this)) {
                            ChatRoomFragment.setResetPending(ChatRoomFragment.this, false);
                            ChatRoomFragment.getMessages(ChatRoomFragment.this).clear();
                            ChatRoomFragment.getMessageAdapter(ChatRoomFragment.this).setNewData(null);
                            ChatRoomFragment.setScrollToBottom(ChatRoomFragment.this, true);
                            ChatRoomFragment.reloadMessages(ChatRoomFragment.this);
                        }
                    } else {
                        // Shown for an unsuccessful response or an empty body. A transport failure
                        // shows nothing.
                        ToastUtils.showToast(ChatRoomFragment.this.getActivity(),
                                "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    }
                }

                // Same check as the sign tip. The state can change between posting and running.
                public final void showWithdrawTip() {
                    if (!ChatRoomFragment.isPaused(ChatRoomFragment.this) && !ChatRoomFragment.isCovered(ChatRoomFragment.this)) {
                        TipDisplayer.showTip(ChatRoomFragment.this.getActivity(), ChatRoomFragment.getWithdrawButton(ChatRoomFragment.this),
                                ChatRoomFragment.getRoomInfo(ChatRoomFragment.this).wdTip, 0, 2);
                    }
                }
            });
        }
    }

    /**
     * Fetches one page of messages for the current room. Does nothing while a request is in flight
     * or an ad is shown.
     */
    public final void loadMessages(){
        if(StringUtils.isEmpty(roomType) || StringUtils.isEmpty(roomId)){
            return;
        }
        // No messages are fetched while adShown is true.
        if(adShown){
            return;
        }
        // isLoaded is the in-flight guard. It is set before the request and cleared in both
        // callbacks, so only one page request runs at a time.
        if(isLoaded){
            return;
        }
        isLoaded = true;

        // Without messages the newest page is fetched, else the page after the last offset
        int offset = -1;
        int maxCount = -10;
        if(!messages.isEmpty()){
            // The last element's offset is the resume point, so the tail of the list must hold the
            // newest loaded message.
            offset = messages.get(messages.size() - 1).offset;
            maxCount = 10;
        }
        // Stamped when the request is sent, not when it answers.
        lastInputTime = SystemClock.elapsedRealtime();
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).getMessages(roomType, roomId, offset, maxCount).enqueue(new ActivityRequestCallback<ChatsServiceBackend.GetMessagesRes>(getActivity()) {
            @Override
            public void onRequestResponse(Call<ChatsServiceBackend.GetMessagesRes> call, Response<ChatsServiceBackend.GetMessagesRes> response) {
                // Cleared first, so every later return path, including an empty page, lets the
                // next load through.
                isLoaded = false;
                if(response.isSuccessful() && response.body() != null){
                    ChatRoomFragment.getTitleText(ChatRoomFragment.this).setText(Html.fromHtml(StringUtils.nullToEmpty(response.body().title)));
                    List<ChatsServiceBackend.Message> msgs = response.body().items;
                    // On a reset, the room can move. Id and type change only when the server sends
                    // non-empty values, and the old list is emptied before new items arrive.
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
                    // delayFetch is in seconds. For example, 30 sets the deadline to now plus
                    // 30000 ms on the elapsedRealtime clock. Zero or a negative value keeps the
                    // previous deadline.
                    ChatRoomFragment.setIdleSeconds(ChatRoomFragment.this, response.body().delayFetch);
                    if(ChatRoomFragment.getIdleSeconds(ChatRoomFragment.this) > 0){
                        ChatRoomFragment.setAfkDeadline(ChatRoomFragment.this,
                                SystemClock.elapsedRealtime() + ChatRoomFragment.getIdleSeconds(ChatRoomFragment.this) * 1000);
                    }
                    // Title, reset and delay are already applied here. An empty page leaves the
                    // scroll-to-bottom flag set for a later load.
                    if(msgs == null || msgs.isEmpty()){
                        return;
                    }
                    ChatRoomFragment.onMessagesUpdated(ChatRoomFragment.this, response.body().items);
                    ChatRoomFragment.onMessagesLoaded(ChatRoomFragment.this, response.body().items);

                    // The flag is consumed once. The list jumps to the last adapter item after the
                    // new page is added.
                    if(ChatRoomFragment.isScrollToBottom(ChatRoomFragment.this)) {
                        ChatRoomFragment.setScrollToBottom(ChatRoomFragment.this, false);
                        // 移动到最下面
                        ChatRoomFragment.getMessageList(ChatRoomFragment.this)
                                .scrollToPosition(ChatRoomFragment.getMessageAdapter(ChatRoomFragment.this).getItemCount() - 1);
                    }
                }
            }

            @Override
            public void onRequestFailure(Call<ChatsServiceBackend.GetMessagesRes> call, Throwable t) {
                isLoaded = false;
            }
        });
    }

    /**
     * Marks a feed ad hidden, and as shown if it stayed visible long enough.
     */
    public final void onFeedAdHidden(FeedAdLoader.FeedAdItem state) {
        // A null state is ignored.
        if (state == null) {
            return;
        }
        // Cleared whatever the duration was, so a short view still marks the ad as not visible.
        state.visible = false;
        // An ad seen for more than 1.5 s counts as shown
        if (SystemClock.elapsedRealtime() - state.showTime > 1500L) {
            state.hasShown = true;
            Logger.d("feedAdEvent hide hasShow");
        } else {
            Logger.d("feedAdEvent hide");
        }
    }
}
