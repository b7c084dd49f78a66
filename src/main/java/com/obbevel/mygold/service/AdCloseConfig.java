package com.obbevel.mygold.service;

/**
 * Tips shown over an ad's close button (Config.rewardAdCloseCfg, drawAdCloseCfg, insertAdCloseCfg).
 */
public class AdCloseConfig {
    public boolean show;
    public String openTips; // 广告打开时的提示
    public String finishTips; // 广告播放完成时的提示
    public String rewardTips; // 获得奖励时的提示
}
