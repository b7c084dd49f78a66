package com.bytedance.sdk.commonsdk.biz.proguard.jf;

import com.obbevel.kdvideo.answer.model.AnswerQuestionsResultModel;
import com.obbevel.mygold.service.FeedVideoItem;

/**
 * What a page of the answer-video feed (AnswerVideoView) tells the feed: the outcome of a question
 * answered under its video, and that the viewer may be shown the scroll guide.
 */
public interface AnswerVideoListener {
    void onAnswerResult(FeedVideoItem feed, AnswerQuestionsResultModel result);

    void onGuideScroll();
}
