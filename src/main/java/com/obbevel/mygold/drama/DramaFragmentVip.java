package com.obbevel.mygold.drama;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.sdk.commonsdk.biz.proguard.drama.DramaReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.drama.DramaTrackHelper;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Refreshable;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.drama.model.DramaGroupModel;
import com.obbevel.mygold.service.ReadTimerBackend;
import com.obbevel.mygold.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The VIP drama tab: the dramas ReadTimerBackend.getDramasV5 returns for the type "vip", every
 * group's list in order, a page at a time, as drama cards.
 */
public class DramaFragmentVip extends BaseFragment implements Refreshable {
    public static final String TYPE_VIP = "vip";
    public static final int PAGE_SIZE = 20;

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public DramaV5Adapter adapter;
    public DramaTrackHelper trackHelper;
    public int offset;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drama_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.swipe_refresh);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.tv_empty);

        trackHelper = new DramaTrackHelper();
        adapter = new DramaV5Adapter(trackHelper);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> onItemClick(position));
        adapter.setListener(this::openDrama);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadDramas(false));
        refreshLayout.setOnRefreshListener(this::refresh);
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        refreshLayout = null;
        recyclerView = null;
        emptyView = null;
    }

    @Override
    public void refresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        loadDramas(true);
    }

    public final void loadDramas(boolean firstPage) {
        int requestOffset = firstPage ? 0 : offset;
        NetworkClient.getApiClient().create(ReadTimerBackend.class).getDramasV5("", requestOffset, PAGE_SIZE, TYPE_VIP)
                .enqueue(new ActivityRequestCallback<ReadTimerBackend.GetDramasResV5>(getActivity()) {
                    @Override
                    public void onRequestResponse(Call<ReadTimerBackend.GetDramasResV5> call, Response<ReadTimerBackend.GetDramasResV5> response) {
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (!response.isSuccessful() || response.body() == null) {
                            adapter.getLoadMoreModule().loadMoreFail();
                            return;
                        }
                        List<DramaItem> list = new ArrayList<>();
                        if (response.body().all != null) {
                            for (DramaGroupModel group : response.body().all) {
                                if (group != null && group.list != null) {
                                    list.addAll(group.list);
                                }
                            }
                        }
                        offset = requestOffset + PAGE_SIZE;
                        trackHelper.prepareItems(list, prepared -> showItems(firstPage, prepared, !list.isEmpty()));
                    }

                    @Override
                    public void onRequestFailure(Call<ReadTimerBackend.GetDramasResV5> call, Throwable t) {
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                });
    }

    public final void showItems(boolean firstPage, List<DramaItem> items, boolean hasMore) {
        if (firstPage) {
            adapter.setList(items);
        } else {
            adapter.addData(items);
        }
        if (hasMore) {
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        if (emptyView != null) {
            emptyView.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    public final void onItemClick(int position) {
        DramaItem item = adapter.getItemOrNull(position);
        // Title rows and fillers open nothing.
        if (item != null && !item.itemFilling && (item.list == null || item.list.isEmpty())) {
            openDrama(item, position);
        }
    }

    public final void openDrama(DramaItem item, int position) {
        reportState("" + position, "onItemClick", item.toMap());
        DramaReporter.openDrama(getContext(), item, 1, "drama_vip", trackHelper);
    }
}
