package com.bytedance.sdk.commonsdk.biz.proguard.dd;

import android.net.Uri;

/**
 * Events of the voice recorder VoiceRecorder. The tip-view calls come on the main thread in this order: createTipView
 * when a recording starts, then showRecordingTip / showCancelTip as the finger moves in and out of the cancel area, onVolumeChanged with
 * the volume, showQuietTip while nothing is heard, showCountdownTip in the last seconds, and removeTipView when the tip should go.
 */
public interface VoiceRecordListener {
    /**
     * Show the normal recording tip.
     */
    void showRecordingTip();

    /**
     * A recording finished and was kept: the file and its length in seconds.
     */
    void onRecordFinished(Uri uri, int duration);

    /**
     * The recorder has started.
     */
    void onRecordStarted();

    /**
     * Show the release-to-cancel tip.
     */
    void showCancelTip();

    /**
     * Remove the tip view.
     */
    void removeTipView();

    /**
     * Nothing has been heard for a while.
     */
    void showQuietTip();

    /**
     * Seconds left before the recording stops by itself.
     */
    void showCountdownTip(int seconds);

    /**
     * Create the tip view.
     */
    void createTipView();

    /**
     * The recording was too short and has been dropped.
     */
    void showTooShortTip();

    /**
     * Volume, 0 (silence) to about 35 (the loudest the microphone reports).
     */
    void onVolumeChanged(int db);
}
