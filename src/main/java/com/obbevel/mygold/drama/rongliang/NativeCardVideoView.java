/*
 * A StyledPlayerView that plays one card video and builds its ExoPlayer off the calling path. The
 * first bind hands player creation to an executor; when the result comes back on a handler,
 * bindAfterCreate attaches the player and loads whatever item bind last stored, then plays if
 * startPlayback asked for it meanwhile. loadItem prepares a source paused and sets needsSeekReset.
 * startPlayback then seeks, rebuilds the source when needsSourceSetup is set by stopPlayback or
 * detaching, and plays. Muting saves the current volume in savedVolume so that unmuting can
 * restore it.
 */
package com.obbevel.mygold.drama.rongliang;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.bytedance.sdk.commonsdk.biz.proguard.player.DramaPlayListener;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.common.base.Strings;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.bytedance.sdk.commonsdk.biz.proguard.actions.ResultCallback;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.obbevel.mygold.drama.DramaItem;
import com.obbevel.mygold.utils.Reporter;

import java.util.Map;

public class NativeCardVideoView extends StyledPlayerView {
    public ExoPlayer exoPlayer;
    public DramaPlayListener videoPlayListener;
    public Uri videoUri;
    public boolean needsSourceSetup;
    public boolean needsSeekReset;
    public DramaItem currentItem = new DramaItem();
    public boolean viewReported = false;
    /**
     * -1 means no volume has been saved yet; setDeviceMuted stores the volume here before muting
     * and restores it when unmuting.
     */
    public float savedVolume = -1f;
    /**
     * True from the first bind until bindAfterCreate runs. While it is set, bind only records
     * pending values and startPlayback only sets pendingStart.
     */
    private boolean playerCreating;
    /**
     * A start requested while the player is being created; it also makes isPlaying return true,
     * and pausePlayback and stopPlayback cancel it.
     */
    private boolean pendingStart;
    /**
     * Read by the creation callback when it runs, not when it is queued, so the last bind wins:
     * bind(A) then bind(B) during creation loads B.
     */
    private DramaItem pendingItem;
    private boolean pendingMuted;

    public NativeCardVideoView(Context context) {
        this(context, null);
    }

