package com.obbevel.kdvideo.answer.model;

import com.obbevel.mygold.service.FeedVideoItem;

import java.util.List;

/**
 * A page of the answer-video feed (of.a_2.getFeeds).
 */
public class AnswerVideoListModel {
    public List<FeedVideoItem> list;
}
