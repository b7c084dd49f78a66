package com.obbevel.mygold.chat;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginEventJ;
import com.bytedance.sdk.commonsdk.biz.proguard.kc.e;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.bytedance.sdk.commonsdk.biz.proguard.service.AdManager;
import com.bytedance.sdk.commonsdk.biz.proguard.ad.FeedAdLoader;
import org.greenrobot.eventbus.Subscribe;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bytedance.sdk.dp.IDPElement;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.ad.DialogAdManagerV2;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.ui.BaseFragment;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Chat room screen. It reports the room as active (status 1) on resume and login, and as inactive
 * (status 0) on stop. The results of those status calls are ignored.
 */
public class ChatRoomFragment extends BaseFragment implements FeedAdLoader.FeedAdListener, y0 {

    public Handler mainHandler;

    @Override
    public void onDestroyView() {
        // Releases the elements and feed ads this view owns, then clears both lists so a recreated
        // view starts empty.
        adHost.release();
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
            keyboardHelper = null;
        }

        // Drops every pending Runnable on mainHandler so none runs against the destroyed view.
        mainHandler.removeCallbacksAndMessages(null);
        isAwaitingResultFlag = false;
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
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
        // Only a visible, attached screen marks itself active and reloads room info after login.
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

    /**
     * Delivered on the main thread. refresh() itself does nothing while hidden, detached or while
     * the activity is finishing or destroyed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LoginEventJ event) {

        refresh();

    }

    public boolean isAdShown = false;
    @Override
    public void onPause() {
        isAdShown = true;
        // Cancels the pending periodic refresh and the delayed keyboard dismissal so neither fires
        // while paused.
        afkHandler.removeCallbacksAndMessages(null);
        adHandler.removeCallbacksAndMessages(null);
        for (FeedAdLoader.FeedAdItem feedAdState : feedAds) {
        }

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 is handled. Both outcomes are reported, and only a granted calendar
        // permission reaches resetLoading.
        if (requestCode == 2) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                reportState("refuse", "WRITE_CALENDAR", null);
                return;
            }
            reportState("GRANTED", "WRITE_CALENDAR", null);
            // A zero delay still defers resetLoading until after this callback returns.
            handler.postDelayed(() -> resetLoading(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes forwarded while hidden are ignored, so hidden tabs neither report activity nor
        // reload.
        if (isHidden()) {
            return;
        }

        for (FeedAdLoader.FeedAdItem feedAdState : feedAds) {
            TTFeedAd feedAd = feedAdState.feedAd;
        }
        exitFullscreen();

        isAdShown = false;
        adHost.resume();
        adLoading = false;
        if (!AppServer.isDuoduoVersion() && !AppServer.isDuoBaoQunVersion()) {
            refreshPermissionNotice();
        }

        NetworkClient.getApiClient().create(ChatsServiceBackend.class).updateActiveStatus(roomType, roomId, 1).enqueue(new Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }
        });

        if (autoScroll) {
            adRecyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
        }
        // skipReloadOnResume is one-shot: it suppresses exactly one reload, then is cleared.
        if (skipReloadOnResume) {
            skipReloadOnResume = false;
        } else {
            loadRoomInfo();
            loadMessages();
        }
        // Removing before posting keeps repeated resumes from stacking two refresh timers.
        afkHandler.removeCallbacksAndMessages(null);
        afkHandler.postDelayed(() -> scheduleRefresh(), 1000);

        // Returning from a dialog ad: either continue with the pending message or show the queued ad
        if (dlgAdShown && pendingMessage != null) {
            // Each branch clears dlgAdShown first, so the ad follow-up runs at most once per
            // return.
            dlgAdShown = false;
            showRewardAd(pendingMessage);
        } else if (dlgAdShown && !Strings.isNullOrEmpty(draftText)) {
            dlgAdShown = false;
            com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.setAdScene(ImmutableMap.of("roomType", Strings.nullToEmpty(roomType), "roomId", Strings.nullToEmpty(roomId)));
            // Stops any in-flight ad request before the dialog ad. adLoading stays true
            // afterwards.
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
                    setAtBottom(ChatRoomFragment.this, false);
                    com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.hideKeyboard(getActivity());
                }
            });
        } else {
            dlgAdShown = false;
            // isInputVisible is also one-shot: when set, this resume skips the delayed keyboard
            // dismissal once.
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
        isAdShown = false;
    }

    @Override
    public void onStop() {
        // Pending refresh and dismissal callbacks are dropped before status 0 is reported,
        // mirroring onPause.
        com.bytedance.sdk.commonsdk.biz.proguard.dd.a_2.j().s();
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



    /**
     * A failed HTTP call or an empty body shows the network error. Otherwise the server message is
     * shown whatever the error code, and the chat refreshes only when the error is 0.
     */
    public final void deleteMember(String nick) {
        ChatsServiceBackend.DeleteMembersReq req = new ChatsServiceBackend.DeleteMembersReq();
        req.roomType = roomType;
        req.roomId = roomId;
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
                if (response.body().error == 0) {
                    refreshChat(ChatRoomFragment.this);
                }
                ToastUtils.showToast(getActivity(), "" + response.body().message);
            }
        });
    }


    /**
     * Send and input stay disabled until the callback, which blocks double sends. The callback
     * re-enables them and clears the input whether or not the post succeeded.
     */
    public final void sendTextMessage3(String text) {
        sendButton.setEnabled(false);
        inputEditText.setEnabled(false);

        ChatsServiceBackend.NewMessage message = new ChatsServiceBackend.NewMessage();
        message.roomId = roomId;
        message.roomType = roomType;
        message.text = text;
        message.type = "text";


        postMessage(message, new ChatCallbacks.SendCallback() {
            @Override
            public void onResult(boolean ok, String errMessage, String errCode) {
                if (!ok) {
                    ToastUtils.showToast(getActivity(), errMessage);
                }

                getErrorView(ChatRoomFragment.this).setEnabled(true);
                getInputField(ChatRoomFragment.this).getText().clear();
                getInputField(ChatRoomFragment.this).setEnabled(true);
                setActive(ChatRoomFragment.this, true);
                refreshChat(ChatRoomFragment.this);
            }
        });

    }

    /**
     * The message is identified on the server by its offset within the room, not by id.
     */
    public final void deleteMessage(ChatsServiceBackend.Message message) {
        ChatsServiceBackend.DeleteMessageReq req = new ChatsServiceBackend.DeleteMessageReq();
        req.roomType = roomType;
        req.roomId = roomId;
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
                    setActive(ChatRoomFragment.this, false);
                    refreshChat(ChatRoomFragment.this);
                }

                // Unlike deleteMember, an empty server message shows no toast.
                if (!Strings.isNullOrEmpty(response.body().message)) {
                    ToastUtils.showToast(getActivity(), "" + response.body().message);
                }
            }
        });
    }

    public final void sendVoiceMessage(Uri uri, int duration) {
        // uri.getPath() is read as a local file path. A missing recording is reported and nothing
        // is sent.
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

        sendFileMessage(message, uri.getPath(), "audio/amr", (boolean ok, String errMessage, String errCode) -> handleLoadResult(ok, errMessage, errCode));
    }

    public FeedAdLoader feedAdLoader;
    public FeedAdLoader keyboardHelper;
    public AdManager adHost;
    public View rootView;
    public View contentView2;
    public TextView titleView;
    public OnItemClickListener itemClickListener;
    public boolean dlgAdShown;
    public String draftText;
    public boolean isSending;
    public boolean skipReloadOnResume;
    public ChatsServiceBackend.Message pendingMessage;
    public boolean isInputVisible;
    public List<ChatsServiceBackend.Message> messages = new LinkedList<>();
    public String lastMessageId;
    public String roomType;
    public String roomId;
    public boolean isLoading = false;
    public boolean autoScroll = true;
    public QuickAdapter messageAdapter;
    public Handler handler;
    public Handler afkHandler;
    public boolean autoScroll2 = true;
    public e adRequest;
    public boolean adLoading;
    public Handler adHandler;
    public RecyclerView adRecyclerView;
    public boolean clickLocked = false;
    public EditText inputEditText;
    public View sendButton;
    public Map<Integer, ChatsServiceBackend.Message> messageById = new HashMap<>();
    public boolean isAwaitingResultFlag = false;


    public List<FeedAdLoader.FeedAdItem> feedAds = new LinkedList<>();

    public final void cancelAdLoad() {
        // Sets adLoading even when no request is pending. Nulling adRequest makes a second call
        // cancel nothing.
        adLoading = true;
        if (adRequest != null) {
            adRequest.i();
            adRequest = null;
        }
    }

    /**
     * Adds a click handler over a URL span's range with the same flags. Empty ranges, blank URLs
     * and schemes other than mychat, http and https are left as they are.
     */
    public final void replaceLinkSpan(SpannableString text, URLSpan span) {
        int start = text.getSpanStart(span);
        int end = text.getSpanEnd(span);
        if (start == end) {
            return;
        }
        int flag = text.getSpanFlags(span);
        String url = span.getURL();
        if (Strings.isNullOrEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (!"mychat".equals(uri.getScheme()) && !"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
            return;
        }

        text.setSpan(new ClickableSpan() {
            // Kept per span, so each link throttles its own clicks.
            public long lastClickTime = 0;

            @Override
            public void onClick(@NonNull View widget) {
                // Clicks are ignored while the keyboard is open and within 500 ms of
                // getLastReadTime.
                if (isKeyboardOpen(ChatRoomFragment.this)) {
                    return;
                }

                if (getLastReadTime(ChatRoomFragment.this) + 500 >= SystemClock.elapsedRealtime()) {
                    return;
                }

                // Ignore repeated clicks within 500 ms
                if (lastClickTime + 500 >= SystemClock.elapsedRealtime()) {
                    return;
                }
                // Recorded only after the guards pass, so suppressed clicks don't extend the 500
                // ms window.
                lastClickTime = SystemClock.elapsedRealtime();
                reportState("onClick", "ATagOfText", ImmutableMap.of("url", Strings.nullToEmpty(url)));
                if (!Strings.isNullOrEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                        openRoomPage(ChatRoomFragment.this, "web", url, "", true);
                    } else if ("mychat".equals(uri.getScheme())) {
                        String msgJson = uri.getQueryParameter("withMsg");
                        ChatsServiceBackend.Message msg = null;
                        if (!Strings.isNullOrEmpty(msgJson)) {
                            msg = new Gson().fromJson(msgJson, ChatsServiceBackend.Message.class);
                        }
                        if (msg != null) {
                            bindMessageView(ChatRoomFragment.this, msg, null, uri.getHost(), uri.getQueryParameter("param0"), uri.getQueryParameter("param1"));
                        } else {
                            openRoomPage(ChatRoomFragment.this, uri.getHost(), uri.getQueryParameter("param0"), uri.getQueryParameter("param1"), true);
                        }

                    }
                }
            }
        }, start, end, flag);
    }

    public LinkedList<IDPElement> elementQueue = new LinkedList<>();

    @Override
    public void refresh() {
        if (isHidden() || isDetached() || isActivityFinishing() || isActivityDestroyed()) {
            return;
        }

        // isSending is set before loadRoomInfo, as in onLogin.
        isSending = true;
        loadRoomInfo();
    }


    public final void updateScrollState(ChatMessage newMessage) {
        // Copies autoScroll into autoScroll2 before reloading messages.
        if (autoScroll) {
            autoScroll2 = true;
        } else {
            autoScroll2 = false;
        }
        loadMessages();
    }

    public final void submitReport() {
        final RadioGroup radioGroup = (RadioGroup) contentView2.findViewById(R.id.radios);
        // With nothing checked, getCheckedRadioButtonId() is -1, the lookup finds no view and the
        // user is prompted.
        RadioButton radioButton = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
        if (radioButton == null) {
            ToastUtils.showToast(getActivity(), "请选择投诉内容的类型");
            return;
        }

        ChatsServiceBackend.SendReportReq req = new ChatsServiceBackend.SendReportReq();
        EditText input = (EditText) contentView2.findViewById(R.id.report_text_input);
        req.roomId = roomId;
        req.roomType = roomType;
        req.desc = input.getText().toString();
        // The report type sent is the button's visible label, not its id.
        req.type = radioButton.getText().toString();
        // Sends the live messageById map as the selected messages.
        req.messages = messageById;
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).sendTipOff(req).enqueue(new ActivityRequestCallback<Void>(getActivity()) {
            @Override
            public void onRequestFailure(Call<Void> call, Throwable t) {
                ToastUtils.showToast(getActivity(), "网络异常请稍后再试");
            }

            @Override
            public void onRequestResponse(Call<Void> call, Response<Void> response) {
                // The body is Void, so only HTTP success is checked.
                if (!response.isSuccessful()) {
                    ToastUtils.showToast(getActivity(), "网络异常请稍后再试");
                    return;
                }
                refreshData(ChatRoomFragment.this);
                ToastUtils.showToast(getActivity(), "我们已收到你的投诉，感谢你的支持");
            }
        });
    }

    @Override
    public void setCloseListener(BaseFragment.CloseListener closeListener) {
        super.setCloseListener(closeListener);
    }

}
