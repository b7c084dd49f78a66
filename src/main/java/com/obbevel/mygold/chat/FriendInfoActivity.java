/*
 * Shows one user's profile for the "uid" intent extra: name, avatar, the id with
 * copy-to-clipboard, a chat button and a delete button. The profile is fetched in onResume each
 * time the screen resumes, unless skipResumeLoad is set, in which case the flag is cleared and
 * that one load is skipped. A failed fetch closes the screen. The delete button is shown only when
 * the server reports isFriend; it opens a confirmation dialog, then deleteFriend2 calls the
 * backend and closes the screen on success. The chat button either finishes, when opened from a
 * chat, or posts a GotoPageMessage to open the chat with this user.
 */
package com.obbevel.mygold.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.commonsdk.biz.proguard.ch.PictureHelper;
import com.google.common.base.Strings;
import org.greenrobot.eventbus.EventBus;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import retrofit2.Call;
import retrofit2.Response;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.message.GotoPageMessage;

public class FriendInfoActivity extends BaseActivity {
    /**
     * Null until a load succeeds; until then the avatar click does nothing.
     */
    public ChatsServiceBackend.GetFriendInfoRes friendInfo;
    public String friendUid;
    /**
     * Read from the intent, default false; decides whether the chat button just closes this
     * screen.
     */
    public boolean openFromChat;
    /**
     * One-shot flag: when true, the next onResume clears it and skips the reload.
     */
    public boolean skipResumeLoad;

    private void loadFriendInfo() {
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).getFriendInfo(friendUid).enqueue(new ActivityRequestCallback<ChatsServiceBackend.GetFriendInfoRes>(this) {
            @Override
            public void onRequestFailure(final Call<ChatsServiceBackend.GetFriendInfoRes> call, final Throwable t) {
                // There is nothing to show without the profile, so any failure closes the screen.
                ToastUtils.showToast(FriendInfoActivity.this, "网络异常,请稍后再试");
                finish();
            }

            @Override
            public void onRequestResponse(final Call<ChatsServiceBackend.GetFriendInfoRes> call, final Response<ChatsServiceBackend.GetFriendInfoRes> response) {
                // Assigned before the success check, so an unsuccessful response also overwrites
                // any earlier profile; the screen then closes.
                FriendInfoActivity.this.friendInfo = response.body();
                if (response.isSuccessful() && friendInfo != null) {
                    TextView name = findViewById(R.id.name);
                    name.setText(Strings.nullToEmpty(friendInfo.name));

                    ImageView icon = findViewById(R.id.avatar);
                    if (!Strings.isNullOrEmpty(friendInfo.avatar)) {
                        Glide.with(FriendInfoActivity.this).load(friendInfo.avatar).into(icon);
                    }
                    // Visibility is set again on every load, so it follows the latest friend
                    // status.
                    if (friendInfo.isFriend) {
                        findViewById(R.id.delete).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.delete).setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.showToast(FriendInfoActivity.this, "网络异常,请稍后再试");
                    finish();
                }
            }
        });
    }

    public final void deleteFriend2() {
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).deleteFriend(friendUid).enqueue(new ActivityRequestCallback<ChatsServiceBackend.BaseRes>(this) {
            @Override
            public void onRequestFailure(final Call<ChatsServiceBackend.BaseRes> call, final Throwable t) {
                ToastUtils.showToast(FriendInfoActivity.this, "网络异常请稍后再试");
            }

            @Override
            public void onRequestResponse(final Call<ChatsServiceBackend.BaseRes> call, final Response<ChatsServiceBackend.BaseRes> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // error 0 is success and closes the screen; any other value shows the server
                    // message.
                    if (response.body().error == 0) {
                        finish();
                    } else {
                        ToastUtils.showToast(FriendInfoActivity.this, response.body().message);
                    }
                } else {
                    ToastUtils.showToast(FriendInfoActivity.this, "网络异常请稍后再试");
                }
            }
        });
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        initEnabled = true;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_friend_info);
        com.bytedance.sdk.commonsdk.biz.proguard.tg.ActivityHelper.setup(this);

        // May be null when the extra is absent; it is used for display, requests and copying.
        friendUid = getIntent().getStringExtra("uid");
        openFromChat = getIntent().getBooleanExtra("openFromChat", false);

        findViewById(R.id.avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (friendInfo != null && !Strings.isNullOrEmpty(friendInfo.avatar)) {
                    PictureHelper.previewImage(FriendInfoActivity.this, friendInfo.avatar);
                }
            }
        });

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                report("back", "ButtonClick", null);
                finish();
            }
        });

        findViewById(R.id.chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Finishing returns to the chat this screen was opened from instead of opening a
                // second one.
                if (openFromChat) {
                    finish();
                } else {
                    EventBus.getDefault().post(new GotoPageMessage("chat", "user", friendUid));
                }
            }
        });
        TextView number = findViewById(R.id.number);
        number.setText(friendUid);
        findViewById(R.id.number_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                report("copy", "ButtonClick", null);
                // Copies only a non-empty id; any exception from the clipboard is caught and
                // printed, with no toast.
                if (!Strings.isNullOrEmpty(friendUid)) {
                    try {
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // The uid serves as both the clip label and the clip text.
                        ClipData clipData = ClipData.newPlainText(friendUid, friendUid);
                        cm.setPrimaryClip(clipData);
                        ToastUtils.showToast(FriendInfoActivity.this, "已复制到剪切板");
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
        });
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // deleteFriend2 runs only from the confirm button; the cancel button does no work
                // of its own.
                com.bytedance.sdk.commonsdk.biz.proguard.kc.MessageDialog.show(FriendInfoActivity.this, "删除联系人", "删除后无法再收到对方的消息，同时将删除聊天记录", "确定" + "删除联系人", "取消").setOkButton((dialog, v2) -> {
                    deleteFriend2();
                    return false;
                }).setCancelButton((dialog, v1) -> false).setOkTextInfo(new com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo().withBold(false).withFontColor(getResources().getColor(R.color.main_color))).setCancelTextInfo(new com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo().withBold(false).withFontColor(Color.rgb(128, 128, 128)));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (skipResumeLoad) {
            skipResumeLoad = false;
            return;
        }
        // Reloading on each resume refreshes the profile and friend status after returning from
        // other screens.
        loadFriendInfo();
    }
}
