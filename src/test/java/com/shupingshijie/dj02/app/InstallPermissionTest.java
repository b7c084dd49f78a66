package com.shupingshijie.dj02.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.obbevel.mygold.message.GotoPageMessage;
import com.shupingshijie.dj02.AppHarness;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A tap on a reward ad asks for the install-unknown-apps permission, at most reqInstallPms times. */
@RunWith(RobolectricTestRunner.class)
public class InstallPermissionTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void adTapOpensTheSettingOnceAndReportsTheOutcome() throws Exception {
        AppHarness.startServer();
        AppHarness.server.editConfig(c -> c.reqInstallPms = 1);
        AppHarness.startAppLoggedIn();
        EventBus.getDefault().post(new GotoPageMessage("showAd", "sign", "reward_main"));
        ActivityController<?> ad = AppHarness.nextAd(10000);
        tapAd(ad);

        Intent settings = AppHarness.nextStarted(i -> i.getAction() != null, 5000);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:" + RuntimeEnvironment.getApplication().getPackageName(), settings.getDataString());
        // The user allows it; 15 s later the app reports the outcome.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        AppHarness.run(15000);
        // reqInstallPms 1: a second tap asks no more.
        tapAd(ad);
        AppHarness.run(1000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        AppHarness.closeAd(ad);
        AppHarness.main.pause().stop();
        AppHarness.waitUntil(() -> !AppHarness.reportedEvents("requireOk", "requireInstallPermission").isEmpty(), 10000);
        assertEquals(1, AppHarness.reportedEvents("require", "requireInstallPermission").size());
    }

    private static void tapAd(ActivityController<?> ad) {
        android.view.ViewGroup content = ad.get().findViewById(android.R.id.content);
        android.view.ViewGroup root = (android.view.ViewGroup) content.getChildAt(0);
        root.getChildAt(0).performClick();
    }
}
