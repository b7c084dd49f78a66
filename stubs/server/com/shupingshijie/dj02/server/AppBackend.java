// Starts the backend stand-in for an app run (tests, the start example) and points the app's base-URL setting at it.
package com.shupingshijie.dj02.server;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import java.io.IOException;

/**
 * The app reads its server from the MMKV string "server_url" (NetworkClient); this writes the
 * started server's URL there. Call before the app builds its Retrofit client.
 */
public final class AppBackend {
    public static final String SERVER_URL_KEY = "server_url";

    private AppBackend() {
    }

    public static BackendServer start(Context context) throws IOException {
        BackendServer server = new BackendServer().start();
        MMKV.initialize(context);
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putString(SERVER_URL_KEY, server.baseUrl()).commit();
        return server;
    }
}
