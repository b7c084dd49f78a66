package com.obbevel.mygold.buy;

/**
 * What to buy: the pay method, the VIP package and the page it is bought from. Travels as JSON in
 * a "buy" page message.
 */
public class PayModel {
    public String pay_mode;
    public int package_id;
    public String from;

    public PayModel(String payMode, int packageId, String from) {
        this.pay_mode = payMode;
        this.package_id = packageId;
        this.from = from;
    }
}
