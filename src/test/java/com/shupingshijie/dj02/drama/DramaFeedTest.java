package com.shupingshijie.dj02.drama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.drama.TTDramaPlayerActivity;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The vertical drama feed (dramaFeedV4 tab). */
@RunWith(RobolectricTestRunner.class)
public class DramaFeedTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void feedPlaysADramaReportsItAndGoesOnInThePlayer() throws Exception {
        AppHarness.startServer();
        MainActivityV2 main = AppHarness.startAppLoggedIn();
        View feed = Dramas.tab(main, "dramaFeedV4");
        AppHarness.waitUntil(() -> {
            StringBuilder sb = new StringBuilder();
            AppHarness.texts(feed, sb);
            return sb.toString().contains("归途") && sb.toString().contains("短剧 1001\n第 1 集 / 共 60 集\n播放中");
        }, 10000);

        feed.findViewById(R.id.addFollow).performClick();
        AppHarness.waitUntil(() -> "已将本剧集加入最近观看列表".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(AppHarness.server.read(st -> Dramas.user().likes.contains("1001")));

        // The episode ends: the server hears of it and the next episode opens in the player.
        TTDramaPlayerActivity player = AppHarness.startNext(TTDramaPlayerActivity.class, 30000);
        assertEquals(Integer.valueOf(1), AppHarness.server.read(st -> Dramas.user().watched.get("1001")));
        assertEquals(2, player.getIntent().getIntExtra("pos", 0));
        Dramas.waitScreen(player, "短剧 1001", "第 2 集", "播放中");
    }

    @Test
    public void followAsksALoggedOutUserToLogIn() throws Exception {
        AppHarness.startServer();
        MainActivityV2 main = AppHarness.startApp();
        View feed = Dramas.tab(main, "dramaFeedV4");
        AppHarness.waitUntil(() -> feed.findViewById(R.id.addFollow) != null, 5000);
        feed.findViewById(R.id.addFollow).performClick();
        AppHarness.dialogWith(R.id.tv_login, 5000);
        assertTrue(AppHarness.server.read(st -> st.users.values().stream().noneMatch(u -> u.likes.contains("1001"))));
    }
}
