package com.shupingshijie.dj02.drama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.drama.TTDramaPlayerActivity;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drama player on the drama SDK stand-in, opened from the drama home. */
@RunWith(RobolectricTestRunner.class)
public class DramaPlayerTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void playsEpisodesReportsThemAndMovesThroughTheEpisodeList() throws Exception {
        AppHarness.startServer();
        MainActivityV2 main = AppHarness.startAppLoggedIn();
        TTDramaPlayerActivity player = Dramas.openFromHome(main, 0);
        StringBuilder texts = new StringBuilder();
        AppHarness.texts(player.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.toString().contains("归途") && texts.toString().contains("已完结共30集"));

        // Episode 1 plays to its end: the server hears of it, and the free episode 2 follows.
        Dramas.waitScreen(player, "第 2 集", "播放中");
        assertEquals(Integer.valueOf(1), AppHarness.server.read(st -> Dramas.user().watched.get("1001")));

        Dramas.chooseEpisode(player, 3);
        Dramas.waitScreen(player, "第 3 集", "播放中");

        player.findViewById(R.id.star_box).performClick();
        AppHarness.waitUntil(() -> AppHarness.server.read(st -> Dramas.user().likes.contains("1001")), 5000);
    }
}
