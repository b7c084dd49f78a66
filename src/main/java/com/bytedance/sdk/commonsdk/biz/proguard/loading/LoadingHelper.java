package com.bytedance.sdk.commonsdk.biz.proguard.loading;

import android.app.Activity;
import android.view.View;

import com.shupingshijie.dj02.R;

/**
 * The loading spinner of a drama page (R.id.loading in the feed, R.id.loading_view in the drama
 * page).
 */
public final class LoadingHelper {
    private static final int[] LOADING_IDS = {R.id.loading, R.id.loading_view};

    private LoadingHelper() {
    }

    /**
     * Hides the activity's loading spinner, if it has one on screen.
     */
    public static void hide(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        for (int id : LOADING_IDS) {
            View loading = activity.findViewById(id);
            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
        }
    }
}
