package com.obbevel.mygold.chat;

/**
 * EventBus event: a room has new messages. Posted by ChatService; the open chat room reloads its
 * messages when it is that room, else shows a floating notice with title and desc. icon is the
 * notice's icon kind as BaseActivity.showClientPopup reads it (2: a message).
 */
public class ChatMessage {
    public String roomType;
    public String roomId;
    public int icon;
    public String title;
    public String desc;
}
