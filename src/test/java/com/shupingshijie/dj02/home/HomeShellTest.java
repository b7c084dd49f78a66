package com.shupingshijie.dj02.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.AppInfoUtils;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.WebviewActivityPlus;
import com.obbevel.mygold.chat.ChatService;
import com.obbevel.mygold.ui.BottomView;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;
import com.shupingshijie.dj02.start.Steps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** The main shell (tabs, back, exit), the deferred start tasks, VideoHomeTracker on exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    private static void back(MainActivityV2 main) {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHarness.run(1000);
    }

    private static View tab(MainActivityV2 main, String name) {
        ViewGroup bottom = main.findViewById(R.id.main_bottom_layout);
        for (int i = 0; i < bottom.getChildCount(); i++) {
            StringBuilder text = new StringBuilder();
            AppHarness.texts(bottom.getChildAt(i), text);
            if (text.toString().equals(name + "\n")) {
                return bottom.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + name);
    }

    @Test
    public void tabsSwitchTheScreenAndBackTwiceLeaves() throws Exception {
        AppHarness.startServer();
        MainActivityV2 main = AppHarness.startApp();
        tab(main, "观看记录").performClick();
        AppHarness.run(1000);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("historyDrama").isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("dramaV5").isVisible());
        assertEquals(0, ((BottomView) tab(main, "观看记录")).selectedIndex);

        back(main);
        assertTrue(ShadowToast.showedToast("再按一次退出"));
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void anExitSplashCodeAsksBeforeLeaving() throws Exception {
        AppHarness.startServer().editConfig(c -> c.exitAppSplashCode = "exit_splash");
        MainActivityV2 main = AppHarness.startApp();
        back(main);
        Steps.waitForText("确定要退出吗？", 2000);
        AppHarness.dialogWith(R.id.tv_cancel, 1000).findViewById(R.id.tv_cancel).performClick();
        AppHarness.run(500);
        assertFalse(main.isFinishing());
        back(main);
        AppHarness.dialogWith(R.id.tv_exit, 1000).findViewById(R.id.tv_exit).performClick();
        AppHarness.run(1000);
        assertTrue(main.isFinishing());
    }

    /** With "-100" the server's video-home answer says what to do on leaving. */
    @Test
    public void leavingAsksTheServerWhatToOffer() throws Exception {
        AppHarness.startServer().editConfig(c -> c.exitAppSplashCode = "-100");
        MainActivityV2 main = Steps.startLoggedIn();
        back(main);
        Steps.waitForText("每日签到", 3000);
        assertFalse(main.isFinishing());
    }

    @Test
    public void aGuestLeavingGetsTheExitDialog() throws Exception {
        AppHarness.startServer().editConfig(c -> c.exitAppSplashCode = "-100");
        MainActivityV2 main = AppHarness.startApp();
        back(main);
        Steps.waitForText("确定要退出吗？", 3000);
    }

    @Test
    public void anIntentWithAnActionOpensItsPage() throws Exception {
        AppHarness.startServer();
        MainActivityV2 main = AppHarness.startApp();
        Steps.started();
        main.onNewIntent(new Intent().putExtra("action", "web").putExtra("param0", "https://news.example/1").putExtra("param1", "新闻"));
        AppHarness.run(1000);
        Intent web = shadowOf(Steps.app()).getNextStartedActivity();
        assertEquals(WebviewActivityPlus.class.getName(), web.getComponent().getClassName());
        assertEquals("https://news.example/1", web.getStringExtra("url"));
    }

    @Test
    public void theDeferredTasksRunFiveSecondsAfterTheFirstResume() throws Exception {
        AppHarness.startServer().editConfig(c -> c.enableService = true);
        AppHarness.startApp();
        AppHarness.run(2500);
        assertEquals(ChatService.class.getName(), shadowOf(Steps.app()).getNextStartedService().getComponent().getClassName());
        assertFalse(Application.get().x5Inited);
        AppHarness.run(2000);
        assertTrue(Application.get().x5Inited);
        assertFalse(AppInfoUtils.getUserAgent().isEmpty());
        boolean boot = false;
        for (ShadowApplication.Wrapper w : shadowOf(Steps.app()).getRegisteredReceivers()) {
            boot |= w.getIntentFilter().hasAction(Intent.ACTION_BOOT_COMPLETED);
        }
        assertTrue(boot);
        assertNotNull(Application.get().timerView);
    }
}
