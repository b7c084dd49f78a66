/*
 * Shows and edits the settings of one chat room, identified by the "type" and "id" intent extras.
 * Each onResume fetches room info from ChatsServiceBackend and fills the views. Owners get the
 * avatar, name, type and income controls, and other users get a leave, cancel or join action
 * chosen from roomInfo.status. Avatar, name and tag edits all go through updateRoom2, which sets
 * isUpdating so the next onResume skips one reload, and reloads the info itself on success. A mute
 * switch is kept per room in MMKV and also reported to the server.
 */
package com.obbevel.mygold.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.commonsdk.biz.proguard.ic.OnInputDialogButtonClickListener;
import com.bytedance.sdk.commonsdk.biz.proguard.kc.InputDialog;
import com.bytedance.sdk.commonsdk.biz.proguard.kd.PopupAnimation;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import retrofit2.Call;
import retrofit2.Response;
import com.kongzue.dialog.util.BaseDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.core.BasePopupView;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.chat.service.ChatsServiceBackend.BaseRes;
import com.obbevel.mygold.chat.service.ChatsServiceBackend.DeleteRoomReq;
import com.obbevel.mygold.chat.service.ChatsServiceBackend.DeleteRoomRes;
import com.obbevel.mygold.chat.service.ChatsServiceBackend.GetInfoRes;
import com.obbevel.mygold.chat.service.ChatsServiceBackend.JoinRoomRes;
import com.obbevel.mygold.chat.service.ChatsServiceBackend.RequestRoomReq;
import com.obbevel.mygold.chat.service.ChatsServiceBackend.UpdateRoomReq;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

/**
 * roomInfo stays null until the first successful load, so several click handlers return early or
 * fall back to defaults while it is null.
 */
public class RoomSettingActivity extends BaseActivity {
    /**
     * roomType and roomId are read once in onCreate from the launching intent and sent as a pair
     * with every request; they are null if the extras are absent.
     */
    public String roomType;
    public String roomId;
    public GetInfoRes roomInfo;
    /**
     * Created lazily on the first avatar upload and then reused for later uploads.
     */
    public AvatarUploader avatarUploader;

