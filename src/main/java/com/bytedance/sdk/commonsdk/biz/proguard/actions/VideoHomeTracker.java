/*
 * Asks the backend for video-home info with a scene and an optional action. It reports the
 * returned auto-action fields as an analytics event. When an auto action is present, it posts a
 * GotoPageMessage on the default EventBus. reportEvent and reportWithParams both forward to
 * Reporter with the shared common params. A lazily built static list, holding one name by default,
 * answers isWhitelisted.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.actions;

import android.app.Activity;
import android.text.TextUtils;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import org.greenrobot.eventbus.EventBus;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.CommonParams;
import retrofit2.Call;
import retrofit2.Response;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.ReadTimerBackend;
import com.obbevel.mygold.utils.Reporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoHomeTracker {
    /**
     * This list is null until initWhitelist runs. It is public and mutable, so entries can be
     * added from outside.
     */
    public static List<String> dialogWhitelist;

    /**
     * Passes the raw Map unchanged to reportWithParams.
     */
    public static void reportEvent(String scene, String event, String event_id, Map extra) {
        reportWithParams(scene, event, event_id, extra);
    }

    /**
     * The list is only created when null, so later calls keep any entries already added.
     */
    public static void initWhitelist() {
        if (dialogWhitelist == null) {
            dialogWhitelist = new ArrayList<>();
            dialogWhitelist.add("DramaLikeDialog");
        }
    }

    /**
     * Matches exact, case-sensitive names through List.contains.
     */
    public static boolean isWhitelisted(String activityName) {
        initWhitelist();
        return dialogWhitelist.contains(activityName);
    }

    public static void reportWithParams(String scene, String event, String event_id, Map<String, String> extra) {
        // The second and third arguments are always "" and 0L.
        Reporter.report(scene, "", 0L, CommonParams.get(), event, event_id, extra);
    }

    public static void fetchVideoHomeInfo(Activity activity, String scene, String action) {
        HashMap<String, String> data = new HashMap<>();
        // A null or empty scene falls back to "video_home".
        if (TextUtils.isEmpty(scene)) {
            scene = "video_home";
        }

        data.put("scene", scene);
        // A null or empty action is left out of the request.
        if (!TextUtils.isEmpty(action)) {
            data.put("action", action);
        }

        // scene is reassigned above, so this effectively final copy is what the anonymous callback
        // captures.
        String finalScene = scene;
        NetworkClient.getApiClient().create(ReadTimerBackend.class).getVideoHomeInfo(data).enqueue(new ActivityRequestCallback<ReadTimerBackend.VideoHomeInfoRes>(activity) {
            @Override
            public void onRequestResponse(Call<ReadTimerBackend.VideoHomeInfoRes> call, Response<ReadTimerBackend.VideoHomeInfoRes> response) {
                ReadTimerBackend.VideoHomeInfoRes res = response.body();
                // Nothing is reported or sent when response.isSuccessful() is false or the body is null.
                if (!response.isSuccessful() || res == null) {
                    return;
                }
                // ImmutableMap.of rejects null values, so every field goes through nullToEmpty
                // first.
                reportEvent(finalScene, "autoAction", "timerInfo", ImmutableMap.of(
                        "autoAction", Strings.nullToEmpty(res.autoAction),
                        "autoParam0", Strings.nullToEmpty(res.autoParam0),
                        "autoParam1", Strings.nullToEmpty(res.autoParam1),
                        "autoParam2", Strings.nullToEmpty(res.autoParam2),
                        "scene", Strings.nullToEmpty(finalScene)
                ));
                // The report above is sent for any successful response, but the page message is
                // posted only when autoAction is non-empty.
                if (!TextUtils.isEmpty(res.autoAction)) {
                    GotoPageMessage message = new GotoPageMessage(res.autoAction, res.autoParam0, res.autoParam1, res.autoParam2, finalScene);
                    EventBus.getDefault().post(message);
                }
            }

            // Failures are ignored: nothing is reported or posted.
            @Override
            public void onRequestFailure(Call<ReadTimerBackend.VideoHomeInfoRes> call, Throwable t) {

            }
        });
    }
}
