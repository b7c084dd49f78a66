package com.obbevel.mygold.drama.rongliang;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Refreshable;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewVisibility;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.drama.DramaFeedModel;
import com.obbevel.mygold.drama.DramaItem;
import com.obbevel.mygold.service.ReadTimerBackend;
import com.obbevel.mygold.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The "rlDrama" tab: the dramas of the drama feed that carry their own video, each playing in a
 * NativeCardVideoView card. The card most on screen (at least half of it) plays, muted; the others
 * pause.
 */
public class RongLiangDramaFragment extends BaseFragment implements Refreshable {
    public static final int PAGE_SIZE = 10;

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public LinearLayoutManager layoutManager;
    public CardAdapter adapter;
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

        adapter = new CardAdapter();
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updatePlayback(true);
                }
            }
        });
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
        layoutManager = null;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        updatePlayback(true);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        updatePlayback(false);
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
        NetworkClient.getApiClient().create(ReadTimerBackend.class).getDramaFeedList(requestOffset, PAGE_SIZE)
                .enqueue(new ActivityRequestCallback<DramaFeedModel>(getActivity()) {
                    @Override
                    public void onRequestResponse(Call<DramaFeedModel> call, Response<DramaFeedModel> response) {
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (!response.isSuccessful() || response.body() == null) {
                            adapter.getLoadMoreModule().loadMoreFail();
                            return;
                        }
                        List<DramaItem> items = response.body().items == null ? new ArrayList<>() : response.body().items;
                        offset = requestOffset + PAGE_SIZE;
                        List<DramaItem> cards = new ArrayList<>();
                        for (DramaItem item : items) {
                            if (item != null && !TextUtils.isEmpty(item.originalVideoUrl)) {
                                cards.add(item);
                            }
                        }
                        showItems(firstPage, cards, !items.isEmpty());
                    }

                    @Override
                    public void onRequestFailure(Call<DramaFeedModel> call, Throwable t) {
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
        if (recyclerView != null) {
            recyclerView.post(() -> updatePlayback(isVisible()));
        }
    }

    /**
     * Plays the card most on screen when play is true and it shows at least half; every other card
     * pauses.
     */
    public final void updatePlayback(boolean play) {
        if (layoutManager == null || recyclerView == null) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (first < 0 || last < 0) {
            return;
        }
        NativeCardVideoView best = null;
        int bestPercent = 0;
        List<NativeCardVideoView> cards = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder == null) {
                continue;
            }
            NativeCardVideoView videoView = holder.itemView.findViewById(R.id.video_view);
            if (videoView == null) {
                continue;
            }
            cards.add(videoView);
            int percent = ViewVisibility.getVisiblePercentHeight(holder.itemView.findViewById(R.id.card));
            if (percent >= 50 && percent > bestPercent) {
                bestPercent = percent;
                best = videoView;
            }
        }
        for (NativeCardVideoView card : cards) {
            if (play && card == best) {
                if (!card.isPlaying()) {
                    card.startPlayback();
                }
            } else if (card.isPlaying()) {
                card.pausePlayback();
            }
        }
    }

    public static class CardAdapter extends BaseQuickAdapter<DramaItem, BaseViewHolder> implements LoadMoreModule {
        public CardAdapter() {
            super(R.layout.item_rl_drama_card);
        }

        @NonNull
        @Override
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, DramaItem item) {
            holder.setText(R.id.tv_title, item.title);
            holder.setText(R.id.tv_desc, item.introduce);
            NativeCardVideoView videoView = holder.getView(R.id.video_view);
            videoView.bind(item, true);
        }
    }
}
