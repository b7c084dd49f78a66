package com.shupingshijie.dj02.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.view.lottery.LuckyDrawView;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;
import com.shupingshijie.dj02.server.BackendState;
import com.shupingshijie.dj02.start.Steps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The reward cover, sign-in V3, the lottery, the reward claim. */
@RunWith(RobolectricTestRunner.class)
public class RewardTasksTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    private static long balance() {
        return AppHarness.server.read(st -> st.users.get(Steps.uid()).balance);
    }

    private static void clickRow(Dialog dialog, int position) {
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        AppHarness.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppHarness.run(1000);
    }

    /** The cover over the recommended feed shows the server's balance and routes its boxes. */
    @Test
    public void theRewardCoverShowsTheBalanceAndRoutesItsBoxes() throws Exception {
        AppHarness.startServer();
        MainActivityV2 main = AppHarness.startApp();
        Steps.post(new GotoPageMessage("dramaFeedV4"));
        View cover = main.getSupportFragmentManager().findFragmentByTag("dramaFeedV4").getView().findViewById(R.id.float_view);
        AppHarness.waitUntil(() -> ((TextView) cover.findViewById(R.id.balance)).getText().toString().equals("0.00元"), 3000);
        assertEquals(View.VISIBLE, cover.findViewById(R.id.sign_box).getVisibility());
        cover.findViewById(R.id.withdraw_box).performClick();
        Steps.waitForText("登录后解锁更多剧集", 2000);
    }

    /** Select a sign type, sign in, and the next "selectSign" goes straight to the signed state. */
    @Test
    public void signingInPaysTheDaysAmountOnce() throws Exception {
        AppHarness.startServer();
        Steps.startLoggedIn();
        Steps.post(new GotoPageMessage("selectSign"));
        Steps.waitForText("每日签到", 3000);
        clickRow(AppHarness.dialogWith(R.id.amount, 1000), 0);
        Steps.waitForText("连续签到0天", 3000);
        AppHarness.dialogWith(R.id.cl_bt, 1000).findViewById(R.id.cl_bt).performClick();
        Steps.waitForText("领取成功，获得0.10元", 3000);
        assertEquals(10, balance());

        Steps.post(new GotoPageMessage("selectSign"));
        Steps.waitForText("明天再来", 3000);
        AppHarness.dialogWith(R.id.cl_bt, 1000).findViewById(R.id.cl_bt).performClick();
        AppHarness.run(1000);
        assertEquals(10, balance());
    }

    /** Sign-in by reward video: closed early it signs nothing; watched to its end the network's reward pays double. */
    @Test
    public void signingInByRewardVideoPaysDoubleOnlyForAVideoWatchedToItsEnd() throws Exception {
        AppHarness.startServer();
        Steps.startLoggedIn();
        Steps.post(new GotoPageMessage("selectSign"));
        Steps.waitForText("看视频签到，奖励翻倍", 3000);
        clickRow(AppHarness.dialogWith(R.id.amount, 1000), 1);
        Steps.waitForText("0.20元", 3000);
        AppHarness.dialogWith(R.id.cl_bt, 1000).findViewById(R.id.cl_bt).performClick();
        ActivityController<?> ad = AppHarness.nextAd(10000);
        AppHarness.run(2000);
        AppHarness.closeAd(ad);
        AppHarness.run(1000);
        assertEquals(0, balance());
        assertFalse(AppHarness.server.read(st -> st.signedToday(st.users.get(Steps.uid()))));

        Steps.post(new GotoPageMessage("selectSign"));
        AppHarness.dialogWith(R.id.cl_bt, 3000).findViewById(R.id.cl_bt).performClick();
        Steps.watchAdToTheEnd();
        Steps.waitForText("明天再来", 5000);
        assertEquals(20, balance());
    }

    @Test
    public void aGuestsSignInAsksNothingOfTheServer() throws Exception {
        AppHarness.startServer();
        AppHarness.startApp();
        Steps.post(new GotoPageMessage("signv3", "sign"));
        AppHarness.waitUntil(() -> ShadowToast.showedToast("网络异常，请稍后再试"), 3000);
    }

    private static void drawOnTheGrid() {
        Steps.post(new GotoPageMessage("JiugonggeDialog", "grid", "daily"));
        Dialog grid = AppHarness.dialogWith(R.id.rcy_lucky, 3000);
        LuckyDrawView cells = grid.findViewById(R.id.rcy_lucky);
        AppHarness.waitUntil(() -> cells.findViewHolderForAdapterPosition(4) != null, 2000);
        cells.findViewHolderForAdapterPosition(4).itemView.performClick();
    }

    /** The first draw is free, the next one comes after the reward ad the config names. */
    @Test
    public void theGridDrawsThenDrawsAgainAfterTheRewardAd() throws Exception {
        AppHarness.startServer();
        Steps.startLoggedIn();
        drawOnTheGrid();
        Steps.waitForText("恭喜抽中", 8000);
        long first = balance();
        assertTrue(first > 0);

        drawOnTheGrid();
        Steps.watchAdToTheEnd();
        AppHarness.waitUntil(() -> balance() > first, 8000);
        assertEquals(2, (int) AppHarness.server.read(st -> st.users.get(Steps.uid()).drawsOn.get(st.today())));
        assertEquals(1, (int) AppHarness.server.read(st -> st.users.get(Steps.uid()).lotteryAdDraws));
    }

    @Test
    public void theWheelSpinsToItsPrize() throws Exception {
        AppHarness.startServer();
        Steps.startLoggedIn();
        Steps.post(new GotoPageMessage("TurntableDialog", "wheel", "daily"));
        AppHarness.dialogWith(R.id.tv_dialog_withdraw, 3000);
        Steps.waitForText("恭喜抽中", 10000);
        assertTrue(balance() > 0);
    }

    /** A red packet claimed once; "showAd" claims after the reward ad. */
    @Test
    public void rewardsAreClaimedOnce() throws Exception {
        AppHarness.startServer();
        Steps.startLoggedIn();
        String packet = AppHarness.server.read(st -> st.redPackets.keySet().iterator().next());
        Steps.post(new GotoPageMessage("getreward", packet));
        Steps.waitForText("领取成功，获得0.50元", 3000);
        AppHarness.dialogWith(R.id.tv_sure, 1000).findViewById(R.id.tv_sure).performClick();
        Steps.post(new GotoPageMessage("getreward", packet));
        Steps.waitForText("已经领取过了", 3000);
        assertEquals(50, balance());

        Steps.post(new GotoPageMessage("showAd", "sign", BackendState.AD_LOTTERY));
        Steps.watchAdToTheEnd();
        AppHarness.waitUntil(() -> balance() == 60, 5000);
    }
}
