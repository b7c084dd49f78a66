/*
 * Bridges reward-ad events back to the grid. It cancels the loading toast when the ad shows or
 * completes. It requests the lottery when the ad fails to show or finishes with isReward false.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.kf;

import android.widget.Toast;

import com.obbevel.mygold.ad.RewardAd;

public class ToastAdListener extends RewardAd.AdListener {
    public final LuckyDrawListener luckyListener;
    public final Toast toast;

    public ToastAdListener(LuckyDrawListener luckyListener, Toast toast) {
        this.luckyListener = luckyListener;
        this.toast = toast;
    }

    @Override
    public void onShown() {
        if (toast != null) {
            toast.cancel();
}    }

    @Override
    public void onShowError(String arg) {
        // The error string is passed through as requestLottery's rewardAd argument.
        luckyListener.grid.requestLottery(luckyListener.luckyView, arg);
    }

    @Override
    public void onComplete(boolean isReward) {
        if (toast != null) {
            toast.cancel();
}        if (!isReward) {
            luckyListener.grid.requestLottery(luckyListener.luckyView, null);
        }
    }
}
