/*
 * Keeps the app's remote configuration and login identifiers, and starts the ad and push setup
 * that depends on them. Configuration comes from three sources in order: the in-memory cache, a
 * Gson JSON copy in multi-process MMKV, and built-in defaults. initConfig refreshes it from the
 * server, persists it, and starts the ad SDKs. postConfigMessage runs once, either after that
 * request finishes or after a five-second timer, and announces the config through a sticky
 * EventBus event. setApp must be called before any package-name check or postConfigMessage,
 * because they read the static app field. Most state is static, but the pending-login queue and
 * the gtuid/gycuid updaters belong to an instance.
 */
package com.obbevel.mygold.service;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.sdk.commonsdk.biz.proguard.ch.PictureHelper;
import com.bytedance.sdk.commonsdk.biz.proguard.text.StringUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.collect.MapUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.actions.ResultCallback;
import com.orhanobut.logger.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.ad.AdSdkInitializer;
import org.greenrobot.eventbus.EventBus;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.CommonParams;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginEventD;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.UploadVideoActivity;
import com.obbevel.mygold.event.InitOtherAdSdkEvent;
import com.obbevel.mygold.utils.Reporter;
import com.tencent.mmkv.MMKV;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppServer {

    /**
     * MMKV key under which initConfig stores the server config as Gson JSON, and from which
     * getConfigImpl restores it on a later launch when the in-memory cache is empty.
     */
    static final String configKey = "appConfig27com.shupingshijie.dj02";
    private static Application app;
    /**
     * One-shot guard for postConfigMessage, so the delayed timer and the network callback cannot
     * both report and post the event.
     */
    static boolean handled = false;
    /**
     * One-shot guard so that repeated initConfig calls start only one timer and one pair of
     * requests.
     */
    static boolean initCalled = false;
    private static AppServerBackend.Config config;
    private static String kouLingKey;

    /**
     * Filled from the "channelId" entry of the server config's mInfo map in initConfig, and read
     * by updateAdConfig; it stays null until that response arrives.
     */
    public static String adChannelId;

    public static boolean forceRelogin = false;
    static boolean bComDialogShow = false;
    public static boolean isCommentDialogShowing(){
        return bComDialogShow;
    }
    public static AppServerBackend.Config getCachedConfig() {
        return config;
    }



    public static void setCommentDialog(boolean show){
        bComDialogShow = show;
    }
    public static void setCachedConfig(AppServerBackend.Config config1) {
        config = config1;
    }
    private static boolean configHasComplete = false;
    public static void setConfigHasComplete(boolean hasComplete){
        configHasComplete = hasComplete;
    }
    /**
     * Hardcoded false; unlike the checks below, it does not look at the package name.
     */
    public static boolean isDuoduoVersion(){
         return false;
    }

    public static boolean isNogoldVersion(){
         // Needs setApp to have run first; otherwise app is null and this call throws.
         String packageName = app.getPackageName();
         return packageName.equals("com.obbevel.mygold.tiny");
    }

    public static boolean isTinyVersion(){
         String packageName = app.getPackageName();
         return packageName.equals("com.obbevel.mygold.tiny");
    }

    public static boolean isDuoBaoQunVersion(){
         String packageName = app.getPackageName();
         return packageName.equals("com.obbevel.duobao");
    }

    /**
     * Returns the shared cached instance, so the flags set here change the cache itself. Once
     * "privacy_showed" is 1, the four features stay false for every later caller of
     * getCachedConfig too, not just for this return value.
     */
    public static AppServerBackend.Config getConfig(Context context) {
        AppServerBackend.Config retConfig = AppServer.getConfigImpl(context);
        // Overlays the live completion flag on each call, because a config restored from disk or
        // defaults would otherwise carry whatever value it was saved with.
        retConfig.configHasComplete = configHasComplete;
        int nPriShowFlag = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt("privacy_showed",0);
        if (nPriShowFlag == 1){
            retConfig.silentDownload = false;
            retConfig.enableOneway = false;
            retConfig.enableLive = false;
            retConfig.enableYuemeng = false;
        }
        return retConfig;
    }
    /**
     * Falls back in three steps: the cached object, then the persisted JSON, then defaults.
     * Whichever succeeds is cached, so later calls return the same object until initConfig
     * replaces it.
     */
    public static AppServerBackend.Config getConfigImpl(Context context) {
        AppServerBackend.Config retConfig = AppServer.getCachedConfig();
        if (retConfig != null) {
            return retConfig;
        }


        String config = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getString(configKey, null);
        if (config != null) {
            try {
                Gson gson = new Gson();
                retConfig = gson.fromJson(config, AppServerBackend.Config.class);
                AppServer.setCachedConfig(retConfig);
                return retConfig;
            } catch (JsonSyntaxException exc) {

            }
        }
        // No usable cached config: fall back to built-in defaults
        retConfig = new AppServerBackend.Config();
        // The object is cached before its fields are filled; this works because the fields below
        // are set on that same instance.
        AppServer.setCachedConfig(retConfig);
        retConfig.uid = "0";
        retConfig.feedAdIntervalCount = 4;
        retConfig.feedAdIntervalTime = 60;
        retConfig.enableShanhu = true;
        retConfig.ttSplashAd = "";
        retConfig.pushid = "";
        retConfig.tabsV2 = new ArrayList<>();
        retConfig.loginWithDevice = false;
        // Compares a fixed package string against three others. When it matches none, the
        // drama/feed/history/task/profile tab set is used; otherwise the two-tab room/chat set is.
        if (!TextUtils.equals("com.shupingshijie.dj02", "com.obbevel.duoduo")
                && !TextUtils.equals("com.shupingshijie.dj02", "com.obbevel.duobao")
                && !TextUtils.equals("com.shupingshijie.dj02", "com.obbevel.mychat")) {
            // The two extra booleans on ItemV2 are passed for the first and the last two tabs
            // only; the other tabs use the two-argument constructor.
            retConfig.tabsV2.add(new AppServerBackend.Config.ItemV2("短剧", "dramaV4", true, false));
            retConfig.tabsV2.add(new AppServerBackend.Config.ItemV2("推荐", "dramaFeedV4"));
            retConfig.tabsV2.add(new AppServerBackend.Config.ItemV2("观看记录", "historyDrama"));

            retConfig.tabsV2.add(new AppServerBackend.Config.ItemV2("任务赚钱", "home", false, true));
            retConfig.tabsV2.add(new AppServerBackend.Config.ItemV2("我的", "my_vip", false, true));
        } else {
            retConfig.tabsV2.add(new AppServerBackend.Config.ItemV2("大额红包群", "roomTab", true, false));
            retConfig.tabsV2.add(new AppServerBackend.Config.ItemV2("我的", "chatmy"));
        }
        retConfig.mRewardAd = "103715536";
        retConfig.toponMap = new HashMap<>();
        retConfig.toponMap.put("days", "0");
        retConfig.toponMap.put("enableGdt", "1");
        retConfig.wxIds = new LinkedList<>();
        AppServerBackend.Config.WxItem wx = new AppServerBackend.Config.WxItem();
        wx.id = "WX_APP_ID";
        wx.pkg = "com.tencent.mobileqq";
        retConfig.wxIds.add(wx);
        retConfig.mSplashAd = "103715346";
        retConfig.secondSplashCode = "";

        return retConfig;
    }

    public interface InitConfigListener {
        void handleConfig(AppServerBackend.Config config);
    }

    private LinkedList<Runnable> waitingList = new LinkedList<>();

    /**
     * Drains the queue from its head until poll returns null. Because waitLoginThen uses push,
     * which also adds at the head, queued runnables run newest first.
     */
    private void handleWaitingList() {
        while (true) {
            Runnable runnable = waitingList.poll();
            if (runnable == null) {
                break;
            }
            runnable.run();
        }
    }

    /**
     * Counts as logged in when a non-empty "auth_token" is stored; an empty string counts the same
     * as a missing key.
     */
    public static boolean hasBaseLogged() {
        return !StringUtils.isNullOrEmpty(AppServer.getToken());
    }

    /**
     * Adding 0x100 forces a three-digit hex string, and dropping the first digit keeps a
     * zero-padded pair. For example, byte 0x0A gives 10+256=266, which is "10a" and becomes "0a";
     * byte -1 gives 255+256=511, which is "1ff" and becomes "ff".
     */
    private static String convertByteToHex(byte[] byteArray) {

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < byteArray.length; i++) {
            String hex = Integer.toString((0xFF & byteArray[i]) + 0x100, 16).substring(1);
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * characters, or "" if MD5 is unavailable.
     */
    public static String md5(String context) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");

            byte[] resByteArray = md5.digest(context.getBytes());
            return convertByteToHex(resByteArray);
        } catch (NoSuchAlgorithmException e) {
        }
        return "";
    }

    /**
     * Uses the provider's default RSA transformation. The result is Base64 DEFAULT, which can
     * include line breaks; any failure is printed and returns "".
     */
    public static String encryptData(byte[] data, PublicKey pk) {
        try {
            Cipher cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.ENCRYPT_MODE, pk);
            byte[] rsaData = cipher.doFinal(data);
            return Base64.encodeToString(rsaData, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void postConfigMessage() {
        if (handled) {
            return;
        }
        handled = true;
        AppServerBackend.Config config = AppServer.getConfig(AppServer.app);
        // Reports the whole config as JSON, whether it came from the server, the disk copy or the
        // defaults, depending on which finished first.
        Reporter.report("Application", "", 0, CommonParams.get(), "initConfig", "", MapUtils.of("config", new Gson().toJson(config)));
        Map<String, Object> toponMap = config.toponMap;
        // Segment info is only pushed when the ad SDK has already been initialized; otherwise this
        // step is skipped for this run, because the handled flag prevents another try.
        if (TTAdSdk.isSdkReady() && TTAdSdk.getMediationManager() != null) {
            TTAdSdk.getMediationManager().setUserInfoForSegment(AdSdkInitializer.createSegmentInfo(config.mInfo));
        }
        // Posted sticky so that subscribers registering after this point still receive it.
        EventBus.getDefault().postSticky(new LoginEventD());
    }

    /**
     * The getter reads the same key that updateGycuid writes.
     */
    public static String getGycuid() {
        return MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getString("gycuid", "");
    }

    /**
     * The getter reads the "gtuid" key written by updateGtuid, although the method name differs.
     */
    public static String getGtcid() {
        return MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getString("gtuid", "");
    }

    public static void initConfig() {
        if (initCalled) {
            return;
        }
        initCalled = true;

        // The Handler binds to the calling thread's Looper, so initConfig must be called on a
        // Looper thread such as the main thread. The five-second timer ensures postConfigMessage
        // still runs if the request hangs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                postConfigMessage();
            }
        }, 5000);

        NetworkClient.getApiClient()
                .create(AppServerBackend.class)
                .getConfig()
                .enqueue(new Callback<AppServerBackend.Config>() {
                    @Override
                    public void onResponse(Call<AppServerBackend.Config> call, Response<AppServerBackend.Config> response) {
                        // A successful HTTP response with an empty body is treated like a failure:
                        // nothing is cached and only the event is posted.
                        if (response.isSuccessful() && response.body() != null) {
                            configHasComplete = true;
                            AppServer.setCachedConfig(response.body());
                            if (AppServer.getCachedConfig() != null && AppServer.getCachedConfig().mInfo != null && AppServer.getCachedConfig().mInfo.containsKey("channelId")) {
                                AppServer.adChannelId = AppServer.getCachedConfig().mInfo.get("channelId");
                            }
                            // A server uid of "0" is normalized to empty before being stored as
                            // "auth_uid".
                            if ("0".equals(AppServer.getCachedConfig().uid)) {
                                AppServer.getCachedConfig().uid = "";
                            }
                            if (!StringUtils.isNullOrEmpty(response.body().wxOpenId)) {
                                Map<String, String> data = new HashMap<String, String>();
                                data.put("wxopenid", response.body().wxOpenId);
                                GlobalSetting.setExtraUserData(data);
                            }
                            AppServer.setUid(AppServer.getCachedConfig().uid);
                            // Persisting the config here is what lets getConfigImpl restore it
                            // from disk on the next launch before the network returns.
                            MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putString(configKey, new Gson().toJson(AppServer.getCachedConfig())).commit();
                            try {
                                String gttag = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getString("gttag", "");
                                // Produces an eight-digit year-month-day stamp. It is rewritten
                                // only when it differs from the stored one, so the stored value
                                // changes at most once per calendar day.
                                String now = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE).format(new Date());
                                if (!gttag.equals(now)) {
                                    MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putString("gttag", now);
                                }
                            } catch (Exception exc) {

                            }

                            GlobalSetting.setChannel(AppServer.getCachedConfig().chnInt);

                            //初始化广告
                            Application.get().initSDKs();
                            if (AppServer.getCachedConfig().noad != 1) {
                                Application.get().initOtherAdSdk();
                                EventBus.getDefault().post(new InitOtherAdSdkEvent());
                            }
                        } else {
                            Logger.e("initConfig failed %s", response.message());
                        }
                        // Runs on every response branch. If the five-second timer already fired,
                        // this call is a no-op because handled is set.
                        postConfigMessage();
                    }

                    @Override
                    public void onFailure(Call<AppServerBackend.Config> call, Throwable t) {
                        Logger.e("initConfig failed %s", t.getMessage());
                        postConfigMessage();
                    }
                });
        // A second request whose response and failure are both ignored; nothing here depends on
        // its outcome.
        NetworkClient.getApiClient()
                .create(AppServerBackend.class)
                .getConfigIpv4()
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                    }
                });
    }

    public static String getToken() {
        return MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getString("auth_token", "");
    }

    public static String getUid() {
        return MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getString("auth_uid", "");
    }

    /**
     * Storing a token also re-registers the push id, so a newly logged-in user gets linked to the
     * stored gtuid.
     */
    public static void setToken(String val) {
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putString("auth_token", val).commit();
        updatePushTokenToServer();
    }

    public static void setPushID(String val) {
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putString("pushid", val).commit();
    }

    public static String getPushID() {
        return MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getString("pushid", "");
    }

    public static void setPush(boolean val) {
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean("auth_push", val).commit();
    }

    public static boolean getPush() {
        return MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("auth_push", false);
    }

    public static void setUid(String val) {
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putString("auth_uid", val).commit();
    }

    /**
     * Skips the request only when "gtuid" was never stored; a stored empty string is still sent.
     * Errors are only logged.
     */
    private static void updatePushTokenToServer() {
        String gtuid = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getString("gtuid", null);
        if (gtuid == null) {
            return;
        }
        NetworkClient.getApiClient()
                .create(PushServiceBackend.class)
                .updatePushToken(new PushServiceBackend.UpdatePushTokenRequest(gtuid))
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (!response.isSuccessful()) {
                            Logger.e("updatePushToken failed 1, %s", response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Logger.e(t, "updatePushToken failed 2");
                    }
                });
    }

    /**
     * The id is stored even when logged out, so that setToken can send it later. While logged in,
     * it is sent right away.
     */
    public void updateGtuid(String val) {
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putString("gtuid", val);
        if (!hasBaseLogged()) {
            return;
        }
        updatePushTokenToServer();
    }

    /**
     * Unlike updateGtuid, this does nothing at all when logged out, so the value is neither stored
     * nor sent.
     */
    public void updateGycuid(String val) {
        if (!hasBaseLogged()) {
            return;
        }
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putString("gycuid", val);
        NetworkClient.getApiClient()
                .create(AppServerBackend.class)
                .updateGycuid(new AppServerBackend.Request(val))
                .enqueue(new Callback<AppServerBackend.Response>() {
                    @Override
                    public void onResponse(Call<AppServerBackend.Response> call, Response<AppServerBackend.Response> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            Logger.i("updateGycuid ok", response.message());
                        } else {
                            Logger.e("updateGycuid failed 1,%s", response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<AppServerBackend.Response> call, Throwable t) {
                        Logger.e(t, "updateGycuid failed 2");
                    }
                });
    }

    /**
     * Runs the task now if a token exists; otherwise queues it for handleWaitingList.
     */
    public void waitLoginThen(final Runnable runnable) {
        if (hasBaseLogged()) {
            runnable.run();
            return;
        }
        waitingList.push(runnable);
    }

    public static Application getApp() {
        return app;
    }

    public static void setApp(Application app) {
        AppServer.app = app;
    }

    public static String getKouLingKey() {
        return kouLingKey;
    }

    /**
     * Copies a non-empty key to the system clipboard, using it as both the label and the text. Any
     * Throwable from the clipboard is printed rather than thrown, and the field is set either way.
     */
    public static void setKouLingKey(Context context, String kouLingKey) {
        AppServer.kouLingKey = kouLingKey;
        if (!StringUtils.isNullOrEmpty(kouLingKey)) {
            try {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(kouLingKey, kouLingKey);
                clipboard.setPrimaryClip(clip);
            } catch (Throwable exc) {
                exc.printStackTrace();
            }
        }
    }

    /**
     * Line breaks are dropped because readLine strips them. On an IOException, whatever was read
     * so far is returned, which may be "".
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Makes a fresh config request instead of reading the cache, and does not update the cache. On
     * a failed call the callback gets null; on an HTTP error or an empty body it is not invoked at
     * all.
     */
    public static void getTabList(ResultCallback<ArrayList<AppServerBackend.Config.ItemV2>> arrayListResultCallBack) {
        NetworkClient.getApiClient()
                .create(AppServerBackend.class)
                .getConfig()
                .enqueue(new Callback<AppServerBackend.Config>() {
                    @Override
                    public void onResponse(Call<AppServerBackend.Config> call, Response<AppServerBackend.Config> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            arrayListResultCallBack.onResult(response.body().tabsV2);
                        }
                    }

                    @Override
                    public void onFailure(Call<AppServerBackend.Config> call, Throwable t) {
                        if (arrayListResultCallBack!= null){
                            arrayListResultCallBack.onResult(null);
                        }
                    }
                });
    }





    /**
     * Sends the ad SDK a one-element array of name/value pairs. If adChannelId is still null,
     * org.json's put drops the "value" key, so the object carries only its name.
     */
    public static void updateAdConfig() {
        JSONArray jsonArray = new JSONArray();
        JSONObject ob = new JSONObject();
        try {
            ob.put("name", "union_ad_channel");
            ob.put("value", AppServer.adChannelId);
        } catch (JSONException e) {
        }
        jsonArray.put(ob);
        String dataStr = jsonArray.toString();
        if (!TextUtils.isEmpty(dataStr)) {
            TTAdConfig ttAdConfig = new TTAdConfig.Builder().data(dataStr).build();
            TTAdSdk.updateAdConfig(ttAdConfig);
        }

    }

    /**
     * Opens the media picker for one item. On selection, the first item's path and duration are
     * passed as "video" and "duration" extras to UploadVideoActivity; an empty result or a cancel
     * does nothing.
     */
    public static void selectVideoToUpload(Activity activity) {
        PictureHelper.selectMedia(activity, 1, true, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> arrayList) {
                if (arrayList.isEmpty()) {
                    return;
                }

                LocalMedia file = arrayList.get(0);
                String path = file.getPath();
                long duration = file.getDuration();

                Intent intent = new Intent(activity, UploadVideoActivity.class);
                intent.putExtra("video", path);
                intent.putExtra("duration", duration);
                activity.startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });

    }
}
