// Show flow shared by the stand-in full-screen and reward video ads of com.bytedance.sdk.openadsdk (no class of the SDK itself).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdManager;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity;

/**
 * show() starts the stand-in ad activity. The ad counts as shown when that activity first
 * resumes, runs for RUN_MILLIS on the main looper, is clicked when its view is tapped, and is
 * closed when the activity is destroyed (its close control, back, or any finish()).
 */
abstract class StandInVideoAd {
    /**
     * How long the ad "runs" before it counts as watched to the end.
     */
    static final long RUN_MILLIS = 5000L;
    private static final String EXTRA_AD_ID = "stand_in_ad_id";
    private static int lastId;

    private final int id = ++lastId;
    private final MediationAdManager mediationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable runEnd = this::onRunEnd;
    private Application app;
    private boolean shown;
    private boolean ranToEnd;

    StandInVideoAd(String codeId) {
        mediationManager = new MediationAdManager(codeId);
    }

    public MediationAdManager getMediationManager() {
        return mediationManager;
    }

    /**
     * Each ad is shown at most once; later calls do nothing.
     */
    final void show(Activity activity) {
        Context context = activity != null ? activity : TTAdSdk.appContext;
        if (app != null || context == null || !(context.getApplicationContext() instanceof Application)) {
            return;
        }
        app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(lifecycle);
        Intent intent = new Intent(context, Stub_Standard_Portrait_Activity.class).putExtra(EXTRA_AD_ID, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    abstract void onShown();

    abstract void onRanToEnd();

    abstract void onClicked();

    abstract void onClosed(boolean ranToEnd);

    private boolean isOwnActivity(Activity activity) {
        return activity instanceof Stub_Standard_Portrait_Activity
                && activity.getIntent().getIntExtra(EXTRA_AD_ID, 0) == id;
    }

    private void onRunEnd() {
        ranToEnd = true;
        onRanToEnd();
    }

    private final Application.ActivityLifecycleCallbacks lifecycle = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            if (!shown && isOwnActivity(activity)) {
                shown = true;
                ((Stub_Standard_Portrait_Activity) activity).setOnAdClickListener(v -> onClicked());
                onShown();
                mainHandler.postDelayed(runEnd, RUN_MILLIS);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (isOwnActivity(activity)) {
                mainHandler.removeCallbacks(runEnd);
                app.unregisterActivityLifecycleCallbacks(this);
                // An activity gone before it was ever shown closes no ad.
                if (shown) {
                    onClosed(ranToEnd);
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };
}
