package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.obbevel.mygold.service.AppServer;
import com.tencent.mmkv.MMKV;

import java.util.UUID;

/**
 * Ids, channel and user settings of this install. Values that must survive a restart are kept in
 * MMKV; getters that need MMKV may only run after MMKV.initialize.
 */
public final class AppInfoUtils {

    /**
     * The channel this build is published on. "ad" is the rewarded channel: the reward cover is
     * shown and episodes and chapters unlock by watching ads.
     */
    public static final String CHANNEL = "ad";

    private AppInfoUtils() {
    }

    private static MMKV store() {
        return MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
    }

    /**
     * The id the app and its SDKs know this device by: the OAID once one is known, else the
     * Android id, else the install's uuid. Never empty.
     */
    public static String getDeviceId(Context context) {
        String oaid = getOaid(context);
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        String androidId = getAndroidId(context);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        return getUuid(context);
    }

    /**
     * Settings.Secure.ANDROID_ID, or "" when the system has none.
     */
    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static String getPrimaryId(Context context) {
        return getDeviceId(context);
    }

    public static String getSecondaryId(Context context) {
        return getUuid(context);
    }

    /**
     * A random id made on first use and kept for the life of the install.
     */
    public static String getUuid(Context context) {
        return storedUuid("uuid");
    }

    /**
     * A second install id, made and kept like getUuid but independent of it.
     */
    public static String getUuid2(Context context) {
        return storedUuid("uuid2");
    }

    private static String storedUuid(String key) {
        String uuid = store().getString(key, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            store().putString(key, uuid).commit();
        }
        return uuid;
    }

    public static String getChannel(Context context) {
        return CHANNEL;
    }

    /**
     * The channel the app was first installed from. It is written on first use and kept, so an
     * update from another channel does not change it.
     */
    public static String getSourceChannel(Context context) {
        String channel = store().getString("source_channel", "");
        if (TextUtils.isEmpty(channel)) {
            channel = getChannel(context);
            store().putString("source_channel", channel).commit();
        }
        return channel;
    }

    /**
     * "ad" while the user unlocks content by watching ads; a paid order sets app_user_mode to 0
     * (PayBaseActivity), which makes it "pay".
     */
    public static String getLoginType(Context context) {
        return store().getInt("app_user_mode", 1) != 0 ? "ad" : "pay";
    }

    public static String getOaid(Context context) {
        return store().getString("oaid", "");
    }

    public static void setOaid(Context context, String oaid) {
        store().putString("oaid", oaid).commit();
    }

    /**
     * Non-zero for a debuggable build.
     */
    public static int getFlag(Context context) {
        return context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE;
    }

    /**
     * The drama home version the server config selects, i.e. which video content the user is
     * shown.
     */
    public static int getVideoContent(Context context) {
        return AppServer.getConfig(context).dramaHomeV4;
    }

    /**
     * True when activities draw under a transparent status bar (the default StatusBarConfig status-bar
     * config), so views at the top must leave room for it.
     */
    public static boolean isFullScreenMode() {
        StatusBarConfig config = new StatusBarConfig.Builder().build();
        return config.enabled && !config.fitsSystemWindows;
    }

    /**
     * A new id for one session of an ad or a deep link, used to tie its reports together.
     */
    public static String createSession() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The WebView user agent; NetworkClient sends it with every request.
     */
    public static void setUserAgent(String userAgent) {
        store().putString("user_agent", userAgent).commit();
    }

    public static String getUserAgent() {
        return store().getString("user_agent", "");
    }

    /**
     * The youth-mode password; "" while youth mode is off.
     */
    public static String getNonagePassword() {
        return store().getString("nonage_password", "");
    }

    /**
     * A password turns youth mode on; "" turns it off.
     */
    public static void setNonagePassword(String password) {
        store().putString("nonage_password", password).commit();
    }

    public static void setNonageUnlocked(boolean unlocked) {
        store().putBoolean("nonage_unlocked", unlocked).commit();
    }
}
