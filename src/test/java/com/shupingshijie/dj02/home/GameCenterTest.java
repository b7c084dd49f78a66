package com.shupingshijie.dj02.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.obbevel.mygold.GameCenterFragment;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServerBackend;
import com.obbevel.mygold.ui.BottomView;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;
import com.shupingshijie.dj02.start.Steps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game center tab a login reveals, with the offer walls' games and the games joined. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    private static View gamesTab(MainActivityV2 main) {
        ViewGroup bottom = main.findViewById(R.id.main_bottom_layout);
        for (int i = 0; i < bottom.getChildCount(); i++) {
            if ("games".equals(((AppServerBackend.Config.ItemV2) bottom.getChildAt(i).getTag()).type)) {
                return bottom.getChildAt(i);
            }
        }
        throw new AssertionError("no games tab");
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        AppHarness.texts(view, out);
        return out.toString();
    }

    @Test
    public void theLoginRevealsTheGameCenterWithTheWallsGames() throws Exception {
        AppHarness.startServer().editConfig(c -> c.tabsV2.add(new AppServerBackend.Config.ItemV2("游戏", "games", false, true)));
        MainActivityV2 main = AppHarness.startApp();
        assertEquals(View.GONE, gamesTab(main).getVisibility());
        Steps.post(new GotoPageMessage("login"));
        AppHarness.dialogWith(R.id.tv_login, 3000).findViewById(R.id.tv_login).performClick();
        Steps.wechatAnswers(0, "gamer", null);
        AppHarness.waitUntil(() -> gamesTab(main).getVisibility() == View.VISIBLE, 5000);

        gamesTab(main).performClick();
        GameCenterFragment games = (GameCenterFragment) main.getSupportFragmentManager().findFragmentByTag("games");
        AppHarness.waitUntil(() -> texts(games.getView()).contains("试玩游戏赚钱") && texts(games.getView()).contains("消消乐"), 5000);
        assertEquals(0, ((BottomView) gamesTab(main)).selectedIndex);

        AppHarness.server.joinOffer(Steps.uid(), 503);
        games.refresh();
        AppHarness.waitUntil(() -> games.taskAdapter.getData().get(0).atends == 1, 5000);
        assertEquals("开心农场", games.attendItems.get(0).title);
        assertTrue(texts(games.getView()).contains("开心农场"));
    }
}
