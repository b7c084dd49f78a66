package com.shupingshijie.dj02.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginSession;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.buy.OrderStateEvent;
import com.obbevel.mygold.login.WxChangeEvent;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.WeChatHost;
import com.shupingshijie.dj02.wxapi.WXEntryActivity;
import com.shupingshijie.dj02.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** WeChat's answers to the app's entry screens (login, bind, pay) and the app opening WeChat. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onWxChange(WxChangeEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onOrderState(OrderStateEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AppHarness.stopServer();
    }

    private static SendAuth.Resp auth(int errCode, String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = state;
        return resp;
    }

    @Test
    public void authAnswerWithChangeWxBindsWeChatToTheSignedInUser() throws Exception {
        AppHarness.startServer();
        AppHarness.startAppLoggedIn();
        String uid = AppServer.getUid();
        EventBus.getDefault().register(this);
        WeChatHost.answer(WXEntryActivity.class, auth(BaseResp.ErrCode.ERR_OK, "code2", "{\"page\":\"EditProfileActivity\",\"changeWx\":true}"));
        AppHarness.waitUntil(() -> !events.isEmpty(), 10000);
        assertTrue(events.get(0) instanceof WxChangeEvent);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The same account, now with WeChat.
        assertEquals(uid, AppServer.getUid());
    }

    private static MainActivityV2 buyWithWeChat() {
        MainActivityV2 main = AppHarness.startAppLoggedIn();
        EventBus.getDefault().post(new GotoPageMessage("buy", "{\"pay_mode\":\"WeChatPay\",\"package_id\":1,\"from\":\"vip\"}"));
        AppHarness.waitUntil(() -> main.outTradeNo != null, 10000);
        return main;
    }

    @Test
    public void payAnswerConfirmedByTheServerCompletesTheOrder() throws Exception {
        AppHarness.startServer();
        MainActivityV2 main = buyWithWeChat();
        EventBus.getDefault().register(this);
        assertTrue(AppHarness.server.markOrderPaid(main.outTradeNo));
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        WXPayEntryActivity entry = WeChatHost.answer(WXPayEntryActivity.class, paid);

        assertTrue(entry.isFinishing());
        AppHarness.waitUntil(() -> !events.isEmpty(), 10000);
        assertTrue(((OrderStateEvent) events.get(0)).success);
        assertEquals("vip", ((OrderStateEvent) events.get(0)).from);
    }

    @Test
    public void payAnswerAloneDoesNotMakeTheOrderPaid() throws Exception {
        AppHarness.startServer();
        buyWithWeChat();
        EventBus.getDefault().register(this);
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        WeChatHost.answer(WXPayEntryActivity.class, paid);
        // The app asks the server a few times; the server never saw the payment.
        AppHarness.run(12000);
        assertTrue(events.isEmpty());
    }

    @Test
    public void wechatActionOpensWeChatAndMiniProgramAnswersAreRecorded() throws Exception {
        AppHarness.startServer();
        AppHarness.startApp();
        // A mini program: without WeChat the app cannot open it (and reports that); WeChat's
        // answer to a launch is only recorded.
        EventBus.getDefault().post(new GotoPageMessage("wxread", "gh_reader", "pages/index"));
        WXLaunchMiniProgram.Resp back = new WXLaunchMiniProgram.Resp();
        back.extMsg = "read:done";
        assertTrue(WeChatHost.answer(WXEntryActivity.class, back).isFinishing());
        // WeChat is installed on this device.
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);

        EventBus.getDefault().post(new GotoPageMessage("wechat", "dj02_service"));
        Intent open = AppHarness.nextStarted(i -> launcher.equals(i.getComponent()), 5000);
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("dj02_service", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        AppHarness.main.pause().stop();
        AppHarness.waitUntil(() -> !AppHarness.reportedEvents("WXLaunchMiniProgram", "onResp").isEmpty(), 10000);
        assertEquals("read:done", AppHarness.reportedEvents("WXLaunchMiniProgram", "onResp").get(0)
                .getAsJsonObject("extra").get("extMsg").getAsString());
        assertNotEquals(0, AppHarness.reportedEvents("sendReqFailed", "openMp").size());
    }
}
