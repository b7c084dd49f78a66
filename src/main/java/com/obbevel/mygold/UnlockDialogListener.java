/*
 * Receives the unlock popup's choices for one try-unlock reply and turns them into the next
 * request. Purchases and action choices write the chosen action into the shared request and
 * resubmit it. Confirm either starts an ad, with AdRewardCallback or AdLoadCallback taking over,
 * or parks the request behind a login prompt. The listener reaches the home view and request
 * through the owning TryUnlockCallback, and the reply it holds decides which branch confirm takes.
 */
package com.obbevel.mygold;

import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginState;
import com.bytedance.sdk.commonsdk.biz.proguard.text.StringUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.collect.MapUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.PopupDialogs;
import org.greenrobot.eventbus.EventBus;
import com.bytedance.sdk.commonsdk.biz.proguard.unlock.UnlockDialogCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.obbevel.mygold.ad.DialogAdManagerV2;
import com.obbevel.mygold.ad.RewardAdManager;
import com.obbevel.mygold.buy.OrderStateEvent;
import com.obbevel.mygold.service.ReadTimerBackend;

import java.util.ArrayList;

public class UnlockDialogListener implements UnlockDialogCallback {
    public final TryUnlockCallback callback;
    public final ReadTimerBackend.TryUnlockDramaRes res;

    public UnlockDialogListener(TryUnlockCallback callback, ReadTimerBackend.TryUnlockDramaRes res) {
        this.callback = callback;
        this.res = res;
    }

    @Override
    public void onDismiss(BasePopupView popup) {
    }

    @Override
    public void onPurchase(int action, ArrayList<String> productIds, boolean showPayAdDialog, OrderStateEvent event) {
        if (showPayAdDialog) {
            // An existing order popup for which isShow() holds is closed before it is replaced, so the
            // home view tracks a single pay dialog.
            if (callback.home.mOrderPopup != null && callback.home.mOrderPopup.isShow()) {
                callback.home.mOrderPopup.dismiss();
            }
            ReadTimerBackend.UnlockDramaReq req = callback.req;
            // When the pay dialog invokes this lambda, it passes this request and the chosen
            // action to retryUnlock.
            callback.home.mOrderPopup = PopupDialogs.showPayLookAdDialog(callback.home.getContext(), event, productIds, () -> retryUnlock(req, action));
        } else {
            callback.req.action = action;
            callback.home.unlockDramaDelayed(callback.req, 0);
        }
    }

    @Override
    public void onActionSelected(int action) {
        // An action of -2 leaves the request untouched and nothing is resubmitted; any other value
        // is stored and the request is resubmitted at once.
        if (action == -2) {
            // 无操作
        } else {
            callback.req.action = action;
            callback.home.unlockDramaDelayed(callback.req, 0);
        }
    }

    @Override
    public void onConfirm(BasePopupView popup) {
        // The report runs on every confirm, before the ad or login branch, even when neither
        // branch applies.
        if (callback.home.mListener != null) {
            callback.home.mListener.onReport(callback.req.dramaId, res.unlockCount, 0);
        }
        // An ad runs only when showAd is set and adCode is non-empty. Otherwise a requireLogin
        // reply goes to login, and a reply with neither does nothing more.
        if (res.showAd && !StringUtils.isEmpty(res.adCode)) {
            ActivityUtils.setAdScene(MapUtils.of("roomType", "", "roomId", "", "msgId", "unlockderma"));
            // mToast acts as a busy marker: the ad callbacks set it to null when an ad is shown,
            // skipped or completed, which opens this path again.
            if (callback.home.mToast != null) {
                callback.home.mToast.cancel();
                callback.home.mToast = RewardAdManager.makeToast(callback.home.getActivity(), "广告加载中...");
                // 已有提示在显示时不再重复加载广告
                return;
            } else {
                callback.home.mToast = RewardAdManager.makeToast(callback.home.getActivity(), "看完广告解锁剧集");
            }
            if (res.adType == 0) {
                RewardAdManager.showMixBidding(callback.home.getActivity(), res.adCode, "drama", new AdRewardCallback(this, popup));
            } else if (res.adType == 1) {
                // mLastAction is cleared so that AdLoadCallback.onClosed can tell whether onShow
                // ran for this ad.
                callback.home.mLastAction = "";
                DialogAdManagerV2.showAdWithListener(callback.home.getActivity(), "drama", res.adCode, new AdLoadCallback(this, popup));
            }
        } else if (res.requireLogin) {  // 需要登录
            // The popup is null when style -1 called onConfirm directly. The request is parked in
            // mPendingUnlockReq before login is triggered, as on TryUnlockCallback's login path.
            if (popup != null) popup.dismiss();
            callback.home.mPendingUnlockReq = callback.req;
            LoginState app = new LoginState(false);
            callback.home.handleLoginRequired(app);
            EventBus.getDefault().post(app);
        }
    }

    /**
     * Called from the pay dialog: it resubmits the request with the given action, then drops the
     * home view's reference to the order popup.
     */
    public final void retryUnlock(ReadTimerBackend.UnlockDramaReq req, int action) {
        req.action = action;
        callback.home.unlockDramaDelayed(req, 0);
        callback.home.mOrderPopup = null;
    }
}
