package com.shupingshijie.dj02.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.commonsdk.biz.proguard.ad.AdSdkInitializer;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.gson.JsonObject;
import com.obbevel.mygold.SplashActivity;
import com.obbevel.mygold.message.GotoPageMessage;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The ad SDK start and the ad screen's text in the ad reports. */
@RunWith(RobolectricTestRunner.class)
public class AdReportsTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void adSdkStartsOnlyAfterConsentAndReportsIt() throws Exception {
        // A new process: the SDK is started once per process.
        AdSdkInitializer.instance = null;
        AppHarness.startServer();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AppHarness.dialogWith(R.id.default_btn, 5000);
        assertNull(AdSdkInitializer.getInstance());

        AppHarness.dialogWith(R.id.default_btn, 5000).findViewById(R.id.default_btn).performClick();
        AppHarness.waitUntil(() -> AdSdkInitializer.getInstance() != null && TTAdSdk.isSdkReady(), 10000);
        // The SDK answers its start on the main looper.
        AppHarness.run(500);
        // Leaving the splash sends the queued reports.
        splash.pause().stop();
        AppHarness.waitUntil(() -> !AppHarness.reportedEvents("init", "success").isEmpty(), 10000);
        assertEquals("TTAd", AppHarness.reportedEvents("init", "success").get(0).get("page").getAsString());
    }

    @Test
    public void adScreenTextGoesOutWithTheShowReport() throws Exception {
        AppHarness.startServer();
        AppHarness.startAppLoggedIn();
        EventBus.getDefault().post(new GotoPageMessage("showAd", "sign", "reward_main"));
        ActivityController<?> ad = AppHarness.nextAd(10000);
        AppHarness.run(1000);
        // Leaving the ad screen reports what it shows once more.
        ad.pause();
        ad.get().finish();
        ad.stop().destroy();
        AppHarness.main.pause().stop();

        AppHarness.waitUntil(() -> !AppHarness.reportedEvents("adScreenText", "pause").isEmpty(), 10000);
        List<JsonObject> shown = AppHarness.reportedEvents("show", "onRewardedVideoAdPlayStart");
        assertEquals(1, shown.size());
        JsonObject showExtra = shown.get(0).getAsJsonObject("extra");
        assertTrue(showExtra.get("text").getAsString().contains("Ad"));
        JsonObject left = AppHarness.reportedEvents("adScreenText", "pause").get(0).getAsJsonObject("extra");
        assertEquals(showExtra.get("session"), left.get("session"));
        assertTrue(left.get("text").getAsString().contains("Ad"));
        assertFalse(left.get("session").getAsString().isEmpty());
    }
}
