package com.obbevel.kdvideo.answer.model;

/**
 * A cell of the lottery grid (LotteryConfigModel.optionList): type 1 = the start button (title is
 * its text), 0 = a prize.
 */
public class LuckyModel {
    public String title;
    public String icon;
    public String desc;
    public int type;

    public LuckyModel(String title, String icon, String desc, int type) {
        this.title = title;
        this.icon = icon;
        this.desc = desc;
        this.type = type;
    }
}
