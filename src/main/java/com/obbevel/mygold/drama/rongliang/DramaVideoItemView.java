/*
 * A ConstraintLayout card that plays one drama episode through an ExoPlayer shown in its
 * StyledPlayerView, with a title, description, cover image and play button drawn over it. bind
 * lazily builds one player per view, fills the text and cover, and sets needsSeekReset and
 * needsSourceSetup so that the next startPlayback seeks to 0 and attaches a media source built
 * from videoUri. Taps on the cover or play button pass through DelayedClickListener into
 * onSingleClick, which pauses, starts, or hands a locked item to the listener. Player callbacks
 * and detaching from the window forward progress and state to the DramaPlayListener and to
 * Reporter.
 */
package com.obbevel.mygold.drama.rongliang;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.commonsdk.biz.proguard.player.DramaPlayListener;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginState;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.bytedance.sdk.commonsdk.biz.proguard.span.TextStyle;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.drama.DramaItem;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.ui.ResizableImageView;
import com.obbevel.mygold.utils.Reporter;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class DramaVideoItemView extends ConstraintLayout implements View.OnClickListener {
    /**
     * List index given to bind and returned by getPosition.
     */
    public int position = 0;
    public DramaItem videoItem = new DramaItem();
    public ExoPlayer exoPlayer;
    public StyledPlayerView playerView;
    public ImageView playButton;
    public ResizableImageView thumbImage;
    public TextView titleView;
    public TextView descView;
    public DramaPlayListener videoPlayListener;
    /**
     * Makes the "view" event fire once per bind; bind and onDetachedFromWindow clear it, so a
     * reattached or rebound card reports again.
     */
    public boolean viewReported = false;
    /**
     * Parsed from originalVideoUrl in bind and read only when startPlayback builds a media source.
     */
    public Uri videoUri;
    /**
     * Set by bind and stopPlayback; while true, the next startPlayback builds a new source and
     * sets it on the player before preparing.
     */
    public boolean needsSourceSetup;
    /**
     * Set by bind and onPlaybackEnded and cleared by startPlayback after seeking to 0, so a replay
     * after the end starts from the beginning.
     */
    public boolean needsSeekReset;


    public DramaVideoItemView(Context context) {
        this(context, null);
    }

    public DramaVideoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DramaVideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children directly to this view, so
        // findViewById below finds them.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_video_drama, this);
        playerView = view.findViewById(R.id.video);
        playerView.setShowPreviousButton(false);
        playerView.setShowNextButton(false);
        playerView.setShowFastForwardButton(false);
        playerView.setShowRewindButton(false);
        titleView = view.findViewById(com.shupingshijie.dj02.R.id.title);
        descView = view.findViewById(R.id.desc2);
        playButton = view.findViewById(R.id.img_play);
        thumbImage = view.findViewById(R.id.img_thumb);
        // The play button and the cover each get their own listener with its own pending flag, so
        // one tap on each within the delay counts as two single taps.
        playButton.setOnClickListener(new DelayedClickListener(this));
        thumbImage.setOnClickListener(new DelayedClickListener(this));
        // Title and description are hidden while the playback controls show, so they do not
        // overlap, and both become visible again when the controls hide.
        playerView.setControllerVisibilityListener(new StyledPlayerView.ControllerVisibilityListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                if (visibility == VISIBLE) {
                    titleView.setVisibility(GONE);
                    descView.setVisibility(GONE);
                } else {
                    titleView.setVisibility(VISIBLE);
                    descView.setVisibility(VISIBLE);
                }
            }
        });
        // 1 is StyledPlayerView.SHOW_BUFFERING_WHEN_PLAYING: the spinner shows only while
        // buffering with play-when-ready set.
        playerView.setShowBuffering(1);
    }

    /**
     * A playing video is paused and a "pause" event is reported. Otherwise a locked item does not
     * play; it is passed to onVideoReady, and after unlockItem clears the lock the next tap starts
     * playback as manual.
     */
    private void onSingleClick(View view) {
        if (exoPlayer != null && exoPlayer.isPlaying()) {
            pausePlayback(true);
            reportEvent("pause", "click", ImmutableMap.of("src", Strings.nullToEmpty(videoItem.originalVideoUrl)));
        } else {
            if (videoItem.itemViewLock) {
                if (videoPlayListener != null) {
                    videoPlayListener.onVideoReady(videoItem);
                }
            } else {
                startPlayback(true);
            }
        }
    }

    private void onDoubleClick(View view) {
    }

    /**
     * A second tap within 50 ms counts as a double tap; otherwise the single tap runs after the delay.
     */
    public static class DelayedClickListener implements OnClickListener {
        /**
         * Held weakly; once the card is collected, onClick does nothing.
         */
        public WeakReference<DramaVideoItemView> viewRef;
        public boolean clickPending = false;

        public DelayedClickListener(DramaVideoItemView view) {
            this.viewRef = new WeakReference<>(view);
        }

        /**
         * Runs after the delay and fires the single tap only if no second tap has cleared
         * clickPending in the meantime.
         */
        public final void performDelayedClick(DramaVideoItemView view, View clickedView) {
            if (clickPending) {
                clickPending = false;
                view.onSingleClick(clickedView);
            }
        }

        @Override
        public void onClick(View view) {
            DramaVideoItemView itemView = viewRef.get();
            if (itemView != null) {
                // First tap: the flag is set and a delayed run is posted. A second tap before that
                // run clears the flag and calls onDoubleClick, so the delayed run finds false and
                // does nothing. A third tap starts over.
                if (!clickPending) {
                    clickPending = true;
                    itemView.postDelayed(() -> this.performDelayedClick(itemView, view), 50L);
                } else {
                    clickPending = false;
                    itemView.onDoubleClick(view);
                }
            }
        }
    }


    private void reportEvent(String name, String type, Map<String, String> extra) {
        // Every event from this card goes out under the tag "FullScreenVideoView" with an empty
        // string and two zero longs; only the name, type and extra map vary.
        Reporter.report("FullScreenVideoView", "", 0L, 0L, name, type, extra);
    }

    public int getPosition() {
        return position;
    }

    public DramaItem getVideoInfo() {
        return videoItem;
    }


    /**
     * The first call builds the player, adds it to the caller's holder list, attaches it to
     * playerView and registers the listener; later calls reuse the same player. A null info
     * becomes an empty DramaItem, so the field reads below do not hit null.
     */
    public void bind(List<ExoPlayer> exoPlayersHolder, DramaItem info, int position, boolean defaultPlay) {
        if (exoPlayer == null) {
            exoPlayer = new ExoPlayer.Builder(getContext()).build();
            exoPlayersHolder.add(exoPlayer);
            playerView.setPlayer(exoPlayer);
            exoPlayer.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    Player.Listener.super.onPlaybackStateChanged(playbackState);
                    // 4: playback reached the end
                    if (playbackState == 4) {
                        onPlaybackEnded();
                    }
                }

                @Override
                public void onRenderedFirstFrame() {
                    Player.Listener.super.onRenderedFirstFrame();
                    // Posting moves onVideoViewed to the view's message queue, so it runs after
                    // the player callback has returned.
                    post(() -> onFirstFrame());
                }

                private void onFirstFrame() {
                    onVideoViewed(exoPlayer);
                }

                @Override
                public void onIsPlayingChanged(boolean b) {
                    Player.Listener.super.onIsPlayingChanged(b);
                    if (b) {
                        if (videoPlayListener != null) {
                            videoPlayListener.onVideoResume(videoItem);
                        }
                    } else {
                        if (videoPlayListener != null) {
                            videoPlayListener.onVideoPause(videoItem);
                        }
                    }
                }
            });
        }
        this.viewReported = false;
        this.videoItem = info;
        if (this.videoItem == null) {
            this.videoItem = new DramaItem();
        }
        // A recycled card shows its cover and play button again until startPlayback hides them.
        this.thumbImage.setVisibility(View.VISIBLE);
        this.playButton.setVisibility(View.VISIBLE);
        this.position = position;
        int pos = this.videoItem.pos;
        // Builds rich text of the title, a newline and an episode label with pos; for pos 3 the
        // second line reads "第3集".
        com.bytedance.sdk.commonsdk.biz.proguard.span.RichTextBuilder.StyleBuilder title = com.bytedance.sdk.commonsdk.biz.proguard.span.RichTextBuilder.newBuilder().setText(this.videoItem.title).setText("\n第" + pos + "集");
        // Only episode 1 with a non-empty icpNo gets the registration suffix, followed on the
        // builder by setTextSize(14) and NORMAL style.
        if (this.videoItem.pos == 1 && !TextUtils.isEmpty(this.videoItem.icpNo)) {
            title = title.setText(" | 备案号: " + this.videoItem.icpNo).setTextSize(14).setStyle(TextStyle.NORMAL);
        }
        this.titleView.setText(title.build());
        // The description shows only on episode 1 and only when introduce is non-empty.
        if (pos == 1 && !TextUtils.isEmpty(this.videoItem.introduce)) {
            descView.setVisibility(VISIBLE);
            descView.setText(this.videoItem.introduce);
        } else {
            descView.setVisibility(GONE);
        }
        if (!Strings.isNullOrEmpty(this.videoItem.coverImgUrl)) {
            Glide.with(this.thumbImage).load(this.videoItem.coverImgUrl).into(this.thumbImage);
        }
        //绑定start数据
        videoUri = Uri.parse(this.videoItem.originalVideoUrl);
        if (exoPlayer != null) {
            // Clears the previous episode from the reused player. The new source is attached later
            // by startPlayback, because needsSourceSetup is set below.
            exoPlayer.clearMediaItems();
            DefaultHttpDataSource.Factory mediaDataSourceFactory = new DefaultHttpDataSource.Factory();
            new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(MediaItem.fromUri(videoUri));
        }
        // Both flags are set on every bind, so the first start after a rebind seeks to 0 and sets
        // a fresh source.
        needsSeekReset = true;
        needsSourceSetup = true;
    }

    /**
     * Called on each first rendered frame. viewReported limits the "view" event to once per bind,
     * while onVideoPlay fires on every call with videoProgress cleared to "".
     */
    public final void onVideoViewed(Player mediaPlayer) {
        if (!this.viewReported) {
            this.viewReported = true;
            this.reportEvent("view", "video", ImmutableMap.of("id", Strings.nullToEmpty(videoItem.id), "title", Strings.nullToEmpty(videoItem.title), "pos", Strings.nullToEmpty(videoItem.pos + ""), "duration", videoItem.duration));
        }
        if (videoPlayListener != null) {
            videoItem.videoProgress = "";
            videoPlayListener.onVideoPlay(videoItem);
        }
    }

    /**
     * Unlike stopPlayback, this keeps the loaded media and its position, so the next startPlayback
     * resumes without rebuilding the source.
     */
    public void pausePlayback(boolean fromClick) {
        if (exoPlayer != null) {
            exoPlayer.pause();
        }
    }

    @Override
    public void onClick(View view) {
        // When the base login is missing, a LoginState(false) event is posted on the default
        // EventBus; otherwise nothing happens.
        if (!AppServer.hasBaseLogged()) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new LoginState(false));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (playerView != null) {
            if (playerView.getPlayer() != null) {
                // Progress is stored in milliseconds as a string, for example "83500".
                this.videoItem.videoProgress = (playerView.getPlayer().getCurrentPosition() + "");
            }
        }
        reportEvent("stopplay", "video", this.videoItem.toMap());
        // Reset here so that a reattached card reports "view" again; stopPlayback then makes the
        // next start rebuild the source.
        this.viewReported = false;
        stopPlayback(true);
        super.onDetachedFromWindow();
    }

    /**
     * Cover and play button are hidden even when there is no player. A manual start reports
     * "start"/"click" and calls onVideoResume itself; an automatic start reports "start"/"auto"
     * with the URL and id.
     */
    public void startPlayback(boolean manual) {
        if (this.videoItem == null) {
            return;
        }
        this.thumbImage.setVisibility(View.GONE);
        this.playButton.setVisibility(View.GONE);
        if (manual) {
            this.reportEvent("start", "click", ImmutableMap.of("src", Strings.nullToEmpty(videoItem.originalVideoUrl)));
            if (this.videoPlayListener != null) {
                this.videoPlayListener.onVideoResume(this.videoItem);
            }
        } else {
            this.reportEvent("start", "auto", ImmutableMap.of("originalVideoUrl", Strings.nullToEmpty(videoItem.originalVideoUrl), "id", Strings.nullToEmpty(videoItem.id)));
        }
        if (exoPlayer != null) {
            // The seek runs first; when a new source is also set, setMediaSource with
            // resetPosition true starts it at the default position anyway.
            if (this.needsSeekReset) {
                this.needsSeekReset = false;
                this.exoPlayer.seekTo(0);
            }
            if (this.needsSourceSetup) {
                this.needsSourceSetup = false;
                com.google.android.exoplayer2.source.MediaSource mediaSource;
                DefaultHttpDataSource.Factory mediaDataSourceFactory = new DefaultHttpDataSource.Factory();
                // Only the encoded path is tested, so a query string does not matter. "/v/ep1.mp4"
                // takes the ProgressiveMediaSource branch, while ".MP4", any other path or a null URI goes to
                // HlsMediaSource.
                mediaSource = (videoUri != null && videoUri.getEncodedPath().endsWith(".mp4"))
                        ? new ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(MediaItem.fromUri(videoUri))
                        : new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(MediaItem.fromUri(videoUri));
                exoPlayer.setMediaSource(mediaSource, true);
            }
            exoPlayer.prepare();
            exoPlayer.play();
        }
    }

    public void stopPlayback(boolean fromClick) {
        if (exoPlayer != null) {
            // stop drops the loaded media but keeps the player, so the source flag is raised for
            // the next startPlayback.
            exoPlayer.stop();
            needsSourceSetup = true;
        }
    }

    public void unlockItem() {
        if (videoItem != null) {
            // After this the next single tap starts playback instead of calling onVideoReady.
            videoItem.itemViewLock = false;
        }
    }

    /**
     * Reached on ExoPlayer's STATE_ENDED. The seek flag makes the next start replay from 0;
     * progress in milliseconds is recorded only when a listener is set.
     */
    public final void onPlaybackEnded() {
        needsSeekReset = true;
        if (videoPlayListener != null) {
            if (playerView != null) {
                if (playerView.getPlayer() != null) {
                    this.videoItem.videoProgress = (playerView.getPlayer().getCurrentPosition() + "");
                }
            }
            videoPlayListener.onVideoComplete(videoItem);
        }
    }

    public void setVideoPlayListener(DramaPlayListener listener) {
        this.videoPlayListener = listener;
    }

}
