package com.shupingshijie.dj02.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginSession;
import com.bytedance.sdk.commonsdk.biz.proguard.util.AlipayUtils;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.buy.BuyActivity;
import com.obbevel.mygold.buy.DepthLinkActivity;
import com.obbevel.mygold.buy.MyOrderActivity;
import com.obbevel.mygold.buy.OrderStateEvent;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Buying VIP (order, the Alipay answer, order-status polling), the upsell dialogs, the paid dialog, my orders. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {
    /** The order states the app posts. */
    public static final class Orders {
        final List<OrderStateEvent> got = new ArrayList<>();

        @Subscribe
        public void onOrderState(OrderStateEvent event) {
            got.add(event);
        }
    }

    final Orders orders = new Orders();

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    /** A logged-in user on a phone with Alipay installed. */
    MainActivityV2 startBuying() throws Exception {
        AppHarness.startServer();
        EventBus.getDefault().register(orders);
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = AlipayUtils.ALIPAY_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        return AppHarness.startAppLoggedIn();
    }

    static void buy(String payMode, int packageId) {
        EventBus.getDefault().post(new GotoPageMessage("buy", "{\"pay_mode\":\"" + payMode + "\",\"package_id\":" + packageId + ",\"from\":\"\"}"));
    }

    /** The agreement link the app hands to Alipay (a VIEW of the order's sign). */
    static Uri signLink() {
        Uri[] link = new Uri[1];
        AppHarness.waitUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getData() != null && "alipays".equals(i.getData().getScheme())) {
                link[0] = i.getData();
            }
            return link[0] != null;
        }, 5000);
        return link[0];
    }

    /** Opens a deep link as the system does: DepthLinkActivity finishes in onCreate, so it is destroyed at once. */
    static void openLink(Uri link) {
        Intent view = new Intent(Intent.ACTION_VIEW, link);
        Robolectric.buildActivity(DepthLinkActivity.class, view).create().destroy();
    }

    /** Alipay opens the app's return link once the agreement is signed. */
    static void returnFromAlipay(Uri sign) {
        openLink(Uri.parse(sign.getQueryParameter("return_url")));
    }

    @Test
    public void buyIsPaidOnceTheBackendSaysSo() throws Exception {
        MainActivityV2 main = startBuying();
        buy("Alipay", 1);
        Uri sign = signLink();
        String tradeNo = sign.getQueryParameter("out_trade_no");
        assertEquals(tradeNo, main.outTradeNo);

        assertTrue(AppHarness.server.markOrderPaid(tradeNo));
        returnFromAlipay(sign);
        AppHarness.waitUntil(() -> !orders.got.isEmpty(), 5000);
        Dialog paid = AppHarness.dialogWith(R.id.bt_look_drama, 5000);
        assertEquals("支付成功", ((TextView) paid.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("月卡会员已开通", ((TextView) paid.findViewById(R.id.tv_desc)).getText().toString());
        assertTrue(orders.got.get(0).success);
        assertNotNull(AppHarness.server.user(AppServer.getUid()).vipUntil);

        paid.findViewById(R.id.bt_look_drama).performClick();
        AppHarness.waitUntil(() -> !paid.isShowing(), 3000);
    }

    @Test
    public void ordersStayUnpaidUntilTheBackendSaysSo() throws Exception {
        MainActivityV2 main = startBuying();
        // The Alipay stand-in answers a cancelled payment: nothing is polled.
        buy("Alipay", 2);
        AppHarness.waitUntil(() -> main.outTradeNo != null, 5000);
        AppHarness.run(3000);
        assertFalse(AppHarness.server.user(AppServer.getUid()).vipUntil != null);

        // Alipay reports a signed agreement the backend never saw paid: four status polls, then nothing.
        buy("Alipay", 1);
        returnFromAlipay(signLink());
        AppHarness.waitUntil(() -> main.retryCount == 0, 15000);
        AppHarness.run(3000);
        assertTrue(orders.got.isEmpty());
        assertNull(AppHarness.server.user(AppServer.getUid()).vipUntil);
    }

    @Test
    public void anOrderNeedsALoginAndIsMadeOnlyForAUserWhoIsNotVip() throws Exception {
        AppHarness.startServer();
        MainActivityV2 main = AppHarness.startApp();
        buy("Alipay", 2);
        AppHarness.dialogWith(R.id.tv_login_device, 5000).findViewById(R.id.tv_login_device).performClick();
        AppHarness.waitUntil(AppServer::hasBaseLogged, 5000);
        assertNull(main.outTradeNo);

        // A WeChat login answers for the page that asked for it.
        for (boolean vip : new boolean[]{true, false}) {
            UsersServiceBackend.LoginResponse login = new UsersServiceBackend.LoginResponse();
            login.success = true;
            login.isVip = vip;
            login.fromPage = main.getClass().getSimpleName();
            EventBus.getDefault().postSticky(new LoginSession(true, login));
            AppHarness.run(2000);
            assertEquals(vip, main.outTradeNo == null);
        }
    }

    @Test
    public void myOrdersListsTheUsersOrders() throws Exception {
        MainActivityV2 main = startBuying();
        buy("Alipay", 2);
        AppHarness.waitUntil(() -> main.outTradeNo != null, 5000);

        // Nothing in the app opens this screen.
        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        AppHarness.waitUntil(() -> a.adapter.getData().size() == 1, 5000);
        AppHarness.run(500);
        StringBuilder texts = new StringBuilder();
        AppHarness.texts(a.binding.recyclerView, texts);
        for (String text : new String[]{"季卡会员", "49.90", "未支付", main.outTradeNo}) {
            assertTrue(texts + " lacks " + text, texts.toString().contains(text));
        }
    }

    @Test
    public void vipGuideOffersTheDiscountToBuyFrom() throws Exception {
        MainActivityV2 main = startBuying();
        EventBus.getDefault().post(new GotoPageMessage("vipGuide"));
        Dialog offer = AppHarness.dialogWith(R.id.ll_buttons, 5000);
        StringBuilder texts = new StringBuilder();
        AppHarness.texts(offer.findViewById(R.id.ll_banner), texts);
        assertTrue(texts.toString(), texts.toString().contains("归途"));

        // The offer's first button buys its package with its pay method (WeChat, which this phone lacks).
        ((ViewGroup) offer.findViewById(R.id.ll_buttons)).getChildAt(0).findViewById(R.id.tv_button_title).performClick();
        AppHarness.waitUntil(() -> main.outTradeNo != null, 5000);
        AppHarness.waitUntil(() -> "无法打开微信，请先安装微信".equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void theTabOfferLeadsToTheBuyScreen() throws Exception {
        MainActivityV2 main = startBuying();
        // A tab shown to a user who is not VIP brings its offer and the floating guide.
        Dialog offer = AppHarness.dialogWith(R.id.bt_buy, 5000);
        View tab = main.getSupportFragmentManager().findFragmentByTag("dramaV5").getView();
        assertNotNull(tab.findViewWithTag("BuyFloatingdramaV5"));

        offer.findViewById(R.id.bt_buy).performClick();
        BuyActivity buy = AppHarness.startNext(BuyActivity.class, 5000);
        AppHarness.waitUntil(() -> buy.buyButton.isEnabled(), 5000);
        assertEquals(R.id.rb_wechat, buy.payMethodGroup.getCheckedRadioButtonId());
        buy.payMethodGroup.check(R.id.rb_alipay);
        buy.buyButton.performClick();
        assertFalse(signLink().getQueryParameter("out_trade_no").isEmpty());
    }
}
