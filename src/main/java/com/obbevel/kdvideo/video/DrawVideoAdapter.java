/*
 * Feeds a video list where type 1 items hold a FeedVideoItem bound into an AnswerVideoView, and
 * type 2 items are ad pages left as inflated. It works with NativeVideoMainView: when a page
 * attaches, the adapter records its position and flags ad pages on the main view. It also starts
 * playback of a video page once the main view has set replaceData.
 */
package com.obbevel.kdvideo.video;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.service.FeedVideoItem;
import com.obbevel.kdvideo.answer.view.AnswerVideoView;
import com.obbevel.kdvideo.answer.view.NativeVideoMainView;
import com.obbevel.kdvideo.video.model.AnswerVideoItem;

import java.util.List;

public class DrawVideoAdapter extends BaseMultiItemQuickAdapter<AnswerVideoItem, BaseViewHolder> {

    public Context context;

    /**
     * Adapter position of the page most recently attached to the window, updated in
     * onViewAttachedToWindow.
     */
    public int currentPosition;

    public boolean playAutomatically;

    public NativeVideoMainView videoMainView;

    public DrawVideoAdapter(Context context, NativeVideoMainView videoMainView,List<AnswerVideoItem> datas,boolean playAutomatically) {
        super(datas);
        this.context = context;
        this.videoMainView = videoMainView;
        this.playAutomatically = playAutomatically;
        // Type 1 (a video) uses item_draw_video, type 2 (an ad page) item_draw_ad.
        addItemType(1, R.layout.item_draw_video);
        addItemType(2, R.layout.item_draw_ad);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AnswerVideoItem item) {
        switch (item.type) {
            case 1:
                AnswerVideoView answerVideoView = helper.getView(R.id.video_view);
                answerVideoView.bindData((FeedVideoItem) item.data, helper.getAdapterPosition(), playAutomatically);
                break;
        }
    }

    /**
     * Payload rebinds, such as after notifyItemChanged with a payload, only refresh the ad icon
     * state and leave the bound video untouched.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, AnswerVideoItem item, @NonNull List<?> payloads) {
        switch (item.type) {
            case 1:
                AnswerVideoView answerVideoView = helper.getView(R.id.video_view);
                answerVideoView.setVideoIconState(((FeedVideoItem)item.data).showAdIcon);
                break;
        }
    }

    public void setPlayAutomatically(boolean playAutomatically) {
        // Only a real change triggers notifyDataSetChanged. Every bound video receives this flag
        // in bindData, so a no-op call would otherwise rebind every page.
        if (this.playAutomatically != playAutomatically) {
            this.playAutomatically = playAutomatically;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        currentPosition = holder.getAdapterPosition();

        if(videoMainView == null) {
            return;
        }
        if(holder.getItemViewType() == 2){
            videoMainView.selectItemType = 2;
        }else if(holder.getItemViewType() == 1){
            if(videoMainView.replaceData){
                // The flag is cleared before playing, so only the first video page attached after
                // a data replacement is started here.
                videoMainView.replaceData = false;
                videoMainView.playVideoView(holder.itemView,true);
            }
        }
    }

}
