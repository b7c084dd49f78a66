/*
 * Runs a profile-editing screen that fetches the user's profile on every resume and fills its
 * rows. It lets the user change nickname, description, avatar, bound phone, real-name verification
 * and the linked WeChat account. Nickname and description share one lazily created edit dialog,
 * and its editType field decides which row receives the result. An avatar change runs as a chain:
 * storage permission, camera permission, image picking, a request for an upload URL, a PUT of the
 * file to that URL, and finally an editavatar call whose outcome closes a loading popup. Phone
 * binding, a successful real-name result and a WeChat-change event each end by reloading the
 * profile.
 */
package com.obbevel.mygold;

import android.Manifest;
import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.commonsdk.biz.proguard.ch.PictureHelper;
import com.google.common.base.Strings;
import com.bytedance.sdk.commonsdk.biz.proguard.actions.ActivityResultCallback;
import org.greenrobot.eventbus.Subscribe;
import com.bytedance.sdk.commonsdk.biz.proguard.xf.EditProfileDialog;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityStack;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewClickListener;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.core.BasePopupView;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.comment.CircleImageView;
import com.obbevel.mygold.login.WxChangeEvent;
import com.obbevel.mygold.my.WxStateModel;
import com.obbevel.mygold.service.UgcVideoServiceBackend;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Taps on the phone and real-name rows reach onClick through ViewClickListener, registered in
 * bindViews. The other rows get their own anonymous listeners in onCreate.
 */
public class EditProfileActivity extends BaseActivity implements ViewClickListener {

    /**
     * Completion hook of the avatar upload chain. success is true only after the editavatar call
     * returns code 0, and errorMsg is then empty. On any failure errorMsg carries a reason,
     * prefixed with a step tag where uploadFile produced it.
     */
    public interface ResultCallback {
        void onResult(boolean success, String errorMsg);
    }
    public RelativeLayout titleLayout;
    public EditProfileDialog editDialog;
    /**
     * Last profile fetched by loadProfile. It stays null until the first successful response, and
     * onClick ignores the phone row while it is null.
     */
    public UgcVideoServiceBackend.ProfileRes profile;
    public TextView userIdText;
    public TextView bindPhoneText;
    public TextView realNameText;
    public ImageView realNameIcon;

    /**
     * Looks up the phone and real-name row views and registers both rows with viewClick so their
     * taps arrive in onClick. Runs first in onCreate, before the other lookups.
     */
    private void bindViews() {
        bindPhoneText = findViewById(R.id.tv_bind_phone);
        realNameText = findViewById(R.id.tv_has_real_name);
        realNameIcon = findViewById(R.id.img_real_name);
        viewClick(findViewById(R.id.rl_bind_phone), findViewById(R.id.rl_real_name));
    }

