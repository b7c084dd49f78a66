package com.obbevel.mygold.buy;

import com.obbevel.mygold.message.GotoPageMessage;

/**
 * A deep link for MainActivityV2: the link's path (page) and action, and the page message it
 * asks for. isSticky is set when it was posted sticky before the app's main page existed; the
 * main page then posts the message at once instead of keeping it until it is back in front.
 */
public class DeepLinkEvent {
    public String page;
    public String action;
    public GotoPageMessage event;
    public boolean isSticky;

    public DeepLinkEvent(String page, String action) {
        this.page = page;
        this.action = action;
    }
}
