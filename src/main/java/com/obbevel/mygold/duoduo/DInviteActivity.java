/*
 * Shows an invite screen. On create it wires the back, rule, copy and invite buttons, starts a
 * pulse animation on the invite button, and asks the backend for invite info. The response is
 * stored in inviteInfo, which the copy button, the send action and the rule dialog all read, so
 * they do nothing until a response has arrived. Each dialog is built by DialogBuilder with a bind
 * callback that finds its views and hooks its buttons; the invite dialog also runs a second pulse
 * animation that its dismiss listener cancels. Dialog shows and button clicks are passed to report
 * before the dialog is dismissed.
 */
package com.obbevel.mygold.duoduo;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import com.bytedance.sdk.commonsdk.biz.proguard.helpers.AnimatorHelper;
import com.bytedance.sdk.commonsdk.biz.proguard.helpers.ClipboardUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.helpers.WeChatShareUtils;
import retrofit2.Call;
import retrofit2.Response;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.service.duoduo.DUserInfoServiceBackend;
import com.obbevel.kdvideo.invite.model.InviteActivityInfoModel;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

public class DInviteActivity extends BaseActivity {

    /**
     * Back button; tapping it only finishes the activity.
     */
    public LoadImageView backImage;

    public TextView atOnceInviteText;
    /**
     * Pulse on the invite button, started in onCreate and cancelled and cleared in onDestroy.
     */
    public AnimatorSet atOnceAnimator;
    /**
     * Pulse on the invite dialog's send button, created on each bind of that dialog and cleared by
     * cancelSendAnimation when the dialog is dismissed.
     */
    public AnimatorSet sendAnimator;

