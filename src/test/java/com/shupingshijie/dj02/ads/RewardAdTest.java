package com.shupingshijie.dj02.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.obbevel.mygold.ad.DetailContentActivity;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The reward video the "showAd" action asks for (param0 names the reward, param1 the ad code). */
@RunWith(RobolectricTestRunner.class)
public class RewardAdTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    private static String rewardDialogText() {
        Dialog dialog = AppHarness.dialogWith(R.id.tv_sure, 10000);
        StringBuilder texts = new StringBuilder();
        AppHarness.texts(dialog.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    @Test
    public void adWatchedToTheEndClaimsTheReward() throws Exception {
        AppHarness.startServer();
        AppHarness.startAppLoggedIn();
        EventBus.getDefault().post(new GotoPageMessage("showAd", "sign", "reward_main"));
        ActivityController<?> ad = AppHarness.nextAd(10000);
        // Without rewardAdCloseCfg the app puts no close overlay on the ad.
        assertNull(ad.get().findViewById(R.id.force_close_ad));
        AppHarness.run(5000);
        AppHarness.closeAd(ad);

        assertTrue(rewardDialogText().contains("领取成功"));
    }

    @Test
    public void adClosedBeforeItsEndGivesNoReward() throws Exception {
        AppHarness.startServer();
        AppHarness.startAppLoggedIn();
        EventBus.getDefault().post(new GotoPageMessage("showAd", "sign", "reward_main"));
        ActivityController<?> ad = AppHarness.nextAd(10000);
        AppHarness.run(2000);
        AppHarness.closeAd(ad);

        assertEquals("跳过广告无法获得奖励", ShadowToast.getTextOfLatestToast());
        // The reward is still there to claim: nothing was paid for the skipped ad.
        EventBus.getDefault().post(new GotoPageMessage("showAd", "sign", "reward_main"));
        ad = AppHarness.nextAd(10000);
        AppHarness.run(5000);
        AppHarness.closeAd(ad);
        assertTrue(rewardDialogText().contains("领取成功"));
    }

    @Test
    public void showAdWithoutACodeSaysTheAdFailedAndPaysNothing() throws Exception {
        AppHarness.startServer();
        AppHarness.startAppLoggedIn();
        long balance = AppHarness.server.user(AppServer.getUid()).balance;
        EventBus.getDefault().post(new GotoPageMessage("showAd", "sign", null));
        AppHarness.run(2000);

        assertEquals("加载广告失败，请稍候再试", ShadowToast.getTextOfLatestToast());
        assertEquals(balance, AppHarness.server.user(AppServer.getUid()).balance);
    }

    @Test
    public void signedOutUserWatchesButIsNotPaid() throws Exception {
        AppHarness.startServer();
        AppHarness.startApp();
        EventBus.getDefault().post(new GotoPageMessage("showAd", "sign", "reward_main"));
        ActivityController<?> ad = AppHarness.nextAd(10000);
        AppHarness.run(5000);
        AppHarness.closeAd(ad);
        // The server pays rewards to signed-in users only.
        AppHarness.waitUntil(() -> "网络异常，请稍后再试".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
    }

    @Test
    public void interstitialOfIntstAsRewardWinsATieAndAlsoRewards() throws Exception {
        AppHarness.startServer();
        AppHarness.server.editConfig(c -> c.intstAsReward = "dialog_main");
        AppHarness.startAppLoggedIn();
        EventBus.getDefault().post(new GotoPageMessage("showAd", "sign", "reward_main"));
        // Both ads load at the same price, so the interstitial is shown, over its container page.
        Robolectric.buildActivity(DetailContentActivity.class,
                AppHarness.nextStarted(DetailContentActivity.class.getName(), 15000)).setup();
        ActivityController<?> ad = AppHarness.nextAd(10000);
        AppHarness.run(5000);
        AppHarness.closeAd(ad);

        assertTrue(rewardDialogText().contains("领取成功"));
    }
}
