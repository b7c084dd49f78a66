package com.obbevel.mygold.buy;

/**
 * A button of the discount dialog: type 0 = the limited-time offer (with a countdown of time
 * seconds), 1 = more ways to pay, 2 = watch the drama.
 */
public class ButtonModel {
    public int type;
    public String title;
    public String desc;
    public String action;
    public int time;
}
