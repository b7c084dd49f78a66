package com.bytedance.sdk.commonsdk.biz.proguard.dd;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Plays one voice message at a time on a MediaPlayer. Starting another message stops the one
 * playing, and its listener hears b for it.
 */
public class a_2 {
    private static a_2 instance;

    private MediaPlayer player;
    private Uri playingUri;
    private d listener;

    public static synchronized a_2 j() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /**
     * Starts playing uri, a local file or an http(s) address. The listener hears a once the audio
     * is ready and playing, c at its end, and b if it fails or is stopped.
     */
    public void r(Context context, Uri uri, d listener) {
        s();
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
                this.listener.a(uri);
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (mp != player) {
                return;
            }
            d done = this.listener;
            release();
            if (done != null) {
                done.c(uri);
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (mp == player) {
                s();
            }
            return true;
        });
        try {
            mediaPlayer.setDataSource(context.getApplicationContext(), uri);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            s();
        }
    }

    /**
     * Stops the message playing, if any, and tells its listener b.
     */
    public void s() {
        if (player == null) {
            return;
        }
        Uri uri = playingUri;
        d stopped = listener;
        release();
        if (stopped != null) {
            stopped.b(uri);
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
