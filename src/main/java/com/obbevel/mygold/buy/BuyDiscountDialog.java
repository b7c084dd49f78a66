package com.obbevel.mygold.buy;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.PopupDialogs;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ReaderTracker;
import com.bytedance.sdk.commonsdk.biz.proguard.report.PopupReport;
import com.google.gson.Gson;
import com.obbevel.mygold.PrivacyWebActivity;
import com.obbevel.mygold.dialog.BaseCenterPopupView;
import com.obbevel.mygold.drama.DramaItem;
import com.obbevel.mygold.message.GotoPageMessage;
import com.shupingshijie.dj02.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;

/**
 * The VIP discount dialog of the "vipGuide" action: the dramas of the offer's banner, one button
 * per ButtonModel and the explain link. A "buy" button buys the offer's default package with its
 * pay method, and the dialog stays until the order is paid; "play" and "close" only close it; any
 * other action is posted as a page message and closes it.
 */
public class BuyDiscountDialog extends BaseCenterPopupView implements PopupReport {
    public DiscountDialogModel dialogModel;
    public String pageName;
    public View closeView;
    public TextView explainView;

    public BuyDiscountDialog(@NonNull Activity activity, DiscountDialogModel dialogModel) {
        super(activity);
        this.dialogModel = dialogModel;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_buy_discount;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        pageName = getClass().getSimpleName();
        ReaderTracker.register(this);
        View content = getPopupImplView();
        closeView = content.findViewById(R.id.img_close);
        explainView = content.findViewById(R.id.tv_explain);
        viewClick(closeView, explainView);

        ViewGroup banner = content.findViewById(R.id.ll_banner);
        if (dialogModel.banner != null) {
            for (DramaItem item : dialogModel.banner) {
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_buy_discount_drama, banner, false);
                ImageView cover = itemView.findViewById(R.id.iv_cover);
                if (!TextUtils.isEmpty(item.coverImgUrl)) {
                    Glide.with(cover).load(item.coverImgUrl).into(cover);
                }
                ((TextView) itemView.findViewById(R.id.tv_drama_title)).setText(item.title);
                banner.addView(itemView);
            }
        }

        ViewGroup buttons = content.findViewById(R.id.ll_buttons);
        if (dialogModel.buttons != null) {
            for (ButtonModel buttonModel : dialogModel.buttons) {
                View buttonView = LayoutInflater.from(getContext()).inflate(R.layout.item_buy_discount_button, buttons, false);
                TextView title = buttonView.findViewById(R.id.tv_button_title);
                title.setText(Html.fromHtml(buttonModel.title == null ? "" : buttonModel.title));
                if (!TextUtils.isEmpty(buttonModel.desc)) {
                    TextView desc = buttonView.findViewById(R.id.tv_button_desc);
                    desc.setVisibility(View.VISIBLE);
                    desc.setText(Html.fromHtml(buttonModel.desc));
                }
                title.setOnClickListener(v -> onButtonClick(buttonModel));
                buttons.addView(buttonView);
            }
        }

        if (!TextUtils.isEmpty(dialogModel.explain)) {
            explainView.setVisibility(View.VISIBLE);
            explainView.setText(Html.fromHtml(dialogModel.explain));
        }
        report("onShow", "", null);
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
        } else if (view == explainView) {
            report("renew", "click");
            if (!TextUtils.isEmpty(dialogModel.url)) {
                Intent intent = new Intent(getContext(), PrivacyWebActivity.class);
                intent.putExtra("url", dialogModel.url);
                getContext().startActivity(intent);
            }
        }
    }

    public final void onButtonClick(ButtonModel buttonModel) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("btAction", "" + buttonModel.action);
        extra.put("button", "" + buttonModel.title);
        report("clickButton", "click", extra);
        String action = buttonModel.action == null ? "" : buttonModel.action;
        switch (action) {
            case "buy":
                // pageName goes along as the order's from, so onOrderStateEvent knows the orders
                // started here.
                PayModel payModel = new PayModel(dialogModel.pay_method, dialogModel.default_package_id, pageName);
                EventBus.getDefault().post(new GotoPageMessage(action, new Gson().toJson(payModel)));
                break;
            case "play":
            case "close":
                dismiss();
                break;
            default:
                if (!TextUtils.isEmpty(action)) {
                    EventBus.getDefault().post(new GotoPageMessage(action));
                }
                dismiss();
                break;
        }
    }

    /**
     * A paid order closes the dialog; one bought here is followed by the backend's dialog for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStateEvent(OrderStateEvent event) {
        if (event.success) {
            if (TextUtils.equals(pageName, event.from)) {
                report("paySuccess", "pay");
                PopupDialogs.showPayLookAdDialog(getContext(), event, null, null);
            }
            dismiss();
        }
    }
}
