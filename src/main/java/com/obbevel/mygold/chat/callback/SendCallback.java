package com.obbevel.mygold.chat.callback;

/**
 * Result of sending a chat message or uploading its file. ok tells success; message is for the
 * user (may be empty); data is the uploaded file's url, empty for a plain send.
 */
public interface SendCallback {
    void onResult(boolean ok, String message, String data);
}
