package com.obbevel.mygold.service;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The yuwan task wall: its task list and the tasks the user joined.
 */
public interface YuwanServiceBackend {
    @GET("/offerwalls/yuwan/list")
    Call<GetListRes> getList(@Query("platform") int platform, @Query("deviceId") String deviceId, @Query("taskId") int taskId,
                             @Query("uid") int uid, @Query("sign") String sign);

    @GET("/offerwalls/yuwan/attends")
    Call<GetListRes> atends(@Query("platform") int platform, @Query("deviceId") String deviceId, @Query("taskId") int taskId,
                            @Query("uid") int uid, @Query("sign") String sign);

    final class GetListRes {
        public int code; // 200 = ok
        public String msg;
        public List<AdItem> data;
    }

    final class AdItem {
        public String stageId;
        public String adName;
        public String appIcon;
        public String userReceivedReward;
        public String taskTotalReward;
        public String mediaCurrencyName;
    }
}
