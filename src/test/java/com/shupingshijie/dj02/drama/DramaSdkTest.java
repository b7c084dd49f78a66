package com.shupingshijie.dj02.drama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.DjxSdkManager;
import com.bytedance.sdk.djx.DJXSdk;
import com.shupingshijie.dj02.AppHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drama SDK manager starts the SDK with the app and signs the app's user into it. */
@RunWith(RobolectricTestRunner.class)
public class DramaSdkTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void sdkStartsWithTheAppAndTheWechatLoginSignsTheUserIn() throws Exception {
        Dramas.freshDramaSdk();
        AppHarness.startServer();
        AppHarness.startApp();
        assertTrue(DJXSdk.isStartSuccess());
        // Nobody has signed in to the app yet, so nobody is signed in to the SDK.
        assertFalse(DJXSdk.service().isLogin());

        Dramas.wechatAnswersSignIn("djx-user");
        AppHarness.waitUntil(() -> DJXSdk.service().isLogin(), 10000);
        assertTrue(DjxSdkManager.loggedIn.get());
        String uid = AppHarness.server.read(st -> st.find(u -> "wx_djx-user".equals(u.openId)).uid);
        assertEquals(uid, DjxSdkManager.getAuthUid());
    }
}
