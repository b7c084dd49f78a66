/*
 * Supplies the drama player's custom ad hooks: no banner view, a list of draw-ad positions, and a
 * fresh DramaDrawAdView each time a draw view is requested. The most recent view is kept, and
 * bindDrawAd, hasDrawAdAt and removeDrawAd forward to it only while the activity is alive and a
 * view exists.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.drama;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.bytedance.sdk.djx.IDJXCustomView;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaAdCustomProvider;

import java.util.List;

public class DramaDrawAdProvider extends IDJXDramaAdCustomProvider {
    public Activity activity;
    public String sceneId;
    public DramaDrawAdView drawAdView;
    public List<Integer> drawPositions;

    public DramaDrawAdProvider(Activity activity, String sceneId, List<Integer> drawPositions) {
        this.activity = activity;
        this.sceneId = sceneId;
        this.drawPositions = drawPositions;
    }

    public void bindDrawAd() {
        if (ActivityUtils.isAlive(activity) && drawAdView != null) {
            drawAdView.bindDrawAd();
        }
    }

    public boolean hasDrawAdAt(int dramaIndex) {
        if (ActivityUtils.isAlive(activity) && drawAdView != null) {
            return drawAdView.isShowingAt(dramaIndex);
        }
        return false;
    }

    public void removeDrawAd() {
        if (ActivityUtils.isAlive(activity) && drawAdView != null) {
            drawAdView.removeDrawAd();
        }
    }

    @Nullable
    @Override
    public View getDetailAdBannerView() {
        return null;
    }

    @Nullable
    @Override
    public IDJXCustomView getDetailAdDrawView() {
        if (TextUtils.isEmpty(sceneId)) {
            return null;
        }
        // Each call replaces drawAdView, so the forwarding methods reach only the latest view; an
        // empty or null sceneId returns null and leaves the earlier view in place.
        return drawAdView = new DramaDrawAdView(activity, sceneId);
    }

    @Nullable
    @Override
    public List<Integer> getDetailDrawAdPositions() {
        // drawPositions must be non-null here, because toString is called on it for the log.
        Logger.info("xxq", "getDetailDrawAdPositions: dramaDrawPositionList = " + drawPositions.toString());
        return drawPositions;
    }
}
