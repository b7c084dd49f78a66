package com.shupingshijie.dj02.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AdServiceBackend;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The double-reward API. Nothing in the app calls it, so the test calls the app's own
 * AdServiceBackend through NetworkClient (as a caller would) after a reward the app claimed.
 */
@RunWith(RobolectricTestRunner.class)
public class DoubleRewardTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    private static <T> T answer(Call<T> call) {
        Object[] body = new Object[1];
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                body[0] = response.body();
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                body[0] = t;
            }
        });
        AppHarness.waitUntil(() -> body[0] != null, 10000);
        @SuppressWarnings("unchecked")
        T t = (T) body[0];
        return t;
    }

    @Test
    public void theLastRewardIsDoubledOnce() throws Exception {
        AppHarness.startServer();
        AppHarness.startAppLoggedIn();
        EventBus.getDefault().post(new GotoPageMessage("showAd", "sign", "reward_main"));
        ActivityController<?> ad = AppHarness.nextAd(10000);
        AppHarness.run(5000);
        AppHarness.closeAd(ad);
        AppHarness.dialogWith(R.id.tv_sure, 10000);

        AdServiceBackend api = NetworkClient.getApiClient().create(AdServiceBackend.class);
        AdServiceBackend.ShipDoubleRewardReq req = new AdServiceBackend.ShipDoubleRewardReq();
        req.scene = "sign";
        req.ad = "reward_main";
        AdServiceBackend.ShipDoubleRewardRes doubled = answer(api.shipDoubleReward(req));
        // The balance is the reward twice over.
        assertTrue(doubled.amount > 0);
        assertEquals(2 * doubled.amount, doubled.balance);
        AdServiceBackend.ShipDoubleRewardRes2 again = answer(api.shipDoubleRewardNew(req));
        assertEquals("0.00", again.amount);

        AdServiceBackend.AdInfo dialogAd = answer(api.getRewardDialogAd());
        assertNotNull(dialogAd.showReportUrl);
    }
}
