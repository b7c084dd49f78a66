package com.obbevel.kdvideo.invite.model;

/**
 * The doubled-reward card of the invite page.
 */
public class InviteDoubleCardModel {
    public boolean show;
    public int times;
    public int reward_base;
    public String pre_status_desc; // html
    public String pre_head_image;
}
