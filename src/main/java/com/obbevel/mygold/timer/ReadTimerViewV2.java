package com.obbevel.mygold.timer;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.event.PlayReportEvent;
import com.bytedance.sdk.commonsdk.biz.proguard.event.ReadTimerCompletedEvent;
import com.bytedance.sdk.commonsdk.biz.proguard.events.TextHolderP;
import com.bytedance.sdk.commonsdk.biz.proguard.events.TextHolderR;
import com.obbevel.mygold.utils.Reporter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The watching timer, made once for the whole app. A played video (PlayReportEvent, with its
 * length) starts it, a pause of that video (TextHolderP with its id) stops it and a resume
 * (TextHolderR) goes on. It shows the time watched as mm:ss; once the whole length was watched it
 * reports the completed watch, sends the queued reports and posts ReadTimerCompletedEvent, upon
 * which the reward views refresh their state from the server. Play, pause and resume are reported
 * too.
 */
public class ReadTimerViewV2 extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::onTick;
    private String itemId;
    private String source = "";
    private String scene = "";
    private long duration;
    private long watched;
    private boolean running;
    private boolean completed;

    public ReadTimerViewV2(Application application) {
        super(application);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayReport(PlayReportEvent event) {
        stop();
        itemId = event.id;
        source = event.source;
        scene = event.scene;
        duration = event.duration;
        watched = 0;
        completed = false;
        showWatched();
        report("play");
        start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayPaused(TextHolderP event) {
        if (running && itemId != null && itemId.equals(event.getText())) {
            stop();
            report("pause");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayResumed(TextHolderR event) {
        if (!running && !completed && itemId != null && itemId.equals(event.getText())) {
            report("resume");
            start();
        }
    }

    private void start() {
        running = true;
        handler.postDelayed(tick, 1000);
    }

    private void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    private void onTick() {
        watched += 1000;
        showWatched();
        if (duration > 0 && watched >= duration) {
            stop();
            completed = true;
            report("completed");
            Reporter.flush();
            EventBus.getDefault().post(new ReadTimerCompletedEvent());
            return;
        }
        handler.postDelayed(tick, 1000);
    }

    private void showWatched() {
        long seconds = watched / 1000;
        setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    private void report(String action) {
        Map<String, String> extra = new HashMap<>();
        extra.put("id", String.valueOf(itemId));
        extra.put("duration", String.valueOf(duration));
        extra.put("watched", String.valueOf(watched));
        Reporter.report(getClass().getSimpleName(), source, 0, System.currentTimeMillis(), action, scene, extra);
    }
}