    /**
     * Null until the first successful refresh response. The copy button, the send action and
     * showRuleDialog check it first, and bindRuleDialog is reached here only through
     * showRuleDialog.
     */
    public InviteActivityInfoModel inviteInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        atOnceInviteText = findViewById(R.id.tv_at_once_invite);
        atOnceInviteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DInviteActivity.this.showAtOnceInviteDialog();
            }
        });

        backImage = findViewById(R.id.img_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DInviteActivity.this.finish();
            }
        });

        TextView ruleText = findViewById(R.id.tv_rule);
        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DInviteActivity.this.showRuleDialog();
            }
        });

        TextView copyButton = findViewById(R.id.tv_copy_invite);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to copy until the invite info has loaded
                if (DInviteActivity.this.inviteInfo == null) {
                    return;
                }
                ClipboardUtils.copyToClipboard(DInviteActivity.this.inviteInfo.share_text);
                ToastUtils.showToast(DInviteActivity.this, "已成功复制邀请码");
            }
        });

        // The animator is kept in a field so onDestroy can stop it with the activity.
        atOnceAnimator = AnimatorHelper.pulseAnimator(atOnceInviteText);
        atOnceAnimator.start();
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and the reset make a second cancel a no-op.
        if (null != atOnceAnimator) {
            atOnceAnimator.cancel();
            atOnceAnimator = null;
        }
    }

    public void refresh() {
        // The request is enqueued, so it runs asynchronously and the UI is filled in the callback
        // rather than here.
        Call<InviteActivityInfoModel> inviteActivityInfo = NetworkClient.getApiClient().create(DUserInfoServiceBackend.class).inviteInfo();
        inviteActivityInfo.enqueue(new ActivityRequestCallback<InviteActivityInfoModel>(this) {
            @Override
            public void onRequestFailure(Call<InviteActivityInfoModel> call, Throwable t) {
                ToastUtils.showToast(DInviteActivity.this, "网络异常，请稍后再试");
            }

            @Override
            public void onRequestResponse(Call<InviteActivityInfoModel> call, Response<InviteActivityInfoModel> response) {
                // A non-successful status or an empty body gets the same toast as a transport
                // failure, and inviteInfo keeps whatever value it had before.
                if (!response.isSuccessful() || response.body() == null) {
                    ToastUtils.showToast(DInviteActivity.this, "网络异常，请稍后再试");
                    return;
                }

                inviteInfo = response.body();
                // Each image is loaded only when its URL is present; otherwise the view is left
                // untouched.
                if (inviteInfo.head_image != null) {
                    LoadImageView inviteType = findViewById(R.id.img_top);
                    Glide.with(inviteType).load(inviteInfo.head_image).into(inviteType);
                }

                if (inviteInfo.skill_image != null) {
                    LoadImageView inviteType = findViewById(R.id.img_invite_skill);
                    Glide.with(inviteType).load(inviteInfo.skill_image).into(inviteType);
                }

                TextView skillDescTextView = findViewById(R.id.tv_invite_tips);
                // Status text and skills are rendered as HTML, so the server can send markup in
                // them.
                skillDescTextView.setText(Html.fromHtml(inviteInfo.status_desc));

                TextView tv_invite_code = findViewById(R.id.tv_my_invite_coe);
                tv_invite_code.setText(inviteInfo.invite_code);

                TextView tv_invite_skill = findViewById(R.id.tv_invite_skill);
                tv_invite_skill.setText(Html.fromHtml(inviteInfo.skills));
            }
        });
    }

    public final void showAtOnceInviteDialog() {
        // The dialog is not cancelable, so it closes through the close or send buttons, which both
        // dismiss it. Dismissing runs cancelSendAnimation, and showing it triggers a report.
        DialogBuilder.build(this, R.layout.dialog_at_once_invite, this::bindAtOnceInviteDialog).setCancelable(false).setTheme(R.style.CustomStyle).setFullScreen(true).setOnShowListener(this::onInviteDialogShow).setOnDismissListener(DInviteActivity.this::cancelSendAnimation).show();
    }

    public final void bindAtOnceInviteDialog(DialogBuilder dialogBuilder, View view) {
        LoadImageView sendImage = view.findViewById(R.id.img_send_bt);

        // A new animator is assigned on every bind. The one from the previous showing was already
        // cancelled when that dialog was dismissed.
        sendAnimator = AnimatorHelper.pulseAnimator(sendImage);
        sendAnimator.start();
        sendImage.setOnClickListener(v -> DInviteActivity.this.onInviteSendClick(dialogBuilder, v));

        View closeImage = view.findViewById(R.id.img_dialog_close);
        closeImage.setOnClickListener(v -> DInviteActivity.this.onInviteDialogCloseClick(dialogBuilder, v));
    }

    public final void onInviteDialogCloseClick(DialogBuilder dialogBuilder, View v) {
        report("clickInviteDialogClose", "click", null);
        dialogBuilder.dismiss();
    }

    public final void onInviteSendClick(DialogBuilder dialogBuilder, View v) {
        report("clickInviteDialogSend", "click", null);
        // If the info has not loaded, null is passed, so shareInviteText returns at once, yet the
        // click is still reported and the dialog still closes.
        shareInviteText(inviteInfo != null ? inviteInfo.share_text : null);
        dialogBuilder.dismiss();
    }

    private void shareInviteText(String text) {
        // Null or empty text copies nothing and does not open WeChat.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // The text is copied before WeChat is launched. launchWeChat receives only the activity,
        // so the clipboard is the only route the text takes from here.
        ClipboardUtils.copyToClipboard(text);
        WeChatShareUtils.launchWeChat(this);
    }

    public final void onInviteDialogShow(com.kongzue.dialog.util.BaseDialog dialog) {
        report("InviteDialogShow", "show", null);
    }

    public final void cancelSendAnimation() {
        // Clearing the field makes a repeated dismiss harmless.
        if (null != sendAnimator) {
            sendAnimator.cancel();
            sendAnimator = null;
        }
    }

    private void showRuleDialog() {
        // This guard is what lets bindRuleDialog read inviteInfo.rules without a null check.
        if (inviteInfo == null) {
            return;
        }
        DialogBuilder.build(this, R.layout.dialog_rule, this::bindRuleDialog).setTheme(R.style.CustomStyle).setFullScreen(true).show();
    }

    public final void onRuleDialogSureClick(DialogBuilder dialogBuilder, View v) {
        report("clickRuleDialogSure", "click", null);
        dialogBuilder.dismiss();
    }

    public final void onRuleDialogCloseClick(DialogBuilder dialogBuilder, View v) {
        report("clickRuleDialogClose", "click", null);
        dialogBuilder.dismiss();
    }

    public final void bindRuleDialog(DialogBuilder dialogBuilder, View view) {
        TextView descText = view.findViewById(R.id.tv_dialog_desc);
        // The scrolling movement method lets long rule text scroll inside the TextView itself.
        descText.setMovementMethod(ScrollingMovementMethod.getInstance());
        descText.setText(Html.fromHtml(inviteInfo.rules));
        view.findViewById(R.id.tv_sure).setOnClickListener(v -> DInviteActivity.this.onRuleDialogSureClick(dialogBuilder, v));
        view.findViewById(R.id.img_dialog_close).setOnClickListener(v -> DInviteActivity.this.onRuleDialogCloseClick(dialogBuilder, v));
    }
}
