package com.obbevel.mygold.chat;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Html;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.sdk.commonsdk.biz.proguard.event.BalanceUpdateEvent;
import com.bytedance.sdk.commonsdk.biz.proguard.kc.d;
import com.bytedance.sdk.commonsdk.biz.proguard.reward.RewardAnimation;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.bytedance.sdk.commonsdk.biz.proguard.actions.RewardToast;
import com.orhanobut.logger.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.ad.FeedAdLoader;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.bytedance.sdk.commonsdk.biz.proguard.tips.TipDisplayer;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DensityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import retrofit2.Response;
import com.google.gson.Gson;
import com.obbevel.mygold.chat.callback.SendCallback;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.TasksServiceBackend;
import com.obbevel.mygold.ui.BaseFragment;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class ChatRoomFragment extends BaseFragment implements FeedAdLoader.FeedAdListener, y0 {

    /**
     * start and end hold seconds; they are multiplied by 1000 when the reminder is built.
     */
    public static class CalendarInfo {
        String title;
        String desc; //简介
        String type;
        String local; //位置
        int start; //开始时间
        int end; //结束时间
        String rule; //提醒规则
    }


    public String roomType;
    public String roomId;

    public List<ChatsServiceBackend.Message> messages = new LinkedList<>();
    public QuickAdapter adapter;

    public FeedAdLoader feedAdLoader;
    public boolean menuShowing;
    public ChatsServiceBackend.Message selectedMessage;

    public LinearLayoutManager linearLayoutManager;

    public long menuShownTime;

    public boolean showStopAd;
    public boolean adShowing;
    public String videoStopAd;
    public ChatsServiceBackend.Message lastViewedVideoMessage;

    public CalendarInfo calendarInfo = null;

    public View headerView;
    public View footerView;
    public TextView balanceText;
    public TextView balanceText2;
    public View bottomView;
    public TextView nameText;
    public LottieAnimationView progressAnim;
    public ChatsServiceBackend.GetInfoRes roomInfo;
    public RecyclerView recyclerView;
    public View adContainer;
    public View dividerView;
    public View headerView2;
    public View emptyView;
    public View loadingView;
    public TextView balanceView;
    public TextView hintView;
    public RecyclerView chatListView;
    public View inputContainer;
    public EditText inputEditText;
    public long lastLoadTime;
    public String draftText;
    public int[] location = new int[2];
    public boolean loading = false;
    public boolean firstLoad = true;
    public boolean stickToBottom = true;
    public Map<Integer, ChatsServiceBackend.Message> reportedMessages = new HashMap<>();
    public boolean stopAdRequested = false;

    @Override
    public void onAdLoaded(FeedAdLoader adLoader) {
        if (isActivityDestroyed() || isActivityFinishing()) {
            return;
        }
        Logger.d("feedAdEvent onAdLoaded");

        LinearLayoutManager layoutManager = linearLayoutManager;
        if (layoutManager == null) {
            return;
        }
        // A load result from any loader other than the current one is dropped, so an older loader
        // cannot rebind rows.
        if (adLoader != feedAdLoader) {
            //非当前广告加载器，不处理
            return;
        }
        // These calls also return partly visible rows, so a row cut off at either edge is still
        // included.
        int firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        if (firstCompletelyVisibleItemPosition < 0 || lastCompletelyVisibleItemPosition < 0) {
            return;
        }

        int count = 0;

        // The walk starts from the bottom visible row and moves up. Because count is raised before
        // the check, at most 19 rows are examined, so rows above that are not refreshed in this
        // pass.
        for (int i = lastCompletelyVisibleItemPosition; i >= firstCompletelyVisibleItemPosition; --i) {
            count++;

            if (count >= 20) {
                break;
            }

            ChatsServiceBackend.Message child = adapter.getItemOrNull(i);
            if (child == null || !"ad".equals(child.type)) {
                continue;
            }

            ViewGroup adContainer = (ViewGroup) adapter.getViewByPosition(i, com.shupingshijie.dj02.R.id.ad_container);
            // Only ad rows whose container is still empty are rebound. A filled ad is left alone,
            // and a row for which no view comes back is skipped.
            if (adContainer != null && adContainer.getChildCount() == 0) {
                adapter.notifyItemChanged(i);
                Logger.d("feedAdEvent notifyItemChanged " + i);
                // Rebinding the bottom row can change its height. While the list is pinned to the
                // bottom, it scrolls back to the latest message after 100 ms so the new ad does
                // not push it out of view.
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
        menuShownTime = SystemClock.elapsedRealtime();
        List<String> items = new ArrayList<>();
        // Copy reads the row's text view, so it is offered only for text and notify messages.
        if ("text".equals(message.type) || "notify".equals(message.type)) {
            items.add("复制");
        }

        // Notify and ad messages get no reply, recall, report or removal options. Own messages can
        // be recalled; others' only by the room owner.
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

        com.bytedance.sdk.commonsdk.biz.proguard.kc.a_2.n0((AppCompatActivity) getActivity(), items.toArray(new String[]{}), new com.bytedance.sdk.commonsdk.biz.proguard.ic.f() {
            @Override
            public void a(String text, int index) {
                if ("回复".equals(text)) {
                    onMessageReceived(ChatRoomFragment.this, message);
                } else if ("复制".equals(text)) {
                    try {
                        TextView textView = (TextView) view.findViewById(com.shupingshijie.dj02.R.id.text);
                        // If the row has no text view, nothing is copied and no toast appears. Any
                        // clipboard error is swallowed.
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
                    // Entries are keyed by offset, so reporting the same message twice replaces
                    // the earlier entry.
                    getMessageIndex(ChatRoomFragment.this).put(message.offset, message);
                    scrollToBottom(ChatRoomFragment.this);
                } else if ("移出群聊".equals(text)) {
                    d.I((AppCompatActivity) getActivity(), "移出用户", Html.fromHtml("是否确认将用户\"" + message.name + "\"移出群聊"), "确定移出", "取消").
                            E((baseDialog, v) -> {
                                onMemberJoined(ChatRoomFragment.this, message.from);
                                return false;
                            }).
                            C((baseDialog, v) -> false).
                            A(new com.bytedance.sdk.commonsdk.biz.proguard.jc.c().g(Gravity.CENTER)).
                            y(new com.bytedance.sdk.commonsdk.biz.proguard.jc.c().e(false).f(getResources().getColor(com.shupingshijie.dj02.R.color.main_color))).
                            z(new com.bytedance.sdk.commonsdk.biz.proguard.jc.c().e(false).f(Color.rgb(128, 128, 128)));
                } else if ("撤回".equals(text) || "撤回成员信息".equals(text)) {
                    d.I((AppCompatActivity) getActivity(), "是否撤回消息", "", "确定","取消").
                            E((baseDialog, v) -> {
                                onMessageUpdated(ChatRoomFragment.this, message);
                                return false;
                            }).
                            C((baseDialog, v) -> false).
                            y(new com.bytedance.sdk.commonsdk.biz.proguard.jc.c().e(false).f(getResources().getColor(com.shupingshijie.dj02.R.color.main_color))).
                            z(new com.bytedance.sdk.commonsdk.biz.proguard.jc.c().e(false).f(Color.rgb(128, 128, 128)));
                }
            }
        }).j0(new com.bytedance.sdk.commonsdk.biz.proguard.ic.d() {
            @Override
            public void onDismiss() {
                setLastReadTime(ChatRoomFragment.this, SystemClock.elapsedRealtime());
                setKeyboardOpen(ChatRoomFragment.this, false);
            }
        });
    }

    public final void markFeedAdShown(FeedAdLoader.FeedAdItem state) {
        Logger.d("feedAdEvent show:" + state.showCount);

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

        for (int i = lastCompletelyVisibleItemPosition; i >= firstCompletelyVisibleItemPosition; --i) {
            count++;

            if (count >= 20) {
                break;
            }

            ChatsServiceBackend.Message child = adapter.getItemOrNull(i);
            // Only video rows whose value is "useTTVideo" are rebound, and only when their image
            // container is empty. The same 19-row cap applies.
            if (child == null || !"video".equals(child.action) || !"useTTVideo".equals(child.value)) {
                continue;
            }

            ViewGroup adContainer = (ViewGroup) adapter.getViewByPosition(i, com.shupingshijie.dj02.R.id.content_image);
            if (adContainer != null && adContainer.getChildCount() == 0) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    public final void prepareStopAd() {
        if (isActivityDestroyed() || isActivityFinishing()) {
            return;
        }

        // The request flag is set even when the room has no stop ad. The three fields below change
        // only when a stop ad is configured.
        stopAdRequested = true;
        if (roomInfo == null || Strings.isNullOrEmpty(roomInfo.videoStopAd)) {
            return;
        }

        showStopAd = true;
        lastViewedVideoMessage = null;
        videoStopAd = roomInfo.videoStopAd;
    }

    public final void addCalendarReminder(boolean checkPermission) {
        if (calendarInfo == null) {
            return;
        }

        // With checkPermission false the check is skipped. Otherwise a missing grant requests it
        // with code 2 and returns without adding anything.
        if (checkPermission &&  getActivity().checkSelfPermission( Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions( new String[]{Manifest.permission.WRITE_CALENDAR}, 2);
            return;
        }

        com.bytedance.sdk.commonsdk.biz.proguard.calendar.CalendarEvent calendarEvent = new com.bytedance.sdk.commonsdk.biz.proguard.calendar.CalendarEvent(Strings.nullToEmpty(calendarInfo.title),
                Strings.nullToEmpty(calendarInfo.desc),
                Strings.nullToEmpty(calendarInfo.local),
                calendarInfo.start * 1000L,
                calendarInfo.end * 1000L,
                0, calendarInfo.rule);

        try {
            // Only a result of 0 counts as added; any other result is reported as "fail".
            if (com.bytedance.sdk.commonsdk.biz.proguard.calendar.CalendarEventInserter.addCalendarEvent(getActivity(), calendarEvent) == 0) {
                reportState("OK", "WRITE_CALENDAR", null);
                ToastUtils.showToast(getActivity(), "已为你添加提醒");

                NetworkClient.getApiClient().create(TasksServiceBackend.class)
                        .updateCalendar(calendarInfo.type)
                        .enqueue(new retrofit2.Callback<Void>() {
                    @Override
                    public void onResponse(retrofit2.Call<Void> call, Response<Void> response) {
                        // The event is posted on any response; a failed request is ignored.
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
        // This is reported before the checks, so a tap is logged even when no page is opened.
        reportState("openChat", "", ImmutableMap.of("uid", from,
                "roomType", roomType,
                "roomId", roomId));

        if (roomInfo == null) {
            return;
        }

        // Opening a chat with the user only happens when the room allows it.
        if (!roomInfo.chatToUser) {
            return;
        }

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
        dispatchAction(e.q(), e.r(), e.s(),false);
    }

    public final void applyMessageUpdates(List<ChatsServiceBackend.Message> messages) {
        List<ChatsServiceBackend.Message> newMessages = new LinkedList<>();

        for (ChatsServiceBackend.Message message : messages) {
            // A "modify" entry carries a JSON patch in value. It is applied to every loaded
            // message with the same offset, and the loop does not stop at the first match. A patch
            // whose offset is not loaded is dropped.
            if ("modify".equals(message.type)) {
                if (!Strings.isNullOrEmpty(message.value)) {
                    ChatsServiceBackend.Message updatedMessage = new Gson().fromJson(message.value, ChatsServiceBackend.Message.class);
                    if (updatedMessage != null) {
                        // Patches are applied before this batch's new messages are appended, so a
                        // patch aimed at a message in the same batch finds nothing.
                        for (int i = 0; i < this.messages.size(); ++i) {
                            ChatsServiceBackend.Message value = this.messages.get(i);
                            if (updatedMessage.offset == value.offset) {
                                // Only non-null strings and non-zero sizes overwrite, so a patch
                                // can never clear a field or set width, height or duration to 0.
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

                                // Adapter positions are offset by the header rows; list index i is
                                // at i + header count.
                                adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + i);
                            }
                        }
                    }
                }
            } else {
                newMessages.add(message);
            }
        }

        // this.messages and the adapter data must grow in step so that indices keep matching the
        // patch lookup above.
        this.messages.addAll(newMessages);
        adapter.addData(newMessages);
    }

    public final void fetchSignInInfo(final ChatsServiceBackend.Message signMessage) {
        com.bytedance.sdk.commonsdk.biz.proguard.kc.f hud1 = com.bytedance.sdk.commonsdk.biz.proguard.kc.f.E((AppCompatActivity)getActivity(), "");
        NetworkClient.getApiClient().create(ChatsServiceBackend.class)
                .getSingInInfo(roomType, roomId, signMessage.param0)
                .enqueue(new SignInCallback(this, this.getActivity(), hud1, signMessage));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUpdateBalance(BalanceUpdateEvent r) {
        if (isActivityDestroyed() || isActivityFinishing() || isHidden()) {
            return;
        }

        if (!isHidden() && !isDetached() && !Strings.isNullOrEmpty(r.withdrawTip)) {
            TipDisplayer.showTip(getActivity(), adContainer, r.withdrawTip, 3, 2);
        }

        if (!Strings.isNullOrEmpty(r.energy)) {
            RewardToast.showRewardToast(getActivity(), r.energyText, dividerView, com.shupingshijie.dj02.R.mipmap.popup_icon_energy);
        }
        balanceText.setText("" + r.level);
        balanceText2.setText(Strings.nullToEmpty(r.balance));
        // r.progress runs 0 to 100 and maps onto 0.17 to 0.83 of the animation, so 0 gives 0.17, 50 gives
        // 0.50 and 100 gives 0.83; the ends of the animation are never reached.
        progressAnim.setProgress(r.progress * 0.01f * 0.66f + 0.17f); //r.progress: [0 - 100]
    }

    public final void prependMessages(List<ChatsServiceBackend.Message> messages) {
        List<ChatsServiceBackend.Message> newMessages = new LinkedList<>();

        for (ChatsServiceBackend.Message message : messages) {
            // Patches are not applied to older pages being prepended; they are discarded.
            if ("modify".equals(message.type)) {
                continue;
            }
            newMessages.add(message);
        }

        // Both lists receive the older messages at index 0, which keeps list index and data index
        // aligned.
        this.messages.addAll(0, newMessages);
        adapter.addData(0, newMessages);
    }

    public final void showTopPopup(String title,
                              String ruleUrl,
                              final String subTitle) {
        final TextView v = hintView;

        // location is a shared scratch array, overwritten with the centre of the input area.
        // Example: at (40, 1200) and 1000x120 it becomes (540, 1260).
        inputContainer.getLocationInWindow(location);
        int x_2 = location[0] + inputContainer.getWidth() / 2;
        int y_2 = location[1] + inputContainer.getHeight() / 2;
        location[0] = x_2;
        location[1] = y_2;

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
        // The line is parsed as HTML, so markup in the name or text is rendered rather than shown
        // literally. Types not listed show only the name prefix.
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

        nameText.setText(Html.fromHtml(title));
        bottomView.setVisibility(View.VISIBLE);

        inputEditText.requestFocus();
        // The keyboard is shown 100 ms after the focus request rather than immediately.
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

        // Same as above, but centred on headerView2.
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
                () -> setHtmlContent(subTitle, v));
    }

    //缩放到指定大小
    public final Size computeImageSize(int width, int height,
                                  int desiredWidth, int desiredHeight, int maxDesiredWidth, int maxDesiredHeight, boolean adjustWidthForMaxRatio) {
        int realWidth = DensityUtils.px2dp(getContext(), width);
        int realHeight = DensityUtils.px2dp(getContext(), height);

        // Steps run in this order: raise the width to desiredWidth, raise it further if the height
        // would fall below desiredHeight, cap the width, then cap the height. Example: 200x100
        // with desired 300x200 and max 600x400 gives width 300, then 400 to reach height 200, and
        // ends at 400x200.
        double maxRatio = 1.337;

        float scaledWidth = Math.max((float) realWidth, desiredWidth);

        if (realHeight * scaledWidth / realWidth < desiredHeight) {
            //太窄
            scaledWidth = (float) desiredHeight * realWidth / realHeight; //优先保证高度
        }

        scaledWidth = Math.min(scaledWidth, maxDesiredWidth);//宽不能太大

        float scaledHeight = realHeight * scaledWidth / realWidth;

        if (scaledHeight > maxDesiredHeight) {//高不能太大
            scaledWidth = (float) realWidth * maxDesiredHeight / realHeight;
            scaledHeight = maxDesiredHeight;
        }

        //高宽比超过 1.337 时加宽
        if (adjustWidthForMaxRatio) {
            // This widening runs after both caps, so it can leave the width above maxDesiredWidth.
            // Example: 100x400 with desired 100x100 and max 300x300 becomes 75x300 after the
            // height cap, and since 300 > 75 * 1.337 the width becomes about 224.
            if (scaledHeight > scaledWidth * maxRatio) {
                scaledWidth = (float) (scaledHeight / maxRatio);
            }
        }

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
        message.value = from;
        postMessage(message, new SendCallback() {
            @Override
            public void onResult(boolean ok, String text, String data) {
                // This runs for both success and failure: the input is always cleared and
                // re-enabled, and a toast appears only when text is present.
                getInputField(ChatRoomFragment.this).getText().clear();
                getInputField(ChatRoomFragment.this).setEnabled(true);
                setActive(ChatRoomFragment.this, true);
                refreshChat(ChatRoomFragment.this);
                if (!Strings.isNullOrEmpty(text)) {
                    ToastUtils.showToast(getActivity(), text);
                }
            }
        });
    }
}
