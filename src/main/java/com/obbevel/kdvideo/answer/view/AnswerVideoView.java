package com.obbevel.kdvideo.answer.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.commonsdk.biz.proguard.jf.AnswerVideoPlayListener;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.common.base.Strings;
import com.obbevel.mygold.service.FeedVideoItem;

/**
 * One page of the answer-video feed: the video over its cover, and the reward-ad mark when the
 * feed has a reward ad. It plays when the feed says so, loops, and a tap pauses or goes on. Each
 * time the video has played through, the listener is told (showScrollGuide()), so the feed can show
 * its scroll guide.
 */
public class AnswerVideoView extends FrameLayout {
    public FeedVideoItem feedItem;
    public int position = -1;
    public StyledPlayerView playerView;
    public ImageView coverView;
    public TextView adIconView;
    public ExoPlayer player;
    /**
     * The video of feedItem is set on the player.
     */
    public boolean prepared;
    public AnswerVideoPlayListener videoPlayListener;

    public AnswerVideoView(@NonNull Context context) {
        this(context, null);
    }

    public AnswerVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        playerView = new StyledPlayerView(context);
        playerView.setUseController(false);
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        adIconView = new TextView(context);
        adIconView.setText("看广告领奖励");
        adIconView.setTextColor(Color.WHITE);
        adIconView.setBackgroundColor(Color.parseColor("#FE3B55"));
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        adIconView.setPadding(padding, padding / 2, padding, padding / 2);
        adIconView.setVisibility(View.GONE);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        iconParams.rightMargin = padding;
        addView(adIconView, iconParams);

        setOnClickListener(v -> {
            if (player != null && player.isPlaying()) {
                pause(true);
            } else {
                play();
            }
        });
    }

    /**
     * Binds the page at position; autoPlay starts it at once.
     */
    public void bindData(FeedVideoItem item, int position, boolean autoPlay) {
        this.feedItem = item;
        this.position = position;
        this.prepared = false;
        if (player != null) {
            player.stop();
            player.clearMediaItems();
        }
        coverView.setVisibility(View.VISIBLE);
        if (!Strings.isNullOrEmpty(item.img)) {
            Glide.with(coverView).load(item.img).into(coverView);
        } else {
            coverView.setImageDrawable(null);
        }
        setVideoIconState(item.showAdIcon);
        if (autoPlay) {
            play();
        }
    }

    public void play() {
        if (feedItem == null) {
            return;
        }
        if (player == null) {
            player = new ExoPlayer.Builder(getContext()).build();
            playerView.setPlayer(player);
            player.addListener(new Player.Listener() {
                @Override
                public void onRenderedFirstFrame() {
                    coverView.setVisibility(View.GONE);
                }

                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    if (playbackState == Player.STATE_ENDED) {
                        onPlayedThrough();
                    }
                }
            });
        }
        if (!prepared) {
            prepared = true;
            player.setMediaItem(MediaItem.fromUri(Uri.parse(Strings.nullToEmpty(feedItem.video))));
        }
        if (player.getPlaybackState() == Player.STATE_IDLE) {
            player.prepare();
        }
        player.play();
    }

    /**
     * isPauseByUser: the viewer tapped, rather than the feed pausing the page.
     */
    public void pause(boolean isPauseByUser) {
        if (player != null) {
            player.pause();
        }
    }

    public int getPosition() {
        return position;
    }

    public void setVideoIconState(boolean show) {
        adIconView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setVideoPlayListener(AnswerVideoPlayListener listener) {
        this.videoPlayListener = listener;
    }

    public final void onPlayedThrough() {
        if (videoPlayListener != null) {
            videoPlayListener.showScrollGuide();
        }
        // The feed's videos loop until the viewer scrolls on.
        player.seekTo(0);
        player.play();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (player != null) {
            playerView.setPlayer(null);
            player.release();
            player = null;
            prepared = false;
        }
    }
}
