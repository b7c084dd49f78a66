package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every created and not yet destroyed activity of the app, oldest first. Kept by
 * AppActivityLifecycleCallbacks.
 */
public final class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public synchronized void add(Activity activity) {
        activities.add(activity);
    }

    /**
     * Drops the activity from the stack; finishing it is up to the caller.
     */
    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * A copy of the stack, oldest first.
     */
    public synchronized List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    /**
     * The newest activity, or null when there is none.
     */
    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * The top activity's simple class name, or "" when there is none.
     */
    public String getTopActivityName() {
        Activity top = getTopActivity();
        return top == null ? "" : top.getClass().getSimpleName();
    }

    public synchronized boolean hasActivity(Class<?> activityClass) {
        return getActivity(activityClass) != null;
    }

    /**
     * The newest activity of this class (or a subclass), or null.
     */
    public synchronized Activity getActivity(Class<?> activityClass) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activityClass.isInstance(activities.get(i))) {
                return activities.get(i);
            }
        }
        return null;
    }

    /**
     * The activities started after the given one, oldest first; empty when it is not in the stack.
     */
    public synchronized List<Activity> getActivitiesAbove(Activity activity) {
        int index = activities.indexOf(activity);
        if (index < 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(activities.subList(index + 1, activities.size()));
    }

    /**
     * Records a dialog as shown on, or gone from, the top activity (see PopupDialogs.hasRecord).
     */
    public void recordDialog(boolean showing, String dialogName) {
        Activity top = getTopActivity();
        if (top == null) {
            return;
        }
        if (showing) {
            PopupDialogs.addRecord(top, dialogName);
        } else {
            PopupDialogs.removeRecord(top, dialogName);
        }
    }

    public void finishAll() {
        for (Activity activity : getActivities()) {
            activity.finish();
        }
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }
}
