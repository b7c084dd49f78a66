package com.obbevel.mygold.buy;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.commonsdk.biz.proguard.actions.ResultCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ReaderTracker;
import com.bytedance.sdk.commonsdk.biz.proguard.report.PopupReport;
import com.google.gson.Gson;
import com.obbevel.mygold.dialog.BaseCenterPopupView;
import com.obbevel.mygold.message.GotoPageMessage;
import com.shupingshijie.dj02.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * An offer made to a user who is leaving without buying. Its button buys the offer's package the
 * usual way (a "buy" page message) and the dialog stays until that order is paid: then the
 * callback gets the order's event and the dialog closes. Closing it any other way counts as
 * declining, and callbackCancel runs.
 */
public class RetainDialog extends BaseCenterPopupView implements PopupReport {
    public AppCompatActivity activity;
    public RetainModel model;
    public ResultCallback<OrderStateEvent> callback;
    public Runnable callbackCancel;
    public String pageName;
    public boolean paid;
    public View closeView;
    public View buyView;

    public RetainDialog(@NonNull AppCompatActivity activity, RetainModel model, ResultCallback<OrderStateEvent> callback, Runnable callbackCancel) {
        super(activity);
        this.activity = activity;
        this.model = model;
        this.callback = callback;
        this.callbackCancel = callbackCancel;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_retain;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        pageName = getClass().getSimpleName();
        ReaderTracker.register(this);
        closeView = getPopupImplView().findViewById(R.id.img_close);
        buyView = getPopupImplView().findViewById(R.id.bt_buy);
        viewClick(closeView, buyView);
        if (model != null) {
            ((TextView) getPopupImplView().findViewById(R.id.tv_title)).setText(Html.fromHtml(model.title == null ? "" : model.title));
            ((TextView) getPopupImplView().findViewById(R.id.tv_desc)).setText(Html.fromHtml(model.desc == null ? "" : model.desc));
            if (!TextUtils.isEmpty(model.button)) {
                ((TextView) buyView).setText(Html.fromHtml(model.button));
            }
        }
        report("onShow", "", null);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        if (!paid && callbackCancel != null) {
            callbackCancel.run();
        }
    }

    @Override
    public void onDestroy() {
        ReaderTracker.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view == closeView) {
            report("clickClose", "");
            dismiss();
        } else if (view == buyView) {
            report("clickBuy", "");
            if (model != null) {
                PayModel payModel = new PayModel(model.pay_method, model.package_id, pageName);
                EventBus.getDefault().post(new GotoPageMessage("buy", new Gson().toJson(payModel)));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStateEvent(OrderStateEvent event) {
        if (event.success && TextUtils.equals(pageName, event.from)) {
            paid = true;
            if (callback != null) {
                callback.onResult(event);
            }
            dismiss();
        }
    }
}
