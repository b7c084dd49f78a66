// Stand-in for the novel SDK's entry point com.bytedance.sdk.nov.api.NovSdk (not served): init, start, the book service and the reader.
package com.bytedance.sdk.nov.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.nov.api.model.NovStory;
import com.bytedance.sdk.nov.core.NovCatalogue;
import com.bytedance.sdk.nov.core.reader.NovReaderActivity;

import java.util.ArrayList;
import java.util.List;

public final class NovSdk {
    public static final NovSdk INSTANCE = new NovSdk();

    public interface StartListener {
        void onStartComplete(boolean success, String message, DJXError error);
    }

    private static volatile Context context;
    private static volatile boolean started;

    private static final INovService SERVICE = new INovService() {
        @Override
        public void requestStoryByIds(List<Integer> ids, int offset, int count, INovCallback<List<NovStory>> callback) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!started) {
                    callback.onError(new DJXError(-1, "sdk not started"));
                    return;
                }
                List<NovStory> stories = new ArrayList<>();
                if (ids != null) {
                    int from = Math.max(0, offset);
                    int to = (int) Math.min((long) ids.size(), (long) from + Math.max(0, count));
                    for (int i = from; i < to; i++) {
                        Integer id = ids.get(i);
                        if (id != null) {
                            stories.add(NovCatalogue.story(id));
                        }
                    }
                }
                callback.onSuccess(stories, null);
            });
        }
    };

    private static final INovWidgetFactory FACTORY = params -> {
        if (context != null) {
            NovReaderActivity.open(context, params);
        }
    };

    private NovSdk() {
    }

    public boolean isStartSuccess() {
        return started;
    }

    /**
     * settingFile names the SDK's settings asset; the stand-in needs none.
     */
    public static void init(Context ctx, String settingFile, NovSdkConfig config) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /**
     * Answers on the main looper: success once init has been called, a failure before.
     */
    public static void start(StartListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context == null) {
                listener.onStartComplete(false, "init not called", new DJXError(-1, "init not called"));
                return;
            }
            started = true;
            listener.onStartComplete(true, "success", null);
        });
    }

    public static INovService service() {
        return SERVICE;
    }

    public static INovWidgetFactory factory() {
        return FACTORY;
    }
}
