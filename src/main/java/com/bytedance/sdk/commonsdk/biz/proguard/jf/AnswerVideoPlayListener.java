package com.bytedance.sdk.commonsdk.biz.proguard.jf;

import com.obbevel.kdvideo.answer.model.AnswerQuestionsResultModel;
import com.obbevel.mygold.service.FeedVideoItem;

/**
 * Play listener of an answer video: onAnswerResult() when the video reached its answer result, showScrollGuide() for the
 * scroll guide that follows it.
 */
public interface AnswerVideoPlayListener {
    void onAnswerResult(FeedVideoItem feed, AnswerQuestionsResultModel answerQuestionsResult);

    void showScrollGuide();
}
