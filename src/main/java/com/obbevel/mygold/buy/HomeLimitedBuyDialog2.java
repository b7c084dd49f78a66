package com.obbevel.mygold.buy;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.commonsdk.biz.proguard.actions.ResultCallback;
import com.shupingshijie.dj02.R;

/**
 * The tab's VIP offer when it lists benefits: HomeLimitedBuyDialog with the benefits (icon, title,
 * desc) above its button.
 */
public class HomeLimitedBuyDialog2 extends HomeLimitedBuyDialog {

    public HomeLimitedBuyDialog2(@NonNull Activity activity, DramaTabBuyInfoModel model, ResultCallback<DramaTabBuyInfoModel> callback) {
        super(activity, model, callback);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = getPopupImplView().findViewById(R.id.rv_items);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        HomeLimitedAdapter adapter = new HomeLimitedAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewInstance(model.items);
    }
}
