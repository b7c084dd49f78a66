package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.app.Activity;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A request callback bound to an activity. The answer is handed on only while that activity is
 * alive (not finishing or destroyed); for a gone activity, or a null one (a fragment no longer
 * attached), it is dropped.
 */
public abstract class ActivityRequestCallback<T> implements Callback<T> {

    private final WeakReference<Activity> activityRef;

    public ActivityRequestCallback(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (ActivityUtils.isAlive(activityRef.get())) {
            onRequestResponse(call, response);
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        if (ActivityUtils.isAlive(activityRef.get())) {
            onRequestFailure(call, t);
        }
    }

    public abstract void onRequestResponse(Call<T> call, Response<T> response);

    public abstract void onRequestFailure(Call<T> call, Throwable t);
}
