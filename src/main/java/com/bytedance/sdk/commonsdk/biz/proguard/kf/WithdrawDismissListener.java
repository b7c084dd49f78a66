/*
 * Dismiss callback for the grid's quick-withdraw popup; when it closes, it hides the soft keyboard
 * for the grid's activity.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.kf;

import com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.yf.DismissListener;

public class WithdrawDismissListener implements DismissListener {
    public final LuckyDrawListener luckyListener;

    public WithdrawDismissListener(LuckyDrawListener luckyDrawListener) {
        this.luckyListener = luckyDrawListener;
    }

    @Override
    public void onDismiss() {
        ActivityUtils.hideKeyboard(luckyListener.grid.activity);
    }
}
