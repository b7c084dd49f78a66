package com.obbevel.mygold.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.google.common.base.Strings;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.shupingshijie.dj02.R;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A room's description (extras "type" and "id"). The owner can edit and save it; a saved change
 * finishes with result code 2, which makes the room's settings page reload.
 */
public class RoomDescActivity extends BaseActivity {
    public String roomType;
    public String roomId;
    public EditText descText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initEnabled = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_desc);
        roomType = getIntent().getStringExtra("type");
        roomId = getIntent().getStringExtra("id");
        descText = findViewById(R.id.desc_text);
        descText.setEnabled(false);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        findViewById(R.id.button).setOnClickListener(v -> saveDesc());
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).getRoomInfo(roomType, roomId, true)
                .enqueue(new ActivityRequestCallback<ChatsServiceBackend.GetInfoRes>(this) {
                    @Override
                    public void onRequestResponse(Call<ChatsServiceBackend.GetInfoRes> call, Response<ChatsServiceBackend.GetInfoRes> response) {
                        ChatsServiceBackend.GetInfoRes res = response.body();
                        if (!response.isSuccessful() || res == null) {
                            ToastUtils.showToast(RoomDescActivity.this, "网络异常，请稍后再试");
                            return;
                        }
                        descText.setText(Strings.nullToEmpty(res.desc));
                        descText.setEnabled(res.owner);
                        findViewById(R.id.button).setVisibility(res.owner ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onRequestFailure(Call<ChatsServiceBackend.GetInfoRes> call, Throwable t) {
                        ToastUtils.showToast(RoomDescActivity.this, "网络异常，请稍后再试");
                    }
                });
    }

    public final void saveDesc() {
        ChatsServiceBackend.UpdateRoomReq req = new ChatsServiceBackend.UpdateRoomReq();
        req.roomType = roomType;
        req.roomId = roomId;
        req.desc = descText.getText().toString();
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).updateRoom(req)
                .enqueue(new ActivityRequestCallback<ChatsServiceBackend.BaseRes>(this) {
                    @Override
                    public void onRequestResponse(Call<ChatsServiceBackend.BaseRes> call, Response<ChatsServiceBackend.BaseRes> response) {
                        if (!response.isSuccessful() || response.body() == null) {
                            ToastUtils.showToast(RoomDescActivity.this, "网络异常，请稍后再试");
                            return;
                        }
                        if (response.body().error != 0) {
                            ToastUtils.showToast(RoomDescActivity.this, Strings.nullToEmpty(response.body().message));
                            return;
                        }
                        setResult(2, new Intent());
                        finish();
                    }

                    @Override
                    public void onRequestFailure(Call<ChatsServiceBackend.BaseRes> call, Throwable t) {
                        ToastUtils.showToast(RoomDescActivity.this, "网络异常，请稍后再试");
                    }
                });
    }
}
