package com.shupingshijie.dj02.drama;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity;
import com.obbevel.mygold.ad.DetailContentActivity;
import com.obbevel.mygold.drama.TTDramaPlayerActivity;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The draw ad after an episode of the configured positions (3, 8) is loaded against the
 * full-screen video near the episode's end; the stand-ins bid the same, so the full-screen video
 * wins and shows when the episode changes.
 */
@RunWith(RobolectricTestRunner.class)
public class DramaAdsTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void fullScreenVideoShowsWhenTheEpisodeAfterADrawPositionStarts() throws Exception {
        AppHarness.startServer();
        TTDramaPlayerActivity player = Dramas.openFromHome(AppHarness.startAppLoggedIn(), 0);
        Dramas.chooseEpisode(player, 3);
        Dramas.waitScreen(player, "第 3 集", "播放中");

        // The full-screen video opens in the app's ad container.
        AppHarness.startNext(DetailContentActivity.class, 90000);
        ActivityController<Stub_Standard_Portrait_Activity> ad = AppHarness.nextAd(10000);
        Fragment drama = player.getSupportFragmentManager().findFragmentById(R.id.container);
        AppHarness.waitUntil(drama::isHidden, 5000);

        AppHarness.closeAd(ad);
        AppHarness.waitUntil(() -> !drama.isHidden(), 5000);
        assertTrue(Dramas.screen(player).contains("第 4 集"));
        // Episode 4 is past the free ones: its unlock asks for the reward ad.
        AppHarness.dialogWith(R.id.tv_bt, 10000);
    }
}
