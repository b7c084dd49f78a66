package com.obbevel.kdvideo.invite.model;

public class InviteWithdrawModel {
    public String desc;
    public String button;
    public String bottomTips;
}
