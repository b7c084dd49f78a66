package com.bytedance.sdk.commonsdk.biz.proguard.setup;

import android.app.Application;

/**
 * Sets up the app's components at process start through a delegate: init gives the application,
 * setDelegate the delegate that does the setup.
 */
public final class ComponentSetup {
    /**
     * Does the setup of the components for the application.
     */
    public interface Delegate {
        void setup(Application application);
    }

    private static Application application;
    private static Delegate delegate;

    private ComponentSetup() {
    }

    public static void init(Application app) {
        application = app;
        runDelegate();
    }

    public static void setDelegate(Delegate setupDelegate) {
        delegate = setupDelegate;
        runDelegate();
    }

    private static void runDelegate() {
        if (application != null && delegate != null) {
            delegate.setup(application);
        }
    }
}
