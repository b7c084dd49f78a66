package com.shupingshijie.dj02.drama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.drama.rongliang.DramaVideoItemView;
import com.obbevel.mygold.drama.rongliang.NativeCardVideoView;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.ReadTimerBackend;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's own videos ("api" dramas) in the rlDrama cards and in the drama feed, with their lock. */
@RunWith(RobolectricTestRunner.class)
public class VideoCardTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void rlDramaTabPlaysTheCardThatRestsOnScreen() throws Exception {
        AppHarness.startServer();
        MainActivityV2 main = AppHarness.startApp();
        EventBus.getDefault().post(new GotoPageMessage("rlDrama"));
        AppHarness.run(1000);
        View tab = main.getSupportFragmentManager().findFragmentByTag("rlDrama").getView();
        RecyclerView cards = tab.findViewById(R.id.recycler_view);
        AppHarness.waitUntil(() -> cards.getChildCount() > 0 && ((NativeCardVideoView) cards.getChildAt(0).findViewById(R.id.video_view)).exoPlayer != null, 10000);
        StringBuilder texts = new StringBuilder();
        AppHarness.texts(tab, texts);
        assertTrue(texts.toString(), texts.toString().contains("山海小馆\n深山里的小饭馆") && texts.toString().contains("雨夜来信\n一封迟到的信"));

        cards.smoothScrollBy(0, 1);
        AppHarness.run(1000);
        NativeCardVideoView first = cards.getChildAt(0).findViewById(R.id.video_view);
        assertTrue(first.exoPlayer.getPlayWhenReady());
        assertEquals(0f, first.exoPlayer.getVolume(), 0f);
        assertEquals(AppHarness.server.baseUrl() + "videos/1008/1.mp4", first.currentItem.originalVideoUrl);
        assertFalse(((NativeCardVideoView) cards.getChildAt(1).findViewById(R.id.video_view)).exoPlayer.getPlayWhenReady());
    }

    @Test
    public void rlDramaTabPlaysTheCardThatRestsOnScreenWithoutAScroll() throws Exception {
        AppHarness.startServer();
        MainActivityV2 main = AppHarness.startApp();
        EventBus.getDefault().post(new GotoPageMessage("rlDrama"));
        AppHarness.run(1000);
        RecyclerView cards = main.getSupportFragmentManager().findFragmentByTag("rlDrama").getView().findViewById(R.id.recycler_view);
        AppHarness.waitUntil(() -> cards.getChildCount() > 0 && ((NativeCardVideoView) cards.getChildAt(0).findViewById(R.id.video_view)).getPlayer() != null, 10000);
        AppHarness.run(1000);
        // The start asked for while the player was still being made is not lost.
        assertTrue(((NativeCardVideoView) cards.getChildAt(0).findViewById(R.id.video_view)).exoPlayer.getPlayWhenReady());
    }

    /** The feed's second page (the video 1008) brought half on screen, not yet selected; a tap on its picture. */
    private static DramaVideoItemView tapVideoPage(boolean watchedPastTheFreeEpisodes) throws Exception {
        AppHarness.startServer();
        MainActivityV2 main = AppHarness.startAppLoggedIn();
        if (watchedPastTheFreeEpisodes) {
            // Watched up to episode 4 earlier; the episode is not unlocked.
            NetworkClient.getApiClient().create(ReadTimerBackend.class)
                    .dramaVideoCompleted("api", "1008", 4, 12, "山海小馆", "古装", "feed", "").execute();
        }
        View feed = Dramas.tab(main, "dramaFeedV4");
        RecyclerView pages = feed.findViewById(R.id.recycler_view);
        AppHarness.waitUntil(() -> pages.getAdapter().getItemCount() > 1, 10000);
        pages.scrollBy(0, pages.getHeight() / 2);
        AppHarness.run(500);
        DramaVideoItemView video = pages.getChildAt(1).findViewById(R.id.video_view);
        assertEquals("1008", video.videoItem.id);
        video.findViewById(R.id.img_thumb).performClick();
        AppHarness.run(500);
        return video;
    }

    @Test
    public void aLockedVideoDoesNotStartOnATap() throws Exception {
        DramaVideoItemView video = tapVideoPage(true);
        assertTrue(video.videoItem.itemViewLock);
        assertEquals(View.VISIBLE, video.findViewById(R.id.img_thumb).getVisibility());
        assertFalse(video.exoPlayer.getPlayWhenReady());
    }

    @Test
    public void anUnlockedVideoStartsOnATap() throws Exception {
        DramaVideoItemView video = tapVideoPage(false);
        assertEquals(View.GONE, video.findViewById(R.id.img_thumb).getVisibility());
        assertTrue(video.exoPlayer.getPlayWhenReady());
    }
}
