/*
 * Shows a form for creating a chat room from an avatar, a name, a description and a room type, and
 * submits it to the chat backend. onCreate wires the listeners, starts fetching server defaults
 * (title, name, button text, avatar, readme link) and opens the type picker at once; the chosen
 * type comes back through onActivityResult. The fields roomType, roomInfo and avatarUrl are filled
 * by these asynchronous callbacks and read by updateSubmitButton and createRoom2. Submit stays
 * disabled until the checkbox is ticked, a type is chosen, the defaults have loaded and the name
 * has at least two characters. On success the screen finishes and posts a GotoPageMessage on the
 * default EventBus to open the new room.
 */
package com.obbevel.mygold.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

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
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.core.BasePopupView;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.WebviewActivityPlus;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.message.GotoPageMessage;

import java.io.File;
import java.util.ArrayList;

public class CreateRoomActivity extends BaseActivity {

    /**
     * Type id from the picker result; null until one is picked, which keeps submit disabled, and
     * sent as req.type.
     */
    public String roomType;
    /**
     * Remote URL returned by a successful avatar upload; stays null when no avatar was uploaded
     * and is then sent as null.
     */
    public String avatarUrl;
    /**
     * Server defaults; null until a successful load, which keeps submit disabled and makes the
     * readme click do nothing.
     */
    public ChatsServiceBackend.CreateRoomInfo roomInfo;

