package com.obbevel.mygold.service;

import com.obbevel.mygold.drama.CloseOptionModel;
import com.obbevel.mygold.drama.DramaFeedModel;
import com.obbevel.mygold.drama.DramaItem;
import com.obbevel.mygold.drama.model.DramaGroupModel;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Dramas: the home info of the reward cover, the drama lists, likes and history, and the episode
 * unlock. tryUnlockDrama tells what an episode needs (login, an ad, VIP); unlockDrama unlocks it.
 */
public interface ReadTimerBackend {
    /**
     * params: scene, and optionally action and launch (the launch deeplink).
     */
    @GET("/dramas/video-home")
    Call<VideoHomeInfoRes> getVideoHomeInfo(@QueryMap Map<String, String> params);

    @GET("/dramas/v5")
    Call<GetDramasResV5> getDramasV5(@Query("keyword") String keyword, @Query("offset") int offset, @Query("count") int count, @Query("type") String type);

    @GET("/dramas/feed")
    Call<DramaFeedModel> getDramaFeedList(@Query("offset") int offset, @Query("count") int count);

    @GET("/dramas/history")
    Call<List<DramaItem>> getDramasHistoryV4(@Query("from") String from, @Query("offset") int offset, @Query("count") int count);

    /**
     * Adds the drama to the watch history (likes it).
     */
    @FormUrlEncoded
    @POST("/dramas/like")
    Call<Void> like(@Field("src") String src, @Field("dramaId") String dramaId, @Field("index") String index, @Field("title") String title);

    @FormUrlEncoded
    @POST("/dramas/unlike")
    Call<Void> unLike(@Field("src") String src, @Field("dramaId") String dramaId, @Field("index") String index, @Field("title") String title);

    /**
     * option: the key of the chosen CloseOptionModel.
     */
    @FormUrlEncoded
    @POST("/dramas/comment")
    Call<Void> commentDrama(@Field("dramaId") String dramaId, @Field("src") String src, @Field("option") String option);

    /**
     * Episode index of total watched to its end; from is the page ("feed", "player").
     */
    @FormUrlEncoded
    @POST("/dramas/completed")
    Call<Void> dramaVideoCompleted(@Field("src") String src, @Field("dramaId") String dramaId, @Field("index") int index, @Field("total") int total,
                                   @Field("title") String title, @Field("type") String type, @Field("from") String from, @Field("scene") String scene);

    /**
     * Answers the chosen SexDramaModel.Option value.
     */
    @FormUrlEncoded
    @POST("/dramas/sex")
    Call<Integer> reportDramaSex(@Field("sex") String sex);

    @GET("/dramas/try-unlock")
    Call<TryUnlockDramaRes> tryUnlockDrama(@Query("src") String src, @Query("dramaId") String dramaId, @Query("dramaPos") String dramaPos,
                                           @Query("scene") String scene, @Query("refer") String refer);

    @POST("/dramas/unlock")
    Call<UnlockDramaRes> unlockDrama(@Body UnlockDramaReq req);

    final class VideoHomeInfoRes {
        // 自动执行的动作
        public String autoAction;
        public String autoParam0;
        public String autoParam1;
        public String autoParam2;
        public boolean unlockAll; // 已解锁全部剧集
        public int playStyle;
        public boolean useV3;
        public String avatar;
        public int level;
        public String balance;

        // 提现
        public boolean showWithdraw;
        public String wdAction;
        public String wdParam0;
        public String wdParam1;
        public String wdTip;
        public boolean finger1;

        // 签到
        public boolean showSign;
        public boolean signHot;
        public String signTitle;
        public String signDesc;
        public String signAction;
        public String signParam0;
        public String signParam1;
        public String sgTip;
        public boolean finger2;

        // 任务
        public boolean showTasks;
        public boolean taskHot;
        public String taskName;
        public String taskDesc;
        public String taskAction;
        public String taskParam0;
        public String taskParam1;
        public boolean finger3;

        public boolean savingHot;
        public String savingTitle;
        public String savingDesc;
        public String savingAction;
        public String savingParam0;
        public String savingParam1;
        public boolean finger4;

        public boolean showCat;
        public boolean catHot;
        public String catTips;
        public String catDesc;
        public String catAction;
        public String catParam0;
        public String catParam1;

        // 会员
        public boolean vipShow;
        public String vipTitle;
        public boolean vipFinger;
        public boolean vipHot;
        public String vipAction;
        public String vipParam0;
        public String vipParam1;
    }

    final class GetDramasResV5 {
        public String searchPlaceHold;
        public List<String> types;
        public List<DramaGroupModel> all;
        public List<CloseOptionModel> commentOptions;
    }

    /**
     * Also posted on the EventBus to ask the reward cover for an unlock. action: the choice made in
     * the unlock dialog.
     */
    final class UnlockDramaReq {
        public String dramaSrc;
        public String dramaId;
        public String dramaPos;
        public String name;
        public String image;
        public String refer;
        public boolean adCompleted;
        public String ad;
        public int action;
    }

    final class TryUnlockDramaRes {
        public boolean requireLogin;
        public boolean showAd;
        public int adType; // 0 = 激励视频, 1 = 插屏
        public String adCode;
        public int style;
        public String title;
        public String desc;
        public String button;
        public String button2;
        public int btCountDownTime; // 秒
        public int icon;
        public int action;
        public int likes;
        public int unlockCount;
    }

    final class UnlockDramaRes {
        public int unlockCount;
        public String exp;
        public String rmb;
        public String message;
        public String preloadAd;
        public int preloadTADV;
        public int preloadAdType;
    }
}
