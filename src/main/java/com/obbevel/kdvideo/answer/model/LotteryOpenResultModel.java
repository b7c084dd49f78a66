package com.obbevel.kdvideo.answer.model;

/**
 * The outcome of a draw. hitIndex is the grid cell won; rewardType "money" or "withdraw" leads on
 * (action, amount); countDown (seconds) and notice restart the grid's countdown.
 */
public class LotteryOpenResultModel {
    public boolean success;
    public int hitIndex;
    public String rewardType;
    public String title;
    public String amount;
    public String username;
    public String lvFlag;
    public String action;
    public int countDown;
    public String notice;
}
