package com.bytedance.sdk.commonsdk.biz.proguard.drama;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * The back button of a drama detail widget: it goes back in the activity that shows the widget, as the system back
 * key would.
 */
public class BackPressCallback implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.onBackPressed();
            }
        }
    }
}
