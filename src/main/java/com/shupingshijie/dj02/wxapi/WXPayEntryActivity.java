package com.shupingshijie.dj02.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.commonsdk.biz.proguard.pay.WeChatPayEvent;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * The page WeChat opens with its answer to a payment (PayBaseActivity.startWeChatPay). The
 * answer's errCode goes to the paying page as a sticky WeChatPayEvent, which then asks the
 * backend whether the order is paid; this page always closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // An intent WeChat did not send is not handled, and the page closes without an answer.
        if (!wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.info("xxq", "WXPayEntryActivity onResp: type = " + resp.getType() + " errCode = " + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().postSticky(new WeChatPayEvent(resp.errCode));
        }
        finish();
    }
}
