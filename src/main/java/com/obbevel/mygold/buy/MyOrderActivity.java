/*
 * Shows the signed-in user's order history in a vertical list. onCreate builds the view binding,
 * wires the back button through ViewClickListener and installs an OrderAdapter that starts with no
 * data and an empty-state layout. Each onResume calls loadOrders, which fetches the list from
 * BuyServiceBackend and hands a non-empty result to the adapter, so the list refreshes whenever
 * the screen comes back to the front.
 */
package com.obbevel.mygold.buy;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import retrofit2.Call;
import retrofit2.Response;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewClickListener;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.databinding.ActivityMyOrderBinding;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity implements ViewClickListener {

    public ActivityMyOrderBinding binding;
    /**
     * Replaced wholesale by each successful response, not appended to, so it only holds the latest
     * fetch.
     */
    public ArrayList<BuyServiceBackend.PayStatus> orders = new ArrayList<>();

    public OrderAdapter adapter;

    /**
     * Runs asynchronously; the callback is tied to this activity through ActivityRequestCallback,
     * and an HTTP error or a transport failure only shows a toast, leaving the list as it was.
     */
    public final void loadOrders() {
        NetworkClient.getApiClient().create(BuyServiceBackend.class).orders().enqueue(new ActivityRequestCallback<ArrayList<BuyServiceBackend.PayStatus>>(this) {
            @Override
            public void onRequestResponse(Call<ArrayList<BuyServiceBackend.PayStatus>> call, Response<ArrayList<BuyServiceBackend.PayStatus>> response) {
                if (!response.isSuccessful()) {
                    ToastUtils.show(MyOrderActivity.this, "网络繁忙，请稍后重试");
                    return;
                }
                orders = response.body();
                // An empty result is not passed to the adapter, so rows from an earlier non-empty
                // load stay visible instead of the empty view appearing.
                if (orders.size() > 0) {
                    adapter.setNewInstance(orders);
                }

            }

            @Override
            public void onRequestFailure(Call<ArrayList<BuyServiceBackend.PayStatus>> call, Throwable t) {
                ToastUtils.show(MyOrderActivity.this, "网络繁忙，请稍后重试");
            }
        });
    }

    /**
     * Binds one PayStatus per row of order_item: description, price, trade number, time and
     * payment status, each copied as text.
     */
    public class OrderAdapter extends BaseQuickAdapter<BuyServiceBackend.PayStatus, BaseViewHolder> {
        public OrderAdapter(@Nullable List<BuyServiceBackend.PayStatus> data) {
            super(R.layout.order_item, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, BuyServiceBackend.PayStatus item) {
            // Every view lookup is null-checked, so a row layout missing one of these ids still
            // renders the fields it does have.
            TextView title = helper.getView(com.shupingshijie.dj02.R.id.title);
            if (title != null) {
                title.setText(item.desc);
            }

            TextView amount = helper.getView(R.id.amount);
            if (amount != null) {
                amount.setText(item.prices);
            }

            TextView order_id = helper.getView(R.id.tv_order_id);
            if (order_id != null) {
                order_id.setText(item.out_trade_no);
            }

            TextView time = helper.getView(com.shupingshijie.dj02.R.id.time);
            if (time != null) {
                time.setText(item.time);
            }

            TextView pay_status = helper.getView(R.id.tv_pay_status);
            if (pay_status != null) {
                pay_status.setText(item.pay_status);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back view is registered in onCreate, so any other id reaching here
        // is ignored.
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMyOrderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ViewUtils.setupTitleBar(binding.titleBar);

        viewClick(binding.titleBar.getViewById(R.id.back));

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Starting with null data lets the empty view set below show until loadOrders supplies
        // rows.
        adapter = new OrderAdapter(null);

        binding.recyclerView.setAdapter(adapter);

        adapter.setEmptyView(R.layout.order_item_empty);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refetches each time the user returns, for example
        // after finishing a payment elsewhere.
        loadOrders();
    }
}
