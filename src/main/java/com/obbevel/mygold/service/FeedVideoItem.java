package com.obbevel.mygold.service;

/**
 * A video: an item of the answer-video feed (type "ad" = an ad page) and the payload of a chat
 * video message (video, img).
 */
public class FeedVideoItem {
    public String type;
    public String video; // 视频地址
    public String img; // 封面
    public boolean showAdIcon; // 显示广告奖励图标
}
