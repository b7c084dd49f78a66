// Stand-in for the DJX short-drama SDK's IDJXDramaAdCustomProvider (not served): the app's own banner and draw-ad views for the drama player.
package com.bytedance.sdk.djx.interfaces.listener;

import android.view.View;

import com.bytedance.sdk.djx.IDJXCustomView;

import java.util.List;

public abstract class IDJXDramaAdCustomProvider {

    /**
     * Shown under the player; null for none.
     */
    public View getDetailAdBannerView() {
        return null;
    }

    /**
     * Fills the draw-ad pages; null for none.
     */
    public IDJXCustomView getDetailAdDrawView() {
        return null;
    }

    /**
     * The episodes a draw-ad page follows.
     */
    public List<Integer> getDetailDrawAdPositions() {
        return null;
    }
}
