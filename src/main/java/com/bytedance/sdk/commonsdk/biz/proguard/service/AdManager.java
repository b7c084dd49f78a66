package com.bytedance.sdk.commonsdk.biz.proguard.service;

/**
 * The chat room's host of its TT video cards. It calls back into the room: onRefresh when the video rows should
 * be bound again (each time the room comes to the front, so rows left empty get their card), onStop when a card's
 * video has stopped. release() lets the room go; no callback runs after it.
 */
public class AdManager {
    private Runnable onRefresh;
    private Runnable onStop;
    private boolean released;

    public void setOnRefreshListener(Runnable onRefresh) {
        this.onRefresh = onRefresh;
    }

    public void setOnStopListener(Runnable onStop) {
        this.onStop = onStop;
    }

    /**
     * The room is in front again.
     */
    public void resume() {
        if (!released && onRefresh != null) {
            onRefresh.run();
        }
    }

    public void release() {
        released = true;
        onRefresh = null;
        onStop = null;
    }
}
