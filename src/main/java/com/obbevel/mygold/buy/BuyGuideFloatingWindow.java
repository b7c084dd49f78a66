package com.obbevel.mygold.buy;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.DebouncedClickListener;
import com.obbevel.mygold.message.GotoPageMessage;
import com.shupingshijie.dj02.R;

import org.greenrobot.eventbus.EventBus;

/**
 * The small VIP guide MainActivityV2 floats over a tab while the tab's offer is shown: the offer's
 * first benefit, and a tap opens the purchase screen ("select").
 */
public class BuyGuideFloatingWindow extends FrameLayout {
    public TextView titleView;
    public TextView descView;

    public BuyGuideFloatingWindow(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_buy_guide_floating, this, true);
        titleView = findViewById(R.id.tv_guide_title);
        descView = findViewById(R.id.tv_guide_desc);
        setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                EventBus.getDefault().post(new GotoPageMessage("select"));
            }
        });
    }

    /**
     * Without benefits the layout's own text stays.
     */
    public void setData(DramaTabBuyInfoModel model) {
        if (model == null || model.items == null || model.items.isEmpty()) {
            return;
        }
        DramaTabBuyInfoModel.BuyInfoItem item = model.items.get(0);
        if (!TextUtils.isEmpty(item.title)) {
            titleView.setText(Html.fromHtml(item.title));
        }
        if (!TextUtils.isEmpty(item.desc)) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(Html.fromHtml(item.desc));
        } else {
            descView.setVisibility(View.GONE);
        }
    }
}
