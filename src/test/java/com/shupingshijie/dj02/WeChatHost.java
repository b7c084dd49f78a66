package com.shupingshijie.dj02;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Acts as the WeChat app: hands its answer to one of the app's entry screens in the intent form
 * WeChat's SDK channel uses (the answer's fields, WeChat's token, and the checksum the SDK checks).
 */
public final class WeChatHost {
    private static final String WECHAT = "com.tencent.mm";
    private static final int WECHAT_SDK_VERSION = 0x28000000;

    private WeChatHost() {
    }

    public static <T extends Activity> T answer(Class<T> entry, BaseResp resp) {
        Bundle fields = new Bundle();
        resp.toBundle(fields);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), entry)
                .putExtras(fields)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", WECHAT_SDK_VERSION)
                .putExtra("_mmessage_appPackage", WECHAT)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, WECHAT_SDK_VERSION, WECHAT))
                .putExtra("_wxapi_command_type", resp.getType());
        ActivityController<T> screen = Robolectric.buildActivity(entry, intent).setup();
        // A screen that finished at once goes away, as the system ends it on a device.
        if (screen.get().isFinishing()) {
            screen.pause().stop().destroy();
        }
        return screen.get();
    }
}
