/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent hand the intent to wxApi, which calls
 * back onReq or onResp on this activity; both paths report the step and catch exceptions thrown
 * while handling the intent. onResp reports each response, then for a SendAuth response either
 * binds a new WeChat account or logs in, depending on the JSON state sent with the request. Both
 * network calls run asynchronously through Retrofit and complete after the activity has finished.
 * Login outcomes are published as sticky LoginSession events, so screens that register later still
 * receive them.
 */
package com.obbevel.mygold;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.commonsdk.biz.proguard.text.StringUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.collect.MapUtils;
import org.greenrobot.eventbus.EventBus;
import com.orhanobut.logger.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginSession;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DjxSdkManager;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.obbevel.mygold.login.WxChangeEvent;
import com.obbevel.mygold.my.WxStateModel;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.obbevel.mygold.utils.Reporter;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class BaseWXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent, because the activity can receive further
     * intents without being recreated.
     */
    public IWXAPI wxApi;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Reporter.report("WXEntryActivity","",0,0,"","onCreate",null);
        wxApi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
        try {
            Intent intent = getIntent();
            wxApi.handleIntent(intent, this);
        }catch (Exception e){
            Reporter.report("WXEntryActivity","",0,0,"error","handleIntent", MapUtils.of("error", StringUtils.nullToEmpty(e.getMessage())));
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Reporter.report("WXEntryActivity","",0,0,"onNewIntent","",null);
        // setIntent stores the new intent so later getIntent calls see it instead of the one that
        // created the activity.
        setIntent(intent);
        try {
            wxApi.handleIntent(intent, this);
        }catch (Exception e){
            Reporter.report("WXEntryActivity","",0,0,"error","onNewIntent",MapUtils.of("error",StringUtils.nullToEmpty(e.getMessage())));
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests started from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Reporter.report("WXEntryActivity","",0,0,"onResp","handle",MapUtils.of("errCode",Integer.toString(resp.errCode),"errStr",StringUtils.nullToEmpty(resp.errStr),"transaction",StringUtils.nullToEmpty(resp.transaction),"openId",StringUtils.nullToEmpty(resp.openId)));
        // A response of type 19 is cast to WXLaunchMiniProgram.Resp and reported with its extMsg.
        // It still reaches finish below like any other response.
        if(resp.getType() == 19 ){
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
            Reporter.report("WXEntryActivity", "", 0, 0, "WXLaunchMiniProgram", "onResp", MapUtils.of("errCode", Integer.toString(launchMiniProgramResp.errCode), "errStr", StringUtils.nullToEmpty(launchMiniProgramResp.errStr),"extMsg", StringUtils.nullToEmpty(launchMiniProgramResp.extMsg)));
        }

        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp tmp = (SendAuth.Resp) resp;
            // errCode 0 is the SDK's success code. Any other value posts a failed sticky
            // LoginSession that carries no response.
            if (resp.errCode == 0) {
                String code = tmp.code;
                WxStateModel model = null;
                // Parsing decides between binding and login. Only a state whose JSON sets changeWx
                // true goes to bindWechat, and an empty state skips parsing and logs in.
                if(!TextUtils.isEmpty(tmp.state)){
                    String strState = tmp.state;
                    try {
                        model = new Gson().fromJson(strState,WxStateModel.class);
                    }catch (JsonSyntaxException e){
                        // state不是合法JSON时按登录处理
                    }
                }
                Reporter.report("WXEntryActivity","",0,0,"onResp","success",MapUtils.of("errCode",Integer.toString(resp.errCode),"errStr",StringUtils.nullToEmpty(resp.errStr),"transaction",StringUtils.nullToEmpty(resp.transaction),"openId",StringUtils.nullToEmpty(resp.openId)));
                if (model != null && model.changeWx) {
                    bindWechat(code);
                }else{
                    loginWithWechat2(tmp, code);
                }
            }else{
                Reporter.report("WXEntryActivity","",0,0,"onResp","failed",MapUtils.of("errCode",Integer.toString(resp.errCode),"errStr",StringUtils.nullToEmpty(resp.errStr),"transaction",StringUtils.nullToEmpty(resp.transaction),"openId",StringUtils.nullToEmpty(resp.openId)));
                EventBus.getDefault().postSticky(new LoginSession(false,null));
            }
        }
        // finish runs after every response, successful or not, while the enqueued calls continue
        // after the activity is gone.
        finish();
    }

    /**
     * Sends the auth code to the changeWx endpoint with the config's goldVer, the forceRelogin
     * flag and the app id. Any successful HTTP response with a body stores the body's token
     * whatever its success flag. Success posts a WxChangeEvent, and a non-empty server message is
     * toasted either way. Unlike login, it posts no LoginSession.
     */
    public final void bindWechat(String code) {

        UsersServiceBackend service = NetworkClient.getApiClient().create(UsersServiceBackend.class);
        UsersServiceBackend.LoginRequest request = new UsersServiceBackend.LoginRequest(code, AppServer.getConfig(this).goldVer, AppServer.forceRelogin, "YOUR_WECHAT_APP_ID");
        Call<UsersServiceBackend.LoginResponse> call = service.changeWx(request);
        call.enqueue(new Callback<UsersServiceBackend.LoginResponse>() {
            @Override
            public void onResponse(Call<UsersServiceBackend.LoginResponse> call, Response<UsersServiceBackend.LoginResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    AppServer.setToken(response.body().token);
                    UsersServiceBackend.LoginResponse loginResponse = response.body();
                    if(loginResponse.success ){
                        EventBus.getDefault().post(new WxChangeEvent());
                    }

                    if (!TextUtils.isEmpty(loginResponse.message)) {
                        ToastUtils.showToast(BaseWXEntryActivity.this, loginResponse.message);
                    }
                }
            }

            @Override
            public void onFailure(Call<UsersServiceBackend.LoginResponse> call, Throwable e) {
                // Only network or conversion failures reach here; HTTP error statuses arrive in
                // onResponse, fail its check and are not toasted.
                ToastUtils.showToast(BaseWXEntryActivity.this, "微信绑定失败：" + e.getLocalizedMessage());
            }
        });
    }

    /**
     * Exchanges the auth code for a session through loginWithWechat, using the same request fields
     * as bindWechat. tmp is kept so the response can carry the auth state as fromPage to
     * LoginSession subscribers.
     */
    public final void loginWithWechat2(SendAuth.Resp tmp, String code) {
        UsersServiceBackend service = NetworkClient.getApiClient().create(UsersServiceBackend.class);
        UsersServiceBackend.LoginRequest request = new UsersServiceBackend.LoginRequest(code, AppServer.getConfig(this).goldVer, AppServer.forceRelogin,"YOUR_WECHAT_APP_ID");
        Call<UsersServiceBackend.LoginResponse> call = service.loginWithWechat(request);
        call.enqueue(new Callback<UsersServiceBackend.LoginResponse>() {
            @Override
            public void onResponse(Call<UsersServiceBackend.LoginResponse> call, Response<UsersServiceBackend.LoginResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    UsersServiceBackend.LoginResponse loginResponse = response.body();
                    // fromPage is set before the success check, so failed sessions carry the state
                    // as well.
                    loginResponse.fromPage = tmp.state;
                    if (loginResponse.success) {
                        String uid = loginResponse.uid;
                        // The WeChat openid is passed to GlobalSetting as extra user data only
                        // when the server returned one.
                        if(!StringUtils.isEmpty(loginResponse.wxOpenId)){
                            Map<String,String> map = new HashMap<>();
                            map.put("wxopenid",loginResponse.wxOpenId);
                            GlobalSetting.setExtraUserData(map);
                        }
                        // Token and uid are stored before the sign-in calls and the sticky event,
                        // so subscribers reacting to LoginSession(true) find them already saved.
                        AppServer.setToken(loginResponse.token);
                        AppServer.setUid(uid);

                        MobclickAgent.onProfileSignIn(loginResponse.uid);
                        DjxSdkManager.login2();

                        EventBus.getDefault().postSticky(new LoginSession(true,loginResponse));
                        Logger.i("login ok");
                    }else{
                        EventBus.getDefault().postSticky(new LoginSession(false,loginResponse));
                    }
                } else {
                    // An HTTP error or an empty body logs, posts a failed session and toasts,
                    // like the other failure paths.
                    Logger.e("login failed 1,%s",response.message());
                    EventBus.getDefault().postSticky(new LoginSession(false,null));
                    ToastUtils.showToast(BaseWXEntryActivity.this,"微信登录失败：" + response.message());
                }
            }

            @Override
            public void onFailure(Call<UsersServiceBackend.LoginResponse> call, Throwable e) {
                Logger.e( e,"login failed 2");
                EventBus.getDefault().postSticky(new LoginSession(false,null));
                ToastUtils.showToast(BaseWXEntryActivity.this,"微信登录失败：" + e.getLocalizedMessage());
            }
        });
        // Reset right after enqueue. The request already holds the value read when it was built,
        // so only later logins see false.
        AppServer.forceRelogin = false;
    }

}
