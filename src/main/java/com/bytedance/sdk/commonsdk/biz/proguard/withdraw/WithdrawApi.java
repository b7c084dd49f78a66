package com.bytedance.sdk.commonsdk.biz.proguard.withdraw;

import com.obbevel.kdvideo.withdraw.WithdrawMoneyResultModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Withdraws money of the kind type (-3 = the invite balance); extra goes along as given.
 */
public interface WithdrawApi {
    @FormUrlEncoded
    @POST("/withdraw")
    Call<WithdrawMoneyResultModel> withdraw(@Field("type") int type, @Field("extra") String extra);
}
