package com.obbevel.mygold.utils;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Analytics events for the backend. report and reportDuration only queue an event; flush sends
 * everything queued so far in one request. Callers flush when a page stops or the app goes to
 * the background. start and now are the session start and the current time in milliseconds (0
 * when the caller has none).
 */
public final class Reporter {

    public interface Api {
        @POST("/report/events")
        Call<Void> report(@Body Batch batch);
    }

    /**
     * One event: the page (usually a class name) and its referrer, the session times, what
     * happened (action) to what (target), a duration for the timed events, and extra values.
     */
    public static final class Event {
        public String page;
        public String referrer;
        public long start;
        public long now;
        public String action;
        public String target;
        /**
         * Milliseconds, only on reportDuration events.
         */
        public Long duration;
        public Map<String, String> extra;
    }

    public static final class Batch {
        public List<Event> events;
    }

    private static final List<Event> queue = new ArrayList<>();

    private Reporter() {
    }

    public static void report(String page, String referrer, long start, long now, String action, String target, Map<String, String> extra) {
        enqueue(newEvent(page, referrer, start, now, action, target, extra));
    }

    public static void reportDuration(String page, String referrer, long start, long now, String action, String target, long duration, Map<String, String> extra) {
        Event event = newEvent(page, referrer, start, now, action, target, extra);
        event.duration = duration;
        enqueue(event);
    }

    /**
     * Sends the queued events; nothing is sent when the queue is empty. The queue is emptied when
     * the request starts, whatever its outcome.
     */
    public static void flush() {
        Batch batch = new Batch();
        synchronized (queue) {
            if (queue.isEmpty()) {
                return;
            }
            batch.events = new ArrayList<>(queue);
            queue.clear();
        }
        NetworkClient.getApiClient().create(Api.class).report(batch).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }

    private static Event newEvent(String page, String referrer, long start, long now, String action, String target, Map<String, String> extra) {
        Event event = new Event();
        event.page = page;
        event.referrer = referrer;
        event.start = start;
        event.now = now;
        event.action = action;
        event.target = target;
        // Copied, so a caller changing its map afterwards does not change the queued event.
        event.extra = extra == null ? null : new HashMap<>(extra);
        return event;
    }

    private static void enqueue(Event event) {
        synchronized (queue) {
            queue.add(event);
        }
    }

    public static void reportEvent(String page, String referrer, long start, long now, String action, String target, Map<String, String> extra) {
        report(page, referrer, start, now, action, target, extra);
    }
}
