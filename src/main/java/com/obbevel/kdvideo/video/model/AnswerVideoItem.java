package com.obbevel.kdvideo.video.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A page of the answer-video feed (DrawVideoAdapter): type 1 = a video (data is its
 * FeedVideoItem), type 2 = an ad.
 */
public class AnswerVideoItem implements MultiItemEntity {
    public int type;
    public Object data;

    public AnswerVideoItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
