package com.obbevel.mygold.drama;

/**
 * Posted when the drama SDK's sign-in ends; success tells whether the user is now signed in there.
 */
public class TTDramaLoginEvent {
    public boolean success;

    public TTDramaLoginEvent(boolean success) {
        this.success = success;
    }
}