    /**
     * Fetches the room info, passing true as the third argument, and redraws the whole screen from
     * it. Any failure closes the activity, because the screen has nothing to show without the
     * info.
     */
    private void loadRoomInfo() {
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).getRoomInfo(roomType, roomId, true).enqueue(new ActivityRequestCallback<GetInfoRes>(this){

            @Override
            public void onRequestFailure(Call<GetInfoRes> call, Throwable t) {
                ToastUtils.showToast(RoomSettingActivity.this, "网络异常,请稍后再试");
                finish();
            }

            @Override
            public void onRequestResponse(Call<GetInfoRes> call, Response<GetInfoRes> response) {
                // Assigned before the check, so a failed reload replaces earlier info with the new
                // body (null for a non-2xx Retrofit response); the activity finishes in that case
                // anyway.
                roomInfo = response.body();
                if(!response.isSuccessful() || roomInfo == null) {
                    ToastUtils.showToast(RoomSettingActivity.this, "网络异常,请稍后再试");
                    finish();
                    return;
                }
                ((TextView)findViewById(R.id.name)).setText(Strings.nullToEmpty(roomInfo.name));
                ImageView imageView = findViewById(R.id.avatar);
                // An empty avatar URL leaves whatever image the view already shows, which is the
                // layout default or an earlier load.
                if(!Strings.isNullOrEmpty(roomInfo.avatar)) {
                    Glide.with(RoomSettingActivity.this).load(roomInfo.avatar).into(imageView);
                }
                ((TextView)findViewById(R.id.number)).setText(Strings.nullToEmpty(roomId));
                TextView typeText = (TextView) findViewById(R.id.type_text);
                // INVISIBLE rather than GONE keeps the tag's space, so the layout does not shift
                // when a tag appears or disappears.
                if(Strings.isNullOrEmpty(roomInfo.tag)) {
                    typeText.setVisibility(View.INVISIBLE);
                }else{
                    typeText.setVisibility(View.VISIBLE);
                    typeText.setText(roomInfo.tag);
                }
                ((TextView)findViewById(R.id.desc_text)).setText(Strings.nullToEmpty(roomInfo.desc));
                // The owner sees the edit controls and the income box, and the delete row becomes
                // the dissolve action.
                if(roomInfo.owner) {
                    findViewById(R.id.update_image).setVisibility(View.VISIBLE);
                    findViewById(R.id.update_name).setVisibility(View.VISIBLE);
                    findViewById(R.id.income_box).setVisibility(View.VISIBLE);
                    findViewById(R.id.update_type_enable).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.day_income)).setText(Strings.nullToEmpty(roomInfo.todayIncome));
                    ((TextView)findViewById(R.id.total_income)).setText(Strings.nullToEmpty(roomInfo.totalIncome));
                    ((TextView)findViewById(R.id.delete_text)).setText("解散群聊");
                }else{
                    findViewById(R.id.update_image).setVisibility(View.GONE);
                    findViewById(R.id.update_name).setVisibility(View.GONE);
                    findViewById(R.id.update_type_enable).setVisibility(View.GONE);
                    TextView deleteText = (TextView) findViewById(R.id.delete_text);
                    // Status 0 gets the leave label, status 2 the cancel-application label, and
                    // any other value the join label. The delete click handler in onCreate
                    // branches on the same values, so the two must change together.
                    if(roomInfo.status == 0) {
                        deleteText.setText("退出群聊");
                    }else if(roomInfo.status == 2) {
                        deleteText.setText("取消申请");
                    }else {
                        deleteText.setText("加入群聊");
                    }
                    findViewById(R.id.income_box).setVisibility(View.GONE);
                }
                TextView newMsg = (TextView) findViewById(R.id.new_message);
                if(Strings.isNullOrEmpty(roomInfo.newMembers)) {
                    newMsg.setVisibility(View.INVISIBLE);
                }else{
                    newMsg.setVisibility(View.VISIBLE);
                    newMsg.setText(roomInfo.newMembers);
                }
                ((TextView) findViewById(R.id.member_text)).setText("群成员" + "(" + roomInfo.members + "/" + roomInfo.maxMembers +")");
            }
        });
    }

     /**
      * One request serves dissolving, leaving and cancelling an application; only roomId and
      * roomType are sent. On a network or HTTP failure the screen stays open, so the user can
      * retry.
      */
     public final void deleteRoom2() {
         DeleteRoomReq req = new DeleteRoomReq();
         req.roomId = roomId;
         req.roomType = roomType;
         NetworkClient.getApiClient().create(ChatsServiceBackend.class).deleteRoom(req).enqueue(new ActivityRequestCallback<DeleteRoomRes>(this){

             @Override
             public void onRequestFailure(Call<DeleteRoomRes> call, Throwable t) {
                 ToastUtils.showToast(RoomSettingActivity.this, "网络异常请稍后再试");
             }

             @Override
             public void onRequestResponse(Call<DeleteRoomRes> call, Response<DeleteRoomRes> response) {
                 if(!response.isSuccessful() || response.body() == null) {
                     ToastUtils.showToast(RoomSettingActivity.this, "网络异常请稍后再试");
                     return;
                 }
                 // This response signals success with status == 0, while the join and update
                 // responses use error == 0. Check the right field for each response type.
                 if(response.body().status == 0) {
                     finish();
                 }else{
                     ToastUtils.showToast(RoomSettingActivity.this, response.body().message);
                 }
             }
         });
     }

    /**
     * Without a base login it starts the WeChat login and returns without sending anything, so the
     * user has to tap again after logging in.
     */
    public final void joinRoom2() {
        if(!AppServer.hasBaseLogged()) {
            loginWithWechat();
            return;
        }
        RequestRoomReq req = new RequestRoomReq();
        req.roomId = roomId;
        req.roomType = roomType;
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).joinRoom(req).enqueue(new ActivityRequestCallback<JoinRoomRes>(this) {
            @Override
            public void onRequestFailure(Call<JoinRoomRes> call, Throwable t) {
                ToastUtils.showToast(RoomSettingActivity.this, "网络异常，请稍后再试");
            }

            @Override
            public void onRequestResponse(Call<JoinRoomRes> call, Response<JoinRoomRes> response) {
                if(!response.isSuccessful() || response.body() == null) {
                    ToastUtils.showToast(RoomSettingActivity.this, "网络异常，请稍后再试");
                    return;
                }
                // A non-zero error shows the server's message in a modal dialog rather than a
                // toast, and no navigation happens.
                if(response.body().error != 0) {
                    com.bytedance.sdk.commonsdk.biz.proguard.kc.MessageDialog.show(RoomSettingActivity.this, "提示",  response.body().message, "确定");
                    return;
                }
                // hasJoin true means the user joined at once, so the chat room opens with the same
                // extras and this screen closes. Otherwise an application is pending, and the
                // reload switches the delete label, usually to the cancel-application label.
                if(response.body().hasJoin) {
                    Intent intent = new Intent(RoomSettingActivity.this, ChatRoomActivity.class);
                    intent.putExtra("type", roomType);
                    intent.putExtra("id", roomId);
                    startActivity(intent);
                    finish();
                }else {
                    ToastUtils.showToast(RoomSettingActivity.this, "已发起申请");
                    loadRoomInfo();
                }

            }
        });
    }

    /**
     * Picks one image, uploads it through avatarUploader, then saves the returned URL on the room
     * with updateAvatar.
     */
    private void uploadAvatar() {
        if(avatarUploader == null) {
            avatarUploader = new AvatarUploader();
        }
        com.bytedance.sdk.commonsdk.biz.proguard.ch.PictureHelper.pickMedia(this, true, true, false, true, 0, new OnResultCallbackListener<LocalMedia>(){

            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // An empty pick is ignored, and only the first item is used even if several come
                // back.
                if(result.isEmpty()) return;
                LocalMedia pic = result.get(0);
                // Prefer the cropped file, then the compressed one, then the original
                String path;
                if (pic.isCut()) {
                    path = pic.getCutPath();
                }else if (pic.isCompressed()) {
                    path = pic.getCompressPath();
                }else {
                    path = pic.getPath();
                }
                // The loading popup cannot be dismissed by touching outside, so it blocks the
                // screen until the upload callback closes it. It is destroyed on dismiss, so a new
                // one is built for each upload.
                BasePopupView popup = new com.bytedance.sdk.commonsdk.biz.proguard.hd.XPopup.Builder(RoomSettingActivity.this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(false)
                .asLoading(null, R.layout.loading)
                .show();
                avatarUploader.upload(RoomSettingActivity.this, path, pic.getMimeType(), new AvatarUploader.UploadCallback() {
                    @Override
                    public void onUploaded(boolean success, String message, String url) {
                        // Dismissed before either outcome, so the popup is never left showing
                        // after a failed upload.
                        popup.dismiss();
                        if(!success) {
                            ToastUtils.showToast(RoomSettingActivity.this, message);
                            return;
                        }
                        // Only a successful upload reaches the room update; on failure the
                        // uploader's message is shown and the room is unchanged.
                        updateAvatar(url);
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Each caller fills roomId, roomType and exactly one of avatar, name or tag. The other fields
     * keep their defaults.
     */
    private void updateRoom2(UpdateRoomReq req) {
        // Set before the request so that an onResume arriving after this call skips its own
        // reload; the success branch below reloads instead.
        isUpdating = true;
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).updateRoom(req).enqueue(new ActivityRequestCallback<BaseRes>(this){

            @Override
            public void onRequestFailure(Call<BaseRes> call, Throwable t) {
                ToastUtils.showToast(RoomSettingActivity.this, "网络异常,请稍后再试");
            }

            @Override
            public void onRequestResponse(Call<BaseRes> call, Response<BaseRes> response) {
                if(!response.isSuccessful() || response.body() == null) {
                    ToastUtils.showToast(RoomSettingActivity.this, "网络异常请稍后再试");
                    return;
                }
                // On success the info is reloaded so the change shows at once; otherwise the
                // server's message is shown and the views keep their old values.
                if(response.body().error == 0) {
                    ToastUtils.showToast(RoomSettingActivity.this, "修改成功");
                    loadRoomInfo();
                }else {
                    ToastUtils.showToast(RoomSettingActivity.this, response.body().message);
                }
            }
        });
    }

    /**
     * Cleared only by onResume, so it suppresses exactly one reload there. If no resume follows an
     * update (for example a name edit made in a dialog), the flag stays set until the next resume.
     */
    public boolean isUpdating;

    public final void updateAvatar(String url) {
        UpdateRoomReq req = new UpdateRoomReq();
        req.avatar = url;
        req.roomId = roomId;
        req.roomType = roomType;
        updateRoom2(req);
    }

    /**
     * Request code 2; onActivityResult reloads the info when the description screen returns result
     * code 2 with data.
     */
    public final void openRoomDesc() {
        Intent intent = new Intent(this, RoomDescActivity.class);
        intent.putExtra("type", roomType);
        intent.putExtra("id", roomId);
        startActivityForResult(intent, 2);
    }

    public final void updateName(String name) {
        UpdateRoomReq req = new UpdateRoomReq();
        req.name = name;
        req.roomId = roomId;
        req.roomType = roomType;
        updateRoom2(req);
    }

    /**
     * The update_type row has its click listener for every user, so this check is what keeps
     * non-owners, and clicks before the first load, out of the type picker.
     */
    public final void chooseRoomType() {
        if(roomInfo==null || !roomInfo.owner) return;
        Intent intent = new Intent(this, SelectRoomTypeActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode. Result 1 with data is taken as a picked type
        // whose typeId becomes the new tag, and result 2 with data as a finished description edit,
        // which only needs a reload.
        if(resultCode == 1 && data != null) {
            String typeId = data.getStringExtra("typeId");
            UpdateRoomReq req = new UpdateRoomReq();
            req.roomId = roomId;
            req.roomType = roomType;
            req.tag = typeId;
            updateRoom2(req);
        }else if(resultCode == 2 && data != null) {
            loadRoomInfo();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place while the base class's
        // onCreate runs.
        initEnabled = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_setting);
        com.bytedance.sdk.commonsdk.biz.proguard.tg.ActivityHelper.setup(this);
        // The room is identified only by these extras; without them roomId is null, and the
        // requests below send null.
        roomType = getIntent().getStringExtra("type");
        roomId = getIntent().getStringExtra("id");
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report("back", "ButtonClick", null);
                finish();
            }
        });
        findViewById(R.id.update_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadAvatar();
            }
        });
        findViewById(R.id.update_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseRoomType();
            }
        });
        findViewById(R.id.update_desc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRoomDesc();
            }
        });
        findViewById(R.id.update_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name input is limited to 12 characters on a single line, matching the hint
                // text.
                InputDialog.show(RoomSettingActivity.this, "修改群名称","输入群名称，不超过12个字", "确定","取消").setInputInfo(new com.bytedance.sdk.commonsdk.biz.proguard.jc.InputInfo().setMaxLength(12).setMultipleLines(false)).setOkButton(new OnInputDialogButtonClickListener() {
                    public boolean onClick(BaseDialog baseDialog, View view, String str) {
                        // Empty input sends no update.
                        if(Strings.isNullOrEmpty(str)) return true;
                        updateName(str);
                        return false;
                    }
                });
            }
        });
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until the info has loaded, because the action depends on roomInfo.owner
                // and roomInfo.status.
                if(roomInfo == null) return;
                if(roomInfo.owner) {
                    // The three confirmation dialogs differ only in their text. Each OK button
                    // calls deleteRoom2, and Cancel just closes the dialog.
                    com.bytedance.sdk.commonsdk.biz.proguard.kc.MessageDialog.show(RoomSettingActivity.this, "解散群聊",  "解散后此群将关闭，所有成员均无法再看到此群内的消息", "确定" + "解散群聊", "取消").setOkButton((baseDialog, view) -> { deleteRoom2(); return false; }).setCancelButton((baseDialog, view) -> false).setOkTextInfo(new com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo().withBold(false).withFontColor(getResources().getColor(R.color.main_color))).setCancelTextInfo(new com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo().withBold(false).withFontColor(Color.rgb(0x80, 0x80, 0x80)));
                }else if(roomInfo.status == 0) {
                    com.bytedance.sdk.commonsdk.biz.proguard.kc.MessageDialog.show(RoomSettingActivity.this, "退出群聊",  "退出后将不能再收到此群信息，加入需要重新申请", "确定" + "退出群聊", "取消").setOkButton((baseDialog, view) -> { deleteRoom2(); return false; }).setCancelButton((baseDialog, view) -> false).setOkTextInfo(new com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo().withBold(false).withFontColor(getResources().getColor(R.color.main_color))).setCancelTextInfo(new com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo().withBold(false).withFontColor(Color.rgb(0x80, 0x80, 0x80)));
                }else if(roomInfo.status == 2) {
                    com.bytedance.sdk.commonsdk.biz.proguard.kc.MessageDialog.show(RoomSettingActivity.this, "取消申请",  "正在等待群主审核，是否取消申请？", "确定" + "取消申请", "取消").setOkButton((baseDialog, view) -> { deleteRoom2(); return false; }).setCancelButton((baseDialog, view) -> false).setOkTextInfo(new com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo().withBold(false).withFontColor(getResources().getColor(R.color.main_color))).setCancelTextInfo(new com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo().withBold(false).withFontColor(Color.rgb(0x80, 0x80, 0x80)));
                }else {
                    // Any status other than 0 or 2 means not a member, so the button joins
                    // directly without asking for confirmation.
                    joinRoom2();
                }
            }
        });
        findViewById(R.id.manage_members).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation to the member page goes through the EventBus as a GotoPageMessage
                // instead of an Intent, so it relies on a subscriber of that message type.
                org.greenrobot.eventbus.EventBus.getDefault().post(new GotoPageMessage("members", roomType, roomId));
            }
        });
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder.build(RoomSettingActivity.this, R.layout.share_withwechat_dlg, new com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder.ViewBinder() {
                    @Override
                    public void bindView(com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder dialogBuilder, View view) {
                        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogBuilder.dismiss();
                            }
                        });
                        view.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogBuilder.dismiss();
                                // The share text comes from the last loaded info, and an empty
                                // string is sent if nothing has loaded yet.
                                org.greenrobot.eventbus.EventBus.getDefault().post(new GotoPageMessage("share_wx", roomInfo == null ? "":roomInfo.shareText));
                            }
                        });
                    }
                }).show();
            }
        });
        ((ImageView) findViewById(R.id.avatar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar is previewed only when a URL is known; otherwise the tap does
                // nothing.
                if(roomInfo != null && !Strings.isNullOrEmpty(roomInfo.avatar)) {
                    com.bytedance.sdk.commonsdk.biz.proguard.ch.PictureHelper.previewImage(RoomSettingActivity.this, roomInfo.avatar);
                }
            }
        });
        findViewById(R.id.number_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report("copy", "ButtonClick", null);
                // Nothing is copied when roomId is null or empty. Any clipboard error is only
                // logged, so the tap never crashes the screen.
                if(!Strings.isNullOrEmpty(roomId)) {
                    try {
                        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText(roomId, roomId);
                        clip.setPrimaryClip(clipData);
                        ToastUtils.showToast(RoomSettingActivity.this, "已复制到剪切板");
                    }catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        SwitchCompat silent = ((SwitchCompat)findViewById(R.id.silent));
        // Reads the saved mute state for this room, default false, from the multi-process MMKV
        // store under the key "rooom_silent:" + roomId. It is set before the listener is attached,
        // so restoring the state sends no report and no request.
        silent.setChecked(MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("rooom_silent:" + roomId, false));
        silent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                report(isChecked ? "isSilent":"notSilent", "keepSilent", ImmutableMap.of("roomType", Strings.nullToEmpty(roomType), "roomId", Strings.nullToEmpty(roomId)));
                // The request is not awaited for its result. Both callbacks are empty, so a server
                // failure neither reverts the switch nor the stored value.
                NetworkClient.getApiClient().create(ChatsServiceBackend.class).keepSilent(roomType, roomId, isChecked).enqueue(new ActivityRequestCallback<Void>(RoomSettingActivity.this){

                    @Override
                    public void onRequestFailure(Call<Void> call, Throwable t) {

                    }

                    @Override
                    public void onRequestResponse(Call<Void> call, Response<Void> response) {

                    }
                });
                // The local value is written right after the request is queued, whatever the
                // server later answers, so the switch shows the user's last choice on the next
                // visit.
                MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean("rooom_silent:" + roomId, isChecked).commit();
            }
        });
    }

    @Override
    public void onResume() {
        // The first resume after onCreate always loads the info, since isUpdating starts false.
        super.onResume();
        // After an update request the room info is reloaded by the request itself, so skip one reload here
        if(isUpdating) {
            isUpdating = false;
        }else{
            loadRoomInfo();
        }
    }
}
