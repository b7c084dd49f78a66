// Stand-in for Tencent X5's com.tencent.smtt.sdk.QbSdk: the X5 setup; there is no X5 kernel, pages use the system web view.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes the X5 settings. initX5Environment finds no X5 kernel (none is downloaded here), so on the main looper it
 * reports the core ready and the view as not X5 (onViewInitFinished(false)): web views fall back to the system one.
 */
public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5);
    }

    private static boolean downloadWithoutWifi;
    private static final Map<String, Object> settings = new HashMap<>();
    private static TbsListener tbsListener;

    public static void setDownloadWithoutWifi(boolean allowed) {
        downloadWithoutWifi = allowed;
    }

    public static void initTbsSettings(Map<String, Object> map) {
        if (map != null) {
            settings.putAll(map);
        }
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        });
    }

    public static void setTbsListener(TbsListener listener) {
        tbsListener = listener;
    }
}
