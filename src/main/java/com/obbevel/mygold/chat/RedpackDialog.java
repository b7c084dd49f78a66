package com.obbevel.mygold.chat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.commonsdk.biz.proguard.ad.FeedAdLoader;
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.google.common.base.Strings;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.shupingshijie.dj02.R;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The red packet dialog. Tapping 開 opens the packet with getReward(param0, param1); the server's
 * error code and message go to onRedpackResult (0 opened, other codes tell why not) and the
 * message is shown in the dialog. A ready bottom ad is shown under the packet (onAdShow).
 * onClose runs when the dialog goes away.
 */
public class RedpackDialog {

    public interface Listener {
        void onAdShow();

        void onClose();

        void onRedpackResult(int ret, String msg);
    }

    /**
     * A red packet message of a chat room; its param0 and param1 name the packet.
     */
    public static void show(AppCompatActivity activity, ChatsServiceBackend.Message message, Listener listener, FeedAdLoader bottomAd) {
        show(activity, message.param0, message.param1, message.name, message.avatar, message.text, listener, bottomAd);
    }

    /**
     * A red packet named by a page message's param0.
     */
    public static void show(Activity activity, String param0, Listener listener, FeedAdLoader bottomAd) {
        show(activity, param0, "", "", "", "", listener, bottomAd);
    }

    private static void show(Activity activity, String param0, String param1, String name, String avatar, String text,
            Listener listener, FeedAdLoader bottomAd) {
        if (activity == null) {
            return;
        }
        DialogBuilder.build(activity, R.layout.dialog_redpack, (dialog, view) -> {
            ImageView image = view.findViewById(R.id.image);
            if (!Strings.isNullOrEmpty(avatar)) {
                Glide.with(image).load(avatar).into(image);
            }
            ((TextView) view.findViewById(R.id.name)).setText(Strings.nullToEmpty(name));
            ((TextView) view.findViewById(R.id.text)).setText(Strings.isNullOrEmpty(text) ? "恭喜发财，大吉大利" : text);
            TextView result = view.findViewById(R.id.desc);
            View open = view.findViewById(R.id.button);
            view.findViewById(R.id.close).setOnClickListener(v -> dialog.dismiss());
            open.setOnClickListener(v -> {
                open.setEnabled(false);
                NetworkClient.getApiClient().create(ChatsServiceBackend.class).getReward(Strings.nullToEmpty(param0), Strings.nullToEmpty(param1))
                        .enqueue(new ActivityRequestCallback<ChatsServiceBackend.GetRewardRes>(activity) {
                            @Override
                            public void onRequestResponse(Call<ChatsServiceBackend.GetRewardRes> call, Response<ChatsServiceBackend.GetRewardRes> response) {
                                ChatsServiceBackend.GetRewardRes res = response.body();
                                if (!response.isSuccessful() || res == null) {
                                    open.setEnabled(true);
                                    ToastUtils.showToast(activity, "网络异常，请稍后再试");
                                    return;
                                }
                                open.setVisibility(View.GONE);
                                result.setVisibility(View.VISIBLE);
                                result.setText(Strings.nullToEmpty(res.message));
                                if (listener != null) {
                                    listener.onRedpackResult(res.error, res.message);
                                }
                            }

                            @Override
                            public void onRequestFailure(Call<ChatsServiceBackend.GetRewardRes> call, Throwable t) {
                                open.setEnabled(true);
                                ToastUtils.showToast(activity, "网络异常，请稍后再试");
                            }
                        });
            });
            FrameLayout adContainer = view.findViewById(R.id.ad_container);
            if (bottomAd != null && bottomAd.isReady()) {
                FeedAdLoader.FeedAdItem ad = bottomAd.takeAd();
                if (ad != null && ad.adView != null) {
                    if (ad.adView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) ad.adView.getParent()).removeView(ad.adView);
                    }
                    adContainer.addView(ad.adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    ad.bind(activity, adContainer::removeAllViews);
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }
            }
        }).setOnDismissListener(() -> {
            if (listener != null) {
                listener.onClose();
            }
        }).show();
    }
}