    /**
     * Fetches the profile asynchronously and repaints the id, avatar, nickname, description, phone
     * and verification rows. It runs on every onResume and after phone binding, a successful
     * real-name check or a WeChat change, so the rows follow the server after each edit.
     */
    private void loadProfile() {
        NetworkClient.getApiClient().create(UgcVideoServiceBackend.class).userinfo().enqueue(new ActivityRequestCallback<UgcVideoServiceBackend.ProfileRes>(this) {
            @Override
            public void onRequestFailure(retrofit2.Call<UgcVideoServiceBackend.ProfileRes> call, Throwable t) {
                ToastUtils.showToast(EditProfileActivity.this, "网络异常, 请稍后再试");
            }

            @Override
            public void onRequestResponse(retrofit2.Call<UgcVideoServiceBackend.ProfileRes> call, retrofit2.Response<UgcVideoServiceBackend.ProfileRes> response) {
                if (response.isSuccessful()) {
                    profile = response.body();
                    // userIdText is assigned in onCreate, and loadProfile first runs from
                    // onResume, which comes after onCreate, so the field is set by the time this
                    // runs.
                    userIdText.setText(profile.uid);
                    CircleImageView avatar = findViewById(R.id.avatar);
                    // An empty avatar, nickname or description leaves the view's current content
                    // in place rather than clearing it.
                    if (!profile.avatar.isEmpty()) {
                        Glide.with(avatar).load(profile.avatar).into(avatar);
                    }
                    TextView author = findViewById(R.id.author);
                    if (!profile.author.isEmpty()) {
                        author.setText(profile.author);
                    }
                    TextView desc = findViewById(R.id.desc);
                    if (!profile.desc.isEmpty()){
                        desc.setText(profile.desc);
                    }
                    // A null or empty mobile shows the unbound label. onClick uses the same test
                    // to choose between the bind and change popup titles.
                    if (TextUtils.isEmpty(profile.mobile)) {
                        bindPhoneText.setText("未绑定");
                    } else {
                        bindPhoneText.setText(profile.mobile);
                    }
                    realNameText.setText(profile.idcard_checked ? "已认证" : "未认证");
                    // The icon shows only while the account is unverified. For example,
                    // idcard_checked false gives the unverified label together with a VISIBLE
                    // icon.
                    realNameIcon.setVisibility(profile.idcard_checked ? View.INVISIBLE : View.VISIBLE);
                } else {
                    ToastUtils.showToast(EditProfileActivity.this, "网络异常, 请稍后再试");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bind_phone:
                report("bindPhoneClick", "click", null);
                // The click is reported before this check, so a tap before the first profile load
                // is still reported but opens nothing. The popup title depends on profile.mobile.
                if (profile == null) {
                    return;
                }
                String title;
                if (TextUtils.isEmpty(profile.mobile)) {
                    title = "绑定手机号";
                } else {
                    title = "更换手机号";
                }
                // Whatever result the popup returns, onPhoneBound reloads the profile, so the
                // phone row always re-reads the server.
                new com.bytedance.sdk.commonsdk.biz.proguard.gg.BindPhonePopup(this, title).showPopup(result -> onPhoneBound(result));
                break;
            case R.id.rl_real_name:
                report("realNameClick", "click", null);
                // The verification outcome goes to onRealNameResult, which reloads the rows only
                // when it is true.
                requestIdCardVerify((result) -> {onRealNameResult(result);});
                break;
        }
    }

    public final void onPhoneBound(boolean result) {
        loadProfile();
    }

    /**
     * Only a true result triggers a reload; false leaves the rows as they are.
     */
    public final void onRealNameResult(Boolean success) {
        if (success) {
            loadProfile();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editprofile);

        bindViews();

        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        // Pads the title bar by the status bar height so its content sits below the system bar.
        ViewUtils.addStatusBarPadding(titleLayout);
        // SOFT_INPUT_ADJUST_NOTHING keeps this layout from resizing when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        ImageButton title = (ImageButton)findViewById(R.id.back);
        RelativeLayout avatar = (RelativeLayout)findViewById(R.id.avatarlayout);
        RelativeLayout author = (RelativeLayout)findViewById(R.id.authorlayout);
        RelativeLayout desc = (RelativeLayout)findViewById(R.id.desclayout);
        // authorText and descText are captured by the row listeners below to seed the edit dialog
        // with the row's current text.
        TextView authorText = (TextView) findViewById(R.id.author);
        TextView descText = (TextView) findViewById(R.id.desc);
        userIdText = (TextView) findViewById(R.id.tv_user_id);
        title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // An avatar tap starts the permission chain: storage first, then camera, then the
                // picker.
                requestStoragePermission();
            }
        });

        author.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // One dialog is created lazily and shared by the name and description rows. Its
                // listener reads editDialog.editType when the result arrives, so the result goes to
                // whichever field last opened it.
                if (editDialog == null) {
                    editDialog = new EditProfileDialog(EditProfileActivity.this);
                    Window dialogWindow = editDialog.getWindow();
                    dialogWindow.getAttributes();
                    // SOFT_INPUT_STATE_VISIBLE asks for the keyboard to open along with the
                    // dialog.
                    dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    editDialog.setOnEditListener(new EditProfileDialog.OnEditListener() {
                        
                        @Override
                        public void onEdited(UgcVideoServiceBackend.EditAuthorRes res) {
                            // Code 0 counts as accepted. The response's author field fills
                            // whichever row editType names, including the description row; any
                            // other code shows a review-failed toast.
                            if (res.code == 0) {
                                if (editDialog.editType == 0) {
                                    TextView authorText = (TextView) findViewById(R.id.author);
                                    authorText.setText(res.author);
                                } else {
                                    TextView desc = (TextView) findViewById(R.id.desc);
                                    desc.setText(res.author);
                                }
                            } else {
                                ToastUtils.showToast(EditProfileActivity.this, "审核未通过");
                            }
                        }

                    });
                }
                // editType 0 means nickname. It and initialText must be set before show() so the
                // dialog and the shared listener act on the nickname row, with a 15-character cap.
                editDialog.editType = 0;
                editDialog.initialText = authorText.getText().toString().trim();
                editDialog.setMaxLength(15);
                editDialog.show();
            }
        });

        desc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // This is the same lazy creation as in the nickname row. Whichever row is tapped
                // first creates the dialog with an identical listener, and the other row reuses
                // it.
                if (editDialog == null) {
                    editDialog = new EditProfileDialog(EditProfileActivity.this);
                    Window dialogWindow = editDialog.getWindow();
                    dialogWindow.getAttributes();
                    dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    editDialog.setOnEditListener(new EditProfileDialog.OnEditListener() {
                        @Override
                        public void onEdited(UgcVideoServiceBackend.EditAuthorRes res) {
                            if (res.code == 0) {
                                if (editDialog.editType == 0) {
                                    TextView authorText = (TextView) findViewById(R.id.author);
                                    authorText.setText(res.author);
                                } else {
                                    TextView desc = (TextView) findViewById(R.id.desc);
                                    desc.setText(res.author);
                                }
                            } else {
                                ToastUtils.showToast(EditProfileActivity.this, "审核未通过");
                            }
                        }
                    });
                }
                editDialog.initialText = descText.getText().toString().trim();
                // editType 1 routes the edited result to the description row, with a 100-character
                // cap.
                editDialog.editType = 1;
                editDialog.setMaxLength(100);
                editDialog.show();
            }
        });


        // Rebinding WeChat first asks for confirmation through showChangeWxDialog.
        findViewById(R.id.rl_change_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeWxDialog();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading in onResume instead of onCreate also refreshes the rows when the user comes
        // back from another activity.
        loadProfile();
    }
    /**
     * EventBus delivers this on the main thread, so loadProfile's view updates run where they
     * must.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxChangeEvent(WxChangeEvent changeEvent) {
        Logger.info("xxq", "onWxChangeEvent: 收到换绑微信事件");
        loadProfile();
    }



    /**
     * Last step of the avatar chain, run after the file has been PUT to its upload URL. The
     * editavatar call takes no arguments. Code 0 reports success and shows the returned avatar;
     * any other code or an unsuccessful HTTP response reports failure with a message.
     */
    public final void requestAvatarEdit(String uploadPath, ResultCallback callback) {
        NetworkClient.getApiClient().create(UgcVideoServiceBackend.class).editavatar().enqueue(new ActivityRequestCallback<UgcVideoServiceBackend.EditAvatarRes>(EditProfileActivity.this) {
            @Override
            public void onRequestFailure(retrofit2.Call<UgcVideoServiceBackend.EditAvatarRes> call, Throwable t) {
                if (callback!= null) {
                    callback.onResult(false, "网络异常:" + t.getLocalizedMessage());
                }
            }

            @Override
            public void onRequestResponse(retrofit2.Call<UgcVideoServiceBackend.EditAvatarRes> call, retrofit2.Response<UgcVideoServiceBackend.EditAvatarRes> response) {
                if (response.isSuccessful()) {
                    UgcVideoServiceBackend.EditAvatarRes res = response.body();
                    if (res.code == 0) {
                        if (callback != null) {
                            // The callback fires before the new image loads, so the loading popup
                            // closes while Glide is still fetching.
                            callback.onResult(true, "");
                        }
                        CircleImageView avatar = findViewById(R.id.avatar);
                        if (!res.avatar.isEmpty()) {
                            Glide.with(avatar).load(res.avatar).into(avatar);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(false, "头像审核未通过");
                        }
                    }

                } else {
                    if (callback != null) {
                        callback.onResult(false, "网络异常:"+response.message());
                    }
                }
            }
        });

    }

    /**
     * Despite its name, this returns the extension after the last dot, which is what
     * getImgUploadPath receives. For example, "a/b/photo.jpg" gives "jpg". "photo." and "photo"
     * are returned whole because no character follows a dot. null and "" come back unchanged.
     */
    public final String getFileName(String fileName) {
        if ((fileName != null) && (fileName.length() > 0)) {
            int dot = fileName.lastIndexOf('.');
            if ((dot >-1) && (dot < (fileName.length() - 1))) {
                return fileName.substring(dot + 1);
            }
        }
        return fileName;
    }
    

    /**
     * Posts the callback to the main thread, because OkHttp runs enqueue callbacks on a background
     * thread while the final callback dismisses a popup and shows toasts.
     */
    public final void notifyCallbackOnUi(ResultCallback callback, boolean success, String errorMsg) {
        runOnUiThread(() -> {
            callback.onResult(success, errorMsg);
        });
    }

    // Content URIs are streamed through the content resolver; file paths are sent as plain files.
    public final RequestBody buildRequestBody(String contentType, String path) throws IOException {
        final String mediaType = contentType;
        // A null path throws here, and uploadFile turns that into a step-1 failure.
        if (path == null) {
            throw new IllegalArgumentException();
        }
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        if ((scheme != null) && !scheme.equals("file")) {
            AssetFileDescriptor fileDescriptor = null;
            try {
                final ContentResolver resolver = getContentResolver();
                fileDescriptor = resolver.openAssetFileDescriptor(uri, "r");
                // The length is read once up front so contentLength can report it. The descriptor
                // is closed right away, and writeTo opens its own stream.
                final long length = fileDescriptor.getLength();
                fileDescriptor.close();
                AssetFileDescriptor finalFileDescriptor = fileDescriptor;
                return new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return MediaType.parse(mediaType);
                    }

                    @Override
                    public long contentLength() throws IOException {
                        return length;
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        // Each writeTo call opens a fresh stream from the resolver and closes it
                        // through try-with-resources.
                        try (Source source = Okio.source(resolver.openInputStream(uri))){
                            sink.writeAll(source);
                        }
                    }
                };
            } catch (Exception exception) {
                // If opening or measuring the descriptor fails, it is closed if it was opened, and
                // the code falls through to treat the whole URI string as a file path.
                if (fileDescriptor != null) {
                    try {
                        fileDescriptor.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return RequestBody.create(MediaType.parse(mediaType), new File(uri.toString()));
        }
        return RequestBody.create(MediaType.parse(mediaType), new File(uri.getPath()));
    }

    public final void requestCameraPermission() {
        // The camera permission outcome is passed to pickImage as granted, so the picker opens on
        // either result and PictureHelper receives the flag.
        requestOnePermission(getRequestPermissionModel(Manifest.permission.CAMERA), this::pickImage);
    }

    public final void requestStoragePermission() {
        // Storage permission gates the rest of the chain. Only a grant continues to the camera
        // request; a denial ends with a toast.
        requestOnePermission(getRequestPermissionModel(Manifest.permission.WRITE_EXTERNAL_STORAGE), new ActivityResultCallback<Boolean>() {
            @Override
            public void onActivityResult(Boolean result) {
                if (result) {
                    requestCameraPermission();
                } else {
                    ToastUtils.showToast(EditProfileActivity.this, "无法读取文件，请检查是否已授予存储空间权限");
                }
            }
        });
    }



    public void pickImage(boolean granted) {
        try {
            // Opens the picker and forwards the cropped path of the first returned item. An empty
            // result or a cancel does nothing.
            PictureHelper.pickMedia(this, true, granted, true, false, 0, new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    if (result.isEmpty()) {
                        return;
                    }
                    String image = result.get(0).getCutPath();
                    onImageSelected(image);
                }

                @Override
                public void onCancel() {

                }
            });
        } catch (Exception e) {
            // Any exception while starting the picker is shown as a permission toast.
            ToastUtils.showToast(this, "权限不足");
        }

    }



    public final void showChangeWxDialog() {
        // In the confirmation dialog, cancel only dismisses it, while confirm dismisses it and
        // then starts WeChat authorization.
        com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder.show(this, R.layout.dialog_change_wx, new com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder.ViewBinder() {
            @Override
            public void bindView(com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder dialog, View parentView) {
                parentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                parentView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        sendWechatAuth();
                    }
                });
            }
        }).show();
    }

    public final void sendWechatAuth() {
        // Builds a WeChat authorization request with the snsapi_userinfo scope. Its state field
        // carries a Gson-serialised WxStateModel.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        WxStateModel stateModel = new WxStateModel("", true);
        String josnData = new Gson().toJson(stateModel);
        req.state = josnData;
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        boolean isSuccess = iwxapi.sendReq(req);
        // sendReq returning false is treated as WeChat not being installed; that case is reported
        // and shown as a toast.
        if (!isSuccess) {
            report("loginWechat", "noinstall", null);
            ToastUtils.showToast(this, "无法打开微信，请先安装微信");
        }
    }

    /**
     * PUTs the file at path to the server-given uploadUrl with the given content type, then calls
     * requestAvatarEdit on success. Results handed to the callback are posted to the main thread.
     * Failures are tagged 1, 2 or 3 for body building, transport and a non-2xx response.
     */
    public final void uploadFile(String path, String uploadUrl, String contentType, ResultCallback callback) {
        try {
            ResultCallback uiCallback = callback != null
                    ? (success, errorMsg) -> notifyCallbackOnUi(callback, success, errorMsg)
                    : null;
            RequestBody body;
            try {
                body = buildRequestBody(contentType, path);
            } catch (Exception e) {
                if (uiCallback != null) {
                    uiCallback.onResult(false, "上传失败1:" + e.getLocalizedMessage());
                } else {
                    // Without a callback, the body-building error is shown directly as a toast
                    // instead.
                    ToastUtils.showToast(this, "上传失败1:" + e.getLocalizedMessage());
                }
                return;
            }
            Request request = new Request.Builder().url(uploadUrl).put(body).build();
            NetworkClient.getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Results are dropped once the activity is finishing or destroyed, so no
                    // callback reaches a closed screen.
                    if (!isDestroyed() && !isFinishing()) {
                        if (uiCallback != null) {
                            uiCallback.onResult(false, "上传失败2:" + e.getLocalizedMessage());
                        }
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is never read, so the response is closed at once to free the
                    // connection. isSuccessful and message still work afterwards.
                    response.close();
                    if (!isDestroyed() && !isFinishing()) {
                        if (response.isSuccessful()) {
                            // uiCallback is passed on, so the avatar-edit outcome also reaches the
                            // main thread.
                            requestAvatarEdit(uploadUrl, uiCallback);
                        } else {
                            if (uiCallback != null) {
                                uiCallback.onResult(false, "上传失败3:" + response.message());
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            ToastUtils.showToast(this, "上传失败");
        }
    }

    /**
     * Shows a loading popup that ignores outside touches, asks the backend for an upload URL and
     * content type keyed by the image's extension, then uploads. The popup is dismissed when
     * getting the URL fails or when uploadFile reports a result.
     */
    public final void onImageSelected(String path) {
        try {
            BasePopupView loading = new com.bytedance.sdk.commonsdk.biz.proguard.hd.XPopup.Builder(this)
                    .setPopupCallback(new com.bytedance.sdk.commonsdk.biz.proguard.md.SimpleCallback() {
                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            super.onDismiss(popupView);
                            // ActivityStack records the popup's show and dismiss by its class
                            // name.
                            ActivityStack.getInstance().recordDialog(false, popupView.getClass().getName());
                        }

                        @Override
                        public void onShow(BasePopupView popupView) {
                            super.onShow(popupView);
                            ActivityStack.getInstance().recordDialog(true, popupView.getClass().getName());
                        }
                    }).popupAnimation(com.bytedance.sdk.commonsdk.biz.proguard.kd.PopupAnimation.NoAnimation).hasShadowBg(false).isDestroyOnDismiss(Boolean.TRUE).dismissOnTouchOutside(Boolean.FALSE)
                    .asLoading(null, R.layout.loading).show();
            // nullToEmpty turns a null path into "", so getFileName sends "" instead of null.
            NetworkClient.getApiClient().create(UgcVideoServiceBackend.class).getImgUploadPath(getFileName(Strings.nullToEmpty(path)))
                    .enqueue(new ActivityRequestCallback<UgcVideoServiceBackend.GetUploadPathRes>(this) {
                        @Override
                        public void onRequestResponse(retrofit2.Call<UgcVideoServiceBackend.GetUploadPathRes> call,
                                retrofit2.Response<UgcVideoServiceBackend.GetUploadPathRes> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                uploadFile(path, response.body().url, response.body().contentType,
                                        (success, errorMsg) -> onUploadFinished(loading, success, errorMsg));
                            } else {
                                loading.smartDismiss();
                                ToastUtils.showToast(EditProfileActivity.this, "网络异常, 请稍后再试");
                            }
                        }

                        @Override
                        public void onRequestFailure(retrofit2.Call<UgcVideoServiceBackend.GetUploadPathRes> call, Throwable t) {
                            loading.smartDismiss();
                            ToastUtils.showToast(EditProfileActivity.this, "网络异常, 请稍后再试");
                        }

                        // Both branches dismiss the popup; only a failure also shows errorMsg,
                        // such as the avatar-review message from requestAvatarEdit.
                        public final void onUploadFinished(BasePopupView popupView, boolean success, String errorMsg) {
                            if (success) {
                                popupView.dismiss();
                            } else {
                                popupView.dismiss();
                                ToastUtils.showToast(EditProfileActivity.this, errorMsg);
                            }
                        }
                    });
        } catch (Exception e) {
            // Any exception while setting up the popup or request is shown as a permission toast.
            ToastUtils.showToast(this, "权限不足");
        }
    }


}
