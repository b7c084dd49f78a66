/*
 * Contract for one loadable reward ad: load it with a listener, query its readiness, expiry,
 * failure and price, then destroy it. AdListener requires show-error, complete and shown callbacks
 * and leaves the others as no-ops.
 */
package com.obbevel.mygold.ad;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface RewardAd {

    String getAdId();

    void load(@NonNull Activity activity, String adAlias, AdListener adListener, boolean forceLoad);

    boolean isReady();

    boolean isExpired();

    boolean isFailed();

    float getCpm();

    void destroy();

    abstract class AdListener {
        public void onLoaded(boolean success) {

        }

        public abstract void onShowError(String error);

        public abstract void onComplete(boolean shouldReward);

        public abstract void onShown();

        public void onDismissed(){}

        public void onSkipped(){}

        public void onLoadError(String s) {

        }
    }
}
