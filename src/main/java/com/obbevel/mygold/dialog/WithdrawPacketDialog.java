package com.obbevel.mygold.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;

import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.message.GotoPageMessage;
import com.shupingshijie.dj02.R;

/**
 * The withdrawal red packet: its button closes the popup and opens the withdrawal page; close
 * only closes it. The reward answer that leads here carries nothing to show.
 */
public class WithdrawPacketDialog extends BaseCenterPopupView {

    private View openButton;
    private View closeButton;

    public WithdrawPacketDialog(@NonNull Context context, ChatsServiceBackend.ReportRewardRes rewardRes) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_withdraw_packet;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        openButton = getPopupImplView().findViewById(R.id.tv_open);
        closeButton = getPopupImplView().findViewById(R.id.img_close);
        viewClick(openButton, closeButton);
    }

    @Override
    public void onClick(View view) {
        if (view == openButton) {
            dismiss();
            EventBus.getDefault().post(new GotoPageMessage("withdraw"));
        } else if (view == closeButton) {
            dismiss();
        }
    }
}
