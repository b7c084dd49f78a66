package com.obbevel.mygold.chat;
import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.bytedance.sdk.commonsdk.biz.proguard.dd.b;
import com.bytedance.sdk.commonsdk.biz.proguard.dd.e;
import com.google.common.base.Strings;
import com.google.common.collect.Iterators;
import com.google.common.collect.ImmutableMap;
import com.bytedance.sdk.commonsdk.biz.proguard.actions.ActivityResultCallback;
import com.orhanobut.logger.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.ad.FeedAdLoader;
import com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.vf.SoundEffects;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.dp.IDPElement;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.permission.RequestPermissionModel;
import com.obbevel.mygold.ui.BaseFragment;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class ChatRoomFragment extends BaseFragment implements FeedAdLoader.FeedAdListener, y0 {
    public View contentView;

    public View headerView;

    public RecyclerView messageList;

    public RecyclerView recyclerView;

    public EditText inputEditText;

    public List<ChatsServiceBackend.Message> messages = new LinkedList<>();
    public QuickAdapter messageAdapter;

    public TextView hintView;

    public View loadingView;

    public TextView nameText;


    public Handler handler;
    public String lastMessageId;
    public boolean isLoading = false;
    public boolean autoScroll2 = true;
    public boolean afkPending;

    public boolean autoScroll = true;
    public List<FeedAdLoader.FeedAdItem> feedAds = new LinkedList<>();
    public boolean isAwaitingResult = false;

    /**
     * 用户选择回复的消息结构
     */
    public ChatsServiceBackend.Message selectedMessage;


    public final boolean startVoiceRecord() {
        try {
            b.A(getActivity()).I(120);
            File dir = new File(getActivity().getExternalFilesDir(null), "MYCHAT_AUDIO");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            b.A(getActivity()).G(dir.getAbsolutePath());
        } catch (Exception e) {
            ToastUtils.showToast(getActivity(), "启动录音失败");
            return false;
        }

        // The recorder and its directory are set up before the permission check, so a denied or
        // pending permission still leaves them configured. The request is asynchronous, so this
        // call returns false and the user has to start again once permission is granted.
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
        // A second start while a recording is under way reports success without registering
        // another callback set.
        if (isLoading) {
            return true;
        }
        isLoading = true;
        b.A(getActivity()).F(new e() {
            TextView timerText;
            TextView stateText;
            ImageView stateImage;
            PopupWindow popupWindow;

            @Override
            public void a() {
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
            public void b(Uri uri, int duration) {
                ChatRoomFragment.this.reportState("onFinish", "AudioRecord", ImmutableMap.of("uri", uri.toString(), "duration", "" + duration));
                sendMedia(ChatRoomFragment.this, uri, duration);

            }

            @Override
            public void c() {
                ChatRoomFragment.this.reportState("onStartRecord", "AudioRecord", null);

            }

            @Override
            public void d() {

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
            public void e() {
                // The views are cleared along with the window, so callbacks that test stateImage
                // or popupWindow do nothing after dismissal.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    stateImage = null;
                    stateText = null;
                    timerText = null;
                }
            }

            @Override
            public void f() {
                if (stateImage != null) {
                    stateImage.setImageResource(R.mipmap.ic_volume_wraning);
                    stateText.setText("声音太轻了");
                }
            }

            @Override
            public void g(int seconds) {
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
            public void h() {
                // The popup is only built while the input container exists and the activity is
                // alive. Otherwise stateImage stays null and every later UI callback becomes a
                // no-op.
                if (getInputContainer(ChatRoomFragment.this) == null) {
                    return;
                }
                if (checkActivityDestroyed(ChatRoomFragment.this) || checkActivityFinishing(ChatRoomFragment.this)) {
                    return;
                }
                View contentView = View.inflate(ChatRoomFragment.this.getActivity(), R.layout.popup_audio_wi_vo, null);
                stateImage = (ImageView) contentView.findViewById(R.id.rc_audio_state_image);
                stateText = (TextView) contentView.findViewById(R.id.rc_audio_state_text);
                timerText = (TextView) contentView.findViewById(R.id.rc_audio_timer);
                // -1 is MATCH_PARENT for both sides, so the overlay covers the whole window.
                popupWindow = new PopupWindow(contentView, -1, -1);
                popupWindow.showAtLocation(getInputContainer(ChatRoomFragment.this), Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(false);
                popupWindow.setTouchable(false);
            }

            @Override
            public void i() {
                if (stateImage != null) {
                    stateImage.setImageResource(R.mipmap.ic_volume_wraning);
                    stateText.setText("录音时间太短");
                }
            }

            @Override
            public void j(int progress) {
                // Volume updates can arrive before the popup exists or after it is closed.
                if (stateImage == null) {
                    return;
                }
                // progress is split into bands of 5, one icon per band: 12 gives index 2 and
                // ic_volume_3, and anything from 35 up shows ic_volume_8.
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
        // Left, right and a band of 40 px above the top edge count as outside. Anything below the
        // view never does. With the view's top at 1000, a rawY of 970 is inside and 950 is
        // outside.
        return event.getRawX() < loc[0] || event.getRawX() > loc[0] + view.getWidth() || event.getRawY() < loc[1] - 40;
    }

    /**
     * 显示键盘
     */
    public final void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(inputEditText, 0);
    }

    public final void refreshChat() {
        loadRoomInfo();
    }

    public final void sendTextMessage(String data) {
        shareRoom(data);
    }


    public final void scrollToLatest() {
        if (isActivityDestroyed() || isActivityFinishing()) {
            return;
        }

        // When autoScroll is off, the list keeps the user's position as new messages arrive.
        if (!autoScroll) return;

        messageList.scrollToPosition(messageAdapter.getItemCount() - 1);
    }

    public final void onSendComplete(ChatMessage msg) {
        // The awaiting flag is cleared before the scroll update, so the next send is no longer
        // blocked.
        isAwaitingResult = false;
        updateScrollState(msg);
    }

    public final void resetLoading() {
        addCalendarReminder(false);
    }

    public final void dismissKeyboard() {
        ActivityUtils.hideKeyboard(getActivity());
    }

    public final void clearChat() {
        // The local list and the adapter are both emptied before reloading, so old entries are not
        // merged with the fresh page.
        messages.clear();
        messageAdapter.setNewData(null);
        loadMessages();

    }

    public final void onAfkTimeout() {
        // The flag is cleared before posting, so repeated timeouts schedule only one clear. The
        // clear runs 2000 ms later.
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
        // An automatic result re-enables autoScroll2 and reloads, and any message is ignored.
        if (auto) {
            autoScroll2 = true;
            loadMessages();
            return;
        }

        // A message that Strings.isNullOrEmpty rejects is not shown to the user.
        if (Strings.isNullOrEmpty(msg))
            return;


        ToastUtils.showToast(getActivity(), msg);

    }


    public final void onAdClosed(ChatsServiceBackend.Message feedAdMessage, FeedAdLoader.FeedAdItem feedAdState) {
        // The ad row is found by comparing messages rather than by a stored index, because rows
        // can shift. A negative index means the row is already gone, and the ad state is still
        // dropped from feedAds.
        int idx = Iterators.indexOf(messageAdapter.getData().iterator(), t -> isSameOffset(feedAdMessage, t));
        if (idx >= 0) {
            messageAdapter.remove(idx);
        }
        feedAds.remove(feedAdState);
        reportState("onAdCloseButtonClick", "ChatFeedAd", null);

    }

    public final void onMessageAction(ChatsServiceBackend.Message item, int action) {
        SoundEffects.resume();
        ActivityUtils.hideKeyboard(getActivity());

        // Action 1 opens the reply bar. Actions 2 and 3 send a thumbs-up or thumbs-down reaction.
        if (action == 1) {
            showReplyBar(item);
        } else if (action == 2) {
            // selectedMessage must be set before sending so the reaction is tied to this item.
            selectedMessage = item;
            sendTextMessage2("👍");
        } else if (action == 3) {
            selectedMessage = item;
            sendTextMessage2("👎");
        }
    }

    /**
     * Holds an element together with the list position it belongs to.
     */
    public static class ElementInfo {
        public ElementInfo(IDPElement element, int position) {
            this.position = position;
            this.element = element;
        }

        public int position;
        public IDPElement element;
    }

}
