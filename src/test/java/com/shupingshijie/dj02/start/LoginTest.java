package com.shupingshijie.dj02.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.AppInfoUtils;
import com.obbevel.mygold.chat.ChatWithdrawActivity;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;
import com.shupingshijie.dj02.server.BackendState;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** WeChat login, device login, the login result and relogin, the ID-card check. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    /** The "login" action's prompt, its WeChat button pressed. */
    private static void pressWechatLogin() {
        Steps.post(new GotoPageMessage("login"));
        AppHarness.dialogWith(R.id.tv_login, 3000).findViewById(R.id.tv_login).performClick();
        AppHarness.run(500);
    }

    @Test
    public void wechatsAnswerLogsInANewUserWithTheNewUserReward() throws Exception {
        AppHarness.startServer();
        AppHarness.startApp();
        assertFalse("no device login without the storage permission", AppServer.hasBaseLogged());
        Steps.post(new GotoPageMessage("login"));
        Steps.waitForText("登录后解锁更多剧集", 3000);
        pressWechatLogin();
        // No WeChat app on this device: the request cannot go out, WeChat's answer is the test's.
        assertTrue(ShadowToast.showedToast("无法打开微信，请先安装微信"));

        Steps.wechatAnswers(0, "code1", null);
        AppHarness.waitUntil(AppServer::hasBaseLogged, 5000);
        assertEquals("wx_code1", AppHarness.server.read(st -> st.users.get(Steps.uid()).openId));
        assertEquals(BackendState.NEW_USER_FEN, (long) AppHarness.server.read(st -> st.users.get(Steps.uid()).balance));
        Dialog reward = AppHarness.dialogWith(R.id.coin_get, 3000);
        assertTrue(Steps.dialogTexts().contains("+1"));
        reward.findViewById(R.id.coin_get).performClick();
        AppHarness.run(1000);
        assertTrue(Steps.started().contains(ChatWithdrawActivity.class.getName()));
    }

    @Test
    public void aRefusedWechatAnswerLeavesTheUserLoggedOut() throws Exception {
        AppHarness.startServer();
        AppHarness.startApp();
        pressWechatLogin();
        Steps.wechatAnswers(-4, null, null);
        AppHarness.run(2000);
        assertFalse(AppServer.hasBaseLogged());
        assertEquals(0L, (long) AppHarness.server.read(st -> st.users.values().stream().filter(u -> u.openId != null).count()));
    }

    @Test
    public void theStorageGrantedStartLogsTheDeviceIn() throws Exception {
        AppHarness.startServer();
        Steps.startLoggedIn();
        assertTrue(ShadowToast.showedToast("登录成功"));
        String device = AppInfoUtils.getDeviceId(Steps.app());
        assertEquals(device, AppHarness.server.read(st -> st.users.get(Steps.uid()).deviceId));
    }

    @Test
    public void aWechatOfAnotherUserAsksBeforeSwitchingAccounts() throws Exception {
        AppHarness.startServer();
        String other = Steps.wechatUserElsewhere("code2");
        Steps.startLoggedIn();
        String deviceUser = Steps.uid();
        pressWechatLogin();
        Steps.wechatAnswers(0, "code2", null);
        Steps.waitForText("确定切换帐号", 3000);
        assertEquals(deviceUser, Steps.uid());

        AppHarness.dialogWith(android.R.id.button1, 1000).findViewById(android.R.id.button1).performClick();
        AppHarness.run(500);
        Steps.wechatAnswers(0, "code2", null);
        AppHarness.waitUntil(() -> other.equals(Steps.uid()), 5000);
        assertNotEquals(deviceUser, Steps.uid());
    }

    @Test
    public void theIdCardCheckAsksLoggedInUsersForAValidNumber() throws Exception {
        AppHarness.startServer().editConfig(c -> c.need_idcard = true);
        // Logged in on an earlier run.
        UsersServiceBackend.LoginResponse earlier = Steps.otherPhone(UsersServiceBackend.class).loginWithDevice().execute().body();
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putString("auth_token", earlier.token).putString("auth_uid", earlier.uid).commit();
        AppHarness.startApp();
        AppHarness.run(4000);
        Dialog idCard = AppHarness.dialogWith(R.id.et_id_card, 3000);
        ((EditText) idCard.findViewById(R.id.et_name)).setText("张三");
        ((EditText) idCard.findViewById(R.id.et_id_card)).setText("110105194912310021");
        idCard.findViewById(R.id.tv_confirm).performClick();
        assertTrue(ShadowToast.showedToast("身份证号码有误"));
        assertTrue(idCard.isShowing());
        ((EditText) idCard.findViewById(R.id.et_id_card)).setText("11010519491231002x");
        idCard.findViewById(R.id.tv_confirm).performClick();
        AppHarness.run(1000);
        assertFalse(idCard.isShowing());
    }
}
