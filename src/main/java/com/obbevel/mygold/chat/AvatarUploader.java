package com.obbevel.mygold.chat;

import android.app.Activity;

/**
 * Uploads a room's avatar picture the way chat files are uploaded (ChatHelper.uploadFile) and
 * hands back its url.
 */
public class AvatarUploader {
    private final ChatHelper helper = new ChatHelper();

    public void upload(Activity activity, String path, String mimeType, UploadCallback callback) {
        helper.uploadFile(activity, path, mimeType, callback::onUploaded);
    }

    public interface UploadCallback {
        void onUploaded(boolean success, String message, String url);
    }
}
