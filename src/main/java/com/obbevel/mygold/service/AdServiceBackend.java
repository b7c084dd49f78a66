/*
 * Declares Retrofit endpoints for the ad service, each returning a Call that the caller must
 * execute or enqueue. Both double-reward endpoints take the same ShipDoubleRewardReq, but one
 * parses balance and amount as ints and the other as strings.
 */
package com.obbevel.mygold.service;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface AdServiceBackend {
    @POST("/ads/ship-double-reward")
    Call<ShipDoubleRewardRes> shipDoubleReward(@Body ShipDoubleRewardReq req);

    /**
     * An ad carries both single and array forms of its show and click report URLs.
     */
    final class AdInfo {
        public String code; // 广告代码
        public String title; // 广告标题
        public String image; // 广告图
        public String type; // 广告类型
        public String url; // 广告链接
        public String showReportUrl; // 显示上报链接
        public String clickReportUrl; // 点击上报链接
        public String[] showReportUrls; // 显示上报链接
        public String[] clickReportUrls; // 点击上报链接
    }

    final class ShipDoubleRewardReq {
        public String scene;
        public String ad;
        /**
         * The request amount is a double, while ShipDoubleRewardRes returns amount as an int.
         */
        public double amount;
    }

    final class ShipDoubleRewardRes {
        public int balance;
        public int amount;
    }

    /**
     * This endpoint has a different path and returns its numbers as strings in
     * ShipDoubleRewardRes2.
     */
    @POST("/mychat/kdvideos/ship-double-reward")
    Call<ShipDoubleRewardRes2> shipDoubleRewardNew(@Body ShipDoubleRewardReq req);

    final class ShipDoubleRewardRes2 {
        public String balance;
        public String amount;
    }

    /**
     * This GET takes no parameters and maps the response body onto one AdInfo.
     */
    @GET("/ads/reward-dialog")
    Call<AdInfo> getRewardDialogAd();
}
