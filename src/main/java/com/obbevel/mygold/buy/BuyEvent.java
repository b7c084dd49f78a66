package com.obbevel.mygold.buy;

/**
 * A "buy" deep link's answer (DepthLinkActivity posts it with the link's action); "signSuccess"
 * tells PayBaseActivity that the Alipay sign-up it opened came back, so it checks the order.
 */
public class BuyEvent {
    public String action;

    public BuyEvent(String action) {
        this.action = action;
    }
}
