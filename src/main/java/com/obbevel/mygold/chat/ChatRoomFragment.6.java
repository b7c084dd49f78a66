package com.obbevel.mygold.chat;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.bytedance.sdk.commonsdk.biz.proguard.service.AdManager;
import com.bytedance.sdk.commonsdk.biz.proguard.ad.FeedAdLoader;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.StatusBarUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.s0;
import retrofit2.Response;
import com.obbevel.mygold.ad.DialogAdManagerV2;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.core.BasePopupView;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.ui.BaseFragment;
import com.tencent.mmkv.MMKV;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Chat room screen that switches rooms through l(), shows messages with a reply target, and drives
 * the permission notice, floating ad and file sending.
 */
public class ChatRoomFragment extends BaseFragment implements FeedAdLoader.FeedAdListener, y0 {
    public long lastSyncTime;
    public View headerView;
    public com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder doubleCheckDialog;
    public ChatsServiceBackend.GetInfoRes roomInfo;
    public RecyclerView recyclerView;
    public FeedAdLoader adLoader;
    public View adView;
    public ChatsServiceBackend.RequireQttFAdRes qttAdInfo;
    public AdManager adHost;
    public View emptyView;
    public View contentView2;
    public OnItemClickListener itemClickListener;
    public QuickAdapter messageAdapter;
    public boolean isLoadingMore;
    public EmojisQuickAdapter emojiAdapter;
    public boolean adShowing;
    public ChatHelper chatHelper;
    public boolean isPaused;
    public String roomType;
    public long lastNotifyTime;
    public String roomId;
    public TextView titleView;
    public boolean isInputVisible;
    public Handler mainHandler;
    public Handler adHandler;
    public ChatsServiceBackend.Message selectedMessage;
    public String lastMsgId;
    public List<ChatsServiceBackend.Message> messages = new LinkedList<>();
    public int[] location = new int[2];
    public boolean isLoading = false;
    public boolean autoScroll2 = true;
    public Map<Integer, ChatsServiceBackend.Message> messageById = new HashMap<>();
    public boolean isAwaitingResult = false;

    @Override
    public void l(Object prevKey, Object state, Object direction) {
        if (prevKey != null && state != null) {
            // 聊天室未变化时不处理
            if (prevKey.equals(roomType) && state.equals(roomId)) {
                return;
            }
            // Both keys are cast to String, so a non-String key throws here.
            roomType = (String) prevKey;
            roomId = (String) state;
            // Old messages are cleared before the hidden and view checks, so a hidden fragment
            // never keeps the previous room's list.
            messages.clear();
            if (messageAdapter != null) {
                messageAdapter.setNewData(null);
            }
            if (isHidden()) {
                return;
            }
            if (contentView2 == null) {
                return;
            }
            // The result of the active-status report is not checked, so a failure does not stop
            // the room load below.
            NetworkClient.getApiClient().create(ChatsServiceBackend.class).updateActiveStatus(roomType, roomId, 1).enqueue(new retrofit2.Callback<Void>() {
                @Override
                public void onResponse(retrofit2.Call<Void> call, Response<Void> response) {

                }

                @Override
                public void onFailure(retrofit2.Call<Void> call, Throwable t) {

                }
            });
            // Set before the load starts so nothing else starts a second load meanwhile.
            isLoadingMore = true;
            loadRoomInfo();
        }
    }

