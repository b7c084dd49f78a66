package com.shupingshijie.dj02.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.google.gson.JsonObject;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.chat.ChatMessage;
import com.obbevel.mygold.chat.ChatService;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.model.FrontModel;
import com.obbevel.mygold.service.AppServer;
import com.shupingshijie.dj02.AppHarness;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The chat service (from the main screen and on boot), the home/recents receiver, reporting, the environment checks, the kouling clipboard. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    private final List<ChatMessage> chatMessages = new ArrayList<>();

    @Subscribe
    public void onChatMessage(ChatMessage message) {
        chatMessages.add(message);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AppHarness.stopServer();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static <T> void send(Call<T> call) {
        boolean[] done = new boolean[1];
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                done[0] = true;
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                throw new AssertionError(t);
            }
        });
        AppHarness.waitUntil(() -> done[0], 10000);
    }

    private static boolean chatServiceStarted() {
        Intent started;
        boolean found = false;
        while ((started = shadowOf(app()).getNextStartedService()) != null) {
            found |= ChatService.class.getName().equals(started.getComponent().getClassName());
        }
        return found;
    }

    @Test
    public void chatServiceStartsFromMainAndOnBootAndTellsOfNewMessages() throws Exception {
        AppHarness.startServer();
        AppHarness.startAppLoggedIn();
        ChatsServiceBackend chats = NetworkClient.getApiClient().create(ChatsServiceBackend.class);
        ChatsServiceBackend.RequestRoomReq room = new ChatsServiceBackend.RequestRoomReq();
        room.roomType = "redpacket";
        room.roomId = "1";
        send(chats.joinRoom(room));
        // The main screen starts the service; the boot receiver is registered 5 s after its first resume.
        AppHarness.run(5000);
        assertTrue(chatServiceStarted());
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppHarness.run(200);
        assertTrue(chatServiceStarted());

        // The system runs the service; its first look only records where the rooms stand.
        EventBus.getDefault().register(this);
        Robolectric.buildService(ChatService.class).create().startCommand(0, 1);
        long answered = System.currentTimeMillis() + 1000;
        AppHarness.waitUntil(() -> System.currentTimeMillis() > answered, 5000);
        ChatsServiceBackend.NewMessage message = new ChatsServiceBackend.NewMessage();
        message.roomType = "redpacket";
        message.roomId = "1";
        message.type = "text";
        message.text = "今晚八点发红包";
        send(chats.postMessages(message));
        assertTrue(chatMessages.isEmpty());
        // The next look, POLL_INTERVAL later, finds the new message.
        AppHarness.waitUntil(() -> !chatMessages.isEmpty(), 20000);
        assertEquals(1, chatMessages.size());
        assertEquals("1", chatMessages.get(0).roomId);
        assertEquals("用户10001: 今晚八点发红包", chatMessages.get(0).desc);
    }

    @Test
    public void aBootBeforeAnyScreenRanStartsTheChatService() throws Exception {
        AppHarness.startServer();
        AppHarness.startApp();
        // The stored config enables the service. The main screen registers its boot receiver only 5 s
        // after its first resume; at boot, as here, no screen has done so.
        chatServiceStarted();
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppHarness.run(200);
        assertTrue(chatServiceStarted());
    }

    @Test
    public void withoutEnableServiceNothingStartsTheChatService() throws Exception {
        AppHarness.startServer();
        AppHarness.server.editConfig(c -> c.enableService = false);
        AppHarness.startApp();
        AppHarness.run(5000);
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppHarness.run(200);
        assertFalse(chatServiceStarted());
    }

    @Test
    public void homeAndRecentsKeysAreReportedWithThePageInFront() throws Exception {
        AppHarness.startServer();
        FrontModel front = new FrontModel();
        front.enable = true;
        AppHarness.server.editConfig(c -> c.frontModel = front);
        AppHarness.startApp();
        AppHarness.run(5000);
        for (String reason : new String[]{"homekey", "recentapps", "voiceinteraction"}) {
            app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        }
        AppHarness.waitUntil(() -> !AppHarness.reportedEvents("recentApps", "onReceive").isEmpty(), 10000);
        List<JsonObject> home = AppHarness.reportedEvents("homeKey", "onReceive");
        assertEquals(1, home.size());
        assertEquals("MainActivityV2", home.get(0).getAsJsonObject("extra").get("page").getAsString());
    }

    @Test
    public void leavingTheMainScreenSendsTheQueuedEventsOnce() throws Exception {
        AppHarness.startServer();
        AppHarness.startApp();
        AppHarness.main.pause().stop();
        AppHarness.waitUntil(() -> !AppHarness.reportedEvents("stop", "").isEmpty(), 10000);
        List<JsonObject> first = AppHarness.reportedEvents();
        long batches = AppHarness.server.reports().stream().filter(r -> "/report/events".equals(r.get("path"))).count();
        // Back a second later and away again: a second batch with only what happened since.
        AppHarness.run(1000);
        AppHarness.main.restart().resume().pause().stop();
        AppHarness.waitUntil(() -> AppHarness.server.reports().stream().filter(r -> "/report/events".equals(r.get("path"))).count() > batches, 10000);
        List<JsonObject> all = AppHarness.reportedEvents();
        List<JsonObject> second = all.subList(first.size(), all.size());
        assertFalse(AppHarness.reportedEvents("restart", "").isEmpty());
        for (JsonObject event : second) {
            assertFalse(first.contains(event));
        }
    }

    @Test
    public void environmentChecksAreOnlyReported() throws Exception {
        Settings.Secure.putInt(app().getContentResolver(), "adb_enabled", 1);
        shadowOf((AccessibilityManager) app().getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabled(true);
        AppHarness.startServer();
        MainActivityV2 main = AppHarness.startApp();
        AppHarness.main.pause().stop();
        AppHarness.waitUntil(() -> !AppHarness.reportedEvents("enableadb", "checkenv").isEmpty(), 10000);
        assertEquals(1, AppHarness.reportedEvents("accessibty", "checkenv").size());
        // No light sensor here: an emulator to the app.
        assertEquals(1, AppHarness.reportedEvents("isemulator", "checkenv").size());
        assertFalse(main.isFinishing());
    }

    @Test
    public void koulingReturnsToAnEmptiedClipboardWhenTheUserLeaves() throws Exception {
        AppHarness.startServer();
        AppHarness.startApp();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Nothing in the app sets the kouling; it is set as a caller would.
        AppServer.setKouLingKey(app(), "dj02#8866");
        assertEquals("dj02#8866", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        AppHarness.main.pause().stop();
        assertEquals("dj02#8866", clipboard.getText().toString());

        // Something else the user copied stays.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "别的内容"));
        AppHarness.main.restart().resume().pause().stop();
        assertEquals("别的内容", clipboard.getText().toString());
    }
}
