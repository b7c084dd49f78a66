package com.obbevel.mygold.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.obbevel.mygold.ad.DialogAdManagerV2;
import com.obbevel.mygold.ad.RewardAd;
import com.obbevel.mygold.ad.RewardAdManager;
import com.obbevel.mygold.service.AppServer;
import com.shupingshijie.dj02.R;

/**
 * The help page's ad test: an ad slot id (the configured reward slot to start with) and buttons
 * that show a reward video or a dialog ad for it, each step told in a toast.
 */
public class TestAdDialog extends BaseCenterPopupView {

    private static final String SCENE = "testAd";

    private final Activity activity;
    private EditText codeInput;
    private View rewardButton;
    private View dialogAdButton;
    private View closeButton;

    public TestAdDialog(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_test_ad;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View view = getPopupImplView();
        codeInput = view.findViewById(R.id.et_code);
        rewardButton = view.findViewById(R.id.tv_reward);
        dialogAdButton = view.findViewById(R.id.tv_dialog_ad);
        closeButton = view.findViewById(R.id.tv_close);
        codeInput.setText(AppServer.getConfig(activity).mRewardAd);
        viewClick(rewardButton, dialogAdButton, closeButton);
    }

    @Override
    public void onClick(View view) {
        String code = codeInput.getText().toString().trim();
        if (view == rewardButton) {
            RewardAdManager.showMixBidding(activity, code, SCENE, new RewardAd.AdListener() {
                @Override
                public void onShown() {
                    ToastUtils.showToast(activity, "激励视频展示");
                }

                @Override
                public void onShowError(String info) {
                    ToastUtils.showToast(activity, "激励视频完成: " + info);
                }

                @Override
                public void onComplete(boolean skipped) {
                    ToastUtils.showToast(activity, skipped ? "激励视频跳过" : "激励视频加载失败");
                }
            });
        } else if (view == dialogAdButton) {
            DialogAdManagerV2.showAdWithListener(activity, SCENE, code, new DialogAdManagerV2.DialogAdListener() {
                @Override
                public void onShow(String info) {
                    ToastUtils.showToast(activity, "插屏展示: " + info);
                }

                @Override
                public void onClosed(boolean isClosedByUser) {
                    ToastUtils.showToast(activity, "插屏关闭");
                }

                @Override
                public void onLoaded(boolean success) {
                    ToastUtils.showToast(activity, success ? "插屏加载成功" : "插屏加载失败");
                }
            });
        } else if (view == closeButton) {
            dismiss();
        }
    }
}
