package com.shupingshijie.dj02.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.WeChatHost;
import com.shupingshijie.dj02.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** What the start and home tests do in the user's, WeChat's or another phone's place. */
public final class Steps {
    private Steps() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Posts an event as the app's buttons and server actions do, then lets the app run a while. */
    public static void post(Object event) {
        EventBus.getDefault().post(event);
        AppHarness.run(1000);
    }

    /** The class names of the activities the app started since the last call, in order. */
    public static List<String> started() {
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            names.add(i.getComponent() != null ? i.getComponent().getClassName() : String.valueOf(i.getAction()));
        }
        return names;
    }

    /** The texts of the dialogs and popups on screen. */
    public static String dialogTexts() {
        StringBuilder out = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                AppHarness.texts(d.getWindow().getDecorView(), out);
            }
        }
        return out.toString();
    }

    /** Waits until a dialog or popup on screen shows the text. */
    public static void waitForText(String text, long maxMillis) {
        try {
            AppHarness.waitUntil(() -> dialogTexts().contains(text), maxMillis);
        } catch (AssertionError e) {
            throw new AssertionError("no dialog shows " + text + " in: " + dialogTexts().replace('\n', '|'));
        }
    }

    /** The reward ad the app opened, watched to its end and then closed by the user. */
    public static void watchAdToTheEnd() {
        Intent[] ad = new Intent[1];
        AppHarness.waitUntil(() -> {
            Intent i = shadowOf(app()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(Stub_Standard_Portrait_Activity.class.getName())) {
                ad[0] = i;
            }
            return ad[0] != null;
        }, 3000);
        ActivityController<Stub_Standard_Portrait_Activity> controller = Robolectric.buildActivity(Stub_Standard_Portrait_Activity.class, ad[0]).setup();
        AppHarness.run(5500);
        controller.get().finish();
        controller.pause().stop().destroy();
        AppHarness.run(500);
    }

    /** The start with the storage permission granted, so the config's device login signs in. */
    public static MainActivityV2 startLoggedIn() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivityV2 main = AppHarness.startApp();
        AppHarness.waitUntil(() -> !MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getString("auth_token", "").isEmpty(), 5000);
        AppHarness.run(1000);
        return main;
    }

    /** The uid the app is logged in as. */
    public static String uid() {
        return MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getString("auth_uid", "");
    }

    /** The backend's API as another phone uses it (no token of this app). */
    public static <T> T otherPhone(Class<T> api) {
        return new Retrofit.Builder().baseUrl(AppHarness.server.baseUrl()).addConverterFactory(GsonConverterFactory.create())
                .build().create(api);
    }

    /** Another phone logs in with the WeChat account of this code; its uid. */
    public static String wechatUserElsewhere(String code) throws IOException {
        return otherPhone(UsersServiceBackend.class).loginWithWechat(new UsersServiceBackend.LoginRequest(code, "1", false, "")).execute().body().uid;
    }

    /** WeChat's answer to the app's auth request, delivered to the app's WXEntryActivity (WeChatHost). */
    public static void wechatAnswers(int errCode, String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = state;
        WeChatHost.answer(WXEntryActivity.class, resp);
        AppHarness.run(1000);
    }
}
