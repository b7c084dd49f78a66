/*
 * A base fragment that ties the fragment lifecycle to ReaderTracker registration, timing and
 * Reporter calls, and offers guarded helpers for managing child fragments. onStart, and
 * onHiddenChanged when the fragment becomes visible, reset sessionStart. Every report sends
 * sessionStart and TimeUtils.now() as its time span. Registration happens on attach, start, resume
 * and becoming visible. Unregistration happens on stop and on hiding unless keepSubscribed is set,
 * and always happens on destroy.
 */
package com.obbevel.mygold.ui;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginSession;
import org.greenrobot.eventbus.Subscribe;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ReaderTracker;
import com.bytedance.sdk.commonsdk.biz.proguard.utils.TimeUtils;
import com.obbevel.mygold.base.VisibilityFragment;
import com.obbevel.mygold.utils.Reporter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class BaseFragment extends VisibilityFragment {
    /**
     * Start of the current visible session in TimeUtils.now() units; it is passed as the start
     * time of every report this class sends.
     */
    public long sessionStart = TimeUtils.now();
    /**
     * When true, onStop and hiding leave the ReaderTracker registration in place, so the fragment
     * is unregistered only by onDestroy.
     */
    public boolean keepSubscribed = false;
    public BaseFragment.CloseListener closeListener;
    public String type;

    private void registerEvents() {
        ReaderTracker.register(this);
    }

    /**
     * SystemClock.elapsedRealtime() milliseconds taken in onVisible. Elapsed realtime keeps
     * counting across wall-clock changes.
     */
    public long visibleStartTime;

    @Override
    public void onInvisible() {
        super.onInvisible();

        // Example: visible at 10000 ms and invisible at 13500 ms gives a time of 3500. If
        // onVisible never ran, the field is still 0 and the time is the whole elapsed time since
        // boot.
        long time = SystemClock.elapsedRealtime() - visibleStartTime;
        reportLifecycle("onInvisible", "Invisible", time, null);
    }

    public String getType() {
        return type;
    }

    @Override
    public void onVisible() {
        super.onVisible();

        visibleStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * A null fragment is ignored. A fragment that is already added, or a destroyed manager, is
     * routed to showChildFragment, which itself does nothing when the manager is destroyed.
     */
    public void addChildFragment(Fragment fragment, int id) {
        if (fragment == null) {
            return;
        }
        FragmentManager fragmentManager = this.getChildFragmentManager();
        if (fragment.isAdded() || fragmentManager.isDestroyed()) {
            this.showChildFragment(fragment);
            return;
        }
        // The tag is the child's simple class name, so two instances of one class share a tag.
        FragmentTransaction transaction = fragmentManager.beginTransaction().add(id, fragment, fragment.getClass().getSimpleName());
        transaction.commitAllowingStateLoss();
        // Runs the add synchronously, so the child is attached when this method returns.
        fragmentManager.executePendingTransactions();
    }

    /**
     * Does nothing in this class.
     */
    public void onStateChange(Object param1, Object param2, Object param3) {

    }

    /**
     * With no closeListener set, closing does nothing.
     */
    public void close() {
        if (closeListener != null) {
            closeListener.onClose(this);
        }
    }

    /**
     * Returns a new Args whose three slots are all null.
     */
    public BaseFragment.Args createArgs() {
        return new BaseFragment.Args();
    }

    public void hideChildFragment(Fragment fragment) {
        FragmentManager fragmentManager = this.getChildFragmentManager();
        // Silently does nothing unless the child is added, the manager is alive and ActivityUtils.isAlive accepts
        // the activity. The hide is committed but not executed, so it applies asynchronously.
        if (fragment != null && fragment.isAdded() && fragmentManager != null && !fragmentManager.isDestroyed() && ActivityUtils.isAlive(this.getActivity())) {
            FragmentTransaction transaction = fragmentManager.beginTransaction().hide(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.registerEvents();
    }

    /**
     * Unregisters whatever the value of keepSubscribed.
     */
    public void onDestroy() {
        super.onDestroy();
        this.unregisterEvents();
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible resets the session start before the report, so the "visible" report
        // spans almost no time. Hiding keeps the old start, so the "hidden" report covers the
        // whole visible session.
        if (!hidden) {
            this.sessionStart = TimeUtils.now();
        }

        if (!hidden) {
            this.registerEvents();
        } else if (!this.keepSubscribed) {
            this.unregisterEvents();
        }

        this.reportState("onHiddenChanged", hidden ? "hidden" : "visible", (Map)null);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onLogin(LoginSession session) {
    }

    /**
     * Only reports; registration is left unchanged on pause.
     */
    public void onPause() {
        super.onPause();
        this.reportState("onPause", this.isHidden() ? "hidden" : "visible", (Map)null);
    }

    public void onResume() {
        super.onResume();
        if (!this.isHidden()) {
            // Inside this branch isHidden() is false, so the state sent is always "visible".
            this.reportState("onResume", this.isHidden() ? "hidden" : "visible", (Map)null);
            this.registerEvents();
        }

    }

    public void onStart() {
        super.onStart();
        if (!this.isHidden()) {
            this.sessionStart = TimeUtils.now();
            this.registerEvents();
        }

        this.reportState("onStart", this.isHidden() ? "hidden" : "visible", (Map)null);
    }

    public void onStop() {
        // The report is sent before unregistering and before super.onStop().
        this.reportState("onStop", this.isHidden() ? "hidden" : "visible", (Map)null);
        if (!this.keepSubscribed) {
            this.unregisterEvents();
        }

        super.onStop();
    }

    /**
     * Same guards as hideChildFragment, but the pending transactions are executed, so the child is
     * gone when this method returns.
     */
    public void removeChildFragment(Fragment fragment) {
        FragmentManager fragmentManager = this.getChildFragmentManager();
        if (fragment != null && fragment.isAdded() && fragmentManager != null && !fragmentManager.isDestroyed() && ActivityUtils.isAlive(this.getActivity())) {
            FragmentTransaction transaction = fragmentManager.beginTransaction().remove(fragment);
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    public void reportLifecycle(String phase, String type, long time, Map<String, String> params) {
        // Sends the class name and an empty string, then the span from sessionStart to now, then
        // the phase, the type and the caller's duration.
        Reporter.reportDuration(this.getClass().getName(), "", this.sessionStart, TimeUtils.now(), phase, type, time, params);
    }

    public void reportWithSource(String source, String type1, String type2, Map<String, String> params) {
        // Uses the caller's source in place of the class name, and sends no duration.
        Reporter.report(source, "", this.sessionStart, TimeUtils.now(), type1, type2, params);
    }

    public void reportState(String type1, String type2, Map<String, String> params) {
        Reporter.report(this.getClass().getName(), "", this.sessionStart, TimeUtils.now(), type1, type2, params);
    }

    public void setCloseListener(BaseFragment.CloseListener listener) {
        this.closeListener = listener;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Mirrors hideChildFragment: the show is committed but not executed, so it applies
     * asynchronously.
     */
    public void showChildFragment(Fragment fragment) {
        FragmentManager fragmentManager = this.getChildFragmentManager();
        if (fragment != null && fragment.isAdded() && fragmentManager != null && !fragmentManager.isDestroyed() && ActivityUtils.isAlive(this.getActivity())) {
            FragmentTransaction transaction = fragmentManager.beginTransaction().show(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * A null map gives an empty map, and entries with null values are dropped. Other values are
     * turned into strings by concatenation, so {"a":1,"b":null} gives {"a":"1"}.
     */
    public Map<String, String> toStringMap(Map<String, Object> params) {
        Map<String, String> result = new HashMap();
        if (params != null) {
            Iterator entries = params.entrySet().iterator();

            while(entries.hasNext()) {
                Map.Entry entry = (Map.Entry)entries.next();
                if (entry.getValue() != null) {
                    result.put((String) entry.getKey(), "" + entry.getValue());
                }
            }
        }

        return result;
    }

    public final void unregisterEvents() {
        ReaderTracker.unregister(this);
    }

    public interface CloseListener {
        void onClose(BaseFragment fragment);
    }

    /**
     * Three untyped slots, filled by callers of createArgs.
     */
    public static class Args {
        public Object first;
        public Object second;
        public Object third;
    }
}
