package com.shupingshijie.dj02.drama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.drama.TTDramaPlayerActivity;
import com.obbevel.mygold.message.GotoPageMessage;
import com.shupingshijie.dj02.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The episode paywall. An episode past the free ones stays locked until the server allows it. */
@RunWith(RobolectricTestRunner.class)
public class EpisodeUnlockTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    private static TTDramaPlayerActivity lockedEpisode4(boolean loggedIn) throws Exception {
        AppHarness.startServer();
        TTDramaPlayerActivity player = Dramas.openFromHome(loggedIn ? AppHarness.startAppLoggedIn() : AppHarness.startApp(), 0);
        Dramas.chooseEpisode(player, 4);
        Dramas.waitScreen(player, "第 4 集", "未解锁");
        return player;
    }

    /** The unlock dialog's button starts the reward ad. */
    private static ActivityController<Stub_Standard_Portrait_Activity> watchAd() {
        Dialog dialog = AppHarness.dialogWith(R.id.tv_bt, 10000);
        assertTrue(((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString().endsWith("·第4集"));
        dialog.findViewById(R.id.tv_bt).performClick();
        return AppHarness.nextAd(10000);
    }

    @Test
    public void adWatchedToItsEndUnlocksTheEpisodeAndTheNext() throws Exception {
        TTDramaPlayerActivity player = lockedEpisode4(true);
        ActivityController<Stub_Standard_Portrait_Activity> ad = watchAd();
        AppHarness.run(6000);
        AppHarness.closeAd(ad);

        Dramas.waitScreen(player, "第 4 集", "播放中");
        Dramas.assertUnlocked(true, "1001", 4);
        Dramas.assertUnlocked(true, "1001", 5);
        Dramas.assertUnlocked(false, "1001", 6);
    }

    @Test
    public void adClosedBeforeItsEndLeavesTheEpisodeLocked() throws Exception {
        TTDramaPlayerActivity player = lockedEpisode4(true);
        AppHarness.closeAd(watchAd());
        AppHarness.run(3000);

        assertEquals("跳过广告无法获得奖励", ShadowToast.getTextOfLatestToast());
        assertTrue(Dramas.screen(player), Dramas.screen(player).contains("未解锁"));
        Dramas.assertUnlocked(false, "1001", 4);
    }

    @Test
    public void loggedOutUserIsAskedToLogInAndAfterTheLoginStillNeedsTheAd() throws Exception {
        TTDramaPlayerActivity player = lockedEpisode4(false);
        Dialog login = AppHarness.dialogWith(R.id.tv_login, 10000);
        assertEquals("登录后继续观看", ((TextView) login.findViewById(R.id.tv_title)).getText().toString());

        // The login replays the unlock, which the server refuses until the ad is watched.
        login.findViewById(R.id.tv_login).performClick();
        Dramas.wechatAnswersSignIn("viewer");
        AppHarness.waitUntil(() -> "看完广告才能解锁本集".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(Dramas.screen(player), Dramas.screen(player).contains("第 4 集") && Dramas.screen(player).contains("未解锁"));
        Dramas.assertUnlocked(false, "1001", 4);

        player.findViewById(R.id.play).performClick();
        AppHarness.dialogWith(R.id.tv_bt, 10000);
    }

    @Test
    public void vipDramaOffersOnlyTheMembershipAndThePaidMembershipOpensIt() throws Exception {
        AppHarness.startServer();
        MainActivityV2 main = AppHarness.startAppLoggedIn();
        EventBus.getDefault().post(new GotoPageMessage("dramaV4Vip"));
        RecyclerView vipDramas = main.getSupportFragmentManager().findFragmentByTag("dramaV4Vip").getView().findViewById(R.id.recycler_view);
        AppHarness.waitUntil(() -> vipDramas.getChildCount() > 1, 10000);
        vipDramas.getChildAt(0).performClick();
        TTDramaPlayerActivity player = AppHarness.startNext(TTDramaPlayerActivity.class, 10000);
        Dramas.waitScreen(player, "短剧 1007", "第 1 集", "播放中");
        Dramas.chooseEpisode(player, 4);

        Dialog vip = AppHarness.dialogWith(R.id.tv_bt, 10000);
        assertEquals("会员专享剧集", ((TextView) vip.findViewById(R.id.tv_desc1)).getText().toString());
        vip.findViewById(R.id.tv_bt).performClick();
        Dialog offer = AppHarness.dialogWith(R.id.ll_buttons, 10000);
        offer.findViewById(R.id.tv_button_title).performClick();
        // The app hands the order to WeChat (not installed here).
        AppHarness.waitUntil(() -> "无法打开微信，请先安装微信".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(Dramas.screen(player).contains("未解锁"));

        // The payment goes through: the provider tells the server, WeChat tells the app.
        AppHarness.server.markOrderPaid(AppHarness.server.read(st -> st.orders.keySet().iterator().next()));
        PayResp paid = new PayResp();
        paid.errCode = 0;
        Dramas.wechatAnswers(paid, WXPayEntryActivity.class);
        AppHarness.waitUntil(() -> !vip.isShowing(), 10000);
        player.findViewById(R.id.play).performClick();
        Dramas.waitScreen(player, "第 4 集", "播放中");
    }
}
