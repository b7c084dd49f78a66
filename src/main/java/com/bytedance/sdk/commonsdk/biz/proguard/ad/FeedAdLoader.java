package com.bytedance.sdk.commonsdk.biz.proguard.ad;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class FeedAdLoader {
    public interface FeedAdListener {
    }

    /**
     * Held weakly so the loader does not keep the listener alive.
     */
    public final WeakReference<FeedAdListener> listener;
    public TTAdNative adNative;
    public List<FeedAdItem> items;
    public String codeId;
    public Context context;
    public long lastLoadTime = 0;
    public long lastShowTime = 0;

    public static class FeedAdItem {
        public TTFeedAd feedAd;
        public long loadTime;
        public View adView;
    }

    public FeedAdLoader(Context context, FeedAdListener listener, String codeId, int maxCount) {
        this.items = new LinkedList<>();
        this.listener = new WeakReference<>(listener);
        this.context = context;
        // AdSdkInitializer.init must have run first, or getInstance returns null and this throws.
        adNative = AdSdkInitializer.getInstance().getAdManager().createAdNative(context);
        this.codeId = codeId;
    }
}
