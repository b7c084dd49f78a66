package com.obbevel.mygold.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.shupingshijie.dj02.R;

/**
 * Tells that a reward was paid out: the server's message (HTML) as the title; OK and close both
 * close the popup.
 */
public class QuickWithdrawSuccessDialog extends BaseCenterPopupView {

    private final ChatsServiceBackend.GetRewardRes rewardRes;
    private View sureButton;
    private View closeButton;

    public QuickWithdrawSuccessDialog(@NonNull Context context, ChatsServiceBackend.GetRewardRes rewardRes) {
        super(context);
        this.rewardRes = rewardRes;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_quick_withdraw_success;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View view = getPopupImplView();
        TextView titleView = view.findViewById(R.id.tv_dialog_title);
        view.findViewById(R.id.tv_desc).setVisibility(GONE);
        if (rewardRes != null && !TextUtils.isEmpty(rewardRes.message)) {
            titleView.setText(Html.fromHtml(rewardRes.message));
        }
        sureButton = view.findViewById(R.id.tv_sure);
        closeButton = view.findViewById(R.id.img_dialog_close);
        viewClick(sureButton, closeButton);
    }

    @Override
    public void onClick(View view) {
        if (view == sureButton || view == closeButton) {
            dismiss();
        }
    }
}
