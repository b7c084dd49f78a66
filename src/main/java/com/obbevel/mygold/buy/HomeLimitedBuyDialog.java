package com.obbevel.mygold.buy;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.actions.ResultCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.report.PopupReport;
import com.obbevel.mygold.dialog.BaseCenterPopupView;
import com.obbevel.mygold.message.GotoPageMessage;
import com.shupingshijie.dj02.R;

import org.greenrobot.eventbus.EventBus;

/**
 * The VIP offer a tab shows ("vipGuide2", BaseActivity.showTabBuyDialog) when it lists no
 * benefits. Its button closes it, hands the offer to the callback and opens the purchase screen
 * ("select"); close only closes it.
 */
public class HomeLimitedBuyDialog extends BaseCenterPopupView implements PopupReport {
    public Activity activity;
    public DramaTabBuyInfoModel model;
    public ResultCallback<DramaTabBuyInfoModel> callback;
    public View closeView;
    public View buyView;

    public HomeLimitedBuyDialog(@NonNull Activity activity, DramaTabBuyInfoModel model, ResultCallback<DramaTabBuyInfoModel> callback) {
        super(activity);
        this.activity = activity;
        this.model = model;
        this.callback = callback;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_home_limited_buy;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        closeView = getPopupImplView().findViewById(R.id.img_close);
        buyView = getPopupImplView().findViewById(R.id.bt_buy);
        viewClick(closeView, buyView);
        report("onShow", "", null);
    }

    @Override
    public void onClick(View view) {
        if (view == closeView) {
            report("clickClose", "");
            dismiss();
        } else if (view == buyView) {
            report("clickBuy", "");
            dismiss();
            if (callback != null) {
                callback.onResult(model);
            }
            EventBus.getDefault().post(new GotoPageMessage("select"));
        }
    }
}
