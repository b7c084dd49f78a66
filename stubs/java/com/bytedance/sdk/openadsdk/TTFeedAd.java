// Stand-in for the Pangle/CSJ feed ad (com.bytedance.sdk.openadsdk.TTFeedAd): a plain view showing the ad's title.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdManager;

public class TTFeedAd {
    private final Context context;
    private final String title;
    private final MediationAdManager mediationManager;
    private View adView;

    TTFeedAd(Context context, String codeId) {
        this(context, codeId, "Feed ad");
    }

    TTFeedAd(Context context, String codeId, String title) {
        this.context = context;
        this.title = title;
        this.mediationManager = new MediationAdManager(codeId);
    }

    public MediationAdManager getMediationManager() {
        return mediationManager;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Built on first call and the same view afterwards.
     */
    public View getAdView() {
        if (adView == null) {
            TextView view = new TextView(context);
            view.setText(title);
            view.setTextColor(Color.BLACK);
            view.setBackgroundColor(Color.LTGRAY);
            view.setGravity(Gravity.CENTER);
            view.setMinHeight(200);
            adView = view;
        }
        return adView;
    }
}