    private void loadCreateRoomInfo() {
        // Both a transport failure and an unsuccessful or empty response show the same toast and
        // leave roomInfo null, so the form cannot be submitted.
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).getCreateRoomInfo().enqueue(new ActivityRequestCallback<ChatsServiceBackend.CreateRoomInfo>(this) {
            @Override
            public void onRequestFailure(final Call<ChatsServiceBackend.CreateRoomInfo> call, final Throwable t) {
                ToastUtils.showToast(CreateRoomActivity.this, "网络异常，请稍后再试");
            }

            @Override
            public void onRequestResponse(final Call<ChatsServiceBackend.CreateRoomInfo> call, final Response<ChatsServiceBackend.CreateRoomInfo> response) {
                if (response.isSuccessful() && response.body() != null) {
                    roomInfo = response.body();
                    TextView title = findViewById(R.id.title);
                    // nullToEmpty turns a missing server field into empty text.
                    title.setText(Strings.nullToEmpty(roomInfo.title));

                    EditText name = findViewById(com.shupingshijie.dj02.R.id.name);
                    // roomInfo is assigned above, before this setText, so the TextWatcher's
                    // updateSubmitButton call sees the loaded defaults.
                    name.setText(Strings.nullToEmpty(roomInfo.name));

                    TextView button = findViewById(com.shupingshijie.dj02.R.id.button);
                    button.setText(Strings.nullToEmpty(roomInfo.button));

                    ImageView icon = findViewById(com.shupingshijie.dj02.R.id.avatar);
                    // The avatar view is only replaced when the server gives a non-empty URL;
                    // otherwise the layout's image stays.
                    if (!Strings.isNullOrEmpty(roomInfo.avatar)) {
                        Glide.with(icon).load(roomInfo.avatar).into(icon);
                    }
                    // Runs again because roomInfo has just become non-null and may be the last
                    // missing condition.
                    updateSubmitButton();
                } else {
                    ToastUtils.showToast(CreateRoomActivity.this, "网络异常，请稍后再试");

                }
            }
        });
    }

    /**
     * Checks run in order and the first failing one disables the button and returns. Example:
     * checkbox ticked, type chosen, defaults loaded, name "a" (length 1) leaves it disabled, while
     * "ab" enables it. Whitespace counts toward the length.
     */
    private void updateSubmitButton() {
        CheckBox checkBox = findViewById(com.shupingshijie.dj02.R.id.checkbox_1);
        TextView button = findViewById(com.shupingshijie.dj02.R.id.button);
        EditText name = findViewById(com.shupingshijie.dj02.R.id.name);
        if (!checkBox.isChecked()) {
            button.setEnabled(false);
            return;
        }

        if (Strings.isNullOrEmpty(roomType)) {
            button.setEnabled(false);
            return;
        }

        if (roomInfo == null) {
            button.setEnabled(false);
            return;
        }

        if (name.getText().length() < 2) {
            button.setEnabled(false);
            return;
        }

        button.setEnabled(true);
    }

    public final void createRoom2() {
        // Disabled before the request to block double submission; every failure path turns it back
        // on, and success closes the screen.
        findViewById(com.shupingshijie.dj02.R.id.button).setEnabled(false);

        EditText name = findViewById(com.shupingshijie.dj02.R.id.name);
        EditText desc = findViewById(com.shupingshijie.dj02.R.id.desc);

        ChatsServiceBackend.CreateRoomReq req = new ChatsServiceBackend.CreateRoomReq();
        req.avatar = avatarUrl;
        req.name = name.getText().toString();
        req.desc = desc.getText().toString();
        req.type = roomType;
        // Forwarded unchanged from the launching intent; null when that extra is absent.
        req.param0 = getIntent().getStringExtra("param0");
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).createRoom(req).enqueue(new ActivityRequestCallback<ChatsServiceBackend.CreateRoomRes>(this) {
            @Override
            public void onRequestFailure(final Call<ChatsServiceBackend.CreateRoomRes> call, final Throwable t) {
                findViewById(com.shupingshijie.dj02.R.id.button).setEnabled(true);
                ToastUtils.showToast(CreateRoomActivity.this, "网络异常，请稍后再试");
            }

            @Override
            public void onRequestResponse(final Call<ChatsServiceBackend.CreateRoomRes> call, final Response<ChatsServiceBackend.CreateRoomRes> response) {
                ChatsServiceBackend.CreateRoomRes body = response.body();
                if (response.isSuccessful() && body != null) {
                    // A non-zero error is a server rejection: the button is re-enabled and the
                    // server's message is shown, which is empty text when the message is missing.
                    if (body.error != 0) {
                        findViewById(com.shupingshijie.dj02.R.id.button).setEnabled(true);
                        ToastUtils.showToast(CreateRoomActivity.this, Strings.nullToEmpty(body.message));
                    } else {
                        // The button stays disabled on success because the screen closes; the
                        // message carries the room type and id returned by the server.
                        finish();
                        EventBus.getDefault().post(new GotoPageMessage("chat", body.roomType, body.roomId));
                    }
                } else {
                    findViewById(com.shupingshijie.dj02.R.id.button).setEnabled(true);
                    ToastUtils.showToast(CreateRoomActivity.this, "网络异常，请稍后再试");
                }
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result code 1 carries the room type picked in SelectRoomTypeActivity
        if (resultCode == 1 && data != null) {
            // A missing typeId extra sets roomType to null, which disables submit. Any other
            // result code leaves the earlier choice in place.
            roomType = data.getStringExtra("typeId");
            TextView type = findViewById(com.shupingshijie.dj02.R.id.type);
            type.setText(data.getStringExtra("typeName"));
            updateSubmitButton();
        }
    }

    public AvatarUploader uploader;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        initEnabled = true;

        super.onCreate(savedInstanceState);

        setContentView(com.shupingshijie.dj02.R.layout.activity_create_room);
        // One uploader per activity, reused for every avatar pick.
        uploader = new AvatarUploader();

        findViewById(com.shupingshijie.dj02.R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });

        findViewById(com.shupingshijie.dj02.R.id.upload_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                uploadAvatar();
            }
        });

        findViewById(com.shupingshijie.dj02.R.id.type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(CreateRoomActivity.this, SelectRoomTypeActivity.class);
                // The request code is not checked in onActivityResult; only result code 1 is
                // handled.
                startActivityForResult(intent, 1);
            }
        });

        findViewById(com.shupingshijie.dj02.R.id.readme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Clicks before the defaults load are ignored, since the readme URL comes from
                // roomInfo.
                if (roomInfo != null) {
                    Intent intent = new Intent(CreateRoomActivity.this, WebviewActivityPlus.class);
                    intent.putExtra("url", roomInfo.readme);
                    startActivity(intent);
                }
            }
        });

        CheckBox checkBox = findViewById(com.shupingshijie.dj02.R.id.checkbox_1);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                updateSubmitButton();
            }
        });

        EditText name = findViewById(com.shupingshijie.dj02.R.id.name);
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                updateSubmitButton();
            }
        });
        findViewById(com.shupingshijie.dj02.R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                createRoom2();
            }
        });

        // The defaults load and the type picker run at the same time and may finish in either
        // order; both end by calling updateSubmitButton, so the button state is the same either
        // way.
        loadCreateRoomInfo();
        Intent intent = new Intent(this, SelectRoomTypeActivity.class);
        startActivityForResult(intent, 1);

    }

    public void uploadAvatar() {
        PictureHelper.pickMedia(this, true, true, false, true, 0, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(final ArrayList<LocalMedia> result) {
                // Nothing happens on an empty result; otherwise only the first picked item is
                // used.
                if (result.isEmpty()) {
                    return;
                }
                LocalMedia localMedia = result.get(0);
                String path;
                // Prefers the cropped file, then the compressed file, then the original path.
                if (localMedia.isCut()) {
                    path = localMedia.getCutPath();
                } else if (localMedia.isCompressed()) {
                    path = localMedia.getCompressPath();
                } else {
                    path = localMedia.getPath();
                }

                // Blocking loading popup that outside touches cannot dismiss; it stays until the
                // upload callback and is destroyed when dismissed.
                BasePopupView popup = new com.bytedance.sdk.commonsdk.biz.proguard.hd.XPopup.Builder(CreateRoomActivity.this)
                        .popupAnimation(com.bytedance.sdk.commonsdk.biz.proguard.kd.PopupAnimation.NoAnimation)
                        .hasShadowBg(false)
                        .isDestroyOnDismiss(true)
                        .dismissOnTouchOutside(false)
                        .asLoading(null, com.shupingshijie.dj02.R.layout.loading)
                        .show();

                uploader.upload(CreateRoomActivity.this, path, localMedia.getMimeType(), new AvatarUploader.UploadCallback() {
                    @Override
                    public void onUploaded(final boolean success, final String message, final String url) {
                        // Dismissed on both outcomes so the screen is never left blocked.
                        popup.dismiss();
                        if (success) {
                            // Only the remote URL is kept for submission, while the preview loads
                            // the local file at path. A failed upload leaves any earlier avatarUrl
                            // unchanged.
                            avatarUrl = url;
                            ImageView icon = findViewById(com.shupingshijie.dj02.R.id.avatar);
                            File file = new File(path);
                            Glide.with(icon).load(file).into(icon);
                        } else {
                            ToastUtils.showToast(CreateRoomActivity.this, message);
                        }
                    }
                });

            }

            @Override
            public void onCancel() {
                // 取消
            }
        });
    }
}
