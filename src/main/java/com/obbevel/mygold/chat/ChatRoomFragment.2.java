package com.obbevel.mygold.chat;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginState;
import com.bytedance.sdk.commonsdk.biz.proguard.kc.d;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.orhanobut.logger.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.service.AdManager;
import com.bytedance.sdk.commonsdk.biz.proguard.ad.FeedAdLoader;
import org.greenrobot.eventbus.EventBus;
import com.bytedance.sdk.commonsdk.biz.proguard.vf.SoundEffects;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import retrofit2.Response;
import com.bytedance.sdk.dp.IDPElement;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.LongVideoFullscreenActivity;
import com.obbevel.mygold.ad.DialogAdManagerV2;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.FeedVideoItem;
import com.obbevel.mygold.ui.BaseFragment;
import com.tencent.mmkv.MMKV;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ChatRoomFragment extends BaseFragment implements FeedAdLoader.FeedAdListener, y0 {
    public String roomType;

    public String roomId;

    public View contentView;
    public QuickAdapter messageAdapter;

    public OnItemClickListener itemClickListener;

    public View bottom;
    public View headerView;
    public View footerView;
    public View emojiBox;
    public View loadingView;
    public List<ChatsServiceBackend.Message> messages = new LinkedList<ChatsServiceBackend.Message>();
    public boolean isLoading = false;
    public boolean clickLocked = false;


    public ChatsServiceBackend.Message pendingMessage;

    public String lastMessageId;
    public Map<Integer, ChatsServiceBackend.Message> messageById = new HashMap<>();
    public View bottomView;
    public boolean isAdShown = false;

    public FeedAdLoader keyboardHelper;
    public EmojisQuickAdapter emojiAdapter;

    public boolean isMuted = false;

    public ChatsServiceBackend.GetInfoRes roomInfo;

    public boolean dlgAdShown;

    public AdManager adHost;

    public Runnable pendingShareAction;

    public boolean adLoading;

    public long lastTime;


    public static class ElementInfo {
        public ElementInfo(IDPElement element, int position) {
            this.position = position;
            this.element = element;
        }

        public int position;
        public IDPElement element;
    }

    /**
     * Sign-in and voice are chosen by message.action, while video, redpacket and image are chosen
     * by the action argument, so the two can differ for one message.
     */
    public final void handleAction(ChatsServiceBackend.Message message, View view, String action, String text, String icon) {
        reportState(action, "handleChatRoomAction", ImmutableMap.of( "param0",  Strings.nullToEmpty(text), "param1",  Strings.nullToEmpty(icon)));
        if ("sign-in".equals(message.action)) {
            fetchSignInInfo(message);
        } else if ("voice".equals(message.action)) {
            playVoice(message, view);
        } else if ("video".equals(action)) {
            // A "useTTVideo" value ends the video action here without opening the player.
            if ("useTTVideo".equals(message.value)) {
                return;
            }
            FeedVideoItem item = new FeedVideoItem();
            item.img = icon;
            item.video = text;
            Intent intent = new Intent(getActivity(), LongVideoFullscreenActivity.class);
            intent.putExtra("info", new Gson().toJson(item));
            intent.putExtra("pos", 0);
            // Start and stop ad ids are passed only for messages flagged showAd, but the room info
            // JSON is passed whenever it is loaded.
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
            // Pending ad loading is cancelled before leaving for the player, and the result comes
            // back under request code 7001.
            cancelAdLoad();
            startActivityForResult(intent, 7001);
        } else {
            SoundEffects.playClick(getActivity());
            if ("redpacket".equals(action)) {
                if (view != null) {
                    LottieAnimationView animationView = (LottieAnimationView) view.findViewById(R.id.help_finger);
                    if (animationView != null) {
                        animationView.setVisibility(View.GONE);
                        animationView.cancelAnimation();
                    }
                    // The finger hint is always hidden on tap, but the "already shown" flag is
                    // stored only for a logged-in user.
                    if (AppServer.hasBaseLogged()) {
                        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean("redpackFingerShow", true).commit();
                    }
                }
                cancelAdLoad();
                isAdShown = true;
                if (keyboardHelper != null) {
                    keyboardHelper.load(getActivity());
                }
                RedpackDialog.show((AppCompatActivity) getActivity(), message, new RedpackDialog.Listener() {
                    @Override
                    public void onAdShow() {
                        setInputVisible(ChatRoomFragment.this, true);
                    }

                    public boolean handled = false;
                    public String cancelAdId = "";
                    @Override
                    public void onRedpackResult(int ret, String msg) {
                        // Results that arrive after the activity is finishing or destroyed are
                        // dropped, so cancelAdId stays empty and onClose takes the path with no
                        // ad.
                        if (!checkActivityFinishing(ChatRoomFragment.this) && !(checkActivityDestroyed(ChatRoomFragment.this))) {
                            handled = true;
                            // Only result codes 0, 1 and 2 count as the message having been shown.
                            if (ret == 0 || ret == 1 || ret == 2) {
                                onMessageShown(message);
                            }
                            if (message.showAd && getRoomInfo2(ChatRoomFragment.this) != null && !Strings.isNullOrEmpty(getRoomInfo2(ChatRoomFragment.this).rewardCancelAd)) {
                                cancelAdId = getRoomInfo2(ChatRoomFragment.this).rewardCancelAd;
                            }

                            // With noAd4Opened set, a result of 0 clears the cancel ad chosen just
                            // above, which overrides showAd.
                            if (getRoomInfo2(ChatRoomFragment.this) != null && getRoomInfo2(ChatRoomFragment.this).noAd4Opened && ret == 0) {//如果设置打开无广告
                                cancelAdId = "";
                            }
                            if (!Strings.isNullOrEmpty(cancelAdId)) {
                                com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.setAdScene(ImmutableMap.of("roomType",  Strings.nullToEmpty(getRoomId(ChatRoomFragment.this)), "roomId",  Strings.nullToEmpty(getSessionKey(ChatRoomFragment.this)), "msgId",  "" + message.offset, "msgUid",  Strings.nullToEmpty(message.from)));
                                if (!com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.isFrequencyLimited(Strings.nullToEmpty(getRoomId(ChatRoomFragment.this)), Strings.nullToEmpty(getSessionKey(ChatRoomFragment.this)), "" + message.offset, "1", 1)) {
                                    DialogAdManagerV2.preloadAd(getActivity(), cancelAdId);
                                }
                            }
                            getQuickAdapter(ChatRoomFragment.this).notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onClose() {
                        // The close path depends on cancelAdId from onRedpackResult. If the
                        // activity is on top, the message is sent now. If not, it is kept as
                        // pendingMessage with hasMore set so it can go out later.
                        if (!checkActivityFinishing(ChatRoomFragment.this) && !(checkActivityDestroyed(ChatRoomFragment.this))) {
                            setAtBottom(ChatRoomFragment.this, false);
                            setPlayingVoice(ChatRoomFragment.this, false);
                            if (((BaseActivity)getActivity()).isTopShowing()) {
                                if (!Strings.isNullOrEmpty(cancelAdId)) {
                                    sendMessage(ChatRoomFragment.this, message);
                                } else {
                                    com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.hideKeyboard(getActivity());
                                }
                            } else {
                                if (!Strings.isNullOrEmpty(cancelAdId)) {
                                    setPendingMessage(ChatRoomFragment.this, message);
                                    setHasMore(ChatRoomFragment.this, true);
                                }
                            }
                            // The list is always reloaded after the dialog closes, whichever
                            // branch ran.
                            loadInitialData(ChatRoomFragment.this);
                        }
                    }
                }, keyboardHelper);
            } else {
                if ("image".equals(action)) {
                    if (message.showAd) {
                        // pendingMessage and dlgAdShown are set only when the message has showAd
                        // and the room has a dlgCloseAd id.
                        if (roomInfo != null && !Strings.isNullOrEmpty(roomInfo.dlgCloseAd)) {
                            com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.setAdScene(ImmutableMap.of("roomType",  Strings.nullToEmpty(roomType), "roomId",  Strings.nullToEmpty(roomId), "msgId",  "" + message.offset, "msgUid",  Strings.nullToEmpty(message.from)));
                            if (!com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.isFrequencyLimited(Strings.nullToEmpty(roomType), Strings.nullToEmpty(roomId), "" + message.offset, "", 1)) {
                                DialogAdManagerV2.preloadAd(getActivity(), roomInfo.dlgCloseAd);
                            }
                            dlgAdShown = true;
                            pendingMessage = message;
                        }
                    }
                    ArrayList<LocalMedia> medias = new ArrayList<>();
                    medias.add(LocalMedia.generateHttpAsLocalMedia(text));
                    com.bytedance.sdk.commonsdk.biz.proguard.ch.PictureHelper.previewMedia(getActivity(), medias);
                }
                // "image" matches no branch in dispatchAction, so with isMsg true it also falls
                // through to a GotoPageMessage after the preview opens.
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
                        // Both buttons dismiss the dialog, and only the main button posts the
                        // share_wx page message with the url.
                        dialog.dismiss();
                        EventBus.getDefault().post(new GotoPageMessage("share_wx", url));
                    }
                });
            }
        }).show();
    }

    /**
     * Actions that match no branch are posted as a GotoPageMessage only when isMsg is true.
     * Otherwise they are dropped.
     */
    public final void dispatchAction(String action, String text, String icon, boolean isMsg) {
        reportState(action, "handleChatRoomAction2", ImmutableMap.of( "param0",  Strings.nullToEmpty(text), "param1",  Strings.nullToEmpty(icon)));
        if ("chat".equals(action)) {
            Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
            // For "chat", text carries the room type and icon carries the room id. This screen is
            // closed after the new one starts.
            intent.putExtra("type", text);
            intent.putExtra("id", icon);
            startActivity(intent);
            notifyClose();
        } else if ("pin".equals(action)) {
            // The close ad is preloaded before the dialog so it can be shown from the dismiss
            // callback without waiting.
            if (roomInfo != null && !Strings.isNullOrEmpty(roomInfo.dlgCloseAd)) {
                com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.setAdScene(ImmutableMap.of("roomType", Strings.nullToEmpty(roomType), "roomId", Strings.nullToEmpty(roomId)));
                DialogAdManagerV2.preloadAd(getActivity(), roomInfo.dlgCloseAd);
            }
            WithdrawOkDialog.show((AppCompatActivity) getActivity(), "pin", new Runnable() {
                @Override
                public void run() {
                    onRefreshTick(ChatRoomFragment.this);
                    if (getRoomInfo2(ChatRoomFragment.this) != null && !Strings.isNullOrEmpty(getRoomInfo2(ChatRoomFragment.this).dlgCloseAd)) {
                        DialogAdManagerV2.showAd(getActivity(), "", getRoomInfo2(ChatRoomFragment.this).dlgCloseAd, new DialogAdManagerV2.DialogAdListener() {
                            @Override
                            public void onLoaded(boolean success) {
                            }

                            @Override
                            public void onClosed(boolean reward) {
                                com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.hideKeyboard(getActivity());
                                setAtBottom(ChatRoomFragment.this, false);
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
            d.G((AppCompatActivity) getActivity(), Strings.nullToEmpty(text), Html.fromHtml(Strings.nullToEmpty(icon))).A(new com.bytedance.sdk.commonsdk.biz.proguard.jc.c().g(17).f(getResources().getColor(R.color.main_color))).B("关闭");
        } else if ("share_wx".equals(action)) {
            if (AppServer.hasBaseLogged()) {
                shareRoom(text);
            } else {
                // When not logged in, the share is deferred as a pending action that sends the
                // text later, instead of sharing now.
                pendingShareAction = () -> sendTextMessage(text);
                EventBus.getDefault().post(new LoginState(false));
            }
        } else if ("reply".equals(action)) {
            sendReply(text, icon);
        } else if ("report".equals(action)) {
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
            showTopPopup(action, text, icon);
        } else if ("putInSign".equals(action)) {
            showBottomPopup(action, text, icon);
        } else if ("confirmWithdraw".equals(action)) {
            showWithdrawDialog(action, text, icon);
        } else if (isMsg){
            EventBus.getDefault().post(new GotoPageMessage(action, text, icon));
        }
    }


    public final void playVoice(ChatsServiceBackend.Message message, View view) {
        // The message is marked read before its unread dot is hidden, so the state and the view
        // agree.
        markMessageRead(message);
        if (view != null) {
            view.findViewById(R.id.unread_flag).setVisibility(View.GONE);
        }
        SoundEffects.pause();
        // A dialog ad id is passed only for showAd messages while room info is loaded. Otherwise
        // null is passed.
        VoicePlayDialogHelper.show((AppCompatActivity) getActivity(), message, message.showAd && roomInfo != null ? roomInfo.voiceDlgAd : null, code -> {
            onMessageAction(message, code);
        }, true);
    }

    /**
     * Chooses one notification sound for a batch. Type 1 means a red packet arrived and always
     * wins. Type 2 means other new content. Type 0 means nothing newer than the stored offset. For
     * example, with a stored offset of 10 and new offsets 9, 11 and 12, where 12 is a redpacket, 9
     * is skipped and type becomes 1.
     */
    public final void notifyNewMessages(List<ChatsServiceBackend.Message> newMessages) {
        // An empty batch returns at once, and the get(size - 1) calls below rely on this.
        if (newMessages.size() == 0) {
            return;
        }
        int type = 0;
        ChatsServiceBackend.Message msg = newMessages.get(newMessages.size() - 1);
        String key = "lastmsg:" + roomType + ":" + roomId;
        int lastmsg = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt(key, -1);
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
        // The stored offset advances before the silent and ad-loading checks, so a muted room
        // still counts these messages as seen.
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putInt(key, msg.offset).commit();
        if (MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("rooom_silent:" + roomId, false)) {
            return;
        }
        if (adLoading) {
            return;
        }
        // The sender of the last message in the batch decides between the incoming sounds and the
        // self sound. The self sound plays for any non-zero type.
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

    /**
     * isMuted acts as the in-flight flag for the older-message fetch, so a second pull while one
     * is running just stops the spinner.
     */
    public final void loadMoreMessages() {
        if (isMuted) {
            messageAdapter.getUpFetchModule().setUpFetching(false);
            return;
        }
        if (!messages.isEmpty()) {
            // The fetch is anchored at the offset of the first list element and asks with a count
            // of -10.
            int begin = messages.get(0).offset;
            Logger.v("upFetch start " + begin);
            isMuted = true;
            NetworkClient.getApiClient().create(ChatsServiceBackend.class).getMessages(roomType, roomId, begin, -10).enqueue(new ActivityRequestCallback<ChatsServiceBackend.GetMessagesRes>(getActivity()) {
                @Override
                public void onRequestFailure(retrofit2.Call<ChatsServiceBackend.GetMessagesRes> call, Throwable t) {
                    // Every path clears both the up-fetch spinner and isMuted. Leaving either set
                    // would block later pulls.
                    getQuickAdapter(ChatRoomFragment.this).getUpFetchModule().setUpFetching(false);
                    setMuted(ChatRoomFragment.this, false);
                    ToastUtils.showToast(ChatRoomFragment.this.getActivity(), "网络异常，请稍后再试");
                }

                @Override
                public void onRequestResponse(retrofit2.Call<ChatsServiceBackend.GetMessagesRes> call, Response<ChatsServiceBackend.GetMessagesRes> response) {
                    if (!response.isSuccessful() || response.body() == null) {
                        getQuickAdapter(ChatRoomFragment.this).getUpFetchModule().setUpFetching(false);
                        setMuted(ChatRoomFragment.this, false);
                        ToastUtils.showToast(ChatRoomFragment.this.getActivity(), "网络异常，请稍后再试");
                    } else {
                        List<ChatsServiceBackend.Message> items = response.body().items;
                        // An empty page stops the spinner without touching the list.
                        if (items == null || items.isEmpty()) {
                            getQuickAdapter(ChatRoomFragment.this).getUpFetchModule().setUpFetching(false);
                        } else {
                            prependMessages(ChatRoomFragment.this, response.body().items);
                            Logger.v("upFetch end " + response.body().items.size());
                            getQuickAdapter(ChatRoomFragment.this).getUpFetchModule().setUpFetching(false);
                        }
                        setMuted(ChatRoomFragment.this, false);
                    }
                }
            });
        } else {
            messageAdapter.getUpFetchModule().setUpFetching(false);
        }
    }

    public final void resetInputState() {
        // Clearing the id map together with the data-set refresh keeps the rows and the lookup in
        // step.
        messageById.clear();
        contentView.setVisibility(View.GONE);
        bottom.setVisibility(View.VISIBLE);
        clickLocked = false;
        messageAdapter.notifyDataSetChanged();
        InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); //强制隐藏键盘
        if (inputMethodManager != null){
            // HIDE_NOT_ALWAYS does not close a keyboard that was opened explicitly with
            // SHOW_FORCED.
            inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().peekDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        setAutoScroll(true);
    }

}
