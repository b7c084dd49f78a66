package com.bytedance.sdk.commonsdk.biz.proguard.unlock;

import com.lxj.xpopup.core.BasePopupView;
import com.obbevel.mygold.buy.OrderStateEvent;

import java.util.ArrayList;

/**
 * What the episode-unlock popups tell their owner: dismissed, confirmed (watch the ad or log in),
 * another action chosen (-2: closed without a choice), or a purchase picked.
 */
public interface UnlockDialogCallback {
    void onDismiss(BasePopupView popup);

    void onConfirm(BasePopupView popup);

    void onActionSelected(int action);

    void onPurchase(int action, ArrayList<String> productIds, boolean showPayAdDialog, OrderStateEvent event);
}
