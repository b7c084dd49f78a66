package com.obbevel.mygold.story;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.commonsdk.biz.proguard.novel.StoryAdLoader;
import com.bytedance.sdk.nov.api.widget.AbsNovLineView;
import com.bytedance.sdk.openadsdk.TTFeedAd;

/**
 * The ad the reader puts between the lines of a page: asks StoryAdLoader for an in-line feed ad
 * and shows its view. It stays hidden while no ad has come (none is configured, or the load
 * failed).
 */
public class NovLineView extends AbsNovLineView {
    public TTFeedAd feedAd;

    public NovLineView(Activity activity) {
        super(activity);
        setVisibility(View.GONE);
        StoryAdLoader.getInstance().getLineAd("NovLineView", this::showAd);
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
        addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(View.VISIBLE);
    }
}