    public final void refreshPermissionNotice() {
        if (!AppServer.hasBaseLogged()) {
            return;
        }
        if (roomInfo == null) {
            return;
        }
        // reqPms 0 means no notice; 1 checks one permission and 2 checks install permission.
        if (roomInfo.reqPms == 0) {
            return;
        }
        // 已经授权
        if (roomInfo.reqPms == 1 && s0.a(getActivity())) {
            View box = contentView2.findViewById(R.id.note_box);
            // Only a visible box triggers the report and service start, so they run once per grant
            // and not on every refresh.
            if (box.getVisibility() == View.VISIBLE) {
                box.setVisibility(View.GONE);
                this.reportState("pushEnabled", "requirePermission", null);
                if (AppServer.getConfig(getActivity()).enableService) {
                    ChatService.start(getActivity());
                }
            }
            return;
        }

        // Below API 26 there is no per-app install permission, so the notice is dropped there.
        if (roomInfo.reqPms == 2 && (Build.VERSION.SDK_INT < 26 || getActivity().getPackageManager().canRequestPackageInstalls())) {
            View box = contentView2.findViewById(R.id.note_box);
            box.setVisibility(View.GONE);
            return;
        }

        // The timestamp key is per reqPms value, so each notice type has its own cooldown; the
        // default 0 shows the notice the first time.
        long lastTime = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getLong("checkPermissionTime:" + roomInfo.reqPms, 0);
        // 24小时之后再显示提示
        if (System.currentTimeMillis() > lastTime + 24 * 3600 * 1000) {
            ((TextView) contentView2.findViewById(R.id.note_title)).setText(
                    Html.fromHtml(Strings.nullToEmpty(roomInfo.pmsTitle))
            );

            // Both branches set the same reward text; only the money view's visibility differs.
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
        postMessage(m, new ChatHelper.Callback() {
            @Override
            public void onResult(boolean success, String resultMsg, String resultFile) {
                if (!success) {
                    ToastUtils.showToast(ChatRoomFragment.this.getActivity(), resultMsg);
                }

                // Runs on failure too, so the list is refreshed even if the post was rejected.
                ChatRoomFragment.setActive(ChatRoomFragment.this, true);
                // 刷下消息，确保能上屏
                ChatRoomFragment.refreshChat(ChatRoomFragment.this);
            }
        });
    }

    @Override
    public BaseFragment.Args createArgs() {
        BaseFragment.Args args = new BaseFragment.Args();
        args.type = roomType;
        args.id = roomId;
        return args;
    }

    public final boolean showDoubleCheckAd() {
        // These side effects happen before the null checks, so they apply even when this returns
        // false.
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean("qttadClicked", true);
        lastSyncTime = 0;
        adView.setVisibility(View.GONE);
        contentView2.findViewById(R.id.ad_finger).setVisibility(View.GONE);

        if (roomInfo == null || qttAdInfo == null) {
            return false;
        }
        FrameLayout adContainer = contentView2.findViewById(R.id.float_ad);
        View adView = adContainer.getChildAt(0);
        if (adView == null) {
            return false;
        }

        // The ad view is detached first because a View can have only one parent; adding it to the
        // dialog while still attached would throw.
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

                dialog.setOnDismissListener(new com.bytedance.sdk.commonsdk.biz.proguard.ic.d() {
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
        // True means the dialog was requested, not that the ad was viewed.
        return true;
    }

    public void exitFullscreen() {
        if (isHidden()) {
            return;
        }
        StatusBarUtils.setDarkText(getActivity(), true);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void pickMedia() {
        com.bytedance.sdk.commonsdk.biz.proguard.ch.PictureHelper.pickMedia(getContext(), true, true, false, false, 0, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // Only the first picked item is sent.
                if (result.isEmpty()) {
                    return;
                }

                LocalMedia media = result.get(0);
                String filePath;

                // GIFs always use the original path and ignore any cut or compressed copy; other
                // files prefer the cut path, then the compressed one.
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
                m.roomType = ChatRoomFragment.getSessionKey(ChatRoomFragment.this);
                // The duration is narrowed from long to int.
                m.duration = (int) media.getDuration();
                m.width = media.getWidth();
                m.height = media.getHeight();

                // The loading popup is dismissed in the callback below, but not if the activity is
                // already gone.
                BasePopupView dialog = new com.bytedance.sdk.commonsdk.biz.proguard.hd.a_2.a_3(ChatRoomFragment.this.getActivity())
                        .n(com.bytedance.sdk.commonsdk.biz.proguard.kd.b.NoAnimation).k(false).l(Boolean.TRUE).j(Boolean.FALSE).g(null, R.layout.loading).J();
                ChatRoomFragment.handleNewMessageWithSender(ChatRoomFragment.this, m, filePath, media.getMimeType(), (boolean success, String resultMsg, String resultFile) -> {
                    if (ChatRoomFragment.checkActivityDestroyed(ChatRoomFragment.this) || ChatRoomFragment.checkActivityFinishing(ChatRoomFragment.this)) {
                        return;
                    }

                    dialog.r();
                    if (success) {
                        ChatRoomFragment.setActive(ChatRoomFragment.this, true);
                        ChatRoomFragment.refreshChat(ChatRoomFragment.this);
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

    public final void postMessage(ChatsServiceBackend.NewMessage m, ChatHelper.Callback callback) {
        if (this.selectedMessage != null) {
            // Replies carry the selected message's offset as a string.
            m.withMsgId = "" + selectedMessage.offset;
        }
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).postMessages(m).enqueue(new ActivityRequestCallback<ChatsServiceBackend.NewMessageRes>(getActivity()) {
            @Override
            public void onRequestFailure(retrofit2.Call<ChatsServiceBackend.NewMessageRes> call, Throwable t) {
                // A network failure passes an empty message and shows its own toast here, so
                // callers that toast only non-empty messages show one toast.
                if (callback != null) {
                    callback.onResult(false, "", "");
                }

                ToastUtils.showToast(ChatRoomFragment.this.getActivity(), "网络异常，请稍后再试");
            }

            @Override
            public void onRequestResponse(retrofit2.Call<ChatsServiceBackend.NewMessageRes> call, Response<ChatsServiceBackend.NewMessageRes> response) {
                // HTTP failure or an empty body reports failure without a toast; the reply target
                // is kept.
                if (!response.isSuccessful() || response.body() == null) {
                    if (callback != null) {
                        callback.onResult(false, "网络异常，请稍后再试", "");
                    }
                    return;
                }
                // Any parsed response clears the reply and hides the retry view, even when error
                // is non-zero.
                ChatRoomFragment.setReplyMessage(ChatRoomFragment.this, null);
                ChatRoomFragment.getRetryView(ChatRoomFragment.this).setVisibility(View.GONE);

                if (callback != null) {
                    // Success means error == 0; the server message goes along either way.
                    callback.onResult(response.body().error == 0, response.body().message, "");
                }
            }
        });
    }

    public final void showWithdrawDialog(String roomId, String reward, String desc) {
        if (reward == null) {
            return;
        }

        ChatsServiceBackend.WithdrawConfigItem rewardObj = new Gson().fromJson(reward, ChatsServiceBackend.WithdrawConfigItem.class);
        WithdrawOkDialog.show((AppCompatActivity) getActivity(), "pin", rewardObj, () -> {
            refreshAfterWithdraw();
        });
    }

    public final void sendFileMessage(ChatsServiceBackend.NewMessage m, String filePath, String mimeType, ChatHelper.Callback callback) {
        // The file is uploaded first; the message is posted only after the upload returns a file,
        // and an upload failure goes straight to the callback.
        chatHelper.uploadFile(getActivity(), filePath, mimeType, new ChatHelper.Callback() {
            @Override
            public void onResult(boolean success, String resultMsg, String resultFile) {
                if (success) {
                    m.file = resultFile;
                    ChatRoomFragment.handleNewMessage(ChatRoomFragment.this, m, callback);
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
        // 7001 is the request code for the screen this result comes back from.
        if (requestCode == 7001) {
            if (roomInfo != null && data != null) {
                boolean isAdShow = data.getBooleanExtra("isAdShow", false);
                // A stop ad is shown only when that screen showed none and the room has one set.
                if (!isAdShow && !Strings.isNullOrEmpty(roomInfo.videoStopAd)) {
                    if (!com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.isFrequencyLimited(Strings.nullToEmpty(roomType), Strings.nullToEmpty(roomId), data.getStringExtra("msgId"), data.getStringExtra("adPos"), 1)) {
                        isInputVisible = true;
                        // Queued ad work is dropped and loading cancelled so nothing shows over
                        // this ad.
                        adHandler.removeCallbacksAndMessages(null);
                        // adPos "1" matches the 1 passed to the check above.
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
                                ChatRoomFragment.setAtBottom(ChatRoomFragment.this, false);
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
        // Messages for other rooms only raise a notice; they never touch this list.
        if (!Strings.nullToEmpty(msg.roomId).equals(roomId)) {
            // 已静音的聊天室不提示
            if (MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("rooom_silent:" + msg.roomId, false)) {
                return;
            }
            // At most one notice every 3000 ms; elapsedRealtime is used so wall-clock changes do
            // not affect the window.
            if (lastNotifyTime + 3000 > SystemClock.elapsedRealtime()) {
                return;
            }
            lastNotifyTime = SystemClock.elapsedRealtime();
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

        // While a refresh is pending, further messages are dropped; the pending refresh covers
        // them.
        if (isAwaitingResult) {
            return;
        }

        isAwaitingResult = true;
        // The delay is 2000–2999 ms; for example, an uptime of 12,345,678 ms gives 678 + 2000 =
        // 2678 ms.
        mainHandler.postDelayed(() -> onSendComplete(msg), (SystemClock.elapsedRealtime() % 1000) + 2000);
    }
}
