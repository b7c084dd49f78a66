package com.obbevel.mygold.drama.rongliang;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The player page of an "api" drama in the drama feed: a DramaVideoItemView the feed starts and
 * stops as its pages change.
 */
public class RlRecomendVideoItemView extends DramaVideoItemView {

    public RlRecomendVideoItemView(Context context) {
        super(context);
    }

    public RlRecomendVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RlRecomendVideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * manual: started by a tap rather than by the feed.
     */
    public void play(boolean manual) {
        startPlayback(manual);
    }

    public void stop(boolean fromClick) {
        stopPlayback(fromClick);
    }
}
