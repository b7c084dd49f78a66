package com.shupingshijie.dj02.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.obbevel.mygold.ad.AdEvent;
import com.obbevel.mygold.ad.DetailContentActivity;
import com.obbevel.mygold.ad.DialogAdManagerV2;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AdCloseConfig;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;

/** Interstitial (full-screen video) ads, as the "intstAd" action asks for them: a chain of N over a container page. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenAdTest {
    private final List<AdEvent> adEvents = new ArrayList<>();

    @Subscribe
    public void onAdEvent(AdEvent event) {
        adEvents.add(event);
    }

    @Before
    public void setUp() throws Exception {
        // A new process: no ad task left running by an earlier test.
        DialogAdManagerV2.adTaskRunning = false;
        DialogAdManagerV2.managers = null;
        AppHarness.startServer();
        AppHarness.server.editConfig(c -> c.intstCloseTime = 3000);
    }

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    private static Activity container() {
        return Robolectric.buildActivity(DetailContentActivity.class,
                AppHarness.nextStarted(DetailContentActivity.class.getName(), 10000)).setup().get();
    }

    @Test
    public void intstAdShowsAChainOfTwoAdsAndClosesTheirPages() {
        AppHarness.startApp();
        EventBus.getDefault().register(this);
        GotoPageMessage action = new GotoPageMessage("intstAd", "dialog_main", "home", "2");
        action.page = "ChatRoomActivity";
        EventBus.getDefault().post(action);
        Activity container = container();
        ActivityController<?> first = AppHarness.nextAd(10000);
        // intstCloseTime later the next ad is shown over the first one.
        ActivityController<?> second = AppHarness.nextAd(10000);
        assertFalse(DialogAdManagerV2.adTaskRunning);
        AppHarness.closeAd(second);

        assertTrue(first.get().isFinishing());
        assertTrue(container.isFinishing());
        // Two shows; the close of the last one ends the task and tells the page that asked.
        assertEquals(2, adEvents.stream().filter(e -> e.adStatus == 1).count());
        AdEvent last = adEvents.get(adEvents.size() - 1);
        assertEquals(0, last.adStatus);
        assertEquals("ChatRoomActivity", last.page);
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void intervalModeShowsEveryAdOfALongTask() {
        AppHarness.server.editConfig(c -> {
            c.dialogAdShowStyle = 1;
            c.intstCloseTime = 30000;
        });
        AppHarness.startApp();
        // The interval timer counts on RxJava's computation clock: here the app's clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> AndroidSchedulers.mainThread());
        try {
            EventBus.getDefault().post(new GotoPageMessage("intstAd", "dialog_main", "home", "2"));
            // Two shows 30 s apart run past 50 s; both come, and the task ends.
            container();
            AppHarness.nextAd(10000);
            AppHarness.nextAd(10000);
            assertNull(DialogAdManagerV2.intervalTimer);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void aSecondTaskWhileOneRunsShowsNothing() {
        AppHarness.startApp();
        EventBus.getDefault().post(new GotoPageMessage("intstAd", "dialog_main", "home", "2"));
        container();
        ActivityController<?> first = AppHarness.nextAd(10000);
        EventBus.getDefault().post(new GotoPageMessage("intstAd", "dialog_main", "home", "1"));
        AppHarness.run(1000);
        assertTrue(DialogAdManagerV2.adTaskRunning);
        // Only the chain's second ad follows.
        AppHarness.nextAd(10000);
        AppHarness.run(500);
        assertEquals(null, org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(first.get().isFinishing());
    }

    @Test
    public void forcedCloseOverlayEndsTheTask() {
        // The forced-close overlay on an interstitial: insertAdCloseCfg covers non-draw full-screen ads.
        AdCloseConfig cfg = new AdCloseConfig();
        cfg.show = true;
        cfg.openTips = "看完视频可关闭";
        AppHarness.server.editConfig(c -> c.insertAdCloseCfg = cfg);
        AppHarness.startApp();
        EventBus.getDefault().post(new GotoPageMessage("intstAd", "dialog_main", "home", "1"));
        Activity container = container();
        ActivityController<?> ad = AppHarness.nextAd(10000);
        AppHarness.run(500);
        assertEquals("看完视频可关闭", ((TextView) ad.get().findViewById(R.id.force_close_ad_float_tips)).getText().toString());

        ad.get().findViewById(R.id.force_close_ad).performClick();
        assertTrue(ad.get().isFinishing());
        assertTrue(container.isFinishing());
        assertFalse(DialogAdManagerV2.adTaskRunning);
    }
}
