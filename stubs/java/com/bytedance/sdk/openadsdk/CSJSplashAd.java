// Stand-in for the Pangle/CSJ splash ad (com.bytedance.sdk.openadsdk.CSJSplashAd): a plain "Ad" view that reports its show when attached and closes after a countdown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdManager;

public class CSJSplashAd {
    public interface SplashAdListener {
        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);

        void onSplashAdShow(CSJSplashAd ad);
    }

    /**
     * How long the splash stays up once shown.
     */
    private static final long COUNTDOWN_MILLIS = 5000L;
    /**
     * The close type passed when the countdown ends; the app does not read it.
     */
    private static final int CLOSE_COUNTDOWN_OVER = 1;

    private final Context context;
    private final MediationAdManager mediationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SplashAdListener listener;
    private View splashView;
    private boolean shown;
    private boolean closed;
    private final Runnable countdownEnd = this::onCountdownEnd;

    CSJSplashAd(Context context, String codeId) {
        this.context = context;
        this.mediationManager = new MediationAdManager(codeId);
    }

    public MediationAdManager getMediationManager() {
        return mediationManager;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * The same view on every call. The show is reported on its first attach; the countdown runs
     * while it is attached and starts over when it is attached again.
     */
    public View getSplashView() {
        if (splashView == null) {
            TextView view = new TextView(context);
            view.setText("Ad");
            view.setTextSize(32f);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.DKGRAY);
            view.setGravity(Gravity.CENTER);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSplashAdClick(this);
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!shown) {
                        shown = true;
                        if (listener != null) {
                            listener.onSplashAdShow(CSJSplashAd.this);
                        }
                    }
                    if (!closed) {
                        mainHandler.removeCallbacks(countdownEnd);
                        mainHandler.postDelayed(countdownEnd, COUNTDOWN_MILLIS);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    mainHandler.removeCallbacks(countdownEnd);
                }
            });
            splashView = view;
        }
        return splashView;
    }

    private void onCountdownEnd() {
        closed = true;
        if (listener != null) {
            listener.onSplashAdClose(this, CLOSE_COUNTDOWN_OVER);
        }
    }
}
