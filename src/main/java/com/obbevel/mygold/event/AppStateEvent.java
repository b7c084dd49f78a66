package com.obbevel.mygold.event;

/**
 * Posted when the app goes to the background (true) or comes back to the foreground (false).
 */
public class AppStateEvent {
    public boolean isEnterBackground;

    public AppStateEvent(boolean isEnterBackground) {
        this.isEnterBackground = isEnterBackground;
    }
}
