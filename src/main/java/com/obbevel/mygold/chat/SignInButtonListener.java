/*
 * Handles the main button of the sign-in result dialog. When the response asks for an ad, it tags
 * the ad scene with room and message details and shows a loading toast. It then cancels any
 * pending ad load in the fragment and starts a reward ad whose callback finishes the flow.
 * Otherwise it requests sign-in right away.
 */
package com.obbevel.mygold.chat;

import android.view.View;
import android.widget.Toast;

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils;
import com.obbevel.mygold.ad.RewardAdManager;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;

public class SignInButtonListener implements View.OnClickListener {
    public final SignInDialogBinder binder;
    public final DialogBuilder dialog;

    public SignInButtonListener(SignInDialogBinder binder, DialogBuilder dialog) {
        this.binder = binder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first in both branches.
        dialog.dismiss();

        ChatsServiceBackend.GetSignInInfoRes res = binder.res;

        if(res.showAd) {
            // A null room type, room id or sender becomes an empty string because ImmutableMap
            // rejects null values. The message offset becomes a string, so offset 42 gives "42".
            ActivityUtils.setAdScene(ImmutableMap.of(
                    "roomType", Strings.nullToEmpty(ChatRoomFragment.getRoomType(binder.callback.fragment)),
                    "roomId", Strings.nullToEmpty(ChatRoomFragment.getRoomId(binder.callback.fragment)),
                    "msgId", binder.callback.message.offset + "",
                    "msgUid", Strings.nullToEmpty(binder.callback.message.from)
            ));

            // The toast is passed to the callback, which cancels it in onShown and onComplete.
            Toast toast = RewardAdManager.makeLoadingToast(binder.callback.fragment.getActivity());
            ChatRoomFragment.callCancelAdLoad(binder.callback.fragment);
            RewardAdManager.showRewardAd(binder.callback.fragment.getActivity(), "", new RewardAdCallback(this, toast));
        } else {
            ChatRoomFragment.callRequestSignIn(binder.callback.fragment, binder.callback.message, res);
        }
    }
}
