/*
 * Binds the share-reward dialog scheduled by InviteActivity.scheduleRewardDialog. The HTML title,
 * the plain description and the button label come from the share-guide fields. The rotating light
 * and the pulsing button animators are stored on the activity, whose dismiss listener cancels
 * them. The button shares through shareInvite before dismissing, while the close icon only reports
 * and dismisses.
 */
package com.obbevel.kdvideo.invite;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import com.bytedance.sdk.commonsdk.biz.proguard.helpers.AnimatorHelper;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

public class RewardDialogCallback implements DialogBuilder.ViewBinder {
    private final InviteActivity inviteActivity;
    private final String title;
    private final String buttonText;
    private final String redDesc;

    public RewardDialogCallback(InviteActivity activity, String title, String redDesc, String buttonText) {
        this.inviteActivity = activity;
        this.title = title;
        this.redDesc = redDesc;
        this.buttonText = buttonText;
    }

    @Override
    public void bindView(DialogBuilder dialog, View view) {
        TextView titleView = view.findViewById(R.id.tv_dialog_title);
        titleView.setText(Html.fromHtml(title));
        LoadImageView lightImage = view.findViewById(R.id.img_light);
        // Stored on the activity rather than here, because cancelRewardAnimators runs from the
        // dismiss listener that the activity set.
        inviteActivity.rewardLightAnimator = AnimatorHelper.rotateAnimator(lightImage);
        inviteActivity.rewardLightAnimator.start();

        TextView textDesc = view.findViewById(R.id.tv_red_desc);
        textDesc.setText(redDesc);
        TextView rewardBt = view.findViewById(R.id.tv_bt);
        inviteActivity.rewardButtonAnimator = AnimatorHelper.pulseAnimator(rewardBt);
        inviteActivity.rewardButtonAnimator.start();
        rewardBt.setText(buttonText);
        rewardBt.setOnClickListener(v -> this.onRewardBtClick(dialog, v));

        View closeView = view.findViewById(R.id.img_close);
        closeView.setOnClickListener(v -> this.onRewardCloseClick(dialog, v));
    }

    private void onRewardBtClick(DialogBuilder dialog, View v) {
        inviteActivity.report("InviteRewardDialogBt", "click", null);
        // Sharing starts before the dismiss, so with the text method the confirm dialog opens
        // while this one is closing.
        inviteActivity.shareInvite();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onRewardCloseClick(DialogBuilder dialog, View v) {
        inviteActivity.report("InviteRewardDialogClose", "click", null);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
