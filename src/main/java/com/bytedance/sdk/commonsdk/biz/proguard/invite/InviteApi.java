package com.bytedance.sdk.commonsdk.biz.proguard.invite;

import com.obbevel.kdvideo.invite.model.IncomeBreakdownAllModel;
import com.obbevel.kdvideo.invite.model.InviteActivityInfoModel;
import com.obbevel.kdvideo.invite.model.InviteRewardModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The invite page: its info, the invited friends' rewards and claiming the invite reward.
 */
public interface InviteApi {
    @GET("/invite/info")
    Call<InviteActivityInfoModel> inviteInfo();

    @GET("/invite/income-breakdown")
    Call<IncomeBreakdownAllModel> incomeBreakdown();

    @POST("/invite/reward")
    Call<InviteRewardModel> inviteReward();
}
