package com.obbevel.mygold.buy;

/**
 * The offer of RetainDialog, made to keep a user who is leaving without buying: its texts and the
 * VIP package and pay method its button buys.
 */
public class RetainModel {
    public String title;
    public String desc;
    public String button;
    public String pay_method;
    public int package_id;
}
