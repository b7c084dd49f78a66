package com.obbevel.mygold.drama;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.exoplayer2.ExoPlayer;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.drama.rongliang.RlRecomendVideoItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the drama feed. A "tt" page leaves its container to the drama SDK's player, which
 * the feed attaches; an "api" page plays in its RlRecomendVideoItemView. Every page offers
 * "addFollow" and "button" (go on watching) as child clicks.
 */
public class DramaFeedAdapter extends BaseQuickAdapter<DramaItem, BaseViewHolder> implements LoadMoreModule {
    /**
     * The players the "api" pages created; released by destroy.
     */
    public List<ExoPlayer> players = new ArrayList<>();
    /**
     * DramaFeedModel.rewardPd of the last page loaded.
     */
    public int rewardPd;

    public DramaFeedAdapter() {
        super(R.layout.item_drama_feed);
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    public void setRewardPd(int rewardPd) {
        this.rewardPd = rewardPd;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, DramaItem item) {
        RlRecomendVideoItemView videoView = holder.getView(R.id.video_view);
        if (TextUtils.equals("api", item.src)) {
            // The video view shows its own title and episode.
            holder.setText(R.id.tv_title, "");
            videoView.setVisibility(View.VISIBLE);
            videoView.bind(players, item, holder.getBindingAdapterPosition(), false);
        } else {
            holder.setText(R.id.tv_title, item.title);
            videoView.setVisibility(View.GONE);
        }
    }

    public void destroy() {
        for (ExoPlayer player : players) {
            player.release();
        }
        players.clear();
    }
}
