package com.obbevel.mygold.ui;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.ad.FeedAdLoader;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.common.base.Strings;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.service.FeedVideoItem;
import com.obbevel.mygold.utils.Reporter;

import java.util.HashMap;

/**
 * Full-screen player of a long video of a chat room message. setUp loads the video at a position
 * (ms) without starting it; resumePlay starts or continues it. The listener hears when the end is
 * near (to preload its end ad), when the video ended, and when the viewer paused it; while paused
 * by the viewer, the listener's feed ad is shown over the video.
 */
public class LongVideoView extends FrameLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_AUTO_COMPLETE = 6;
    public static final int STATE_ERROR = 7;
    /**
     * How long before the end onPrepareEndAd is called.
     */
    public static final long END_AD_LEAD_MS = 5000L;
    public static final long TICK_MS = 1000L;

    public interface VideoListener {
        FeedAdLoader.FeedAdItem getFeedAdItem();

        void onPrepareEndAd(LongVideoView videoPlayerView);

        void onVideoComplete(LongVideoView videoPlayerView);

        void onVideoStop(LongVideoView videoPlayerView);
    }

    public String roomType;
    public String roomId;
    public String msgId;
    public ChatsServiceBackend.GetInfoRes roomInfo;
    public StyledPlayerView playerView;
    public FrameLayout pauseAdContainer;
    public ExoPlayer player;
    public VideoListener videoListener;
    public Runnable goBackCallback;
    public FeedVideoItem videoItem;
    public int curState = STATE_NORMAL;
    public boolean started;
    public boolean endAdPrepared;
    /**
     * Set while the player is paused or stopped from code, so only the viewer's own pause counts
     * as a stop.
     */
    public boolean pausingFromCode;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable tick = this::onTick;

    public LongVideoView(Activity activity, String roomType, String roomId, String msgId, ChatsServiceBackend.GetInfoRes roomInfo) {
        super(activity);
        this.roomType = roomType;
        this.roomId = roomId;
        this.msgId = msgId;
        this.roomInfo = roomInfo;
        setBackgroundColor(Color.BLACK);

        playerView = new StyledPlayerView(activity);
        playerView.setShowPreviousButton(false);
        playerView.setShowNextButton(false);
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        pauseAdContainer = new FrameLayout(activity);
        pauseAdContainer.setVisibility(View.GONE);
        addView(pauseAdContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView backButton = new TextView(activity);
        backButton.setText("返回");
        backButton.setTextColor(Color.WHITE);
        backButton.setTextSize(15);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        backButton.setPadding(padding, padding, padding, padding);
        backButton.setOnClickListener(v -> {
            if (goBackCallback != null) {
                goBackCallback.run();
            }
        });
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        player = new ExoPlayer.Builder(activity).build();
        playerView.setPlayer(player);
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (playbackState == Player.STATE_ENDED) {
                    onCompleted();
                } else if (playbackState == Player.STATE_BUFFERING && curState == STATE_NORMAL) {
                    curState = STATE_PREPARING;
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying) {
                    pausingFromCode = false;
                    curState = STATE_PLAYING;
                    hidePauseAd();
                    handler.removeCallbacks(tick);
                    handler.postDelayed(tick, TICK_MS);
                } else {
                    handler.removeCallbacks(tick);
                    if (player.getPlaybackState() == Player.STATE_READY && !player.getPlayWhenReady()) {
                        curState = STATE_PAUSE;
                        if (!pausingFromCode) {
                            onPausedByViewer();
                        }
                    }
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                curState = STATE_ERROR;
                HashMap<String, String> extra = reportExtra();
                extra.put("error", error.getErrorCodeName());
                report("error", extra);
            }
        });
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void setGoBackCallback(Runnable goBackCallback) {
        this.goBackCallback = goBackCallback;
    }

    /**
     * Loads the video at position ms; it starts with resumePlay.
     */
    public void setUp(FeedVideoItem item, int position) {
        videoItem = item;
        started = false;
        endAdPrepared = false;
        curState = STATE_NORMAL;
        player.setMediaItem(MediaItem.fromUri(Uri.parse(Strings.nullToEmpty(item.video))), Math.max(0, position));
        player.setPlayWhenReady(false);
        player.prepare();
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Where playback is, in ms.
     */
    public String getVideoPosition() {
        return String.valueOf(player.getCurrentPosition());
    }

    public int getCurState() {
        return curState;
    }

    public void resumePlay() {
        if (videoItem == null || curState == STATE_AUTO_COMPLETE || curState == STATE_ERROR) {
            return;
        }
        if (player.getPlaybackState() == Player.STATE_IDLE) {
            player.prepare();
        }
        if (!started) {
            started = true;
            report("start", reportExtra());
        }
        pausingFromCode = false;
        player.play();
    }

    /**
     * byUser: the pause stands for the viewer's (the page went away, a voice message plays).
     */
    public void pausePlay(boolean byUser) {
        pausingFromCode = true;
        player.pause();
        if (curState == STATE_PLAYING) {
            curState = STATE_PAUSE;
        }
        HashMap<String, String> extra = reportExtra();
        extra.put("byUser", String.valueOf(byUser));
        report("pause", extra);
    }

    /**
     * Stops the player (it keeps the video and its position; resumePlay prepares it again).
     */
    public void stopPlay(boolean byUser) {
        pausingFromCode = true;
        player.stop();
        if (curState == STATE_PLAYING || curState == STATE_PREPARING) {
            curState = STATE_PAUSE;
        }
        handler.removeCallbacks(tick);
        HashMap<String, String> extra = reportExtra();
        extra.put("byUser", String.valueOf(byUser));
        report("stop", extra);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        playerView.setPlayer(null);
        player.release();
    }

    public final void onTick() {
        if (!player.isPlaying()) {
            return;
        }
        long duration = player.getDuration();
        if (!endAdPrepared && duration > 0 && duration - player.getCurrentPosition() <= END_AD_LEAD_MS) {
            endAdPrepared = true;
            if (videoListener != null) {
                videoListener.onPrepareEndAd(this);
            }
        }
        handler.postDelayed(tick, TICK_MS);
    }

    public final void onCompleted() {
        curState = STATE_AUTO_COMPLETE;
        handler.removeCallbacks(tick);
        report("complete", reportExtra());
        if (videoListener != null) {
            videoListener.onVideoComplete(this);
        }
    }

    public final void onPausedByViewer() {
        report("userPause", reportExtra());
        if (videoListener == null) {
            return;
        }
        videoListener.onVideoStop(this);
        FeedAdLoader.FeedAdItem adItem = videoListener.getFeedAdItem();
        if (adItem != null && adItem.adView != null) {
            if (adItem.adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adItem.adView.getParent()).removeView(adItem.adView);
            }
            pauseAdContainer.removeAllViews();
            pauseAdContainer.addView(adItem.adView);
            pauseAdContainer.setVisibility(View.VISIBLE);
        }
    }

    public final void hidePauseAd() {
        pauseAdContainer.removeAllViews();
        pauseAdContainer.setVisibility(View.GONE);
    }

    public final HashMap<String, String> reportExtra() {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("roomType", Strings.nullToEmpty(roomType));
        extra.put("roomId", Strings.nullToEmpty(roomId));
        extra.put("msgId", Strings.nullToEmpty(msgId));
        extra.put("video", videoItem == null ? "" : Strings.nullToEmpty(videoItem.video));
        extra.put("position", String.valueOf(player.getCurrentPosition()));
        return extra;
    }

    public final void report(String action, HashMap<String, String> extra) {
        Reporter.report("LongVideoView", "", 0L, 0L, action, "video", extra);
    }
}
