package com.bytedance.sdk.commonsdk.biz.proguard.dd;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Plays one voice message at a time on a MediaPlayer. Starting another message stops the one
 * playing, and its listener hears onPlayStopped for it.
 */
public class VoicePlayer {
    private static VoicePlayer instance;

    private MediaPlayer player;
    private Uri playingUri;
    private VoicePlayListener listener;

    public static synchronized VoicePlayer getInstance() {
        if (instance == null) {
            instance = new VoicePlayer();
        }
        return instance;
    }

    /**
     * Starts playing uri, a local file or an http(s) address. The listener hears onPlayStarted once the audio
     * is ready and playing, onPlayCompleted at its end, and onPlayStopped if it fails or is stopped.
     */
    public void play(Context context, Uri uri, VoicePlayListener listener) {
        stop();
        if (context == null || uri == null) {
            return;
        }
        final MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        playingUri = uri;
        this.listener = listener;
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        // A callback of a player that has since been replaced or stopped is ignored.
        mediaPlayer.setOnPreparedListener(mp -> {
            if (mp != player) {
                return;
            }
            mp.start();
            if (this.listener != null) {
                this.listener.onPlayStarted(uri);
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (mp != player) {
                return;
            }
            VoicePlayListener done = this.listener;
            release();
            if (done != null) {
                done.onPlayCompleted(uri);
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (mp == player) {
                stop();
            }
            return true;
        });
        try {
            mediaPlayer.setDataSource(context.getApplicationContext(), uri);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            stop();
        }
    }

    /**
     * Stops the message playing, if any, and tells its listener onPlayStopped.
     */
    public void stop() {
        if (player == null) {
            return;
        }
        Uri uri = playingUri;
        VoicePlayListener stopped = listener;
        release();
        if (stopped != null) {
            stopped.onPlayStopped(uri);
        }
    }

    private void release() {
        MediaPlayer mediaPlayer = player;
        player = null;
        playingUri = null;
        listener = null;
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (IllegalStateException ignored) {
            // A player that never got prepared cannot report or stop playback.
        }
        mediaPlayer.release();
    }
}
