package com.shupingshijie.dj02.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.NotifyTabEvent;
import com.obbevel.mygold.PrivacyWebActivity;
import com.obbevel.mygold.SplashActivity;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.AppServerBackend;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The consent gate, the remote config, the privacy dialog. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    private static MMKV store() {
        return MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
    }

    @Test
    public void agreeingStartsTheSdksAndTheServersConfig() throws Exception {
        AppHarness.startServer().editConfig(c -> c.splashIntervalTime = 77);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog privacy = AppHarness.dialogWith(R.id.default_btn, 5000);
        assertFalse(Application.get().umengInited || Application.get().wxInited || Application.get().buglyInited);

        privacy.findViewById(R.id.default_btn).performClick();
        AppHarness.dialogWith(R.id.tv_jump, 10000).findViewById(R.id.tv_jump).performClick();
        AppHarness.startNext(MainActivityV2.class, 30000);
        assertTrue(Application.get().umengInited && Application.get().wxInited && Application.get().buglyInited);
        assertEquals(77, AppServer.getConfig(Application.get()).splashIntervalTime);
        // Kept for the next start, before its own request answers.
        String kept = store().getString("appConfig27com.shupingshijie.dj02", null);
        assertEquals(77, new Gson().fromJson(kept, AppServerBackend.Config.class).splashIntervalTime);
    }

    @Test
    public void leavingThePrivacyDialogWithoutAgreeingStartsNothing() throws Exception {
        AppHarness.startServer();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = AppHarness.dialogWith(R.id.close_btn, 5000);
        dialog.findViewById(R.id.close_btn).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.page_2).getVisibility());
        dialog.findViewById(R.id.return_to_page1).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.page_1).getVisibility());
        dialog.findViewById(R.id.close_btn).performClick();
        dialog.findViewById(R.id.close_btn2).performClick();
        AppHarness.run(6000);

        assertTrue(splash.isFinishing());
        assertEquals(0, store().getInt("privacyAgreed", 0));
        assertFalse(Application.get().umengInited);
        assertFalse(Steps.started().contains(MainActivityV2.class.getName()));
    }

    @Test
    public void privacyLinksOpenThePolicyPages() throws Exception {
        AppHarness.startServer();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = AppHarness.dialogWith(R.id.privacy_detail_btn, 5000);
        dialog.findViewById(R.id.privacy_detail_btn).performClick();
        Intent policy = shadowOf(Steps.app()).getNextStartedActivity();
        assertEquals(PrivacyWebActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("https://policy.example/html/privacypolicy.html", policy.getStringExtra("url"));
        AppHarness.run(1000);
        dialog.findViewById(R.id.user_policy_btn).performClick();
        assertEquals("https://policy.example/html/useragreement.html", shadowOf(Steps.app()).getNextStartedActivity().getStringExtra("url"));
        assertTrue(dialog.isShowing());
        PrivacyWebActivity page = Robolectric.buildActivity(PrivacyWebActivity.class, policy).setup().get();
        assertNotNull(page.getWindow().getDecorView());
    }

    @Test
    public void changedTabsOfTheConfigReplaceTheBottomBar() throws Exception {
        AppHarness.startServer();
        MainActivityV2 main = AppHarness.startApp();
        AppHarness.server.editConfig(c -> c.tabsV2.remove(3));
        Steps.post(new NotifyTabEvent());
        AppHarness.waitUntil(() -> {
            StringBuilder tabs = new StringBuilder();
            AppHarness.texts(main.findViewById(R.id.main_bottom_layout), tabs);
            return tabs.toString().equals("短剧\n推荐\n红包群\n我的\n");
        }, 3000);
    }
}
