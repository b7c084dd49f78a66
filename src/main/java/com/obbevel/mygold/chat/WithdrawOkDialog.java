package com.obbevel.mygold.chat;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.google.common.base.Strings;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.shupingshijie.dj02.R;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The withdraw dialog the room's buttons open. It shows the user's money and the withdraw options
 * (geWithdrawInfoV2), or one given option; tapping an enabled option withdraws its rmb
 * (withdrawV2) and shows the server's answer. onDone runs when the dialog goes away. scene names
 * the button that opened it ("level", "signin", "pin", or a page message's param0).
 */
public class WithdrawOkDialog {

    public static void show(Activity activity, String scene, Runnable onDone) {
        if (activity == null) {
            return;
        }
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).geWithdrawInfoV2()
                .enqueue(new ActivityRequestCallback<ChatsServiceBackend.GetMoneyInfoRes>(activity) {
                    @Override
                    public void onRequestResponse(Call<ChatsServiceBackend.GetMoneyInfoRes> call, Response<ChatsServiceBackend.GetMoneyInfoRes> response) {
                        ChatsServiceBackend.GetMoneyInfoRes info = response.body();
                        if (!response.isSuccessful() || info == null) {
                            ToastUtils.showToast(activity, "网络异常，请稍后再试");
                            return;
                        }
                        show(activity, info, info.items, onDone);
                    }

                    @Override
                    public void onRequestFailure(Call<ChatsServiceBackend.GetMoneyInfoRes> call, Throwable t) {
                        ToastUtils.showToast(activity, "网络异常，请稍后再试");
                    }
                });
    }

    public static void show(AppCompatActivity activity, String scene, ChatsServiceBackend.WithdrawConfigItem item, Runnable onDone) {
        if (activity == null || item == null) {
            return;
        }
        show(activity, null, Collections.singletonList(item), onDone);
    }

    private static void show(Activity activity, ChatsServiceBackend.GetMoneyInfoRes info, List<ChatsServiceBackend.WithdrawConfigItem> items, Runnable onDone) {
        DialogBuilder.build(activity, R.layout.dialog_withdraw_ok, (dialog, view) -> {
            view.findViewById(R.id.close).setOnClickListener(v -> dialog.dismiss());
            if (info != null) {
                ((TextView) view.findViewById(R.id.title)).setText(Strings.isNullOrEmpty(info.name) ? "提现" : info.name);
                ((TextView) view.findViewById(R.id.money)).setText(Strings.nullToEmpty(info.money));
                ((TextView) view.findViewById(R.id.note)).setText(Strings.nullToEmpty(info.note));
            }
            TextView message = view.findViewById(R.id.message);
            LinearLayout box = view.findViewById(R.id.items);
            if (items == null) {
                return;
            }
            for (ChatsServiceBackend.WithdrawConfigItem item : items) {
                TextView option = new TextView(activity);
                option.setGravity(Gravity.CENTER);
                option.setPadding(0, 24, 0, 24);
                option.setTextSize(15);
                option.setText(Strings.nullToEmpty(item.rmbText) + " " + Strings.nullToEmpty(item.title));
                option.setTextColor(activity.getResources().getColor(item.enable ? R.color.main_color : R.color.gray));
                option.setEnabled(item.enable);
                option.setTag(item.enable);
                option.setOnClickListener(v -> withdraw(activity, box, message, item));
                box.addView(option, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }).setOnDismissListener(() -> {
            if (onDone != null) {
                onDone.run();
            }
        }).show();
    }

    private static void withdraw(Activity activity, LinearLayout box, TextView message, ChatsServiceBackend.WithdrawConfigItem item) {
        setEnabled(box, false);
        ChatsServiceBackend.WithdrawReq req = new ChatsServiceBackend.WithdrawReq();
        req.amount = item.rmb;
        req.deviceToken = "";
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).withdrawV2(req)
                .enqueue(new ActivityRequestCallback<ChatsServiceBackend.WithdrawRes>(activity) {
                    @Override
                    public void onRequestResponse(Call<ChatsServiceBackend.WithdrawRes> call, Response<ChatsServiceBackend.WithdrawRes> response) {
                        ChatsServiceBackend.WithdrawRes res = response.body();
                        if (!response.isSuccessful() || res == null) {
                            setEnabled(box, true);
                            ToastUtils.showToast(activity, "网络异常，请稍后再试");
                            return;
                        }
                        message.setVisibility(View.VISIBLE);
                        message.setText(Strings.nullToEmpty(res.message));
                        // A refused withdrawal leaves the options open for another choice.
                        setEnabled(box, res.error != 0);
                    }

                    @Override
                    public void onRequestFailure(Call<ChatsServiceBackend.WithdrawRes> call, Throwable t) {
                        setEnabled(box, true);
                        ToastUtils.showToast(activity, "网络异常，请稍后再试");
                    }
                });
    }

    /**
     * An option the server marked disabled stays disabled.
     */
    private static void setEnabled(LinearLayout box, boolean enabled) {
        for (int i = 0; i < box.getChildCount(); i++) {
            View option = box.getChildAt(i);
            option.setEnabled(enabled && Boolean.TRUE.equals(option.getTag()));
        }
    }
}
