package com.obbevel.mygold.chat;

import android.os.Bundle;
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
 * Sends a red packet into a room (extras "roomType" and "roomId"): a "redpacket" message whose
 * value is the amount and whose text is the greeting. It closes once the server takes it.
 */
public class SendRedpacketActivity extends BaseActivity {
    public String roomType;
    public String roomId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initEnabled = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_redpacket);
        roomType = getIntent().getStringExtra("roomType");
        roomId = getIntent().getStringExtra("roomId");
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        findViewById(R.id.button).setOnClickListener(v -> send());
    }

    public final void send() {
        String amount = ((EditText) findViewById(R.id.money)).getText().toString().trim();
        if (Strings.isNullOrEmpty(amount)) {
            ToastUtils.showToast(this, "请输入金额");
            return;
        }
        String text = ((EditText) findViewById(R.id.text_input)).getText().toString().trim();
        ChatsServiceBackend.NewMessage message = new ChatsServiceBackend.NewMessage();
        message.roomType = roomType;
        message.roomId = roomId;
        message.type = "redpacket";
        message.value = amount;
        message.text = Strings.isNullOrEmpty(text) ? "恭喜发财，大吉大利" : text;
        findViewById(R.id.button).setEnabled(false);
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).postMessages(message)
                .enqueue(new ActivityRequestCallback<ChatsServiceBackend.NewMessageRes>(this) {
                    @Override
                    public void onRequestResponse(Call<ChatsServiceBackend.NewMessageRes> call, Response<ChatsServiceBackend.NewMessageRes> response) {
                        findViewById(R.id.button).setEnabled(true);
                        if (!response.isSuccessful() || response.body() == null) {
                            ToastUtils.showToast(SendRedpacketActivity.this, "网络异常，请稍后再试");
                            return;
                        }
                        if (response.body().error != 0) {
                            ToastUtils.showToast(SendRedpacketActivity.this, Strings.nullToEmpty(response.body().message));
                            return;
                        }
                        finish();
                    }

                    @Override
                    public void onRequestFailure(Call<ChatsServiceBackend.NewMessageRes> call, Throwable t) {
                        findViewById(R.id.button).setEnabled(true);
                        ToastUtils.showToast(SendRedpacketActivity.this, "网络异常，请稍后再试");
                    }
                });
    }
}
