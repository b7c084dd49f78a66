package com.shupingshijie.dj02;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.obbevel.mygold.MainActivityV2;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start, from SplashActivity to MainActivityV2's default tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void firstLaunchReachesTheConfiguredTabs() throws Exception {
        AppHarness.startServer();
        MainActivityV2 main = AppHarness.startApp();

        assertEquals(1, MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt("privacyAgreed", 0));
        ViewGroup bottom = main.findViewById(R.id.main_bottom_layout);
        StringBuilder texts = new StringBuilder();
        AppHarness.texts(bottom, texts);
        for (String tab : new String[]{"短剧", "推荐", "红包群", "观看记录", "我的"}) {
            assertTrue(texts + " lacks " + tab, texts.toString().contains(tab));
        }
        // The default tab (dramaV5) is the one shown.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("dramaV5"));
    }
}
