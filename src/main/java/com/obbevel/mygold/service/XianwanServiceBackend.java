package com.obbevel.mygold.service;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The xianwan game wall. sign is made over appId, deviceId, channel, versionCode, deviceType and
 * uid.
 */
public interface XianwanServiceBackend {
    @GET("/offerwalls/xianwan/quick-earn")
    Call<GetListRes> getQuickEarnList(@Query("ptype") String ptype, @Query("deviceId") String deviceId, @Query("versionCode") String versionCode,
                                      @Query("channel") String channel, @Query("appId") String appId, @Query("uid") String uid,
                                      @Query("deviceType") String deviceType, @Query("sign") String sign, @Query("page") int page, @Query("size") int size);

    /**
     * state: which joined games ("0" as the caller sends it).
     */
    @GET("/offerwalls/xianwan/attends")
    Call<GetListRes> attends(@Query("ptype") String ptype, @Query("deviceId") String deviceId, @Query("versionCode") String versionCode,
                             @Query("channel") String channel, @Query("appId") String appId, @Query("uid") String uid,
                             @Query("deviceType") String deviceType, @Query("sign") String sign, @Query("state") String state,
                             @Query("page") int page, @Query("size") int size);

    final class GetListRes {
        public int status; // 0 = ok
        public String msg;
        public List<AdItem> list;
    }

    final class AdItem {
        public String adid;
        public String adnamecut;
        public String imgurl;
        public String earnmoney; // 元
        public String regtime; // 参与时间
    }
}
