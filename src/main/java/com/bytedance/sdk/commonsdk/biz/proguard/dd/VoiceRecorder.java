package com.bytedance.sdk.commonsdk.biz.proguard.dd;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice message at a time with MediaRecorder into an AAC file in the directory set
 * by setSavePath, and drives the tip view through the listener VoiceRecordListener. The press-and-hold flow is: startRecording on press,
 * enterCancelZone / leaveCancelZone as the finger leaves or re-enters the button, finishRecording on release, cancelRecording when the input goes away.
 * A recording stops by itself after the maximum set by setMaxSeconds.
 */
public class VoiceRecorder {
    private static final long TICK_MS = 150;
    // A recording shorter than this is dropped with the too-short tip, shown this long.
    private static final long MIN_RECORD_MS = 1000;
    private static final long SHORT_TIP_MS = 1000;
    // The countdown tip shows in the last seconds.
    private static final int COUNTDOWN_SECONDS = 10;
    // The quiet tip shows once nothing has been heard for this long.
    private static final long QUIET_MS = 2000;
    // Amplitudes are measured against this noise floor, so the loudest (32767) reads about 35 dB.
    private static final double NOISE_FLOOR = 600;

    private static VoiceRecorder instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int maxSeconds = 60;
    private String savePath;
    private VoiceRecordListener listener;

    private MediaRecorder recorder;
    private File audioFile;
    private long startTime;
    private long lastSoundTime;
    private boolean cancelling;
    private boolean quietShown;

    private VoiceRecorder(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized VoiceRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceRecorder(context);
        }
        return instance;
    }

    /**
     * Maximum length of one recording, in seconds.
     */
    public void setMaxSeconds(int maxSeconds) {
        this.maxSeconds = maxSeconds;
    }

    /**
     * Directory the recordings are written to; the app's cache directory when unset.
     */
    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setListener(VoiceRecordListener listener) {
        this.listener = listener;
    }

    /**
     * Starts recording. Does nothing while a recording runs, or when the microphone cannot be
     * opened (no tip is shown then).
     */
    public void startRecording() {
        if (recorder != null) {
            return;
        }
        handler.removeCallbacks(hideTip);
        File dir = savePath != null ? new File(savePath) : context.getCacheDir();
        dir.mkdirs();
        File file = new File(dir, "voice_" + System.currentTimeMillis() + ".aac");
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioChannels(1);
            mediaRecorder.setAudioSamplingRate(16000);
            mediaRecorder.setAudioEncodingBitRate(32000);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException ex) {
            mediaRecorder.release();
            file.delete();
            return;
        }
        recorder = mediaRecorder;
        audioFile = file;
        startTime = SystemClock.elapsedRealtime();
        lastSoundTime = startTime;
        cancelling = false;
        quietShown = false;
        if (listener != null) {
            listener.createTipView();
            listener.showRecordingTip();
            listener.onRecordStarted();
        }
        handler.postDelayed(tick, TICK_MS);
    }

    /**
     * The finger left the button: releasing now cancels.
     */
    public void enterCancelZone() {
        if (recorder == null || cancelling) {
            return;
        }
        cancelling = true;
        if (listener != null) {
            listener.showCancelTip();
        }
    }

    /**
     * The finger is back on the button: releasing now sends.
     */
    public void leaveCancelZone() {
        if (recorder == null || !cancelling) {
            return;
        }
        cancelling = false;
        quietShown = false;
        if (listener != null) {
            listener.showRecordingTip();
        }
    }

    /**
     * Ends the recording: dropped when cancelling, dropped with the too-short tip under one
     * second, otherwise handed to the listener's onRecordFinished.
     */
    public void finishRecording() {
        if (recorder == null) {
            return;
        }
        handler.removeCallbacks(tick);
        long duration = SystemClock.elapsedRealtime() - startTime;
        boolean written = stopRecorder();
        File file = audioFile;
        audioFile = null;
        if (cancelling) {
            file.delete();
            if (listener != null) {
                listener.removeTipView();
            }
            return;
        }
        if (!written || duration < MIN_RECORD_MS) {
            file.delete();
            if (listener != null) {
                listener.showTooShortTip();
            }
            handler.postDelayed(hideTip, SHORT_TIP_MS);
            return;
        }
        int seconds = (int) Math.min(maxSeconds, Math.max(1, Math.round(duration / 1000.0)));
        if (listener != null) {
            listener.onRecordFinished(Uri.fromFile(file), seconds);
            listener.removeTipView();
        }
    }

    /**
     * Drops a recording still running and removes its tip. A too-short tip already showing stays
     * for its time.
     */
    public void cancelRecording() {
        handler.removeCallbacks(tick);
        if (recorder == null) {
            return;
        }
        stopRecorder();
        audioFile.delete();
        audioFile = null;
        if (listener != null) {
            listener.removeTipView();
        }
    }

    /**
     * Returns false when the recorder had written nothing usable (stop fails then).
     */
    private boolean stopRecorder() {
        MediaRecorder mediaRecorder = recorder;
        recorder = null;
        boolean written = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException ex) {
            written = false;
        }
        mediaRecorder.release();
        return written;
    }

    private final Runnable hideTip = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.removeTipView();
            }
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            long now = SystemClock.elapsedRealtime();
            int left = maxSeconds - (int) ((now - startTime) / 1000);
            if (left <= 0) {
                finishRecording();
                return;
            }
            int amplitude = recorder.getMaxAmplitude();
            if (amplitude > 0) {
                lastSoundTime = now;
            }
            if (listener != null && !cancelling) {
                if (left <= COUNTDOWN_SECONDS) {
                    listener.showCountdownTip(left);
                } else if (now - lastSoundTime >= QUIET_MS) {
                    if (!quietShown) {
                        quietShown = true;
                        listener.showQuietTip();
                    }
                } else {
                    if (quietShown) {
                        quietShown = false;
                        listener.showRecordingTip();
                    }
                    listener.onVolumeChanged(amplitude > NOISE_FLOOR ? (int) (20 * Math.log10(amplitude / NOISE_FLOOR)) : 0);
                }
            }
            handler.postDelayed(this, TICK_MS);
        }
    };
}
