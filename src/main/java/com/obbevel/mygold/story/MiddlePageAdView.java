package com.obbevel.mygold.story;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.commonsdk.biz.proguard.novel.StoryAdLoader;
import com.bytedance.sdk.nov.api.widget.AbsNovPageView;
import com.bytedance.sdk.openadsdk.TTFeedAd;

/**
 * The ad page the reader puts between content pages: asks StoryAdLoader for a middle-page feed ad
 * and shows its view in the middle of the page. The page stays empty while no ad has come.
 */
public class MiddlePageAdView extends AbsNovPageView {
    public TTFeedAd feedAd;

    public MiddlePageAdView(Activity activity) {
        super(activity);
        StoryAdLoader.getInstance().getMiddlePageAd("MiddlePageAdView", this::showAd);
    }

    public final void showAd(TTFeedAd ad) {
        if (ad == null) {
            return;
        }
        feedAd = ad;
        View adView = ad.getAdView();
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        removeAllViews();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(adView, params);
    }
}
