package com.shupingshijie.dj02.chat;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.chat.ChatRoomFragment;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The room's touch filter (the chat service itself: app/BackgroundTest). */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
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
