package com.obbevel.mygold.drama.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.commonsdk.biz.proguard.actions.ResultCallback;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

/**
 * The page a draw ad fills between two episodes of the drama player. setup names the page
 * (position in the player, the episode it follows); bindAd then shows the ad's view in it.
 */
public class DramaDrawAdContentView extends FrameLayout {
    public String sceneId;
    public int position;
    public int index;
    public TTDrawFeedAd drawAd;

    public DramaDrawAdContentView(Activity activity) {
        super(activity);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Makes the view the page at position, after episode index; an ad shown before is taken away.
     */
    public void setup(Activity activity, String sceneId, int position, int index, ResultCallback<Boolean> callback) {
        this.sceneId = sceneId;
        this.position = position;
        this.index = index;
        this.drawAd = null;
        removeAllViews();
        if (callback != null) {
            callback.onResult(true);
        }
    }

    /**
     * Tells the callback true once the ad's view is on the page, false when the ad has none.
     */
    public void bindAd(Activity activity, TTDrawFeedAd ad, ResultCallback<Boolean> callback) {
        View adView = ad == null ? null : ad.getAdView();
        if (adView == null) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        drawAd = ad;
        removeAllViews();
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (callback != null) {
            callback.onResult(true);
        }
    }

    public int getIndex() {
        return index;
    }
}
