package com.shupingshijie.dj02.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.nov.core.reader.NovReaderActivity;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.ReadTimerBackend;
import com.shupingshijie.dj02.AppHarness;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/**
 * The novel reader with its chapter lock (a paywall: a chapter opens only after
 * the reward ad) and the story tabs. The server's config locks chapter 5, then every 4th.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryTest {
    private MainActivityV2 main;

    @Before
    public void setUp() throws Exception {
        AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    private void start() {
        // The storage permission lets the app log in with the device.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = AppHarness.startApp();
        AppHarness.waitUntil(() -> com.obbevel.mygold.service.AppServer.hasBaseLogged(), 10000);
    }

    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        AppHarness.texts(view, sb);
        return sb.toString();
    }

    public static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Selects the tab as the app's GotoPageMessage does and waits until it shows the text. */
    private String tab(String action, String expected) {
        EventBus.getDefault().post(new GotoPageMessage(action));
        String[] shown = new String[1];
        AppHarness.waitUntil(() -> (shown[0] = texts(main.getSupportFragmentManager().findFragmentByTag(action).requireView())).contains(expected), 5000);
        return shown[0];
    }

    /** The reader the app started, once the story config it asked for is stored (as after a moment on a device). */
    private static ActivityController<NovReaderActivity> reader() {
        Intent[] next = new Intent[1];
        AppHarness.waitUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            next[0] = i != null && i.getComponent().getClassName().equals(NovReaderActivity.class.getName()) ? i : next[0];
            return next[0] != null && MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).contains("key_story_config");
        }, 5000);
        ActivityController<NovReaderActivity> reader = Robolectric.buildActivity(NovReaderActivity.class, next[0]).setup();
        AppHarness.run(500);
        return reader;
    }

    private static void nextPage(NovReaderActivity reader) {
        withText(reader.getWindow().getDecorView(), "下一页").performClick();
        AppHarness.run(300);
    }

    /** Opens the book as the app's "openStory" action does, and turns pages up to the first page of the chapter. */
    private ActivityController<NovReaderActivity> readTo(String bookId, int chapter) {
        EventBus.getDefault().post(new GotoPageMessage("openStory", bookId));
        ActivityController<NovReaderActivity> controller = reader();
        NovReaderActivity reader = controller.get();
        for (int turns = 0; !texts(reader.getWindow().getDecorView()).contains("第 " + chapter + " 章  第 1/"); turns++) {
            assertTrue(texts(reader.getWindow().getDecorView()), turns < 60);
            nextPage(reader);
        }
        return controller;
    }

    private static void close(ActivityController<NovReaderActivity> reader) {
        reader.get().finish();
        reader.pause().stop().destroy();
        AppHarness.run(500);
    }

    private static String balance() {
        try {
            return NetworkClient.getApiClient().create(ReadTimerBackend.class).getVideoHomeInfo(new HashMap<>()).execute().body().balance;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String unlockRecords() {
        return MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).decodeString("novel_has_unlock", "");
    }

    /** The stand-in reward ad the unlock started; it is watched for the given time of the app's clock, then closed. */
    private static void watchAd(long millis) {
        ActivityController<Stub_Standard_Portrait_Activity> shown = AppHarness.nextAd(5000);
        AppHarness.run(millis);
        shown.pause().stop().destroy();
        AppHarness.run(1000);
    }

    @Test
    public void storyTabsListTheServersBooks() {
        start();
        String story = tab("story", "小说 2001");
        assertTrue(story, story.contains("《小说 2001》共 16 章"));
        assertFalse(story, story.contains("小说 3001"));
        tab("storyV2", "小说 2002");
        String children = tab("children", "小说 3001");
        assertTrue(children, children.contains("儿童读物"));
        assertFalse(children, children.contains("小说 2001"));
    }

    @Test
    public void readingHistoryListsTheBooksRead() {
        AppHarness.server.addTab("阅读记录", "historyStory");
        start();
        assertFalse(tab("historyStory", "阅读记录").contains("小说 2003"));
        tab("story", "小说 2003");
        // A tap on the row opens the book; chapter 1 read to its last page is reported.
        View row = withText(main.getSupportFragmentManager().findFragmentByTag("story").requireView(), "小说 2003");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        ActivityController<NovReaderActivity> reader = reader();
        for (int i = 0; i < 3; i++) {
            nextPage(reader.get());
        }
        close(reader);
        String history = tab("historyStory", "小说 2003");
        assertTrue(history, history.contains("读到第 2 章"));
    }

    @Test
    public void lockedChapterOpensOnlyAfterTheRewardAd() throws Exception {
        start();
        ActivityController<NovReaderActivity> controller = readTo("2001", 5);
        NovReaderActivity reader = controller.get();
        String locked = texts(reader.getWindow().getDecorView());
        assertFalse(locked, locked.contains("第 5 章 第 1 页 第 1 行"));
        assertEquals("0.00", balance());

        watchAd(6000);
        String open = texts(reader.getWindow().getDecorView());
        assertTrue(open, open.contains("第 5 章 第 1 页 第 1 行"));
        assertTrue(unlockRecords(), unlockRecords().contains("\"2001\":[\"5\"]"));
        // The server recorded the unlock and paid its reward once.
        AppHarness.waitUntil(() -> !balance().equals("0.00"), 5000);
        assertEquals("0.05", balance());

        // The next visit finds chapter 5 open and chapter 9 locked.
        close(controller);
        controller = readTo("2001", 5);
        String again = texts(controller.get().getWindow().getDecorView());
        assertTrue(again, again.contains("第 5 章 第 1 页 第 1 行"));
        close(controller);
        controller = readTo("2001", 9);
        String later = texts(controller.get().getWindow().getDecorView());
        assertFalse(later, later.contains("第 9 章 第 1 页 第 1 行"));
    }

    @Test
    public void skippedAdLeavesTheChapterLocked() throws Exception {
        start();
        NovReaderActivity reader = readTo("2002", 5).get();
        watchAd(1000);
        assertEquals("跳过广告无法获得奖励", ShadowToast.getTextOfLatestToast());
        String still = texts(reader.getWindow().getDecorView());
        assertFalse(still, still.contains("第 5 章 第 1 页 第 1 行"));
        assertFalse(unlockRecords(), unlockRecords().contains("2002"));
        assertEquals("0.00", balance());
    }

    /** Counts the app's "SDK started" events (LoginCounter). */
    public static class StartEvents {
        public final java.util.List<Integer> counts = new java.util.ArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void onStarted(com.bytedance.sdk.commonsdk.biz.proguard.events.LoginCounter event) {
            counts.add(event.count);
        }
    }

    @Test
    public void novelSdkStartsWithTheApp() {
        StartEvents events = new StartEvents();
        EventBus.getDefault().register(events);
        start();
        // NovSdkInitializer started the SDK once and told the app (LoginCounter 2); the tab's books come from it.
        assertTrue(com.bytedance.sdk.nov.api.NovSdk.INSTANCE.isStartSuccess());
        assertTrue(events.counts.toString(), events.counts.contains(2));
        assertEquals(1, com.bytedance.sdk.commonsdk.biz.proguard.novel.NovSdkInitializer.allInitNum);
        tab("story", "小说 2001");
    }

    private static <T extends View> java.util.List<T> views(View v, Class<T> type, java.util.List<T> out) {
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
        return out;
    }

    @Test
    public void readerShowsTheStoryAds() {
        start();
        NovReaderActivity reader = readTo("2004", 1).get();
        View root = reader.getWindow().getDecorView();
        // The banner under the page and the ads between its lines (the config's story_banner and story_insert).
        AppHarness.waitUntil(() -> texts(views(root, com.obbevel.mygold.story.NovBannerView.class, new java.util.ArrayList<>()).get(0)).contains("Feed ad"), 5000);
        java.util.List<com.obbevel.mygold.story.NovLineView> lineAds = views(root, com.obbevel.mygold.story.NovLineView.class, new java.util.ArrayList<>());
        assertFalse(lineAds.isEmpty());
        assertTrue(texts(lineAds.get(0)).contains("Feed ad"));
        // After the config's interval of content pages the reader puts in an ad page (story_middle).
        java.util.List<com.obbevel.mygold.story.MiddlePageAdView> pages = new java.util.ArrayList<>();
        for (int turns = 0; pages.isEmpty(); turns++) {
            assertTrue(turns < 8);
            nextPage(reader);
            views(root, com.obbevel.mygold.story.MiddlePageAdView.class, pages);
        }
        AppHarness.waitUntil(() -> texts(pages.get(0)).contains("Feed ad"), 5000);
    }
}
