package com.obbevel.mygold.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;

import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.message.GotoPageMessage;
import com.shupingshijie.dj02.R;

/**
 * The logged-in user's withdrawal progress: its button closes the popup and opens the withdrawal
 * page; close only closes it. The reward answer that leads here carries nothing to show.
 */
public class WithdrawProgressDialog extends BaseFullScreenPopupView {

    private View withdrawButton;
    private View closeButton;

    public WithdrawProgressDialog(@NonNull Context context, ChatsServiceBackend.ReportRewardRes rewardRes) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_withdraw_progress;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        withdrawButton = getPopupImplView().findViewById(R.id.tv_withdraw);
        closeButton = getPopupImplView().findViewById(R.id.img_close);
        viewClick(withdrawButton, closeButton);
    }

    @Override
    public void onClick(View view) {
        if (view == withdrawButton) {
            dismiss();
            EventBus.getDefault().post(new GotoPageMessage("withdraw"));
        } else if (view == closeButton) {
            dismiss();
        }
    }
}
