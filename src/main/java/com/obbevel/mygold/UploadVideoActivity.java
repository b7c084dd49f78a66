package com.obbevel.mygold;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.google.common.base.Strings;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.service.UgcVideoServiceBackend;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import retrofit2.Response;

/**
 * Publishes the video picked in AppServer.selectVideoToUpload (extras "video": its path or content
 * uri, "duration": ms). Publishing asks for an upload path, PUTs the file to its url with its
 * content type, then adds the video under that url.
 */
public class UploadVideoActivity extends BaseActivity {
    public String videoPath;
    public long duration;
    public TextView descView;
    public View publishButton;
    public View loadingView;
    public boolean uploading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video);
        videoPath = getIntent().getStringExtra("video");
        duration = getIntent().getLongExtra("duration", 0L);

        descView = findViewById(R.id.tv_desc);
        publishButton = findViewById(R.id.button);
        loadingView = findViewById(R.id.loading);
        descView.setText("视频：" + Uri.parse(Strings.nullToEmpty(videoPath)).getLastPathSegment() + "\n时长：" + (duration / 1000) + "秒");
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        publishButton.setOnClickListener(v -> startUpload());
    }

    public final void startUpload() {
        if (uploading) {
            return;
        }
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtils.showToast(this, "请先选择视频");
            return;
        }
        setUploading(true);
        report("upload", "click", null);
        NetworkClient.getApiClient().create(UgcVideoServiceBackend.class).getVideoUploadPath(getExtension(videoPath))
                .enqueue(new ActivityRequestCallback<UgcVideoServiceBackend.GetUploadPathRes>(this) {
                    @Override
                    public void onRequestResponse(retrofit2.Call<UgcVideoServiceBackend.GetUploadPathRes> call, Response<UgcVideoServiceBackend.GetUploadPathRes> response) {
                        if (response.isSuccessful() && response.body() != null && !TextUtils.isEmpty(response.body().url)) {
                            putFile(response.body().url, response.body().contentType);
                        } else {
                            onUploadFailed("网络异常, 请稍后再试");
                        }
                    }

                    @Override
                    public void onRequestFailure(retrofit2.Call<UgcVideoServiceBackend.GetUploadPathRes> call, Throwable t) {
                        onUploadFailed("网络异常, 请稍后再试");
                    }
                });
    }

    public final void putFile(String uploadUrl, String contentType) {
        RequestBody body;
        try {
            body = buildRequestBody(Strings.isNullOrEmpty(contentType) ? "video/mp4" : contentType, videoPath);
        } catch (IOException e) {
            onUploadFailed("无法读取视频：" + e.getLocalizedMessage());
            return;
        }
        Request request = new Request.Builder().url(uploadUrl).put(body).build();
        NetworkClient.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                runOnUiThread(() -> onUploadFailed("上传失败：" + e.getLocalizedMessage()));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull okhttp3.Response response) {
                boolean success = response.isSuccessful();
                String message = response.message();
                response.close();
                runOnUiThread(() -> {
                    if (success) {
                        addVideo(uploadUrl);
                    } else {
                        onUploadFailed("上传失败：" + message);
                    }
                });
            }
        });
    }

    public final void addVideo(String uploadUrl) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        NetworkClient.getApiClient().create(UgcVideoServiceBackend.class).addVideo(uploadUrl, duration)
                .enqueue(new ActivityRequestCallback<Void>(this) {
                    @Override
                    public void onRequestResponse(retrofit2.Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            setUploading(false);
                            report("upload", "success", null);
                            ToastUtils.showToast(UploadVideoActivity.this, "视频已发布");
                            finish();
                        } else {
                            onUploadFailed("发布失败：" + response.message());
                        }
                    }

                    @Override
                    public void onRequestFailure(retrofit2.Call<Void> call, Throwable t) {
                        onUploadFailed("网络异常, 请稍后再试");
                    }
                });
    }

    public final void onUploadFailed(String message) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        setUploading(false);
        report("upload", "failed", null);
        ToastUtils.showToast(this, message);
    }

    public final void setUploading(boolean uploading) {
        this.uploading = uploading;
        loadingView.setVisibility(uploading ? View.VISIBLE : View.GONE);
        publishButton.setEnabled(!uploading);
    }

    /**
     * A content uri is streamed through the content resolver; a path is sent as its file.
     */
    public final RequestBody buildRequestBody(String contentType, String path) throws IOException {
        final MediaType mediaType = MediaType.parse(contentType);
        Uri uri = Uri.parse(path);
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            final ContentResolver resolver = getContentResolver();
            InputStream check = resolver.openInputStream(uri);
            if (check == null) {
                throw new IOException("no content at " + path);
            }
            check.close();
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return mediaType;
                }

                @Override
                public void writeTo(@NonNull BufferedSink sink) throws IOException {
                    try (Source source = Okio.source(resolver.openInputStream(uri))) {
                        sink.writeAll(source);
                    }
                }
            };
        }
        File file = new File(uri.getScheme() == null ? path : Strings.nullToEmpty(uri.getPath()));
        if (!file.isFile()) {
            throw new IOException("no file at " + path);
        }
        return RequestBody.create(mediaType, file);
    }

    /**
     * The extension of the file name, "mp4" when it has none.
     */
    public static String getExtension(String path) {
        String name = Strings.nullToEmpty(Uri.parse(path).getLastPathSegment());
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return "mp4";
        }
        return name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
