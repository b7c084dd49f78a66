package com.obbevel.mygold.service;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The duoyou game wall: games to play for a reward and the games the user joined. sign is made
 * over media_id, user_id, device_ids and device_type.
 */
public interface DuoyuServiceBackend {
    @GET("/offerwalls/duoyou/quick-earn")
    Call<GetListRes> getQuickEarnList(@Query("media_id") String mediaId, @Query("user_id") String userId, @Query("device_ids") String deviceIds,
                                      @Query("device_type") String deviceType, @Query("page") int page, @Query("size") int size, @Query("sign") String sign);

    @GET("/offerwalls/duoyou/attends")
    Call<GetListRes> attends(@Query("media_id") String mediaId, @Query("user_id") String userId, @Query("device_ids") String deviceIds,
                             @Query("device_type") String deviceType, @Query("page") int page, @Query("size") int size, @Query("sign") String sign);

    final class GetListRes {
        public int status_code; // 200 = ok
        public String message;
        public List<AdItem> data;
    }

    final class AdItem {
        public int advert_id;
        public String title;
        public String product_icon;
        public String fast_earn_price_desc; // 元
        public String member_income; // 元
    }
}
