package com.shupingshijie.dj02.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.chat.ChatProfileActivity;
import com.obbevel.mygold.chat.ChatRoomActivity;
import com.obbevel.mygold.chat.FriendInfoActivity;
import com.obbevel.mygold.chat.RoomSettingActivity;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The chat pages MainActivityV2 shows for a page action (mychat, home, contacts, chatmy); friend info and "my". */
@RunWith(RobolectricTestRunner.class)
public class ChatTabsTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    private static View page(MainActivityV2 main, String type) {
        EventBus.getDefault().post(new GotoPageMessage(type));
        AppHarness.run(500);
        return main.getSupportFragmentManager().findFragmentByTag(type).getView();
    }

    private static List<ChatsServiceBackend.Member> friends() {
        return ChatSteps.call(ChatSteps.api(ChatsServiceBackend.class).getFriends()).items;
    }

    /** Joins the welcome room, whose owner (the stand-in's helper account) so becomes a friend; answers the friends page. */
    private static FriendInfoActivity openFriendFromContacts(MainActivityV2 main) {
        ChatsServiceBackend.RequestRoomReq join = new ChatsServiceBackend.RequestRoomReq();
        join.roomType = "redpacket";
        join.roomId = "1";
        ChatSteps.call(ChatSteps.api(ChatsServiceBackend.class).joinRoom(join));
        View contacts = page(main, "contacts");
        ChatSteps.waitForText(contacts, "福利小助手");
        ChatSteps.row(contacts.findViewById(R.id.recycler_view), (ChatsServiceBackend.Member m) -> "福利小助手".equals(m.name)).performClick();
        FriendInfoActivity friend = AppHarness.startNext(FriendInfoActivity.class, 5000);
        ChatSteps.waitForText(friend.findViewById(R.id.name), "福利小助手");
        return friend;
    }

    @Test
    public void mychatListsMyRoomsWithTheLatestMessageAndOpensOne() throws Exception {
        MainActivityV2 main = ChatSteps.start(true);
        String id = ChatSteps.createRoom("周末电影");
        View mychat = page(main, "mychat");
        ChatSteps.waitForText(mychat, "周末电影");
        ChatSteps.waitForText(mychat, "创建了群聊");

        ChatSteps.row(mychat.findViewById(R.id.recycler_view), (ChatsServiceBackend.RoomItem r) -> id.equals(r.roomId)).performClick();
        ChatRoomActivity room = AppHarness.startNext(ChatRoomActivity.class, 5000);
        ChatSteps.waitForText(room.findViewById(R.id.fragment), "周末电影(1)");
    }

    @Test
    public void homeFindsRoomsAndOpensTheSettingsOfOneNotJoined() throws Exception {
        MainActivityV2 main = ChatSteps.start(true);
        View home = page(main, "home");
        assertEquals("发现", ((TextView) home.findViewById(R.id.title)).getText().toString());
        ChatSteps.row(home.findViewById(R.id.recycler_view), (ChatsServiceBackend.RoomItem r) -> "红包福利群".equals(r.name)).performClick();
        RoomSettingActivity settings = AppHarness.startNext(RoomSettingActivity.class, 5000);
        ChatSteps.waitForText(settings.findViewById(R.id.delete_text), "加入群聊");
    }

    @Test
    public void friendPageFromContactsDeletesTheFriend() throws Exception {
        MainActivityV2 main = ChatSteps.start(true);
        FriendInfoActivity friend = openFriendFromContacts(main);
        assertEquals(View.VISIBLE, friend.findViewById(R.id.delete).getVisibility());

        friend.findViewById(R.id.delete).performClick();
        ChatSteps.alert("删除联系人").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitUntil(friend::isFinishing, 5000);
        assertTrue(friends().isEmpty());
    }

    @Test
    public void friendPageOpensAPrivateChat() throws Exception {
        MainActivityV2 main = ChatSteps.start(true);
        FriendInfoActivity friend = openFriendFromContacts(main);
        friend.findViewById(R.id.chat).performClick();
        ChatRoomActivity chat = AppHarness.startNext(ChatRoomActivity.class, 5000);
        ChatSteps.waitForText(chat.findViewById(R.id.fragment), "福利小助手");

        ((EditText) chat.findViewById(R.id.text_input)).setText("你好，小助手");
        chat.findViewById(R.id.send).performClick();
        ChatSteps.row(chat.findViewById(R.id.recycler_view), (ChatsServiceBackend.Message m) -> "你好，小助手".equals(m.text));
        List<ChatsServiceBackend.Message> sent = ChatSteps.call(ChatSteps.api(ChatsServiceBackend.class)
                .getMessages("user", friend.friendUid, -1, -10)).items;
        assertEquals("你好，小助手", sent.get(sent.size() - 1).text);
    }

    @Test
    public void profileShowsTheUserInTheTabAndOnTheMyPage() throws Exception {
        MainActivityV2 main = ChatSteps.start(true);
        ChatSteps.waitForText(page(main, "chatmy"), "ID: " + AppServer.getUid());

        EventBus.getDefault().post(new GotoPageMessage("my"));
        ChatProfileActivity my = AppHarness.startNext(ChatProfileActivity.class, 5000);
        ChatSteps.waitForText(my.findViewById(R.id.fragment), "ID: " + AppServer.getUid());
        my.findViewById(R.id.close).performClick();
        assertTrue(my.isFinishing());
    }
}
