package com.obbevel.kdvideo.invite.model;

/**
 * InviteActivityInfoModel.shareGuideModel: the invite button's texts and the reward card.
 */
public class ShareGuideModel {
    public boolean enable;
    public String action;
    public String button_text;
    public String corner_text;
    public String card_title;
    public String card_button;
    public String redpacket;
}
