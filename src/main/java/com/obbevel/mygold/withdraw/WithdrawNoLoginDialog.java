package com.obbevel.mygold.withdraw;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginState;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.dialog.BaseFullScreenPopupView;
import com.shupingshijie.dj02.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Shown instead of the withdrawal progress while the user is not logged in: withdrawing needs a
 * login, so its button closes the popup and asks for the login; close only closes it. The reward
 * answer that leads here carries nothing to show.
 */
public class WithdrawNoLoginDialog extends BaseFullScreenPopupView {

    private View loginButton;
    private View closeButton;

    public WithdrawNoLoginDialog(@NonNull Context context, ChatsServiceBackend.ReportRewardRes rewardRes) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_withdraw_no_login;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        loginButton = getPopupImplView().findViewById(R.id.tv_login);
        closeButton = getPopupImplView().findViewById(R.id.img_close);
        viewClick(loginButton, closeButton);
    }

    @Override
    public void onClick(View view) {
        if (view == loginButton) {
            report("clickLogin", "");
            dismiss();
            EventBus.getDefault().post(new LoginState());
        } else if (view == closeButton) {
            dismiss();
        }
    }
}
