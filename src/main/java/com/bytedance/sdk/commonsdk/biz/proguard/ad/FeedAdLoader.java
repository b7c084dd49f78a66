package com.bytedance.sdk.commonsdk.biz.proguard.ad;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.obbevel.mygold.utils.Reporter;
import com.shupingshijie.dj02.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FeedAdLoader {
    public interface FeedAdListener {
        /**
         * New ads are ready to be taken from the loader.
         */
        void onAdLoaded(FeedAdLoader loader);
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
    /**
     * The layout an ad is shown in and, when set, the layout inside it that holds the ad.
     */
    public int adLayout;
    public int nativeLayout;
    public int width;
    public int height;
    /**
     * With auto refresh, ads older than refreshInterval seconds are dropped at the next load.
     */
    public boolean autoRefresh;
    public long refreshInterval;
    /**
     * Ads shown in a dialog keep their set size and sit in the middle.
     */
    public boolean dialogStyle;
    public boolean muted;
    public Map<String, String> reportParams = new HashMap<>();
    public boolean loading;
    public boolean destroyed;

    /**
     * One loaded ad and its state in the list that shows it. Times are SystemClock.elapsedRealtime.
     */
    public static class FeedAdItem {
        public TTFeedAd feedAd;
        public long loadTime;
        public View adView;
        public long showTime;
        public int showCount;
        public boolean closed;
        public int offset;
        public boolean visible;
        public boolean hasShown;

        /**
         * Wires the ad's close control (the view with id close in its layout): closing takes the ad off the screen,
         * marks it closed and runs onClose.
         */
        public void bind(Activity activity, Runnable onClose) {
            if (adView == null) {
                return;
            }
            View close = adView.findViewById(R.id.close);
            if (close == null) {
                return;
            }
            close.setOnClickListener(v -> {
                closed = true;
                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                if (onClose != null) {
                    onClose.run();
                }
            });
        }
    }

    public FeedAdLoader(Context context, FeedAdListener listener, String codeId, int adLayout) {
        this.items = new LinkedList<>();
        this.listener = new WeakReference<>(listener);
        this.context = context;
        // AdSdkInitializer.init must have run first, or getInstance returns null and this throws.
        adNative = AdSdkInitializer.getInstance().getAdManager().createAdNative(context);
        this.codeId = codeId;
        this.adLayout = adLayout;
    }

    public FeedAdLoader(Context context, FeedAdListener listener, String codeId, int adLayout, int nativeLayout) {
        this(context, listener, codeId, adLayout);
        this.nativeLayout = nativeLayout;
    }

    public String getAdCode() {
        return codeId;
    }

    public FeedAdLoader setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public FeedAdLoader setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
        return this;
    }

    public FeedAdLoader setRefreshInterval(long seconds) {
        this.refreshInterval = seconds;
        return this;
    }

    public FeedAdLoader setDialogStyle(boolean dialogStyle) {
        this.dialogStyle = dialogStyle;
        return this;
    }

    public FeedAdLoader setMuted(boolean muted) {
        this.muted = muted;
        return this;
    }

    /**
     * Values every report of this loader carries, e.g. the room it shows in.
     */
    public FeedAdLoader setReportParams(Map<String, String> params) {
        this.reportParams = params == null ? new HashMap<>() : new HashMap<>(params);
        return this;
    }

    /**
     * Requests one ad unless a request is running or a ready ad is waiting; the listener hears when it has come.
     */
    public void load(Activity activity) {
        if (destroyed || loading || activity == null || activity.isFinishing()) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (autoRefresh && refreshInterval > 0 && now - lastLoadTime >= refreshInterval * 1000L) {
            for (FeedAdItem item : items) {
                release(item);
            }
            items.clear();
        }
        if (isReady()) {
            return;
        }
        loading = true;
        lastLoadTime = now;
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(width, height)
                .setExpressViewAcceptedSize(width, height)
                .setAdCount(1)
                .setMediationAdSlot(new MediationAdSlot.Builder().setMuted(muted).build())
                .build();
        adNative.loadFeedAd(slot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                loading = false;
                report("onAdError", AdReportParams.errorInfo("" + code, message, "FeedAd", codeId));
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                loading = false;
                if (destroyed) {
                    for (TTFeedAd ad : ads) {
                        ad.getMediationManager().destroy();
                    }
                    return;
                }
                for (TTFeedAd ad : ads) {
                    FeedAdItem item = new FeedAdItem();
                    item.feedAd = ad;
                    item.loadTime = SystemClock.elapsedRealtime();
                    items.add(item);
                    report("onAdLoad", AdReportParams.ecpmInfo(ad.getMediationManager().getBestEcpm(), "FeedAd", codeId));
                }
                FeedAdListener l = listener.get();
                if (l != null && !ads.isEmpty()) {
                    l.onAdLoaded(FeedAdLoader.this);
                }
            }
        });
    }

    public boolean isReady() {
        for (FeedAdItem item : items) {
            if (item.feedAd.getMediationManager().isReady()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the oldest ready ad with its view built, or null when none is ready.
     */
    public FeedAdItem takeAd() {
        while (!items.isEmpty()) {
            FeedAdItem item = items.remove(0);
            if (item.feedAd.getMediationManager().isReady()) {
                item.adView = buildView(item.feedAd);
                lastShowTime = SystemClock.elapsedRealtime();
                return item;
            }
            release(item);
        }
        return null;
    }

    /**
     * Lets go of the ads still waiting; later loads do nothing.
     */
    public void destroy() {
        destroyed = true;
        for (FeedAdItem item : items) {
            release(item);
        }
        items.clear();
    }

    /**
     * Lets go of an ad taken from a loader: the ad is destroyed and its view taken off the screen.
     */
    public static void release(FeedAdItem item) {
        if (item == null) {
            return;
        }
        if (item.feedAd != null) {
            item.feedAd.getMediationManager().destroy();
        }
        if (item.adView != null && item.adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) item.adView.getParent()).removeView(item.adView);
        }
    }

    private View buildView(TTFeedAd ad) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup frame = adLayout != 0 ? (ViewGroup) inflater.inflate(adLayout, null, false) : new FrameLayout(context);
        ViewGroup holder = frame;
        if (nativeLayout != 0) {
            holder = (ViewGroup) inflater.inflate(nativeLayout, frame, false);
            frame.addView(holder);
        }
        View adView = ad.getAdView();
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        if (dialogStyle) {
            params.gravity = Gravity.CENTER;
        }
        holder.addView(adView, params);
        return frame;
    }

    private void report(String action, String info) {
        Map<String, String> extra = new HashMap<>(reportParams);
        extra.put("info", info);
        Reporter.report("FeedAdLoader", "", 0L, 0L, action, "FeedAd", extra);
    }
}
