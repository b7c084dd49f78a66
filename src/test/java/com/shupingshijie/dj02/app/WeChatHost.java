package com.shupingshijie.dj02.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Acts as the WeChat app: hands its answer to one of the app's entry screens in the intent form
 * WeChat's SDK channel uses (the answer's fields, WeChat's token, and the checksum the SDK checks).
 */
final class WeChatHost {
    private static final String WECHAT = "com.tencent.mm";
    private static final int WECHAT_SDK_VERSION = 0x28000000;

    private WeChatHost() {
    }

    static <T extends Activity> T answer(Class<T> entry, BaseResp resp) {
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
        return Robolectric.buildActivity(entry, intent).setup().get();
    }
}
