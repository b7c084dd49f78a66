package com.bytedance.sdk.commonsdk.biz.proguard.vf;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Short sound effects: coin, red packet, message in, message sent, click. The app ships no sound
 * files, so each effect is a distinct system tone. Effects stay silent while paused (a voice message
 * is being recorded or played, or a video is in front), before init, and when the ringer is not in
 * normal mode.
 */
public final class SoundEffects {
    private static final int VOLUME = 60;

    private static ToneGenerator tones;
    private static boolean paused;

    private SoundEffects() {
    }

    /**
     * Prepares the tone player; later calls do nothing.
     */
    public static synchronized void init(Context context) {
        if (tones != null) {
            return;
        }
        try {
            tones = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, VOLUME);
        } catch (RuntimeException e) {
            // No audio output available: the effects stay silent.
            tones = null;
        }
    }

    /**
     * Stops the effect that is playing and keeps the effects silent until resume.
     */
    public static synchronized void pause() {
        paused = true;
        if (tones != null) {
            tones.stopTone();
        }
    }

    public static synchronized void resume() {
        paused = false;
    }

    public static void playClick(Context context) {
        play(context, ToneGenerator.TONE_PROP_BEEP, 60);
    }

    public static void playCoin(Context context) {
        play(context, ToneGenerator.TONE_PROP_ACK, 200);
    }

    public static void playMessage(Context context) {
        play(context, ToneGenerator.TONE_PROP_PROMPT, 150);
    }

    public static void playRedPacket(Context context) {
        play(context, ToneGenerator.TONE_CDMA_PIP, 300);
    }

    public static void playSend(Context context) {
        play(context, ToneGenerator.TONE_PROP_BEEP2, 100);
    }

    private static synchronized void play(Context context, int tone, int durationMs) {
        if (paused || tones == null || context == null) {
            return;
        }
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null && audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }
        tones.startTone(tone, durationMs);
    }
}
