package com.obbevel.mygold.chat;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.message.GotoPageMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * The chat "home" tab: rooms to find (findRooms with an empty query). A room the user is in
 * (status 0) opens; any other opens its settings page, where it can be joined.
 */
public class HomeFragment extends ChatFragment {

    @Override
    public String getTitle() {
        return "发现";
    }

    @Override
    public void onRoomClick(ChatsServiceBackend.RoomItem item) {
        if (item.status == 0) {
            EventBus.getDefault().post(new GotoPageMessage("chat", item.roomType, item.roomId));
        } else {
            EventBus.getDefault().post(new GotoPageMessage("room_setting", item.roomType, item.roomId));
        }
    }

    @Override
    public void refresh() {
        if (adapter == null) {
            return;
        }
        loadRooms(NetworkClient.getApiClient().create(ChatsServiceBackend.class).findRooms("", 0, 20));
    }
}
