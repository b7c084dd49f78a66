package com.bytedance.sdk.commonsdk.biz.proguard.screentext;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bytedance.sdk.commonsdk.biz.proguard.screen.ScreenTextExtractor;
import com.obbevel.mygold.utils.Reporter;

import java.util.HashMap;
import java.util.Map;

/**
 * When an attached ad screen is left (paused) while an ad's show report is set as the extractor's
 * extras, that report goes out once more as "adScreenText" with the text the screen shows at that
 * moment.
 */
public final class ScreenTextSetup {
    private static Application registered;

    private ScreenTextSetup() {
    }

    public static void init(Application application) {
        if (registered == application) {
            return;
        }
        registered = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPaused(Activity activity) {
                Map<String, String> extras = ScreenTextExtractor.getExtras();
                if (extras == null || !ScreenTextExtractor.isAttached(activity)) {
                    return;
                }
                Map<String, String> data = new HashMap<>(extras);
                data.put("text", ScreenTextExtractor.getScreenText());
                Reporter.report("ScreenTextExtractor", activity.getClass().getName(), 0L,
                        System.currentTimeMillis(), "adScreenText", "pause", data);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
