package com.shupingshijie.dj02.drama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.drama.DramaItem;
import com.obbevel.mygold.drama.DramaV4SearchActivity;
import com.obbevel.mygold.drama.DramaV5Adapter;
import com.obbevel.mygold.drama.TTDramaPlayerActivity;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The drama home (dramaV5) with its type tabs, and the drama search it opens. */
@RunWith(RobolectricTestRunner.class)
public class DramaHomeTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    /** The drama cards of a drama list, without its title rows. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (DramaItem item : ((DramaV5Adapter) list.getAdapter()).getData()) {
            if (item.title != null) {
                titles.add(item.title);
            }
        }
        return titles;
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void homeListsTheServersDramasAndATypeTabNarrowsThem() throws Exception {
        AppHarness.startServer();
        MainActivityV2 main = AppHarness.startApp();
        View home = main.getSupportFragmentManager().findFragmentByTag("dramaV5").getView();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        AppHarness.waitUntil(() -> titles(list).size() == 7, 10000);
        StringBuilder texts = new StringBuilder();
        AppHarness.texts(home.findViewById(R.id.hot_recycler_view), texts);
        assertEquals("归途\n长街灯火\n青砖巷\n云上书院\n", texts.toString());

        findText(home.findViewById(R.id.magic_indicator), "古装").performClick();
        AppHarness.waitUntil(() -> titles(list).equals(List.of("青砖巷", "云上书院")), 10000);
    }

    @Test
    public void searchFindsADramaByTitleAndOpensIt() throws Exception {
        AppHarness.startServer();
        MainActivityV2 main = AppHarness.startApp();
        View home = main.getSupportFragmentManager().findFragmentByTag("dramaV5").getView();
        home.findViewById(R.id.search_layout).performClick();
        DramaV4SearchActivity search = AppHarness.startNext(DramaV4SearchActivity.class, 5000);
        EditText text = search.findViewById(R.id.search_text);
        RecyclerView results = search.findViewById(R.id.recycler_view);

        search.findViewById(R.id.search).performClick();
        assertEquals("请输入短剧名称", ShadowToast.getTextOfLatestToast());
        text.setText("不存在的剧");
        search.findViewById(R.id.search).performClick();
        AppHarness.waitUntil(() -> "没有找到相关短剧".equals(ShadowToast.getTextOfLatestToast()), 5000);

        text.setText("书院");
        search.findViewById(R.id.search).performClick();
        AppHarness.waitUntil(() -> titles(results).equals(List.of("云上书院")) && results.getChildCount() > 0, 5000);
        results.getChildAt(0).performClick();
        TTDramaPlayerActivity player = AppHarness.startNext(TTDramaPlayerActivity.class, 5000);
        Dramas.waitScreen(player, "短剧 1004", "第 1 集", "播放中");
        assertTrue(((TextView) player.findViewById(R.id.drama_name)).getText().toString().equals("云上书院"));
    }
}
