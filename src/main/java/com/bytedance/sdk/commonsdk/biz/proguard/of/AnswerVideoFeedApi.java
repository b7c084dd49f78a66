package com.bytedance.sdk.commonsdk.biz.proguard.of;

import com.obbevel.kdvideo.answer.model.AnswerVideoListModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The answer-video feed: a page of videos for this device.
 */
public interface AnswerVideoFeedApi {
    @GET("/mychat/kdvideos/feeds")
    Call<AnswerVideoListModel> getFeeds(@Query("deviceId") String deviceId);
}
