package com.obbevel.kdvideo.answer.model;

import java.util.List;

/**
 * A lottery (the grid or the wheel) as jf.LotteryConfigLoader loads it. need and type are set by the app before the
 * draw and sent back with version to LotteryApi.openLottery; rewardAd is watched before a draw.
 */
public class LotteryConfigModel {
    public boolean success;
    public String message; // html; without success: why not
    public String button;
    public List<LuckyModel> optionList;
    public String rewardAd;
    public String version;
    public String need;
    public String type;
}
