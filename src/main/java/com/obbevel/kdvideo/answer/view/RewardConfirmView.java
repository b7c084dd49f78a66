/*
 * Shows a centered popup with a reward amount and a confirm button that dismisses the popup and
 * then runs onConfirm. amountText must be set before onCreate runs.
 */
package com.obbevel.kdvideo.answer.view;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewClickListener;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.databinding.DialogRewardConfirmBinding;
import com.obbevel.mygold.dialog.BaseCenterPopupView;

public class RewardConfirmView extends BaseCenterPopupView implements ViewClickListener {

    public DialogRewardConfirmBinding binding;
    public String amountText;
    public Runnable onConfirm;

    @Override
    public void onDestroy() {
        // The binding is valid only between onCreate and onDestroy.
        binding = null;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_reward_confirm;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered through viewClick.
        if (v == binding.btnConfirm) {
            dismiss();
            if (onConfirm != null) {
                onConfirm.run();
            }
        }
    }

    @Override
    public void onCreate() {
        binding = DialogRewardConfirmBinding.bind(getPopupImplView());
        viewClick(binding.btnConfirm);

        // Strips a leading "+", the text from "元" on, and all spaces: "+ 1.5元" becomes " 1.5元",
        // then " 1.5", then "1.5". The result is parsed as HTML.
        if (amountText.startsWith("+")) {
            amountText = amountText.substring(1);
        }
        if (amountText.endsWith("元")) {
            amountText = amountText.split("元")[0];
        }
        amountText = amountText.replaceAll(" ", "");

        if (!TextUtils.isEmpty(amountText)) {
            binding.tvAmount.setText(Html.fromHtml(amountText));
        }
    }

    protected RewardConfirmView() {
        super(null);
    }
}
