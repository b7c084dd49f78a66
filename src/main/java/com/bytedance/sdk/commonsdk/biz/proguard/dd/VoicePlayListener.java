package com.bytedance.sdk.commonsdk.biz.proguard.dd;

import android.net.Uri;

/**
 * Events of the voice player VoicePlayer, each with the URI being played.
 */
public interface VoicePlayListener {
    /**
     * Playback has started.
     */
    void onPlayStarted(Uri uri);

    /**
     * Playback was stopped before its end, or could not start.
     */
    void onPlayStopped(Uri uri);

    /**
     * Playback ran to its end.
     */
    void onPlayCompleted(Uri uri);
}
