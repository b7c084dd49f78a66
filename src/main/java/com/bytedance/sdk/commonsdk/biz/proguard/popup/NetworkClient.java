package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obbevel.mygold.service.AppServer;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's HTTP clients. getApiClient() is the Retrofit (OkHttp + Gson) on the server's base URL,
 * read from the MMKV string "server_url" (default http://127.0.0.1:8080/); there is one Retrofit
 * per base URL.
 *
 * Every API request carries these headers (the backend reads the same names):
 * - Authorization: "Bearer " + the login token (AppServer.getToken()), only while logged in;
 * - X-Device-Id: AppInfoUtils.getDeviceId, the device a device login signs in;
 * - X-Uuid: AppInfoUtils.getUuid;
 * - X-Channel: AppInfoUtils.getChannel;
 * - User-Agent: the WebView user agent (AppInfoUtils.getUserAgent), once it is known.
 */
public final class NetworkClient {

    public static final String SERVER_URL_KEY = "server_url";
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080/";

    private static Context appContext;
    private static OkHttpClient okHttpClient;
    private static OkHttpClient apiHttpClient;
    private static final Map<String, Retrofit> retrofits = new HashMap<>();

    private NetworkClient() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * A plain client without the app's headers, for requests to other hosts (e.g. upload URLs).
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder().build();
        }
        return okHttpClient;
    }

    public static synchronized Retrofit getApiClient() {
        String baseUrl = getServerUrl();
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getApiHttpClient())
                    // Callbacks run on the main thread, as Retrofit does by itself on a device.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    public static String getServerUrl() {
        return MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getString(SERVER_URL_KEY, DEFAULT_SERVER_URL);
    }

    private static synchronized OkHttpClient getApiHttpClient() {
        if (apiHttpClient == null) {
            apiHttpClient = getOkHttpClient().newBuilder()
                    .addInterceptor(chain -> chain.proceed(addHeaders(chain.request())))
                    .build();
        }
        return apiHttpClient;
    }

    private static Request addHeaders(Request request) {
        Request.Builder builder = request.newBuilder()
                .header("X-Device-Id", AppInfoUtils.getDeviceId(appContext))
                .header("X-Uuid", AppInfoUtils.getUuid(appContext))
                .header("X-Channel", AppInfoUtils.getChannel(appContext));
        String token = AppServer.getToken();
        if (!TextUtils.isEmpty(token)) {
            builder.header("Authorization", "Bearer " + token);
        }
        String userAgent = AppInfoUtils.getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) {
            builder.header("User-Agent", userAgent);
        }
        return builder.build();
    }
}
