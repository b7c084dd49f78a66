package com.bytedance.sdk.commonsdk.biz.proguard.jf;

import com.obbevel.kdvideo.answer.model.AnswerQuestionsResultModel;
import com.obbevel.mygold.service.FeedVideoItem;

/**
 * Play listener of an answer video: a() when the video reached its answer result, c() for the
 * scroll guide that follows it.
 */
public interface f {
    void a(FeedVideoItem feed, AnswerQuestionsResultModel answerQuestionsResult);

    void c();
}
