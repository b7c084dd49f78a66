// Stand-in for the Pangle/CSJ ad loader (com.bytedance.sdk.openadsdk.TTAdNative and its load listeners): every load answers on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    private static final int NOT_STARTED = -1;
    private static final String NOT_STARTED_MSG = "ad sdk not started";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        // A null context (no activity at hand) falls back to the one given to init.
        this.context = context != null ? context : TTAdSdk.appContext;
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        mainHandler.post(() -> {
            if (!TTAdSdk.isSdkReady()) {
                listener.onError(NOT_STARTED, NOT_STARTED_MSG);
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) {
                ads.add(new TTFeedAd(context, slot.codeId));
            }
            listener.onFeedAdLoad(ads);
        });
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        mainHandler.post(() -> {
            if (!TTAdSdk.isSdkReady()) {
                listener.onError(NOT_STARTED, NOT_STARTED_MSG);
                return;
            }
            List<TTDrawFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) {
                ads.add(new TTDrawFeedAd(context, slot.codeId));
            }
            listener.onDrawFeedAdLoad(ads);
        });
    }

    /**
     * The answer is posted at once, so the timeout (milliseconds) is never reached.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        mainHandler.post(() -> {
            if (!TTAdSdk.isSdkReady()) {
                listener.onSplashLoadFail(new CSJAdError(NOT_STARTED, NOT_STARTED_MSG));
                return;
            }
            CSJSplashAd ad = new CSJSplashAd(context, slot.codeId);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        mainHandler.post(() -> {
            if (!TTAdSdk.isSdkReady()) {
                listener.onError(NOT_STARTED, NOT_STARTED_MSG);
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot.codeId);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        mainHandler.post(() -> {
            if (!TTAdSdk.isSdkReady()) {
                listener.onError(NOT_STARTED, NOT_STARTED_MSG);
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(slot.codeId, slot.userId);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }
}
