package com.shupingshijie.dj02.drama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.drama.DramaV5Adapter;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** A drama card's close menu (dislike/comment popup), and its follow button, on the drama home. */
@RunWith(RobolectricTestRunner.class)
public class DramaCardActionsTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    /** The card of the drama 1001 in the home's drama list. */
    private static View firstCard(MainActivityV2 main) {
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("dramaV5").getView().findViewById(R.id.recycler_view);
        AppHarness.waitUntil(() -> list.getAdapter().getItemCount() > 3, 10000);
        list.scrollToPosition(2);
        AppHarness.run(500);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (list.getChildAt(i).findViewById(R.id.tv_collect) != null && "归途".contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no card of 归途");
    }

    /** The home list's item the card shows. */
    private static Object itemOf(View card) {
        RecyclerView list = (RecyclerView) card.getParent();
        DramaV5Adapter adapter = (DramaV5Adapter) list.getAdapter();
        return adapter.getData().get(list.getChildAdapterPosition(card) - adapter.getHeaderLayoutCount());
    }

    private static boolean listed(MainActivityV2 main, Object item) {
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("dramaV5").getView().findViewById(R.id.recycler_view);
        return ((DramaV5Adapter) list.getAdapter()).getData().contains(item);
    }

    @Test
    public void followAndDislikeGoToTheServerAndDislikeTakesTheCardAway() throws Exception {
        AppHarness.startServer();
        MainActivityV2 main = AppHarness.startAppLoggedIn();
        firstCard(main).findViewById(R.id.tv_collect).performClick();
        AppHarness.waitUntil(() -> "已将本剧集加入最近观看列表".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(AppHarness.server.read(st -> Dramas.user().likes.contains("1001")));

        View card = firstCard(main);
        Object item = itemOf(card);
        card.findViewById(R.id.tv_item_close_2).performClick();
        Dialog popup = AppHarness.dialogWith(R.id.rv_options, 5000);
        AppHarness.waitUntil(() -> ((RecyclerView) popup.findViewById(R.id.rv_options)).getChildCount() == 2, 5000);
        StringBuilder options = new StringBuilder();
        AppHarness.texts(popup.findViewById(R.id.rv_options), options);
        assertEquals("不感兴趣\n看过了\n", options.toString());

        ((RecyclerView) popup.findViewById(R.id.rv_options)).getChildAt(0).performClick();
        AppHarness.waitUntil(() -> AppHarness.server.read(st -> st.dramas.get("1001").comments.containsKey("unlike")), 5000);
        AppHarness.waitUntil(() -> !listed(main, item), 5000);
    }

    @Test
    public void followAsksALoggedOutUserToLogIn() throws Exception {
        AppHarness.startServer();
        MainActivityV2 main = AppHarness.startApp();
        firstCard(main).findViewById(R.id.tv_collect).performClick();
        AppHarness.dialogWith(R.id.tv_login, 5000);
        assertTrue(AppHarness.server.read(st -> st.users.values().stream().noneMatch(u -> u.likes.contains("1001"))));
    }
}
