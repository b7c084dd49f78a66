/*
 * Handles the server reply to a try-unlock request for one episode and picks the next step. A
 * failed call or a non-success reply is reported, and the same request is resubmitted through
 * home.unlockDramaDelayed. A login-required reply under loginStyle 0 parks the request in
 * mPendingUnlockReq and posts a LoginState event. A reply that needs an ad or login builds an
 * unlock popup wired to an UnlockDialogListener. Any other reply records the unlock and resubmits
 * the request.
 */
package com.obbevel.mygold;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginState;
import com.bytedance.sdk.commonsdk.biz.proguard.popupcore.builder.PopupBuilder;
import com.bytedance.sdk.commonsdk.biz.proguard.collect.MapUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.AppInfoUtils;
import org.greenrobot.eventbus.EventBus;
import com.bytedance.sdk.commonsdk.biz.proguard.unlock.UnlockDialogCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils;
import retrofit2.Call;
import retrofit2.Response;
import com.bytedance.sdk.commonsdk.biz.proguard.drama.DramaRecordUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BasePopupView;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.ad.DialogAdManagerV2;
import com.obbevel.mygold.ad.RewardAdManager;
import com.obbevel.mygold.buy.UnlockBuyVipDialog;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.ReadTimerBackend;
import com.obbevel.mygold.ui.DramaUnlockView;
import com.obbevel.mygold.ui.DramaUnlockView2;

/**
 * 请求解锁剧集回调
 */
public class TryUnlockCallback extends ActivityRequestCallback<ReadTimerBackend.TryUnlockDramaRes> {
    /**
     * The view whose shared fields (mUnlockPopup, mToast, mPendingUnlockReq, mListener) this
     * callback and the listeners it creates read and replace.
     */
    public final RewardMainCoverView home;
    /**
     * The request handed back to unlockDramaDelayed on each resubmitting path;
     * UnlockDialogListener and the ad callbacks change its action, ad and adCompleted before
     * resubmitting.
     */
    public final ReadTimerBackend.UnlockDramaReq req;

    /**
     * @param home 奖励封面视图
     * @param act Activity上下文
     * @param req 解锁剧集请求
     */
    public TryUnlockCallback(RewardMainCoverView home, Activity act, ReadTimerBackend.UnlockDramaReq req) {
        super(act);
        this.home = home;
        this.req = req;
    }

    @Override
    public void onRequestFailure(Call<ReadTimerBackend.TryUnlockDramaRes> call, Throwable err) {
        home.reportEvent("tryUnlockDramaFailed", "NetError", MapUtils.of("error", err.getMessage()));
        // A network failure does not stop the flow: the same request is resubmitted with no delay.
        home.unlockDramaDelayed(req, 0);
    }

    @Override
    public void onRequestResponse(Call<ReadTimerBackend.TryUnlockDramaRes> call, Response<ReadTimerBackend.TryUnlockDramaRes> rsp) {
        ReadTimerBackend.TryUnlockDramaRes res = rsp.body();
        if (rsp.isSuccessful() && res != null) {
            // Login is forced here only when loginStyle is 0. With any other style, a requireLogin
            // reply falls into the next branch and is handled through the unlock dialog.
            if (res.requireLogin && AppServer.getConfig(home.getContext()).loginStyle == 0) {// 需要登录
                home.mPendingUnlockReq = req;
                LoginState event = new LoginState(res.title, res.button, false);
                home.handleLoginRequired(event);
                EventBus.getDefault().post(event);
            } else if (res.showAd || res.requireLogin) {
                home.reportEvent("load", "showUnlockDialog", MapUtils.of("drama", new Gson().toJson(req)));
                // adType 0 preloads through the reward-ad manager and 1 through the dialog-ad
                // manager; other values preload nothing. UnlockDialogListener.onConfirm branches
                // on the same two values.
                if (res.showAd) {
                    if (res.adType == 0) {
                        RewardAdManager.preload(home.getActivity(), res.adCode);
                    } else if (res.adType == 1) {
                        DialogAdManagerV2.preload(home.getActivity(), res.adCode);
                    }
                }
                // Only one unlock popup is kept, so a visible earlier one is dismissed before a
                // new one is built.
                if (home.mUnlockPopup != null && home.mUnlockPopup.isShow()) {
                    home.mUnlockPopup.dismiss();
                }
                if (home.mToast != null) {
                    home.mToast.cancel();
                    home.mToast = null;
                }
                BasePopupView popup = null;
                UnlockDialogCallback callback = new UnlockDialogListener(this, res);
                PopupBuilder b = new PopupBuilder(home.getActivity()).dismissOnOutside(true).hasShadowBg(false);
                // res.style picks the popup: 0 and 1 give the two unlock views, 2 gives the VIP
                // purchase dialog with a shadow background, and -1 skips the popup by calling
                // onConfirm(null), which starts the ad or login step at once. Other values show
                // nothing. The title joins name and dramaPos; for example, name "X" with dramaPos
                // 3 gives "X·第3集".
                if (res.style == 0) {
                    popup = new DramaUnlockView(home.getActivity(), this.req.name + "·第" + this.req.dramaPos + "集", this.req.image, res, callback);
                } else if (res.style == 1) {
                    popup = new DramaUnlockView2(home.getActivity(), this.req.name + "·第" + this.req.dramaPos + "集", this.req.image, res, callback);
                } else if (res.style == 2) {
                    popup = new UnlockBuyVipDialog(home.getActivity(), this.req.name + "·第" + this.req.dramaPos + "集", this.req.image, res, callback);
                    b.hasShadowBg(true).shadowColor(ContextCompat.getColor(home.getContext(), R.color.black_89));
                } else if (res.style == -1) {
                    callback.onConfirm(null);
                }
                if (popup != null) {
                    home.mUnlockPopup = b.withView(popup);
                    home.mUnlockPopup.show();
                }
            } else {
                // The home info refresh is skipped only for the channel "ad"; the rest of this
                // branch runs for every channel.
                if (!"ad".equals(AppInfoUtils.getChannel(home.getContext()))) {
                    home.refreshHomeInfo();
                }
                ActivityUtils.hideKeyboard(home.getActivity());
                // No dialog is needed here, so the unlock is recorded with the reply's likes and
                // the unlock count is reported before the request is resubmitted.
                DramaRecordUtils.record(req.dramaId, req.dramaPos, res.likes);
                if (home.mListener != null) {
                    home.mListener.onReport(req.dramaId, res.unlockCount, 0);
                }
                home.unlockDramaDelayed(req, 0);
            }
        } else {
            // A non-successful reply or empty body is reported with the HTTP code and message,
            // then handled like a network failure.
            home.reportEvent("tryUnlockDramaFailed", "NetError", MapUtils.of("code", rsp.code() + "", "error", rsp.message()));
            home.unlockDramaDelayed(req, 0);
        }
    }
}
