package com.bytedance.sdk.commonsdk.biz.proguard.service;

import android.content.Context;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.IDPElement;

import java.util.LinkedList;

/**
 * The chat room's host of its TT video cards. It calls back into the room: onRefresh when the video rows should
 * be bound again (each time the room comes to the front, so rows left empty get their card), onStop when a card's
 * video has stopped. It keeps the loaded cards until a row takes one (pollElement) and loads the next ones
 * (preloadElements); a card that arrives calls onRefresh so the rows left empty are bound again. release() lets
 * the room go; no callback runs after it, and the cards not taken are destroyed.
 */
public class AdManager {
    private static final int PRELOAD_COUNT = 2;

    private final Context context;
    private final LinkedList<IDPElement> elements = new LinkedList<>();
    private int loading;
    private Runnable onRefresh;
    private Runnable onStop;
    private boolean released;

    public AdManager(Context context) {
        this.context = context;
    }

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

    /**
     * The next loaded card, or null when none is ready.
     */
    public IDPElement pollElement() {
        return elements.poll();
    }

    /**
     * Loads cards until PRELOAD_COUNT are ready or on their way.
     */
    public void preloadElements() {
        while (!released && elements.size() + loading < PRELOAD_COUNT) {
            loading++;
            DPSdk.loadVideoCard(context, element -> {
                loading--;
                if (released) {
                    element.destroy();
                    return;
                }
                elements.add(element);
                if (onRefresh != null) {
                    onRefresh.run();
                }
            });
        }
    }

    public void release() {
        released = true;
        onRefresh = null;
        onStop = null;
        for (IDPElement element : elements) {
            element.destroy();
        }
        elements.clear();
    }
}
