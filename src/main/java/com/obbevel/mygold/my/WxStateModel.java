package com.obbevel.mygold.my;

/**
 * The state a WeChat auth request carries as JSON and gets back in its answer. changeWx asks
 * BaseWXEntryActivity to bind the WeChat account to the logged-in user instead of logging in; page
 * names the page that asked.
 */
public class WxStateModel {
    public String page;
    public boolean changeWx;

    public WxStateModel(String page, boolean changeWx) {
        this.page = page;
        this.changeWx = changeWx;
    }
}
