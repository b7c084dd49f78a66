package com.shupingshijie.dj02.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.pm.ShortcutManagerCompat;

import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.SplashActivity;
import com.obbevel.mygold.shortcut.ShortcutModel;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The splash with its two splash ads, the interest dialog. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    /** A first start whose config asks no interest: the privacy dialog agreed to, then the splash ads. */
    private static SplashActivity startWithoutInterestDialog() {
        AppHarness.server.editConfig(c -> c.hobbyToast = null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHarness.dialogWith(R.id.default_btn, 5000).findViewById(R.id.default_btn).performClick();
        return splash;
    }

    private static String adShown(SplashActivity splash) {
        ViewGroup container = splash.findViewById(R.id.splash_container);
        return container.getChildCount() == 0 ? "" : ((TextView) container.getChildAt(0)).getText().toString();
    }

    @Test
    public void bothSplashAdsShowThenMainOpens() throws Exception {
        ShortcutModel help = new ShortcutModel();
        help.id = "help";
        help.label = "帮助";
        help.actionUrl = "https://help.example/";
        AppHarness.startServer().editConfig(c -> {
            c.secondSplashCode = "splash_second";
            c.shortcutList = Collections.singletonList(help);
        });
        SplashActivity splash = startWithoutInterestDialog();
        AppHarness.waitUntil(() -> "Ad".equals(adShown(splash)), 10000);
        Object first = ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildAt(0);
        AppHarness.waitUntil(() -> ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildAt(0) != first, 8000);
        assertEquals("Ad", adShown(splash));
        assertFalse(Steps.started().contains(MainActivityV2.class.getName()));
        AppHarness.startNext(MainActivityV2.class, 8000);
        assertTrue(splash.isFinishing());
        assertEquals("帮助", ShortcutManagerCompat.getDynamicShortcuts(splash).get(0).getShortLabel().toString());
    }

    @Test
    public void aStartSoonAfterTheLastSkipsTheAds() throws Exception {
        AppHarness.startServer();
        AppHarness.startApp();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHarness.startNext(MainActivityV2.class, 1000);
        assertEquals("", adShown(again));
    }

    @Test
    public void theChosenInterestIsKeptForTheDevicesUser() throws Exception {
        AppHarness.startServer();
        shadowOf(Steps.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHarness.dialogWith(R.id.default_btn, 5000).findViewById(R.id.default_btn).performClick();
        StringBuilder title = new StringBuilder();
        AppHarness.texts(AppHarness.dialogWith(R.id.tv_option1, 10000).findViewById(R.id.tv_title), title);
        assertEquals("选择你喜欢的短剧\n", title.toString());
        AppHarness.dialogWith(R.id.tv_option1, 1000).findViewById(R.id.tv_option1).performClick();
        AppHarness.startNext(MainActivityV2.class, 5000);
        AppHarness.waitUntil(() -> !Steps.uid().isEmpty(), 5000);
        assertEquals(1, (int) AppHarness.server.read(st -> st.users.get(Steps.uid()).sex));
    }
}
