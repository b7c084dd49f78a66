package com.shupingshijie.dj02.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.obbevel.kdvideo.answer.view.NativeVideoMainView;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity;
import com.obbevel.mygold.AttentionTTActivity;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.TTVideoFragment;
import com.obbevel.mygold.UploadVideoActivity;
import com.obbevel.mygold.ad.DetailContentActivity;
import com.obbevel.mygold.chat.TTVideoActivity;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.FeedVideoItem;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The follow list, the answer-video feed and the video tabs, and the upload of
 * a picked video.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private MainActivityV2 main;

    @Before
    public void setUp() throws Exception {
        AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    /** Started logged in (the storage permission lets the app log in with the device) or not. */
    private void start(boolean loggedIn) {
        if (loggedIn) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        main = AppHarness.startApp();
        if (loggedIn) {
            AppHarness.waitUntil(AppServer::hasBaseLogged, 10000);
        }
    }

    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        AppHarness.texts(view, sb);
        return sb.toString();
    }

    /** The feed of the video page, once its first page of videos came from the server. */
    private static NativeVideoMainView feed(TTVideoFragment fragment) {
        AppHarness.waitUntil(() -> fragment.videoMainView != null && !fragment.videoMainView.getVideos().isEmpty(), 5000);
        return fragment.videoMainView;
    }

    private static Intent nextStarted(Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        AppHarness.waitUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            next[0] = i != null && i.getComponent().getClassName().equals(type.getName()) ? i : next[0];
            return next[0] != null;
        }, 5000);
        return next[0];
    }

    @Test
    public void videoTabPlaysTheAnswerVideoFeed() {
        start(false);
        EventBus.getDefault().post(new GotoPageMessage("video"));
        AppHarness.run(500);
        TTVideoFragment tab = (TTVideoFragment) main.getSupportFragmentManager().findFragmentByTag("video");
        NativeVideoMainView feed = feed(tab);
        FeedVideoItem first = feed.getVideos().get(0);
        assertTrue(first.video, first.video.endsWith("/media/video1.mp4"));
        // The server's every fourth page is an ad page.
        assertEquals(2, feed.items.get(3).type);
        // The first page is bound and playing.
        AppHarness.waitUntil(() -> feed.currentVideoView != null, 5000);
        assertEquals(first, feed.currentVideoView.feedItem);
        assertTrue(tab.isVisible());
        // Paging on to the ad page.
        for (int page = 1; page <= 3; page++) {
            int next = page;
            feed.recyclerView.smoothScrollToPosition(next);
            AppHarness.waitUntil(() -> feed.currentPosition == next, 10000);
        }
        assertEquals(3, feed.currentPosition);
    }

    @Test
    public void ttvideoActionOpensTheVideoPageWithoutAVideoTab() {
        start(false);
        EventBus.getDefault().post(new GotoPageMessage("ttvideo"));
        TTVideoActivity page = AppHarness.startNext(TTVideoActivity.class, 5000);
        assertTrue(feed(page.videoFragment).getVideos().get(0).video.endsWith("/media/video1.mp4"));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("video"));
    }

    @Test
    public void videoTabWithoutRecommendationsGoesBackToTheFeed() {
        start(false);
        EventBus.getDefault().post(new GotoPageMessage("duoduo_video"));
        AppHarness.run(500);
        TTVideoFragment tab = (TTVideoFragment) main.getSupportFragmentManager().findFragmentByTag("duoduo_video");
        feed(tab);
        View back = ((com.obbevel.mygold.VideoFragment) tab).backButton;
        assertEquals(View.VISIBLE, back.getVisibility());
        // Back leads to the recommended video feed.
        back.performClick();
        AppHarness.run(500);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("video").isVisible());
        assertTrue(!tab.isVisible());
    }

    /** The "uploadVideo" action opens the picker; the picker answers the app's own listener with the file, as PictureSelector does. */
    private static UploadVideoActivity pick(File clip) {
        EventBus.getDefault().post(new GotoPageMessage("uploadVideo"));
        nextStarted(PictureSelectorSupporterActivity.class);
        LocalMedia picked = new LocalMedia();
        picked.setPath(clip.getAbsolutePath());
        picked.setDuration(15000);
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(picked);
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
        return AppHarness.startNext(UploadVideoActivity.class, 5000);
    }

    @Test
    public void uploadVideoPublishesThePickedVideo() throws Exception {
        start(true);
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        byte[] bytes = "not really a video".getBytes("UTF-8");
        Files.write(clip.toPath(), bytes);
        UploadVideoActivity upload = pick(clip);
        assertTrue(texts(upload.getWindow().getDecorView()).contains("clip.mp4"));
        upload.findViewById(R.id.button).performClick();
        AppHarness.waitUntil(upload::isFinishing, 5000);
        assertEquals("视频已发布", ShadowToast.getTextOfLatestToast());
        // The server published the uploaded file under the user.
        String url = AppHarness.server.videosOf(AppServer.getUid()).get(0);
        try (okhttp3.Response stored = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(java.util.Arrays.equals(bytes, stored.body().bytes()));
        }
    }

    @Test
    public void unreadableVideoIsNotPublished() {
        start(true);
        UploadVideoActivity upload = pick(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.mp4"));
        upload.findViewById(R.id.button).performClick();
        AppHarness.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("无法读取视频"), 5000);
        assertTrue(!upload.isFinishing() && upload.findViewById(R.id.button).isEnabled());
        assertTrue(AppHarness.server.videosOf(AppServer.getUid()).isEmpty());
    }

    @Test
    public void uploadWithoutStoragePermissionOpensNoPicker() {
        start(false);
        EventBus.getDefault().post(new GotoPageMessage("uploadVideo"));
        AppHarness.run(500);
        // The system asks; the user refuses.
        int code = shadowOf(main).getLastRequestedPermission().requestCode;
        main.onRequestPermissionsResult(code, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        AppHarness.run(500);
        assertEquals("无法读取文件，请检查是否已授予存储空间权限", ShadowToast.getTextOfLatestToast());
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertTrue(next.getComponent() == null || !next.getComponent().getClassName().equals(PictureSelectorSupporterActivity.class.getName()));
        }
    }

    @Test
    public void followListShowsTheFocusPage() {
        start(true);
        EventBus.getDefault().post(new GotoPageMessage("profile"));
        AppHarness.run(500);
        main.findViewById(R.id.my_follow).performClick();
        AttentionTTActivity follow = AppHarness.startNext(AttentionTTActivity.class, 5000);
        AppHarness.run(500);
        String page = texts(follow.findViewById(R.id.fl_content));
        assertTrue(page, page.contains("USER_FOCUS_PAGE"));
        assertTrue(texts(follow.getWindow().getDecorView()).contains("我的关注"));
        // The "followlist" tab shows the same page inside the main screen.
        EventBus.getDefault().post(new GotoPageMessage("followlist"));
        AppHarness.run(500);
        String tab = texts(main.getSupportFragmentManager().findFragmentByTag("followlist").requireView());
        assertTrue(tab, tab.contains("USER_FOCUS_PAGE"));
    }

    @Test
    public void followListAsksLoggedOutUsersToLogIn() {
        start(false);
        EventBus.getDefault().post(new GotoPageMessage("profile"));
        AppHarness.run(500);
        main.findViewById(R.id.my_follow).performClick();
        AppHarness.run(1000);
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertTrue(next.getComponent() == null || !next.getComponent().getClassName().equals(AttentionTTActivity.class.getName()));
        }
    }

    @Test
    public void chatVideoPlaysFullscreenAfterItsStartAd() {
        String base = AppHarness.server.baseUrl();
        AppHarness.server.postVideo("redpacket", "1", base + "media/long1.mp4", base + "media/long1.png", true);
        start(true);
        EventBus.getDefault().post(new GotoPageMessage("roomTab"));
        AppHarness.run(500);
        com.obbevel.mygold.chat.ChatRoomFragment room = (com.obbevel.mygold.chat.ChatRoomFragment) main.getSupportFragmentManager().findFragmentByTag("roomTab");
        int[] at = {-1};
        AppHarness.waitUntil(() -> {
            java.util.List<?> shown = room.messageAdapter == null ? new ArrayList<>() : room.messageAdapter.getData();
            for (int i = 0; i < shown.size(); i++) {
                at[0] = "video".equals(((com.obbevel.mygold.chat.service.ChatsServiceBackend.Message) shown.get(i)).type) ? i : at[0];
            }
            return at[0] >= 0;
        }, 10000);
        room.adRecyclerView.scrollToPosition(at[0]);
        AppHarness.run(300);
        room.adRecyclerView.findViewHolderForAdapterPosition(at[0]).itemView.performClick();

        Intent intent = nextStarted(com.obbevel.mygold.LongVideoFullscreenActivity.class);
        org.robolectric.android.controller.ActivityController<com.obbevel.mygold.LongVideoFullscreenActivity> player =
                org.robolectric.Robolectric.buildActivity(com.obbevel.mygold.LongVideoFullscreenActivity.class, intent).setup();
        assertEquals(base + "media/long1.mp4", player.get().videoView.videoItem.video);
        // The room's start ad is shown (in the app's ad container) before the video plays.
        AppHarness.startNext(DetailContentActivity.class, 5000);
        AppHarness.waitUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(Stub_Standard_Portrait_Activity.class.getName())) {
                org.robolectric.Robolectric.buildActivity(Stub_Standard_Portrait_Activity.class, i).setup();
            }
            return player.get().adShown;
        }, 5000);
        // Back returns to the room with result 7001, telling it the ad was shown.
        com.shupingshijie.dj02.story.StoryTest.withText(player.get().getWindow().getDecorView(), "返回").performClick();
        assertTrue(player.get().isFinishing());
        assertEquals(7001, shadowOf(player.get()).getResultCode());
        assertTrue(shadowOf(player.get()).getResultIntent().getBooleanExtra("isAdShow", false));
    }
}
