package com.obbevel.mygold.chat;

import android.app.Activity;
import android.net.Uri;

import com.bytedance.sdk.commonsdk.biz.proguard.executor.AppHandler;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.google.common.base.Strings;
import com.google.common.io.ByteStreams;
import com.obbevel.mygold.chat.callback.SendCallback;
import com.obbevel.mygold.service.UgcVideoServiceBackend;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Uploads a chat file (picture, video, voice): asks the server for an upload url by the file's
 * extension, then PUTs the file there. The callback gets the url, on the main thread and only
 * while the activity is alive.
 */
public class ChatHelper {

    public void uploadFile(Activity activity, String path, String mimeType, SendCallback callback) {
        NetworkClient.getApiClient().create(UgcVideoServiceBackend.class).getImgUploadPath(extensionOf(path, mimeType))
                .enqueue(new ActivityRequestCallback<UgcVideoServiceBackend.GetUploadPathRes>(activity) {
                    @Override
                    public void onRequestResponse(retrofit2.Call<UgcVideoServiceBackend.GetUploadPathRes> call,
                            retrofit2.Response<UgcVideoServiceBackend.GetUploadPathRes> response) {
                        UgcVideoServiceBackend.GetUploadPathRes res = response.body();
                        if (!response.isSuccessful() || res == null || Strings.isNullOrEmpty(res.url)) {
                            callback.onResult(false, "网络异常，请稍后再试", "");
                            return;
                        }
                        AppHandler.getInstance().execute(() -> put(activity, path, res.url, Strings.isNullOrEmpty(res.contentType) ? mimeType : res.contentType, callback));
                    }

                    @Override
                    public void onRequestFailure(retrofit2.Call<UgcVideoServiceBackend.GetUploadPathRes> call, Throwable t) {
                        callback.onResult(false, "网络异常，请稍后再试", "");
                    }
                });
    }

    private void put(Activity activity, String path, String url, String contentType, SendCallback callback) {
        byte[] data;
        try {
            data = read(activity, path);
        } catch (IOException e) {
            deliver(activity, callback, false, "上传失败:" + e.getLocalizedMessage(), "");
            return;
        }
        Request request = new Request.Builder().url(url)
                .put(RequestBody.create(MediaType.parse(Strings.nullToEmpty(contentType)), data)).build();
        NetworkClient.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(activity, callback, false, "上传失败:" + e.getLocalizedMessage(), "");
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                response.close();
                if (response.isSuccessful()) {
                    deliver(activity, callback, true, "", url);
                } else {
                    deliver(activity, callback, false, "上传失败:" + response.message(), "");
                }
            }
        });
    }

    /**
     * OkHttp answers on its own thread; the result goes back to the main thread.
     */
    private void deliver(Activity activity, SendCallback callback, boolean ok, String message, String url) {
        activity.runOnUiThread(() -> {
            if (ActivityUtils.isAlive(activity)) {
                callback.onResult(ok, message, url);
            }
        });
    }

    /**
     * A picked file may be a content:// uri rather than a path.
     */
    private byte[] read(Activity activity, String path) throws IOException {
        Uri uri = Uri.parse(path);
        InputStream in = "content".equals(uri.getScheme())
                ? activity.getContentResolver().openInputStream(uri)
                : new FileInputStream(new File(path));
        if (in == null) {
            throw new IOException(path);
        }
        try {
            return ByteStreams.toByteArray(in);
        } finally {
            in.close();
        }
    }

    /**
     * The file name's extension, else the mime type's subtype ("audio/amr" gives "amr").
     */
    private String extensionOf(String path, String mimeType) {
        String name = Strings.nullToEmpty(Uri.parse(Strings.nullToEmpty(path)).getLastPathSegment());
        int dot = name.lastIndexOf('.');
        if (dot >= 0 && dot < name.length() - 1) {
            return name.substring(dot + 1);
        }
        String type = Strings.nullToEmpty(mimeType);
        return type.substring(type.indexOf('/') + 1);
    }
}
