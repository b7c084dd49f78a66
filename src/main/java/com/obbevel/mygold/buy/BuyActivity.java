package com.obbevel.mygold.buy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.collect.MapUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.PopupDialogs;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.text.StringUtils;
import com.obbevel.mygold.PrivacyWebActivity;
import com.shupingshijie.dj02.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The "select" action's screen: the VIP offer of requestBuyDialogData with a choice of pay
 * method. Buying goes through PayBaseActivity.startPay, which keeps its checks: a login first,
 * and the order counts as paid only when the backend's order status says so.
 */
public class BuyActivity extends PayBaseActivity {
    public DiscountDialogModel buyModel;
    public RadioGroup payMethodGroup;
    public TextView explainText;
    public View buyButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        payMethodGroup = findViewById(R.id.rg_pay_method);
        explainText = findViewById(R.id.tv_explain);
        explainText.setOnClickListener(v -> {
            if (buyModel != null && !TextUtils.isEmpty(buyModel.url)) {
                Intent intent = new Intent(BuyActivity.this, PrivacyWebActivity.class);
                intent.putExtra("url", buyModel.url);
                startActivity(intent);
            }
        });
        buyButton = findViewById(R.id.bt_buy);
        // Stays disabled until the offer has arrived, since the package bought comes from it.
        buyButton.setEnabled(false);
        buyButton.setOnClickListener(v -> buy());
        loadBuyModel();
    }

    private void loadBuyModel() {
        NetworkClient.getApiClient().create(BuyServiceBackend.class).requestBuyDialogData().enqueue(new ActivityRequestCallback<DiscountDialogModel>(this) {
            @Override
            public void onRequestResponse(Call<DiscountDialogModel> call, Response<DiscountDialogModel> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    ToastUtils.showToast(BuyActivity.this, "网络异常，请稍后再试");
                    return;
                }
                buyModel = response.body();
                // The offer's pay method is preselected; anything but WeChat counts as Alipay.
                if (TextUtils.equals(buyModel.pay_method, "WeChat") || TextUtils.equals(buyModel.pay_method, "WeChatPay")) {
                    payMethodGroup.check(R.id.rb_wechat);
                } else {
                    payMethodGroup.check(R.id.rb_alipay);
                }
                if (!TextUtils.isEmpty(buyModel.explain)) {
                    explainText.setVisibility(View.VISIBLE);
                    explainText.setText(Html.fromHtml(buyModel.explain));
                }
                buyButton.setEnabled(true);
            }

            @Override
            public void onRequestFailure(Call<DiscountDialogModel> call, Throwable t) {
                ToastUtils.showToast(BuyActivity.this, "网络异常，请稍后再试");
            }
        });
    }

    public final void buy() {
        if (buyModel == null) {
            return;
        }
        String payMode = payMethodGroup.getCheckedRadioButtonId() == R.id.rb_wechat ? "WeChat" : "Alipay";
        report("clickBuy", "select", MapUtils.of("pay_mode", payMode, "packageId", "" + buyModel.default_package_id));
        startPay(new PayModel(payMode, buyModel.default_package_id, getClass().getSimpleName()));
    }

    /**
     * An order made here and paid shows the backend's dialog for it; the screen closes after it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStateEvent(@NonNull OrderStateEvent event) {
        if (event.success && TextUtils.equals(event.from, getClass().getSimpleName())) {
            report("paySuccess", "select", MapUtils.of("from", StringUtils.nullToEmpty(event.from)));
            PopupDialogs.showPayLookAdDialog(this, event, null, this::finish);
        }
    }
}
