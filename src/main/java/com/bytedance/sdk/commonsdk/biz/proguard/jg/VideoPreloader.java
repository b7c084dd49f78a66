package com.bytedance.sdk.commonsdk.biz.proguard.jg;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.commonsdk.biz.proguard.executor.AppHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Fetches the first part of a video ahead of playing it, on a background thread, so the connection
 * and the server's cache are warm when the player asks for it. Each address is fetched once per
 * process.
 */
public final class VideoPreloader {
    private static final int PRELOAD_BYTES = 512 * 1024;
    private static final int TIMEOUT_MS = 10_000;

    private static VideoPreloader instance;

    private final Set<String> fetched = Collections.synchronizedSet(new HashSet<>());

    private VideoPreloader() {
    }

    public static synchronized VideoPreloader getInstance(Context context) {
        if (instance == null) {
            instance = new VideoPreloader();
        }
        return instance;
    }

    /**
     * position is the video's place in the list it comes from; it does not change what is fetched.
     */
    public void preload(String url, int position) {
        if (TextUtils.isEmpty(url) || !fetched.add(url)) {
            return;
        }
        AppHandler.getInstance().execute(() -> {
            if (!fetchHead(url)) {
                fetched.remove(url);
            }
        });
    }

    private boolean fetchHead(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("Range", "bytes=0-" + (PRELOAD_BYTES - 1));
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                return false;
            }
            byte[] buffer = new byte[16 * 1024];
            int total = 0;
            try (InputStream in = connection.getInputStream()) {
                int read;
                while (total < PRELOAD_BYTES && (read = in.read(buffer)) != -1) {
                    total += read;
                }
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
