// Stand-in for Bugly's com.tencent.bugly.crashreport.CrashReport: crash handling that asks the app's callback and logs, with no upload.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * initCrashReport installs (once per process) a handler for uncaught exceptions. On a crash it asks the strategy's
 * callback for extra fields and data, writes them with the stack to the Android log and then lets the previous
 * handler end the process. Nothing is sent anywhere.
 */
public class CrashReport {
    private static final String TAG = "CrashReport";
    /** Crash type passed to the callback for a Java crash. */
    private static final int CRASHTYPE_JAVA_CRASH = 0;

    private static volatile UserStrategy currentStrategy;
    private static boolean handlerInstalled;

    public static class UserStrategy {
        private CrashHandleCallback crashHandleCallback;

        public UserStrategy(Context context) {
        }

        public synchronized void setCrashHandleCallback(CrashHandleCallback callback) {
            crashHandleCallback = callback;
        }

        synchronized CrashHandleCallback getCrashHandleCallback() {
            return crashHandleCallback;
        }
    }

    /** Told of a crash before it is recorded; both answers are added to the record. */
    public abstract static class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }

        public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }

    public static synchronized void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        currentStrategy = strategy;
        if (handlerInstalled) {
            return;
        }
        handlerInstalled = true;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            try {
                record(error);
            } catch (Throwable ignored) {
                // the crash record must not hide the crash itself
            }
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
        Log.i(TAG, "crash handling on for app " + appId + (isDebug ? " (debug)" : ""));
    }

    private static void record(Throwable error) {
        StringWriter stack = new StringWriter();
        error.printStackTrace(new PrintWriter(stack));
        String errorType = error.getClass().getName();
        String message = String.valueOf(error.getMessage());
        StringBuilder record = new StringBuilder("crash ").append(errorType).append(": ").append(message);
        UserStrategy strategy = currentStrategy;
        CrashHandleCallback callback = strategy == null ? null : strategy.getCrashHandleCallback();
        if (callback != null) {
            Map<String, String> extra = callback.onCrashHandleStart(CRASHTYPE_JAVA_CRASH, errorType, message, stack.toString());
            if (extra != null) {
                record.append("\nextra: ").append(extra);
            }
            byte[] data = callback.onCrashHandleStart2GetExtraDatas(CRASHTYPE_JAVA_CRASH, errorType, message, stack.toString());
            if (data != null) {
                record.append("\ndata: ").append(new String(data, StandardCharsets.UTF_8));
            }
        }
        record.append('\n').append(stack);
        Log.e(TAG, record.toString());
    }
}
