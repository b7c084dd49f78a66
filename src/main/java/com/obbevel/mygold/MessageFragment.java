package com.obbevel.mygold;

import com.obbevel.mygold.chat.ChatFragment;

/**
 * The "imessage" tab: every conversation of the user, group rooms and private chats alike, latest
 * message first.
 */
public class MessageFragment extends ChatFragment {

    @Override
    public String getTitle() {
        return "消息";
    }

    @Override
    public String getRoomType() {
        return "";
    }
}
