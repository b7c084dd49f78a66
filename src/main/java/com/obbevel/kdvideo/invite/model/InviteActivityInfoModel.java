package com.obbevel.kdvideo.invite.model;

import java.util.List;

/**
 * The invite page (InviteApi.inviteInfo, and the duoduo invite page through
 * DUserInfoServiceBackend.inviteInfo). Texts marked html are shown through Html.fromHtml.
 */
public class InviteActivityInfoModel {
    public int pid;
    public int status; // 邀请状态, 1/3/4
    public String status_desc; // html
    public String invite_code;
    public String hasCompleteTips;
    public String got_balance;
    public String withdraw_toast;
    public int left_time; // 秒
    public boolean new_friend_notice;
    public String friend_count;
    public String avatar;
    public String head_image;
    public String skill_image;
    public String skills; // html
    public String rules; // html
    public String share_method; // 分享方式: 文字或二维码
    public String share_text;
    public String share_img_bg;
    public String qrcode_url;
    public List<MarqueeModel> marqueeList;
    public ShareGuideModel shareGuideModel;
    public InviteDoubleCardModel inviteDoubleCardModel;
    public InviteWithdrawModel inviteWithdrawModel;
}
