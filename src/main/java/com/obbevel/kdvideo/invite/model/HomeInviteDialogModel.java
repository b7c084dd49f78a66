package com.obbevel.kdvideo.invite.model;

import java.util.List;

/**
 * The home page's invite dialog.
 */
public class HomeInviteDialogModel {
    public String pid;
    public String image; // 动画地址
    public String action;
    public List<MarqueeModel> marqueeModels;
}
