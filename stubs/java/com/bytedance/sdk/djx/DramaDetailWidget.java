// Part of the DJX short-drama SDK stand-in (not served): the drama detail player behind DJXSdk.factory().createDramaDetail.
package com.bytedance.sdk.djx;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaAdCustomProvider;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Plays a drama as a row of pages: one page per episode, and after each episode named by the ad
 * provider's positions a draw-ad page filled by the app's IDJXCustomView. An episode "plays" for
 * EPISODE_SECONDS on the main looper's clock while the fragment is resumed and not hidden, then
 * the player moves on by itself. Episodes above the config's free count stay locked until an
 * unlock flow with the app opens them.
 */
final class DramaDetailWidget implements IDJXWidget {
    /** Episodes of every drama in the stand-in's catalogue. */
    static final int EPISODE_COUNT = 60;
    static final int EPISODE_SECONDS = 60;
    private static final long TICK_MS = 1000;

    private final long dramaId;
    private final int startIndex;
    private final DJXDramaDetailConfig config;
    private final IDJXDramaListener listener;
    private final IDJXDramaUnlockListener unlockListener;
    private final IDJXDramaAdCustomProvider adProvider;
    private final String title;
    private final DJXDrama drama;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::onTick;

    private final Set<Integer> unlocked = new HashSet<>();
    private boolean allUnlocked;
    private final Set<Integer> adPositions = new HashSet<>();
    private final Set<Integer> deletedAds = new HashSet<>();
    private IDJXCustomView drawView;
    private boolean drawViewAsked;
    /** The episode whose following ad page was bound last, or -1. */
    private int boundAdEpisode = -1;
    private View boundAdView;

    private DramaDetailFragment fragment;
    private boolean opened;
    private boolean visible;
    private boolean destroyed;

    private int episode;
    private boolean onAdPage;
    private boolean started;
    private boolean playing;
    private boolean completed;
    private long progressMs;
    /** The episode an unlock flow is open for, or -1. */
    private int flowEpisode = -1;

    DramaDetailWidget(DJXWidgetDramaDetailParams params) {
        this.dramaId = params.getDramaId();
        this.startIndex = params.getIndex();
        this.config = params.getConfig();
        this.listener = config.getListener();
        this.unlockListener = config.getUnlockListener();
        this.adProvider = config.getAdCustomProvider();
        this.title = "短剧 " + dramaId;
        this.drama = new DJXDrama(dramaId, title, EPISODE_COUNT);
        this.episode = clamp(startIndex);
    }

