package com.shupingshijie.dj02.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.chat.ChatMessage;
import com.obbevel.mygold.chat.ChatRoomFragment;
import com.obbevel.mygold.chat.ChatService;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/** Job 43: the chat service (started from main while the config's enableService is set) and the room's touch filter. */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    public static class Inbox {
        public final List<ChatMessage> got = new ArrayList<>();

        @Subscribe
        public void onChatMessage(ChatMessage msg) {
            got.add(msg);
        }
    }

    @Test
    public void serviceStartsFromMainAndTellsOfNewMessages() throws Exception {
        ChatSteps.start(true);
        String id = ChatSteps.createRoom("通知测试群");
        AppHarness.run(3500);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ChatService.class.getName(), started.getComponent().getClassName());

        ServiceController<ChatService> service = Robolectric.buildService(ChatService.class, started).create().startCommand(0, 1);
        Inbox inbox = new Inbox();
        EventBus.getDefault().register(inbox);
        AppHarness.run(1000);
        assertTrue(inbox.got.isEmpty());
        ChatsServiceBackend.NewMessage m = new ChatsServiceBackend.NewMessage();
        m.roomType = "room";
        m.roomId = id;
        m.type = "text";
        m.text = "有新消息";
        ChatSteps.call(ChatSteps.api(ChatsServiceBackend.class).postMessages(m));

        AppHarness.waitUntil(() -> !inbox.got.isEmpty(), 40000);
        assertEquals(id, inbox.got.get(0).roomId);
        assertTrue(inbox.got.get(0).desc.contains("有新消息"));
        service.destroy();
        EventBus.getDefault().unregister(inbox);
    }

    private static void tap(View root, View target, int deviceId) {
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        root.getLocationInWindow(origin);
        float x = at[0] - origin[0] + target.getWidth() / 2f;
        float y = at[1] - origin[1] + target.getHeight() / 2f;
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        coords[0].x = x;
        coords[0].y = y;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, props, coords, 0, 0, 1f, 1f, deviceId, 0, 0, 0));
        }
        AppHarness.run(500);
    }

    @Test
    public void roomDropsTouchesOfNoDeviceAndTakesRealOnes() throws Exception {
        MainActivityV2 main = ChatSteps.start(true);
        ChatRoomFragment room = (ChatRoomFragment) ChatSteps.clickTab(main, "roomTab");
        ChatSteps.waitForText(room.getView(), "欢迎来到红包福利群");
        room.getView().findViewById(R.id.showInput).performClick();
        ((EditText) room.getView().findViewById(R.id.text_input)).setText("点一下");
        AppHarness.run(500);
        View send = room.getView().findViewById(R.id.send);

        tap(room.getView(), send, 0);
        List<ChatsServiceBackend.Message> all = ChatSteps.call(ChatSteps.api(ChatsServiceBackend.class).getMessages("redpacket", "1", -1, -10)).items;
        assertTrue(all.stream().noneMatch(msg -> "点一下".equals(msg.text)));

        tap(room.getView(), send, 3);
        ChatSteps.row(room.getView().findViewById(R.id.recycler_view), (ChatsServiceBackend.Message m) -> "点一下".equals(m.text));
    }
}
