package com.shupingshijie.dj02.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obbevel.mygold.buy.BuyServiceBackend;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.service.ReadTimerBackend;
import com.obbevel.mygold.service.UsersServiceBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The backend stand-in through the app's own Retrofit interfaces: login, the episode paywall, orders, money. */
public class BackendServerTest {
    private BackendServer server;

    @Before
    public void start() throws IOException {
        server = new BackendServer().start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private <T> T api(Class<T> type, String token) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(token == null ? chain.request()
                : chain.request().newBuilder().header("Authorization", "Bearer " + token).build())).build();
        return new Retrofit.Builder().baseUrl(server.baseUrl()).client(client).addConverterFactory(GsonConverterFactory.create())
                .build().create(type);
    }

    private String login() throws IOException {
        return api(UsersServiceBackend.class, null).loginWithDevice().execute().body().token;
    }

    private ReadTimerBackend.TryUnlockDramaRes tryUnlock(ReadTimerBackend api, String pos) throws IOException {
        return api.tryUnlockDrama("tt", "1001", pos, "drama", "").execute().body();
    }

    @Test
    public void lockedEpisodeUnlocksOnlyAfterTheAskedAdWatch() throws IOException {
        assertTrue(tryUnlock(api(ReadTimerBackend.class, null), "5").requireLogin);
        ReadTimerBackend api = api(ReadTimerBackend.class, login());
        assertFalse(tryUnlock(api, "3").showAd);
        ReadTimerBackend.UnlockDramaReq req = new ReadTimerBackend.UnlockDramaReq();
        req.dramaId = "1001";
        req.dramaPos = "5";
        req.adCompleted = true;
        assertEquals(0, api.unlockDrama(req).execute().body().unlockCount);
        ReadTimerBackend.TryUnlockDramaRes need = tryUnlock(api, "5");
        assertTrue(need.showAd);
        assertEquals(BackendState.AD_DRAMA_UNLOCK, need.adCode);
        req.adCompleted = false;
        assertEquals(0, api.unlockDrama(req).execute().body().unlockCount);
        req.adCompleted = true;
        assertEquals(2, api.unlockDrama(req).execute().body().unlockCount);
        assertFalse(tryUnlock(api, "6").showAd);
        assertTrue(tryUnlock(api, "7").showAd);
    }

    @Test
    public void orderIsPaidOnlyWhenTheTestMarksIt() throws IOException {
        String token = login();
        BuyServiceBackend buy = api(BuyServiceBackend.class, token);
        assertEquals(401, api(BuyServiceBackend.class, null).createOrder("WeChat", 1).execute().code());
        BuyServiceBackend.Order order = buy.createOrder("WeChat", 1).execute().body();
        assertFalse(buy.orderStatus(order.out_trade_no, "wechat").execute().body().stauts);
        ReadTimerBackend drama = api(ReadTimerBackend.class, token);
        assertTrue(tryUnlock(drama, "9").showAd);
        assertTrue(server.markOrderPaid(order.out_trade_no));
        assertTrue(buy.orderStatus(order.out_trade_no, "wechat").execute().body().stauts);
        assertFalse(tryUnlock(drama, "9").showAd);
    }

    @Test
    public void signInRedPacketAndWithdrawMoveTheBalance() throws IOException {
        ChatsServiceBackend chat = api(ChatsServiceBackend.class, login());
        assertEquals(0, chat.getReward("sign", "").execute().body().error);
        assertEquals(2, chat.getReward("sign", "").execute().body().error);
        ChatsServiceBackend.Message packet = chat.getMessages("redpacket", "1", -1, -10).execute().body().items.stream()
                .filter(m -> "redpacket".equals(m.type)).findFirst().get();
        assertEquals(0, chat.getReward(packet.param0, "").execute().body().error);
        assertEquals(2, chat.getReward(packet.param0, "").execute().body().error);
        assertEquals("0.60", chat.geWithdrawInfo().execute().body().money);
        ChatsServiceBackend.WithdrawReq req = new ChatsServiceBackend.WithdrawReq();
        req.amount = "1";
        assertEquals(2, chat.withdrawV2(req).execute().body().error);
        req.amount = "0.3";
        assertEquals(0, chat.withdrawV2(req).execute().body().error);
        assertEquals("0.30", chat.geWithdrawInfo().execute().body().money);
        server.advanceDays(1);
        assertEquals(0, chat.getReward("sign", "").execute().body().error);
    }
}