    @Override
    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new DramaDetailFragment();
            fragment.widget = this;
        }
        return fragment;
    }

    @Override
    public void destroy() {
        if (destroyed) {
            return;
        }
        leavePage();
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.onDJXClose();
        }
        if (drawView != null) {
            drawView.onDestroy();
        }
    }

    @Override
    public int getCurrentDramaIndex() {
        return episode;
    }

    @Override
    public void setCurrentDramaIndex(int index) {
        if (destroyed) {
            return;
        }
        showEpisode(clamp(index));
    }

    // ---- calls from the fragment ----

    DJXDramaDetailConfig config() {
        return config;
    }

    /**
     * The first view asks for the drama and opens the start episode.
     */
    void onViewReady() {
        if (destroyed) {
            return;
        }
        if (!opened) {
            opened = true;
            Map<String, Object> request = new HashMap<>();
            request.put("drama_id", dramaId);
            if (listener != null) {
                listener.onDJXRequestStart(request);
                List<Map<String, Object>> list = new ArrayList<>();
                list.add(dramaMap());
                listener.onDJXRequestSuccess(list);
            }
            readAdPositions();
            showEpisode(episode);
        } else {
            render();
        }
    }

    void onVisibilityChanged(boolean nowVisible) {
        if (visible == nowVisible) {
            return;
        }
        visible = nowVisible;
        if (visible && completed && !onAdPage) {
            next();
        } else if (visible) {
            play();
        } else {
            pause();
        }
    }

    void onNextClicked() {
        if (destroyed || !opened) {
            return;
        }
        next();
    }

    void onPrevClicked() {
        if (destroyed || !opened) {
            return;
        }
        if (onAdPage) {
            showEpisode(episode);
        } else if (episode > 1) {
            showEpisode(episode - 1);
        }
    }

    /**
     * A tap on a locked episode opens a new unlock flow when none is open.
     */
    void onLockedPageClicked() {
        if (!destroyed && !onAdPage && isLocked(episode) && flowEpisode == -1) {
            startUnlockFlow(episode);
        }
    }

    String title() {
        return title;
    }

    int episode() {
        return episode;
    }

    boolean isOnAdPage() {
        return onAdPage;
    }

    View adView() {
        return onAdPage ? boundAdView : null;
    }

    boolean isCurrentLocked() {
        return !onAdPage && isLocked(episode);
    }

    boolean isPlaying() {
        return playing;
    }

    boolean isCompleted() {
        return completed;
    }

    // ---- pages ----

    private int clamp(int index) {
        return Math.max(1, Math.min(EPISODE_COUNT, index));
    }

    private void readAdPositions() {
        if (adProvider == null) {
            return;
        }
        List<Integer> positions = adProvider.getDetailDrawAdPositions();
        if (positions != null) {
            adPositions.addAll(positions);
        }
    }

    private boolean hasAdAfter(int e) {
        return adProvider != null && adPositions.contains(e) && !deletedAds.contains(e) && e < EPISODE_COUNT;
    }

    /**
     * The page's place in the player: every episode before it, and every ad page still there.
     */
    private int positionOf(int e, boolean adPage) {
        int position = e - 1;
        for (int i = 1; i < e; i++) {
            if (hasAdAfter(i)) {
                position++;
            }
        }
        return adPage ? position + 1 : position;
    }

    private boolean isLocked(int e) {
        return !allUnlocked && e > config.getFreeSet() && !unlocked.contains(e);
    }

    private void showEpisode(int e) {
        leavePage();
        episode = e;
        onAdPage = false;
        started = false;
        completed = false;
        progressMs = 0;
        bindNextAd();
        render();
        if (listener != null) {
            listener.onDJXPageChange(positionOf(e, false), episodeMap(e));
        }
        if (isLocked(e)) {
            startUnlockFlow(e);
        } else {
            play();
        }
    }

    /**
     * The ad page after the episode is made ready while the episode is on screen.
     */
    private void bindNextAd() {
        if (!hasAdAfter(episode)) {
            return;
        }
        if (!drawViewAsked) {
            drawViewAsked = true;
            drawView = adProvider.getDetailAdDrawView();
            if (drawView != null) {
                drawView.notifyListener(this::onAdDeleted);
            }
        }
        if (drawView == null) {
            return;
        }
        int position = positionOf(episode, true);
        drawView.createHolder(position, episode);
        boundAdView = drawView.bindHolder(position, episode);
        boundAdEpisode = episode;
    }

    private void showAdPage() {
        leavePage();
        onAdPage = true;
        int position = positionOf(episode, true);
        render();
        if (drawView != null) {
            drawView.selectHolder(position, episode);
        }
        if (listener != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("drama_id", dramaId);
            listener.onDJXPageChange(position, map);
        }
    }

    private void onAdDeleted() {
        if (boundAdEpisode == -1) {
            return;
        }
        int e = boundAdEpisode;
        deletedAds.add(e);
        boundAdEpisode = -1;
        if (onAdPage && episode == e && !destroyed) {
            next();
        }
    }

    private void next() {
        if (!onAdPage && hasAdAfter(episode) && drawView != null && boundAdEpisode == episode) {
            showAdPage();
        } else if (episode < EPISODE_COUNT) {
            showEpisode(episode + 1);
        }
    }

    /**
     * Ends what the page on screen was doing: the episode's playback, an open unlock flow.
     */
    private void leavePage() {
        handler.removeCallbacks(tick);
        if (!onAdPage && started && listener != null) {
            listener.onDJXVideoOver(episodeMap(episode));
        }
        started = false;
        playing = false;
        if (flowEpisode != -1) {
            endFlow(flowEpisode, IDJXDramaUnlockListener.UnlockErrorStatus.CANCELLED);
        }
    }

    // ---- playback ----

    private void play() {
        if (destroyed || !visible || onAdPage || completed || playing || isLocked(episode)) {
            return;
        }
        playing = true;
        if (listener != null) {
            if (!started) {
                listener.onDJXVideoPlay(episodeMap(episode));
            } else {
                listener.onDJXVideoContinue(episodeMap(episode));
            }
        }
        started = true;
        handler.postDelayed(tick, TICK_MS);
        render();
    }

    private void pause() {
        if (!playing) {
            return;
        }
        playing = false;
        handler.removeCallbacks(tick);
        if (listener != null) {
            listener.onDJXVideoPause(episodeMap(episode));
        }
        render();
    }

    private void onTick() {
        if (!playing || destroyed) {
            return;
        }
        progressMs += TICK_MS;
        if (listener != null) {
            listener.onDurationChange(progressMs);
        }
        if (progressMs >= EPISODE_SECONDS * 1000L) {
            playing = false;
            completed = true;
            if (listener != null) {
                listener.onDJXVideoCompletion(episodeMap(episode));
            }
            render();
            handler.post(() -> {
                if (!destroyed && visible && completed && !onAdPage) {
                    next();
                }
            });
        } else {
            handler.postDelayed(tick, TICK_MS);
        }
    }

    // ---- unlock ----

    private void startUnlockFlow(final int e) {
        if (unlockListener == null) {
            return;
        }
        flowEpisode = e;
        render();
        unlockListener.unlockFlowStart(drama, info -> onConfirm(e, info), episodeMap(e));
    }

    private void onConfirm(final int e, DJXDramaUnlockInfo info) {
        if (flowEpisode != e) {
            return;
        }
        if (info == null || info.isCancel()) {
            endFlow(e, IDJXDramaUnlockListener.UnlockErrorStatus.CANCELLED);
            return;
        }
        if (info.getMethod() == DJXDramaUnlockMethod.METHOD_PAY_MEMBER) {
            if (DJXSdk.service().isLogin()) {
                grant(e, info);
                return;
            }
            IDJXRouter router = DJXSdk.router();
            if (router == null) {
                endFlow(e, IDJXDramaUnlockListener.UnlockErrorStatus.NOT_LOGGED_IN);
                return;
            }
            router.onLogin(new IDJXService.IDJXCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean loggedIn, DJXOthers others) {
                    if (Boolean.TRUE.equals(loggedIn)) {
                        grant(e, info);
                    } else {
                        endFlow(e, IDJXDramaUnlockListener.UnlockErrorStatus.NOT_LOGGED_IN);
                    }
                }

                @Override
                public void onError(DJXError error) {
                    endFlow(e, IDJXDramaUnlockListener.UnlockErrorStatus.NOT_LOGGED_IN);
                }
            });
            return;
        }
        unlockListener.showCustomAd(drama, new IDJXDramaUnlockListener.CustomAdCallback() {
            @Override
            public void onShow(String adInfo) {
            }

            @Override
            public void onRewardVerify(DJXRewardAdResult result) {
                if (result != null && result.isVerify()) {
                    grant(e, info);
                } else {
                    endFlow(e, IDJXDramaUnlockListener.UnlockErrorStatus.REWARD_NOT_VERIFIED);
                }
            }
        });
    }

    private void grant(int e, DJXDramaUnlockInfo info) {
        if (flowEpisode != e) {
            return;
        }
        if (info.isUnlockAll()) {
            allUnlocked = true;
        } else if (info.getUnlockCount() > 0) {
            for (int i = e; i < e + info.getUnlockCount() && i <= EPISODE_COUNT; i++) {
                unlocked.add(i);
            }
        } else {
            endFlow(e, IDJXDramaUnlockListener.UnlockErrorStatus.NOTHING_UNLOCKED);
            return;
        }
        endFlow(e, null);
        if (!destroyed && !onAdPage && episode == e) {
            render();
            play();
        }
    }

    private void endFlow(int e, IDJXDramaUnlockListener.UnlockErrorStatus status) {
        if (flowEpisode != e) {
            return;
        }
        flowEpisode = -1;
        unlockListener.unlockFlowEnd(drama, status, episodeMap(e));
        render();
    }

    // ---- data ----

    private Map<String, Object> dramaMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("drama_id", dramaId);
        map.put("title", title);
        map.put("total", EPISODE_COUNT);
        map.put("cover_image", "");
        return map;
    }

    private Map<String, Object> episodeMap(int e) {
        Map<String, Object> map = dramaMap();
        map.put("index", e);
        map.put("group_id", dramaId * 1000L + e);
        map.put("video_duration", EPISODE_SECONDS);
        return map;
    }

    private void render() {
        if (fragment != null) {
            fragment.render();
        }
    }
}
