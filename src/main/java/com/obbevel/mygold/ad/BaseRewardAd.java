package com.obbevel.mygold.ad;

import android.app.Activity;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.ReportingHost;

/**
 * The state of one reward ad and the listener calls that go with it; a subclass loads and shows
 * the ad of its network in showImpl and reports what happens through onLoaded, onFailed, onShown,
 * onClicked and onRewarded.
 *
 * load(activity, alias, listener, forceLoad) takes the listener and calls showImpl: forceLoad
 * true shows the ad (as soon as it is loaded), false only loads it. The listener hears:
 * onLoaded(true) when the ad is loaded (at once if it already is and a show is asked for),
 * onLoaded(false) and then, for a show, onComplete(false) when loading failed; onShown() when the
 * ad is up; when it closes, onDismissed() and then onShowError(info) if the reward was earned
 * (info names the ad shown) or onComplete(true) if it was skipped.
 *
 * A loaded ad is ready until it is shown or an hour has passed; a shown ad is expired.
 */
public abstract class BaseRewardAd implements RewardAd, ReportingHost {

    private static final long READY_LIFETIME_MS = 60 * 60 * 1000L;

    private enum State { NEW, LOADING, READY, SHOWN, DONE, FAILED }

    /**
     * Hears the ad become ready and the reward arrive, besides the load listener.
     */
    public interface Callback {
        void onAdReady(boolean ready);

        void onRewardArrived();
    }

    public Callback callback;
    private RewardAd.AdListener adListener;
    private boolean showRequested;
    private State state = State.NEW;
    private long loadedAt;

    public abstract void showImpl(@NonNull Activity activity, boolean show);

    public abstract float getEcpm();

    public abstract String getEcpmInfo();

    @Override
    public void load(@NonNull Activity activity, String adAlias, AdListener adListener, boolean forceLoad) {
        this.adListener = adListener;
        this.showRequested = forceLoad;
        if (state == State.NEW || state == State.FAILED) {
            state = State.LOADING;
        } else if (state == State.READY && forceLoad && adListener != null) {
            adListener.onLoaded(true);
        }
        showImpl(activity, forceLoad);
    }

    /**
     * The ad as the reports name it.
     */
    @Override
    public String getAdId() {
        return getEcpmInfo();
    }

    @Override
    public boolean isReady() {
        return state == State.READY && !isExpired();
    }

    @Override
    public boolean isExpired() {
        if (state == State.SHOWN || state == State.DONE) {
            return true;
        }
        return state == State.READY && SystemClock.elapsedRealtime() - loadedAt > READY_LIFETIME_MS;
    }

    @Override
    public boolean isFailed() {
        return state == State.FAILED;
    }

    @Override
    public float getCpm() {
        return getEcpm();
    }

    /**
     * True when this ad was already shown: an instance is shown once.
     */
    public boolean shouldSkip() {
        return state == State.SHOWN || state == State.DONE;
    }

    public void onLoaded() {
        state = State.READY;
        loadedAt = SystemClock.elapsedRealtime();
        if (adListener != null) {
            adListener.onLoaded(true);
        }
    }

    /**
     * The ad failed to load or show, or was closed before the reward.
     */
    public void onFailed() {
        if (state == State.SHOWN) {
            state = State.DONE;
            if (adListener != null) {
                adListener.onDismissed();
                adListener.onComplete(true);
            }
            return;
        }
        if (state == State.DONE) {
            return;
        }
        state = State.FAILED;
        if (adListener != null) {
            adListener.onLoaded(false);
            if (showRequested) {
                adListener.onComplete(false);
            }
        }
    }

    /**
     * ecpm is the price of the ad shown.
     */
    public void onShown(String ecpm) {
        state = State.SHOWN;
        if (adListener != null) {
            adListener.onShown();
        }
    }

    public void onClicked() {
    }

    /**
     * The ad was closed after the reward was earned; info names the ad shown.
     */
    public void onRewarded(String info) {
        state = State.DONE;
        if (adListener != null) {
            adListener.onDismissed();
            adListener.onShowError(info);
        }
    }
}
