package com.obbevel.mygold.service.duoduo;

import com.obbevel.kdvideo.invite.model.InviteActivityInfoModel;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The duoduo invite page. It shows a part of what InviteApi.inviteInfo tells the invite page, so
 * both answer an InviteActivityInfoModel.
 */
public interface DUserInfoServiceBackend {
    @GET("/duoduo/invite-info")
    Call<InviteActivityInfoModel> inviteInfo();
}
