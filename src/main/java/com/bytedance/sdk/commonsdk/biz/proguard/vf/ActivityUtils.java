package com.bytedance.sdk.commonsdk.biz.proguard.vf;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.KeyboardUtils;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the scene of the ad about to show (room type, room id, message id, ad position), which the ad
 * reports carry along, and limits how often one scene shows an ad.
 * <p>
 * The usual order at a call site: setAdScene(scene), then isFrequencyLimited(..) for that scene, and
 * only if it is not limited the ad is loaded. When the ad shows, setCurrentAdInfo counts one show for
 * the scene last checked. The counts are kept in MMKV, so a message that already showed its ad does
 * not show it again after a restart.
 */
public final class ActivityUtils {
    private static final String COUNT_PREFIX = "adShowCount:";

    private static final Map<String, String> adScene = new HashMap<>();
    private static String checkedSceneKey;

    private ActivityUtils() {
    }

    /**
     * Sets the scene of the next ad; null clears it, for an ad that belongs to no scene.
     */
    public static synchronized void setAdScene(Map<String, String> scene) {
        adScene.clear();
        if (scene != null) {
            adScene.putAll(scene);
        }
    }

    /**
     * A copy of the current scene, to be added to an ad report; empty when no scene is set.
     */
    public static synchronized Map<String, String> getAdScene() {
        return new HashMap<>(adScene);
    }

    /**
     * True when the scene has already shown max ads. Otherwise the scene is remembered, so the next
     * show counts for it.
     */
    public static synchronized boolean isFrequencyLimited(String roomType, String roomId, String msgId,
                                                          String adPos, int max) {
        String key = roomType + ":" + roomId + ":" + msgId + ":" + adPos;
        if (store().getInt(COUNT_PREFIX + key, 0) >= max) {
            return true;
        }
        checkedSceneKey = key;
        return false;
    }

    /**
     * Called when an ad has shown, with that ad's description; counts the show for the scene last
     * checked, once.
     */
    public static synchronized void setCurrentAdInfo(String adInfo) {
        if (checkedSceneKey == null) {
            return;
        }
        MMKV store = store();
        String countKey = COUNT_PREFIX + checkedSceneKey;
        store.putInt(countKey, store.getInt(countKey, 0) + 1).apply();
        checkedSceneKey = null;
    }

    /**
     * Hides the soft keyboard of the activity, which may come back up when a full-screen ad or dialog
     * closes over it.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        KeyboardUtils.hideSoftInput(focus != null ? focus : activity.getWindow().getDecorView());
    }

    private static MMKV store() {
        return MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
    }
}
