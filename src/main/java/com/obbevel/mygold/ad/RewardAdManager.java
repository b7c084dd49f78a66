/*
 * Keeps one reward-ad slot per code id in a static map and decides, on each show, whether a reward
 * ad or an interstitial plays. Each slot holds its current ad and load time. Its preload reuses a
 * fresh ad or starts a new MRewardAdV2, and its show calls load with the caller's listener and
 * forceLoad true. When the config names an interstitial code, showMixBidding starts the
 * interstitial preload, the reward preload and a 10-second timer, all sharing one counting
 * runnable. On the second trigger it compares prices, shows the higher one and discards the other.
 * Replaced ads wait in rewardAds until they expire and are destroyed.
 */
package com.obbevel.mygold.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Strings;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.Reporter;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RewardAdManager {
	/**
	 * Keyed by code id; getSlot and destroySlot store and look up a null id under the empty
	 * string.
	 */
	public static Map<String, RewardAdSlot> rewardAdSlots = new ConcurrentHashMap<>();
	/**
	 * Ads replaced by a newer load wait here until removeDestroyedAds finds them expired and
	 * destroys them.
	 */
	public static ArrayList<RewardAd> rewardAds = new ArrayList<>();

	public static ArrayList<RewardAd> getRewardAds() {
		return rewardAds;
	}

	public static class RewardAdSlot {
		public RewardAd ad;
		public String adSlotId;
		/**
		 * The elapsedRealtime in ms when the latest load started, and 0 after construction or
		 * reset. A new slot has no ad, so its first preload always loads.
		 */
		public long lastLoadTime = 0;

		public static RewardAd getAd(RewardAdSlot slot) {
			return slot.ad;
		}

        public RewardAdSlot(String adSlotId2) {
            adSlotId = adSlotId2;
        }

		public String getAdId() {
			if (ad == null)
				return null;
			return ad.getAdId();
		}

		public float getCpm() {
			return ad == null ? 0 : ad.getCpm();
		}

		public void preload(Activity activity, @Nullable Runnable onFinished) {
            if (!Application.get().appIsForeground) {
				Reporter.report("RewardAdManagerV2", "", 0, 0, "appIsBackground", "preload", null);
                Logger.info("xxq", "preload: 当前app 在后台，不预加载激励视频 ");
                return;
            }

            removeDestroyedAds();
            // Reuse rule: a ready ad is kept for one hour after its load started (1000*60*60 =
            // 3,600,000 ms). An ad that is not ready is kept while it is neither expired nor
            // failed and under one minute (60,000 ms) has passed. For example, with lastLoadTime
            // 100,000 and now 150,000, a pending ad is 50,000 ms old and is kept, so onFinished
            // runs at once.
            if (ad != null && (ad.isReady() ? SystemClock.elapsedRealtime() < lastLoadTime + 1000 * 60 * 60 : !(ad.isExpired() || ad.isFailed() || SystemClock.elapsedRealtime() >= lastLoadTime + 1000 * 60))) {
                if (onFinished != null) {
                    onFinished.run();
                }
                return;
            }

            // The ad about to be replaced is parked in the shared list instead of being destroyed,
            // so removeDestroyedAds can destroy it once it expires.
            if (ad != null && !getRewardAds().contains(ad)) {
                getRewardAds().add(ad);
            }

            // Stamped before the load starts, so the one-minute and one-hour windows count from
            // the request, not from its completion.
            lastLoadTime = SystemClock.elapsedRealtime();
            // When Strings.isNullOrEmpty(adSlotId) is true no ad is created and ad becomes null. onFinished still
            // runs, so a waiting caller always gets its callback.
            if (!Strings.isNullOrEmpty(adSlotId)) {
                ad = new MRewardAdV2(adSlotId);
                // Only onLoaded runs onFinished, for both true and false results; this preload
                // ignores the other callbacks.
                ad.load(activity, "", new RewardAd.AdListener() {
                    @Override
                    public void onComplete(boolean shouldReward) {
                    }

                    @Override
                    public void onShowError(String error) {
                    }

                    @Override
                    public void onLoaded(boolean success) {
                        if (onFinished != null) {
                            onFinished.run();
                        }
                    }

                    @Override
                    public void onShown() {
                    }
                }, false);
            } else {
                ad = null;
                if (onFinished != null) {
                    onFinished.run();
                }
            }
        }

		/**
		 * When the app is in the background, nothing is loaded and callers get onSkipped.
		 */
		public void show(Activity activity, String adAlias2, RewardAd.AdListener adListener) {
            if (!Application.get().appIsForeground) {
				Reporter.report("RewardAdManagerV2", "", 0, 0, "appIsBackground", "show", null);
                Logger.info("xxq", "show: 当前app 在后台，不展示激励视频 ");
                if (adListener != null) {
                    adListener.onSkipped();
                }
                return;
            }

            // A missing, failed or expired ad is destroyed and replaced by a new load that gets
            // the caller's listener and forceLoad true.
            if (ad == null || ad.isFailed() || ad.isExpired()) {
                if (ad != null) {
                    ad.destroy();
                }
                if (!Strings.isNullOrEmpty(adSlotId)) {
                    ad = new MRewardAdV2(adSlotId);
                    ad.load(activity, "", adListener, true);
                } else {
                    if (adListener != null) {
                        // With no code id, onComplete(false) is posted to the current thread's
                        // Looper, so it arrives after show returns.
                        new Handler().post(() -> notifyFinished(adListener));
                    }
                }
                return;
            }

            // An ad that is ready or still loading is reused; its load call gets the caller's
            // alias and listener with forceLoad true.
            ad.load(activity, adAlias2, adListener, true);
        }

		/**
		 * Reports the ad as finished without a reward.
		 */
		public static void notifyFinished(RewardAd.AdListener adListener) {
			adListener.onComplete(false);
		}

		/**
		 * Drops the reference without destroying the ad; destroySlot destroys it before calling
		 * this.
		 */
		public void reset() {
			ad = null;
			lastLoadTime = 0;
		}

		public final void removeDestroyedAds() {
            if (getRewardAds() == null || getRewardAds().size() == 0) {
                return;
            }

            for (int i = 0; i < getRewardAds().size(); i++) {
                RewardAd ad = getRewardAds().get(i);
                if (ad == null) {
                    // The i-- after each removal keeps the index on the element that shifted into
                    // slot i, so no element is skipped.
                    getRewardAds().remove(i--);
                } else if (ad.isExpired()) {
                    Logger.info("xxq", "destroyRewardAdList: 移除");
                    ad.destroy();
                    getRewardAds().remove(i--);
                }
            }
        }
    }

    /**
     * Creates and registers a slot on first use, so the result is never null.
     */
    public static RewardAdSlot getSlot(String adSlotId) {
        if (rewardAdSlots == null) {
            rewardAdSlots = new ConcurrentHashMap<>();
        }
        if (adSlotId == null) adSlotId = "";
        RewardAdSlot slot = rewardAdSlots.get(adSlotId);
        if (slot == null) {
            slot = new RewardAdSlot(adSlotId);
            rewardAdSlots.put(adSlotId, slot);
        }
        return slot;
    }

    /**
     * Destroys and resets only when the slot holds an ad; the slot itself stays in the map.
     */
    public static void destroySlot(String adSlotId) {
        if (rewardAdSlots == null) return;

        if (adSlotId == null) adSlotId = "";
        RewardAdSlot slot = rewardAdSlots.get(adSlotId);

        if (slot == null) return;

        if(RewardAdSlot.getAd(slot) != null) {
            RewardAdSlot.getAd(slot).destroy();
            slot.reset();
        }
    }

    /**
     * Creates the slot if it is missing, and returns null while the slot holds no ad.
     */
    public static String getSlotAdId(String adSlotId) {
        return getSlot(adSlotId).getAdId();
    }

    public static void preloadRewardAd(Activity context) {
        preload(context, AppServer.getConfig(context).mRewardAd);
    }

    /**
     * When Strings.isNullOrEmpty(intstAsReward) is false, the interstitial is preloaded too, so a later
     * showMixBidding can compare both.
     */
    public static void preload(Activity context, String rewardCodeId) {
        Logger.info("xxq", "RewardAdManagerV2 preload: 预加载激励视频");
        if(! Strings.isNullOrEmpty(AppServer.getConfig(context).intstAsReward)) {
            DialogAdManagerV2.preload(context, AppServer.getConfig(context).intstAsReward);
        }
        // A null callback, since nothing waits for this preload to finish.
        getSlot(rewardCodeId).preload(context, null);
    }

    public static void showRewardAd(Activity activity, String adAlias, RewardAd.AdListener adListener) {
        showMixBidding(activity, AppServer.getConfig(activity).mRewardAd, adAlias, adListener);
    }


    public static Handler mainHandler = null;
    /**
     * Without an interstitial code in the config, the reward slot is shown directly; otherwise a
     * price comparison runs first.
     */
    public static void showMixBidding(Activity activity, String rewardCodeId, String adAlias2, RewardAd.AdListener adListener) {
        if (!Application.get().appIsForeground) {
            Logger.info("xxq", "MixBidding: 当前app 在后台，不展示激励视频 ");
            Reporter.report("RewardAdManagerV2", "", 0, 0, "appIsBackground", "MixBidding", null);
            if (adListener != null) {
                adListener.onSkipped();
            }
            return;
        }

        final String intstAdCodeId = AppServer.getConfig(activity).intstAsReward;
        if (! Strings.isNullOrEmpty(intstAdCodeId)) {
            final String rewardCodeId2 = rewardCodeId;
            final RewardAd.AdListener adListener2 = adListener;
            final String scene = adAlias2;
            // One runnable serves three triggers: the interstitial preload callback, the reward
            // preload's onFinished and a 10-second delayed post. Only the call that brings count
            // to 2 compares prices; a third call makes it 3 and does nothing. If both preloads
            // finish within 2 s, the comparison runs then. If only one finishes, the timer at 10 s
            // is the second call.
            Runnable r = new Runnable() {
                public int count = 0;

                @Override
                public void run() {
                    count++;
                    com.orhanobut.logger.Logger.d("MixBidding " + count);
                    if(count == 2) {
                        float rCpm = getSlot(rewardCodeId2).getCpm();
                        float iCpm = DialogAdManagerV2.getEcpmByKey(intstAdCodeId);
                        Logger.info("xxq", "混竞: rCpm = " + rCpm + ", iCpm = " + iCpm);

                        // Prices are divided by 100 for the report; for example, a cpm of 1250 is
                        // reported as 12.5.
                        Reporter.report("RewardAdManagerV2", "", 0, 0, "load", "MixBidding", com.google.common.collect.ImmutableMap.of("scene", scene, "rewardAd", rewardCodeId2, "intstAd", intstAdCodeId, "rewardCpm", ""+(rCpm/100.0), "intstCpm", ""+(iCpm/100.0), "rewardLoadNum", ""+ MRewardAdV2.loadCount.get(), "FullLoadNum", ""+ DialogAdManagerV2.sessionCounter.get()));

                        // Ties go to the interstitial: rCpm 800 and iCpm 800 shows it. An iCpm of
                        // 0 always falls back to the reward slot, even when rCpm is also 0.
                        if (iCpm > 0 && iCpm >= rCpm) {
                            DialogAdManagerV2.showAdWithListener(activity, scene, intstAdCodeId, new DialogAdManagerV2.DialogAdListener() {
                                public String showInfo = "";
                                @Override
                                public void onLoaded(boolean ready) {
                                    if (adListener2 != null) {
                                        // A failed interstitial load is reported as
                                        // onLoaded(false) followed by onComplete(false), so
                                        // callers waiting for completion still finish.
                                        if (ready) {
                                            adListener2.onLoaded(ready);
                                        } else {
                                            adListener2.onLoaded(false);
                                            adListener2.onComplete(false);
                                        }
                                    }
                                }

                                @Override
                                public void onEcpmReady(String ecpm) {
                                    // The interstitial's ecpm string is handed on through
                                    // onLoadError, one of AdListener's two string callbacks.
                                    if(adListener2 != null) adListener2.onLoadError(ecpm);
                                }

                                @Override
                                public void onClosed(boolean completed) {
                                    if (adListener2 != null) {
                                        adListener2.onDismissed();
                                        // showInfo is set only by onShow. A close with non-empty
                                        // info goes to onShowError, and any other close counts as
                                        // finished without reward. The completed flag is not read.
                                        if (Strings.isNullOrEmpty(showInfo)) {
                                            adListener2.onComplete(false);
                                        } else {
                                            adListener2.onShowError(showInfo);
                                        }
                                    }
                                }

                                @Override
                                public void onShow(String info) {
                                    showInfo = info;
                                    if (adListener2 != null) {
                                        adListener2.onShown();
                                    }
                                }
                            });
                            // Once the interstitial is chosen, the reward slot's ad is destroyed
                            // and the slot reset.
                            destroySlot(rewardCodeId2);
                        } else {
                            getSlot(rewardCodeId2).show(activity, scene, adListener2);
                            // When the reward ad wins, the interstitial manager for this code is
                            // dropped instead.
                            DialogAdManagerV2.destroyManager(intstAdCodeId);
                        }
                    }
                }
            };

            // Created lazily on the thread of the first mixed call, which must have a Looper.
            // Every later timeout posts to that same thread.
            if(mainHandler == null) {
                mainHandler = new Handler();
            }

            // 插屏预加载、激励预加载和10秒超时三者中第二次触发时比价
            DialogAdManagerV2.preloadWithCallback(activity, intstAdCodeId, (b)->{
                // The boolean from the interstitial preload is passed on to runSafely; any
                // completion counts as one trigger.
                runSafely(r, b);
            });
            getSlot(rewardCodeId2).preload(activity, r);
            // This post is never removed, so it always fires and adds one more call to count.
            mainHandler.postDelayed(r, 10000);
        } else {
            Logger.info("xxq", "show: 没有混竞");
            getSlot(rewardCodeId).show(activity, adAlias2, adListener);
        }

    }

    /**
     * Runs r on the calling thread when it is non-null.
     */
    public static void runSafely(@Nullable Runnable r, Boolean isActivity) {
        if(r != null)
            r.run();
    }

    public static Toast makeLoadingToast(Activity activity) {
        // With an empty message, the layout's own text is kept, because makeToast sets text only
        // for non-empty messages.
        return makeToast(activity, "");
    }

    @NonNull
    public static Toast makeToast(Activity activity, String msg) {
        // The toast is shown before it is returned, so callers can cancel it early.
        View view = LayoutInflater.from(activity).inflate(R.layout.reward_video_toast, null);
        TextView textView = view.findViewById(com.shupingshijie.dj02.R.id.text);
        if (!Strings.isNullOrEmpty(msg)) {
            // The message is parsed as HTML, so it can carry markup such as bold text.
            textView.setText(Html.fromHtml(msg));
        }
        Toast toast = new Toast(activity);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
        return toast;
    }
}
