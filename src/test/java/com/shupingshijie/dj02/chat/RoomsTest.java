package com.shupingshijie.dj02.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.chat.ChatRoomActivity;
import com.obbevel.mygold.chat.ChatRoomFragment;
import com.obbevel.mygold.chat.CreateRoomActivity;
import com.obbevel.mygold.chat.RoomDescActivity;
import com.obbevel.mygold.chat.RoomSettingActivity;
import com.obbevel.mygold.chat.SearchRoomsActivity;
import com.obbevel.mygold.chat.SelectRoomTypeActivity;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.message.GotoPageMessage;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Create a room (with the type picker), a room's settings, room search; the "chat" and "room_setting" actions. */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    private static List<ChatsServiceBackend.RoomItem> myRooms() {
        return ChatSteps.call(ChatSteps.api(ChatsServiceBackend.class).getMyRooms("", 0, 50)).items;
    }

    @Test
    public void createRoomPicksATypeThenOpensTheNewRoom() throws Exception {
        ChatSteps.start(true);
        EventBus.getDefault().post(new GotoPageMessage("create_room"));
        CreateRoomActivity create = AppHarness.startNext(CreateRoomActivity.class, 5000);
        TextView button = create.findViewById(R.id.button);
        assertFalse(button.isEnabled());

        // The type picker opens by itself; its types come in groups.
        SelectRoomTypeActivity select = AppHarness.startNext(SelectRoomTypeActivity.class, 5000);
        ChatSteps.waitForText(select.findViewById(R.id.recycler_view), "福利");
        ChatSteps.row(select.findViewById(R.id.recycler_view),
                (Object o) -> o instanceof SelectRoomTypeActivity.RowItem && "交友".equals(((SelectRoomTypeActivity.RowItem) o).left.name))
                .findViewById(R.id.select1).performClick();
        assertTrue(select.isFinishing());
        ChatSteps.deliverResult(select, create);
        assertEquals("交友", ((TextView) create.findViewById(R.id.type)).getText().toString());

        // The agreement must be ticked and the name have two characters.
        assertFalse(button.isEnabled());
        ((CheckBox) create.findViewById(R.id.checkbox_1)).setChecked(true);
        ((EditText) create.findViewById(R.id.name)).setText("剧");
        assertFalse(button.isEnabled());
        ((EditText) create.findViewById(R.id.name)).setText("追剧小分队");
        assertTrue(button.isEnabled());
        button.performClick();

        ChatRoomActivity room = AppHarness.startNext(ChatRoomActivity.class, 5000);
        assertTrue(create.isFinishing());
        ChatSteps.waitForText(room.findViewById(R.id.fragment), "创建了群聊");
        ChatSteps.waitForText(room.findViewById(R.id.fragment), "追剧小分队(1)");
        assertEquals("追剧小分队", myRooms().get(0).name);
    }

    @Test
    public void createRoomAsksForLoginFirst() throws Exception {
        ChatSteps.start(false);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        EventBus.getDefault().post(new GotoPageMessage("create_room"));
        AppHarness.dialogWith(R.id.tv_login, 5000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void ownerRenamesDescribesSilencesAndDissolvesTheRoom() throws Exception {
        ChatSteps.start(true);
        String id = ChatSteps.createRoom("老群名");
        // The room's "more" button opens its settings.
        EventBus.getDefault().post(new GotoPageMessage("chat", "room", id));
        ChatRoomActivity room = AppHarness.startNext(ChatRoomActivity.class, 5000);
        ChatSteps.waitForText(room.findViewById(R.id.fragment), "老群名");
        room.findViewById(R.id.more_btn).performClick();
        RoomSettingActivity settings = AppHarness.startNext(RoomSettingActivity.class, 5000);
        ChatSteps.waitForText(settings.findViewById(R.id.delete_text), "解散群聊");
        assertEquals("交友", ((TextView) settings.findViewById(R.id.type_text)).getText().toString());

        settings.findViewById(R.id.update_name).performClick();
        AlertDialog rename = ChatSteps.alert("修改群名称");
        ((EditText) shadowOf(rename).getView()).setText("新群名");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChatSteps.waitForText(settings.findViewById(R.id.name), "新群名");

        settings.findViewById(R.id.update_desc).performClick();
        RoomDescActivity desc = AppHarness.startNext(RoomDescActivity.class, 5000);
        AppHarness.waitUntil(() -> desc.descText.isEnabled(), 5000);
        desc.descText.setText("每晚八点一起追剧");
        desc.findViewById(R.id.button).performClick();
        AppHarness.waitUntil(desc::isFinishing, 5000);
        ChatSteps.deliverResult(desc, settings);
        ChatSteps.waitForText(settings.findViewById(R.id.desc_text), "每晚八点一起追剧");

        ((SwitchCompat) settings.findViewById(R.id.silent)).setChecked(true);
        assertTrue(MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("rooom_silent:" + id, false));

        settings.findViewById(R.id.delete).performClick();
        ChatSteps.alert("解散群聊").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitUntil(settings::isFinishing, 5000);
        assertTrue(myRooms().stream().noneMatch(r -> id.equals(r.roomId)));
    }

    @Test
    public void nonMemberJoinsFromTheSettingsPage() throws Exception {
        ChatSteps.start(true);
        EventBus.getDefault().post(new GotoPageMessage("room_setting", "redpacket", "1"));
        RoomSettingActivity settings = AppHarness.startNext(RoomSettingActivity.class, 5000);
        ChatSteps.waitForText(settings.findViewById(R.id.delete_text), "加入群聊");
        settings.findViewById(R.id.delete).performClick();

        ChatRoomActivity room = AppHarness.startNext(ChatRoomActivity.class, 5000);
        assertTrue(settings.isFinishing());
        ChatSteps.waitForText(room.findViewById(R.id.fragment), "加入了群聊");
        assertEquals("红包福利群", myRooms().get(0).name);
    }

    @Test
    public void searchFindsARoomAndJoinsIt() throws Exception {
        MainActivityV2 main = ChatSteps.start(true);
        ChatSteps.createRoom("夜猫子");
        // The "mychat" page's search button.
        EventBus.getDefault().post(new GotoPageMessage("mychat"));
        AppHarness.run(500);
        main.getSupportFragmentManager().findFragmentByTag("mychat").getView().findViewById(R.id.search).performClick();
        SearchRoomsActivity search = AppHarness.startNext(SearchRoomsActivity.class, 5000);
        ChatSteps.waitForText(search.findViewById(R.id.recycler_view), "夜猫子");

        ((EditText) search.findViewById(R.id.search_text)).setText("红包");
        search.findViewById(R.id.search).performClick();
        AppHarness.waitUntil(() -> !ChatSteps.texts(search.findViewById(R.id.recycler_view)).contains("夜猫子"), 5000);
        TextView join = ChatSteps.row(search.findViewById(R.id.recycler_view), (ChatsServiceBackend.RoomItem r) -> "1".equals(r.roomId))
                .findViewById(R.id.button);
        assertEquals("加入群", join.getText().toString());
        join.performClick();
        AppHarness.waitUntil(() -> myRooms().stream().anyMatch(r -> "1".equals(r.roomId)), 5000);
        AppHarness.run(500);
        TextView applied = ChatSteps.row(search.findViewById(R.id.recycler_view), (ChatsServiceBackend.RoomItem r) -> "1".equals(r.roomId))
                .findViewById(R.id.button);
        assertEquals("已申请", applied.getText().toString());
        assertFalse(applied.isEnabled());

        ChatSteps.row(search.findViewById(R.id.recycler_view), (ChatsServiceBackend.RoomItem r) -> "1".equals(r.roomId)).performClick();
        RoomSettingActivity settings = AppHarness.startNext(RoomSettingActivity.class, 5000);
        assertEquals("redpacket", settings.roomType);
    }
}