    public NativeCardVideoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeCardVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureControls();
    }

    /**
     * Tolerates a null callback and otherwise always reports TRUE.
     */
    public static void notifyResultTrue(ResultCallback<Boolean> callback) {
        if (callback != null) {
            callback.onResult(Boolean.TRUE);
        }
    }

    public void bind(DramaItem data, boolean isMuted) {
        Logger.info("xxq", "bind: 短剧卡片绑定数据 info = " + data.title);
        // A bind made while creation is running only updates the pending item; only the first one
        // starts createPlayerAsync.
        if (exoPlayer == null || playerCreating) {
            Logger.info("xxq", "bind: 创建新的 player");
            pendingItem = data;
            pendingMuted = isMuted;
            if (!playerCreating) {
                playerCreating = true;
                createPlayerAsync(created -> bindAfterCreate(pendingItem, pendingMuted, created));
            }
            return;
        }
        Logger.info("xxq", "bind: 复用player");
        loadItem(data, isMuted);
    }

    /**
     * Needs a built player. An empty URL becomes "localAndroid", whose path does not end in
     * ".mp4", so it takes the HLS branch.
     */
    public void loadItem(DramaItem data, boolean isMuted) {
        Logger.info("xxq", "bind2: ");
        viewReported = false;
        if (data == null) {
            data = new DramaItem();
        }
        currentItem = data;
        if (TextUtils.isEmpty(currentItem.originalVideoUrl)) {
            currentItem.originalVideoUrl = "localAndroid";
        }
        videoUri = Uri.parse(currentItem.originalVideoUrl);
        exoPlayer.clearMediaItems();
        com.google.android.exoplayer2.source.MediaSource mediaSource;
        DefaultHttpDataSource.Factory mediaSourceFactory = new DefaultHttpDataSource.Factory();
        mediaSource = (videoUri != null && videoUri.getEncodedPath().endsWith(".mp4"))
                ? new ProgressiveMediaSource.Factory(mediaSourceFactory).createMediaSource(MediaItem.fromUri(videoUri))
                : new HlsMediaSource.Factory(mediaSourceFactory).createMediaSource(MediaItem.fromUri(videoUri));
        // Muting is applied before the source is set; setMediaSource with true resets the position
        // to the default.
        setDeviceMuted(isMuted);
        exoPlayer.setMediaSource(mediaSource, true);
        // The player is prepared paused. needsSourceSetup is false because the source is already
        // set, and needsSeekReset is true, so the first start seeks to 0 without rebuilding the
        // source.
        exoPlayer.setPlayWhenReady(false);
        exoPlayer.prepare();
        needsSeekReset = true;
        needsSourceSetup = false;
    }

    public final void configureControls() {
        setShowBuffering(1);
        setShowPreviousButton(false);
        setShowNextButton(false);
        setShowFastForwardButton(false);
        setShowRewindButton(false);
    }

    /**
     * Does nothing once a player exists; otherwise createPlayer runs on the executor from
     * AppHandler.getInstance().
     */
    public final void createPlayerAsync(ResultCallback<Boolean> callback) {
        if (exoPlayer == null) {
            com.bytedance.sdk.commonsdk.biz.proguard.executor.AppHandler.getInstance().execute(() -> createPlayer(callback));
        }
    }

    /**
     * Does nothing when there is no player; it is called once per created player from
     * bindAfterCreate.
     */
    public final void addPlayerListener() {
        Player player = exoPlayer;
        if (player == null) {
            return;
        }
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // 2, 3 and 4 are ExoPlayer's BUFFERING, READY and ENDED states; only ENDED acts,
                // the others just log.
                switch (playbackState) {
                    case 2:
                        Logger.info("xxq", "onPlaybackStateChanged: 加载中 = " + currentItem.title);
                        break;
                    case 3:
                        Logger.info("xxq", "onPlaybackStateChanged: 准备完毕 " + currentItem.title);
                        break;
                    case 4:
                        Logger.info("xxq", "onPlaybackStateChanged: 播放完成 " + currentItem.title);
                        onPlaybackEnded();
                        break;
                }
            }

            @Override
            public void onRenderedFirstFrame() {
                Logger.info("xxq", "onRenderedFirstFrame: ");
                Player.Listener.super.onRenderedFirstFrame();
                NativeCardVideoView.this.post(() -> this.onFirstFrame());
            }

            private void onFirstFrame() {
                onVideoViewed();
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                Player.Listener.super.onIsPlayingChanged(isPlaying);
                if (isPlaying) {
                    if (videoPlayListener != null) {
                        videoPlayListener.onVideoResume(currentItem);
                    }
                } else {
                    if (videoPlayListener != null) {
                        videoPlayListener.onVideoPause(currentItem);
                    }
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // Errors are only logged; the DramaPlayListener is not told.
                Player.Listener.super.onPlayerError(error);
                Logger.info("xxq", "onPlayerError: errorCode = " + error.errorCode + " getErrorCodeName = " + error.getErrorCodeName());
            }
        });
    }

    public boolean isPlaying() {
        // A queued start counts as playing even before a player exists.
        if (pendingStart) return true;
        if (exoPlayer != null) {
            return exoPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Steps run in order: the player is attached to the view, gets its listener and loads the
     * pending item. A queued start then plays directly; the seek flag is cleared because the new
     * source already starts at 0.
     */
    public final void bindAfterCreate(DramaItem data, boolean isMuted, Boolean created) {
        playerCreating = false;
        setPlayer(exoPlayer);
        addPlayerListener();
        loadItem(data, isMuted);
        if (pendingStart) {
            pendingStart = false;
            needsSeekReset = false;
            exoPlayer.play();
        }
    }

    public final void createPlayer(ResultCallback<Boolean> callback) {
        exoPlayer = new ExoPlayer.Builder(getContext()).build();
        // After building, the callback is posted through the handler from AppHandler.get(); it
        // always passes TRUE.
        com.bytedance.sdk.commonsdk.biz.proguard.handler.AppHandler.get().post(() -> notifyResultTrue(callback));
    }

    /**
     * Same scheme as the view-once guard: "view" is reported once per viewReported reset, while
     * onVideoPlay fires on each first frame with progress cleared.
     */
    public final void onVideoViewed() {
        if (!viewReported) {
            viewReported = true;
            reportEvent("view", "video", com.google.common.collect.ImmutableMap.of("id", Strings.nullToEmpty(currentItem.id), "title", Strings.nullToEmpty(currentItem.title), "pos", Strings.nullToEmpty(currentItem.pos + ""), "duration", Strings.nullToEmpty(currentItem.duration)));
        }
        if (videoPlayListener != null) {
            currentItem.videoProgress = "";
            videoPlayListener.onVideoPlay(currentItem);
        }
    }

    public void pausePlayback() {
        pendingStart = false;
        if (exoPlayer != null) {
            exoPlayer.pause();
        }
    }

    public final void reportEvent(String eventType, String module, Map<String, String> params) {
        // All events go to Reporter under the tag "NativeCardVideoView" with an empty string and
        // two zero longs.
        Reporter.report("NativeCardVideoView", "", 0L, 0L, eventType, module, params);
    }

    public NativeCardVideoView withVideoPlayListener(DramaPlayListener listener) {
        videoPlayListener = listener;
        return this;
    }

    public void startPlayback() {
        if (currentItem == null) {
            return;
        }
        // The "start" event is reported before the player check, so a start queued during creation
        // is reported too.
        reportEvent("start", "auto", com.google.common.collect.ImmutableMap.of("originalVideoUrl", Strings.nullToEmpty(currentItem.originalVideoUrl), "id", Strings.nullToEmpty(currentItem.id)));
        if (playerCreating) {
            pendingStart = true;
        } else if (exoPlayer != null) {
            if (needsSeekReset) {
                needsSeekReset = false;
                exoPlayer.seekTo(0);
            }
            if (needsSourceSetup) {
                needsSourceSetup = false;
                com.google.android.exoplayer2.source.MediaSource mediaSource;
                DefaultHttpDataSource.Factory mediaSourceFactory = new DefaultHttpDataSource.Factory();
                mediaSource = (videoUri != null && videoUri.getEncodedPath().endsWith(".mp4"))
                        ? new ProgressiveMediaSource.Factory(mediaSourceFactory).createMediaSource(MediaItem.fromUri(videoUri))
                        : new HlsMediaSource.Factory(mediaSourceFactory).createMediaSource(MediaItem.fromUri(videoUri));
                Logger.info("xxq", "start: 重新设置数据");
                exoPlayer.setMediaSource(mediaSource, true);
            }
            exoPlayer.prepare();
            exoPlayer.play();
            Logger.info("xxq", "start: 开始播放的 标题 = " + currentItem.title);


        }
    }

    public void stopPlayback() {
        Logger.info("xxq", "stop: " + currentItem.title);
        // The flags are set even without a player, so a later start after creation still rebuilds
        // the source.
        needsSourceSetup = true;
        pendingStart = false;
        if (exoPlayer != null) {
            exoPlayer.stop();
        }
    }

    public final void onPlaybackEnded() {
        needsSeekReset = true;
        if (videoPlayListener != null) {
            if (exoPlayer != null) {
                // Progress is stored in whole seconds by integer division: 83500 ms becomes "83".
                currentItem.videoProgress = currentItem.videoProgress = exoPlayer.getCurrentPosition() / 1000 + "";
            }
            videoPlayListener.onVideoComplete(currentItem);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (exoPlayer != null) {
            currentItem.videoProgress = currentItem.videoProgress = exoPlayer.getCurrentPosition() / 1000 + "";
        }
        reportEvent("stopplay", "video", currentItem.toMap());
        this.viewReported = false;
        // Pauses rather than stops, but marks the source for rebuilding, so the next start sets it
        // again from its default position; needsSeekReset is left as it was.
        pausePlayback();
        needsSourceSetup = true;
        Logger.info("xxq", "onDetachedFromWindow: " + currentItem.title);
        super.onDetachedFromWindow();
    }

    /**
     * Example: at volume 1.0, muting saves 1.0 and sets 0; unmuting restores 1.0. Muting twice
     * saves 0 on the second call, and unmuting then uses 0.5. Unmuting before any mute leaves the
     * volume alone, because savedVolume is still -1.
     */
    public void setDeviceMuted(boolean muted) {
        if (exoPlayer != null) {
            if (muted) {
                savedVolume = exoPlayer.getVolume();
                Logger.info("xxq", "setDeviceMuted: oldVolume = " + savedVolume);
                exoPlayer.setVolume(0f);
            } else if (savedVolume != -1) {
                if (savedVolume == 0) {
                    savedVolume = 0.5f;
                }
                exoPlayer.setVolume(savedVolume);
            }
        }
    }
}
