package com.obbevel.mygold.drama.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.commonsdk.biz.proguard.actions.ResultCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.obbevel.mygold.utils.Reporter;

import java.util.HashMap;
import java.util.List;

/**
 * The banner ad under the drama player: loadAd fetches one ad of the code and shows its view here;
 * release takes it away.
 */
public class BannerContentView extends FrameLayout {
    public TTFeedAd bannerAd;
    public boolean released;

    public BannerContentView(@NonNull Context context) {
        super(context);
    }

    public BannerContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The callback (may be null) hears true once an ad shows, false when none could be loaded.
     */
    public void loadAd(String codeId, ResultCallback<Boolean> callback) {
        released = false;
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getLayoutParams() != null && getLayoutParams().height > 0 ? getLayoutParams().height : 0;
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(getContext());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(width, height)
                .setAdCount(1)
                .build();
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.info("xxq", "BannerContentView onError: code = " + code + " message = " + message);
                HashMap<String, String> extra = new HashMap<>();
                extra.put("code", "" + code);
                extra.put("message", "" + message);
                extra.put("codeId", "" + codeId);
                Reporter.report("BannerContentView", "", 0L, 0L, "onAdError", "banner", extra);
                if (callback != null) {
                    callback.onResult(false);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (released || ads == null || ads.isEmpty()) {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                    return;
                }
                showAd(ads.get(0));
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        });
    }

    public final void showAd(TTFeedAd ad) {
        bannerAd = ad;
        View adView = ad.getAdView();
        removeAllViews();
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void release() {
        released = true;
        bannerAd = null;
        removeAllViews();
    }
}
