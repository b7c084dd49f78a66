package com.obbevel.mygold.drama.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.commonsdk.biz.proguard.drama.DramaReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.dialog.BaseCenterPopupView;
import com.obbevel.mygold.drama.DramaItem;
import com.obbevel.mygold.drama.LeaderboardAdapter;
import com.obbevel.mygold.drama.model.DramaGroupModel;
import com.obbevel.mygold.service.ReadTimerBackend;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * "猜你喜欢" (the "dramaLike" action): the dramas the drama home offers, the hot ones first, as a
 * ranked list. Choosing one opens it and closes the dialog.
 */
public class DramaLikeDialog extends BaseCenterPopupView {
    public static final int MAX_COUNT = 10;

    public LeaderboardAdapter adapter;

    public DramaLikeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_drama_like;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        viewClick(findViewById(R.id.close_button));
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LeaderboardAdapter();
        adapter.setOnItemClickListener((a, v, position) -> onItemClick(position));
        recyclerView.setAdapter(adapter);
        loadDramas();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_button) {
            dismiss();
        }
    }

    public final void loadDramas() {
        NetworkClient.getApiClient().create(ReadTimerBackend.class).getDramasV5("", 0, MAX_COUNT, "")
                .enqueue(new ActivityRequestCallback<ReadTimerBackend.GetDramasResV5>((Activity) getContext()) {
                    @Override
                    public void onRequestResponse(Call<ReadTimerBackend.GetDramasResV5> call, Response<ReadTimerBackend.GetDramasResV5> response) {
                        if (!response.isSuccessful() || response.body() == null || response.body().all == null) {
                            return;
                        }
                        List<DramaItem> hot = new ArrayList<>();
                        List<DramaItem> others = new ArrayList<>();
                        for (DramaGroupModel group : response.body().all) {
                            if (group == null || group.list == null) {
                                continue;
                            }
                            if ("hot".equals(group.style)) {
                                hot.addAll(group.list);
                            } else if (!"history".equals(group.style)) {
                                others.addAll(group.list);
                            }
                        }
                        hot.addAll(others);
                        adapter.setList(hot.size() > MAX_COUNT ? new ArrayList<>(hot.subList(0, MAX_COUNT)) : hot);
                    }

                    @Override
                    public void onRequestFailure(Call<ReadTimerBackend.GetDramasResV5> call, Throwable t) {
                    }
                });
    }

    public final void onItemClick(int position) {
        DramaItem item = adapter.getItemOrNull(position);
        if (item == null) {
            return;
        }
        dismiss();
        DramaReporter.openDrama(getContext(), item, 1, "drama_like", null);
    }
}
