package com.obbevel.kdvideo.answer.model;

import com.obbevel.mygold.service.FeedVideoItem;

import java.util.List;

/**
 * A page of the answer-video feed (of.AnswerVideoFeedApi.getFeeds).
 */
public class AnswerVideoListModel {
    public List<FeedVideoItem> list;
}
