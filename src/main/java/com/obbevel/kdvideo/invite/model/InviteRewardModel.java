package com.obbevel.kdvideo.invite.model;

/**
 * Answer of InviteApi.inviteReward.
 */
public class InviteRewardModel {
    public boolean success;
    public String got_balance;
    public String desc; // html
    public String button; // html
    public String action;
}
