package com.obbevel.kdvideo.answer.model;

/**
 * The outcome of a question answered under a video: adMode -1 = nothing to change, 2 = adCode
 * (with the notice adNotice) becomes the reward ad of the next videos.
 */
public class AnswerQuestionsResultModel {
    public int adMode;
    public String adCode;
    public String adNotice;
}
