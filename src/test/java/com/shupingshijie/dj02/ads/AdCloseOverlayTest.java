package com.shupingshijie.dj02.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AdCloseConfig;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app's forced-close overlay on the ad SDK's screen, driven by rewardAdCloseCfg. */
@RunWith(RobolectricTestRunner.class)
public class AdCloseOverlayTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void overlayFollowsTheRewardAndItsCloseStillPays() throws Exception {
        AdCloseConfig cfg = new AdCloseConfig();
        cfg.show = true;
        cfg.openTips = "看完视频领奖励";
        cfg.rewardTips = "奖励已到账，可关闭";
        AppHarness.startServer();
        AppHarness.server.editConfig(c -> c.rewardAdCloseCfg = cfg);
        AppHarness.startAppLoggedIn();
        EventBus.getDefault().post(new GotoPageMessage("showAd", "sign", "reward_main"));
        ActivityController<?> ad = AppHarness.nextAd(10000);
        TextView tips = ad.get().findViewById(R.id.force_close_ad_float_tips);
        assertEquals("看完视频领奖励", tips.getText().toString());

        AppHarness.run(5000);
        assertEquals("奖励已到账，可关闭", tips.getText().toString());
        ad.get().findViewById(R.id.force_close_ad).performClick();
        assertTrue(ad.get().isFinishing());
        ad.pause().stop().destroy();

        Dialog reward = AppHarness.dialogWith(R.id.tv_sure, 10000);
        StringBuilder texts = new StringBuilder();
        AppHarness.texts(reward.getWindow().getDecorView(), texts);
        assertTrue(texts.toString().contains("领取成功"));
    }
}
