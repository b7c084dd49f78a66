/*
 * Receives the server's sign-in info for one chat message, and each outcome first closes the wait
 * dialog. A failed call, a non-success response or an empty body ends with a network-error toast.
 * Error 0 opens the sign-in result dialog, preloading a reward ad first when the response asks for
 * one. Any other error code is stored on the message, the message list is redrawn, and the
 * server's text, if present, is shown in a centered notice.
 */
package com.obbevel.mygold.chat;

import android.app.Activity;
import android.text.Html;
import android.view.Gravity;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo;
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import com.bytedance.sdk.commonsdk.biz.proguard.kc.WaitDialog;
import com.google.common.base.Strings;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import retrofit2.Call;
import retrofit2.Response;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.ad.RewardAdManager;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;

public class SignInCallback extends ActivityRequestCallback<ChatsServiceBackend.GetSignInInfoRes> {
    public final ChatRoomFragment fragment;
    public final WaitDialog loadingDialog;
    /**
     * The message the sign-in is for; the dialog binder, button listener and ad callback all reach
     * it through this callback.
     */
    public final ChatsServiceBackend.Message message;

    public SignInCallback(ChatRoomFragment fragment, Activity activity, WaitDialog loadingDialog, ChatsServiceBackend.Message message) {
        super(activity);
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
        this.message = message;
    }

    @Override
    public void onRequestFailure(Call<ChatsServiceBackend.GetSignInInfoRes> call, Throwable t) {
        // The wait dialog is closed before the toast so it does not stay on screen after a
        // failure.
        loadingDialog.doDismiss();
        ToastUtils.showToast(fragment.getActivity(), "网络异常，请稍后再试");
    }

    @Override
    public void onRequestResponse(Call<ChatsServiceBackend.GetSignInInfoRes> call, Response<ChatsServiceBackend.GetSignInInfoRes> response) {
        loadingDialog.doDismiss();

        // A false isSuccessful() and a null body both end with the same network-error toast as a failed call.
        if (!response.isSuccessful() || response.body() == null) {
            ToastUtils.showToast(fragment.getActivity(), "网络异常，请稍后再试");
            return;
        }

        ChatsServiceBackend.GetSignInInfoRes res = response.body();

        // An error value of 0 is treated as success; any nonzero value takes the else branch.
        if (res.error == 0) {
            if(res.showAd) {
                // Loading starts here while the dialog is open; the button listener shows the ad
                // later, when res.showAd is true.
                RewardAdManager.preloadRewardAd(fragment.getActivity());
            }

            // The fragment's activity must be an AppCompatActivity for this cast. The binder gets
            // this callback so later steps can reach the fragment and message.
            DialogBuilder.build(((AppCompatActivity)fragment.getActivity()), R.layout.dialog_chat_sign_res, new SignInDialogBinder(this, res)).show();
        } else {
            // The error code is stored with the message first, so the adapter redraw that follows
            // can reflect it.
            ChatRoomFragment.storeReadState(message, res.error);
            ChatRoomFragment.getMessageAdapter(fragment).notifyDataSetChanged();

            // The notice appears only when Strings.isNullOrEmpty is false for the server message, and its text is
            // parsed as HTML.
            if (!Strings.isNullOrEmpty(response.body().message)) {
                // The notice uses fixed title and button texts and the main_color resource for
                // centered message text.
                com.bytedance.sdk.commonsdk.biz.proguard.kc.MessageDialog.show(((AppCompatActivity)fragment.getActivity()), "提示", Html.fromHtml(response.body().message))
                        .setMessageTextInfo(new TextInfo()
                                .withGravity(Gravity.CENTER)
                                .withFontColor(fragment.getResources().getColor(R.color.main_color))
                        )
                        .setOkButtonText("知道了");
            }
        }
    }
}
