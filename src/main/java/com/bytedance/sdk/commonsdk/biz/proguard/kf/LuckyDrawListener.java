/*
 * Receives LuckyDrawView's start and dismiss callbacks for the grid popup. onConfirm starts a
 * draw: it shows a reward ad first when the config names one, and ToastAdListener later requests
 * the lottery. Otherwise it records the start and requests directly. onDismiss acts only once a
 * result exists. It then marks the lottery done, posts a withdraw event and restarts the countdown
 * text. Next it branches on rewardType, opening the withdraw-progress dialog or the quick-withdraw
 * popup, or just closing.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.kf;

import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import com.bytedance.sdk.commonsdk.biz.proguard.text.StringUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.listener.ActionCallback;
import org.greenrobot.eventbus.EventBus;
import com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.vf.PrefUtils;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.ad.RewardAdManager;
import com.obbevel.mygold.view.lottery.LuckyDrawView;

public class LuckyDrawListener implements ActionCallback {
    public final LotteryGridDialog grid;
    public final LuckyDrawView luckyView;
    public final DialogBuilder builder;

    public LuckyDrawListener(LotteryGridDialog grid, LuckyDrawView luckyView, DialogBuilder builder) {
        this.grid = grid;
        this.luckyView = luckyView;
        this.builder = builder;
    }

    @Override
    public void onConfirm() {
        grid.report("clickStart", null);
        if (!StringUtils.isEmpty(grid.config.rewardAd)) {
            // The ad scene is cleared before the reward ad is shown.
            ActivityUtils.setAdScene(null);
            Toast toast = RewardAdManager.makeLoadingToast(grid.activity);
            RewardAdManager.showMixBidding(grid.activity, grid.config.rewardAd, "", new ToastAdListener(this, toast));
        } else {
            // The started flag is written only on this direct path, not when an ad is shown first.
            PrefUtils.setLotteryStarted(grid.activity, true);
            grid.requestLottery(luckyView, null);
        }
    }

    @Override
    public void onDismiss() {
        // Without a response, or after a request error, nothing happens and the grid stays open.
        if (grid.openResult == null) {
            return;
        }
        PrefUtils.setLotteryDone(grid.activity, true);
        EventBus.getDefault().post(new ActionEvent("withdraw"));

        // The countdown is stopped before restarting, so a running countdown is replaced with the
        // result's countDown and notice.
        grid.countdownView.stop();
        grid.countdownView.start(grid.openResult.countDown, grid.openResult.notice);

        if (TextUtils.equals(grid.openResult.rewardType, "withdraw")) {
            // The grid closes before the progress dialog is built; WithdrawViewInflater reads
            // openResult from the grid.
            builder.dismiss();
            DialogBuilder.build(grid.activity, R.layout.withdraw_progress_dlg, new WithdrawViewInflater(this))
                    .setFullScreen(true)
                    .setCancelable(true)
                    .show();
        } else if (TextUtils.equals(grid.openResult.rewardType, "money")) {
            // QuickWithdrawDialog shows itself in its constructor. The listener set afterwards
            // still receives the dismiss, because the base class reads the field at dismiss time.
            new QuickWithdrawDialog(grid.activity, grid.openResult.title, grid.openResult.action)
                    .setListener(new WithdrawDismissListener(this));

            builder.dismiss();
        } else {
            // Any other rewardType just closes the grid.
            builder.dismiss();
        }
    }

}
