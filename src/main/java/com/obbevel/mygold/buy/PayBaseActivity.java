/*
 * Drives a purchase for subclasses: startPay records the pay mode, package and source, then
 * createOrder2 asks the server for an order and, by pay mode, starts Alipay (native SDK or a sign
 * URI) or WeChat Pay. Outcomes come back by different routes: PayHandler messages for the Alipay
 * SDK, a sticky WeChatPayEvent, or a BuyEvent for sign flows, all ending in onPaySuccess or
 * onPayFail. Success starts polling the server order status up to maxRetries times, two seconds
 * apart, then posts an OrderStateEvent or shows a dialog. order, outTradeNo, retryCount and the
 * static PAY_MODE are shared by these steps, so createOrder2 must have stored the order before any
 * payment or status query.
 */
package com.obbevel.mygold.buy;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.bytedance.sdk.commonsdk.biz.proguard.collect.MapUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.callbacks.CancelListener;
import com.bytedance.sdk.commonsdk.biz.proguard.callbacks.ConfirmListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.bytedance.sdk.commonsdk.biz.proguard.executor.AppHandler;
import retrofit2.Call;
import retrofit2.Response;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginSession;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginState;
import com.bytedance.sdk.commonsdk.biz.proguard.pay.BindPhoneEvent;
import com.bytedance.sdk.commonsdk.biz.proguard.pay.PayResult;
import com.bytedance.sdk.commonsdk.biz.proguard.pay.WeChatPayEvent;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityStack;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.PopupDialogs;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.text.StringUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.util.AlipayUtils;
import com.google.gson.Gson;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.service.AppServer;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class PayBaseActivity extends BaseActivity {
    public final int requestCode = 10086;
    /**
     * Built in the field initializer, so the handler uses the looper of the thread that
     * constructed the activity; payment results and retry delays are posted back to it.
     */
    public PayHandler payHandler = new PayHandler(this);
    public String outTradeNo;
    /**
     * Static, so a startPay call on any instance changes the mode used by every later
     * createOrder2.
     */
    public static String PAY_MODE = "Alipay";
    public int packageId;
    public String from;
    public BuyServiceBackend.Order order;
    /**
     * Zero until onPaySuccess sets it to maxRetries, so queryOrderStatus does nothing before a
     * payment has reported success.
     */
    public int retryCount = 0;
    public int maxRetries = 4;
    public PayModel payModel;

    /**
     * Static nested class holding the activity only weakly, so queued or delayed messages do not
     * keep a finished activity alive.
     */
    public static class PayHandler extends Handler {
        private final static int SDK_PAY_FLAG = 1;
        private final static int SDK_PAY_FLAG_2 = 2;
        public WeakReference<PayBaseActivity> activityRef;

        public PayHandler(PayBaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The Alipay SDK result map is placed in msg.obj by payWithAlipaySdk.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String result = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The result string is JSON; a body without alipay_trade_app_pay_response
                        // is dropped without reporting success or failure.
                        BuyServiceBackend.alipay_response aliResponse = new Gson().fromJson(result, BuyServiceBackend.alipay_response.class);
                        if (aliResponse == null || aliResponse.alipay_trade_app_pay_response == null) {
                            return;
                        }
                        if (activityRef != null) {
                            if (activityRef.get() != null) {
                                // The trade number from Alipay's own reply overwrites the one from
                                // the server order before status polling uses it.
                                activityRef.get().outTradeNo = aliResponse.alipay_trade_app_pay_response.out_trade_no;
                                Logger.info("xxq", "handleMessage: SDK_PAY_FLAG");
                                activityRef.get().onPaySuccess("alipay");
                            }
                        }
                    } else if (activityRef.get() != null) {
                        // Any non-success status, including a user cancel, is only logged and
                        // reported.
                        activityRef.get().onPayFail("alipay", resultStatus);
                    }
                    break;
                }

                // Reached through retryQuery; it only re-runs queryOrderStatus if the activity
                // still exists.
                case SDK_PAY_FLAG_2: {
                    Logger.info("xxq", "handleMessage: SDK_PAY_FLAG_2");
                    if (activityRef != null) {
                        if (activityRef.get() != null) {
                            activityRef.get().queryOrderStatus();
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * When not logged in it posts a LoginState carrying this class's simple name and stops;
     * onMessageEvent compares that name to resume here after login.
     */
    public final void createOrder2() {
        if (!AppServer.hasBaseLogged()) {
            report("createOrder", "NoLogin", MapUtils.of("PAY_MODE", PAY_MODE + "", "packageId", packageId + ""));
            EventBus.getDefault().post(new LoginState(false, "1", getClass().getSimpleName()));
            return;
        }

        report("createOrder", "begin", MapUtils.of("PAY_MODE", PAY_MODE + "", "packageId", packageId + ""));

        // The reply is dispatched by PAY_MODE; an unrecognised mode stores the order but starts no
        // payment.
        NetworkClient.getApiClient().create(BuyServiceBackend.class).createOrder(PAY_MODE, packageId).enqueue(new ActivityRequestCallback<BuyServiceBackend.Order>(PayBaseActivity.this) {
            @Override
            public void onRequestResponse(Call<BuyServiceBackend.Order> call, Response<BuyServiceBackend.Order> response) {
                report("createOrder", "onSafeResponse", MapUtils.of("PAY_MODE", PAY_MODE + "", "packageId", packageId + ""));
                if (!response.isSuccessful()) {
                    report("createOrder", "onSafeResponseNoSuccess", MapUtils.of("PAY_MODE", PAY_MODE + "", "packageId", packageId + ""));
                    ToastUtils.show(PayBaseActivity.this, "网络繁忙，请稍后重试");
                    return;
                }

                if (response.body() == null) {
                    return;
                }

                // Saved before dispatch because startAlipay, startWeChatPay and queryOrderStatus
                // all read order rather than taking it as an argument.
                order = response.body();

                report("createOrder", "ResponseSuccess", MapUtils.of("PAY_MODE", PAY_MODE + "", "packageId", packageId + ""));

                outTradeNo = order.out_trade_no;

                if (TextUtils.equals(PAY_MODE, "Alipay")) {
                    startAlipay();
                } else if (TextUtils.equals(PAY_MODE, "WeChatPay") || TextUtils.equals(PAY_MODE, "WeChat")) {
                    startWeChatPay();
                } else if (TextUtils.equals(PAY_MODE, "HuaweiIAP")) {
                    //do nothing
                }
            }

            @Override
            public void onRequestFailure(Call<BuyServiceBackend.Order> call, Throwable error) {
                report("createOrder", "onSafeFailure", MapUtils.of("PAY_MODE", PAY_MODE + "", "default_package_id", packageId + "", "error", StringUtils.nullToEmpty(error.getMessage())));
                ToastUtils.show(PayBaseActivity.this, "网络繁忙，请稍后重试");
            }
        });
    }

    /**
     * Runs through AppHandler from startAlipay because payV2 blocks until the Alipay screen
     * returns.
     */
    public final void payWithAlipaySdk() {
        if (order == null) {
            return;
        }

        if (TextUtils.isEmpty(order.sign)) {
            return;
        }

        PayTask alipay = new PayTask(PayBaseActivity.this);
        Map<String, String> result = alipay.payV2(order.sign, true);
        Message msg = new Message();
        msg.what = PayHandler.SDK_PAY_FLAG;
        msg.obj = result;
        report("Alipay", "sendMessage", MapUtils.of("out_trade_no", "" + outTradeNo, "packageId", "" + packageId));
        // The result is posted to payHandler instead of handled here so handleMessage runs on the
        // handler's thread, not the executor thread.
        payHandler.sendMessage(msg);
    }

    public final void onPayFail(String payMode, String resultStatus) {
        Logger.info("xxq", "onPayFail: payMode = " + payMode + " resultStatus = " + resultStatus);
        report("pay", "payFail", MapUtils.of("out_trade_no", "" + outTradeNo, "packageId", "" + packageId, "payMode", "" + payMode, "resultStatus", "" + resultStatus));
    }

    /**
     * Any payment route ends here; it arms the retry budget and starts the first status check.
     */
    public void onPaySuccess(String from) {
        Logger.info("xxq", "onPaySuccess: " + " = " + from);
        report("pay", "paySuccess", MapUtils.of("from", from, "out_trade_no", "" + outTradeNo, "packageId", packageId + ""));
        // With maxRetries at 4, retryCount goes 4, 3, 2, 1, 0 across four queries; a fifth call
        // returns at the check below.
        retryCount = maxRetries;
        queryOrderStatus();
    }

    public final void queryOrderStatus() {
        Logger.info("xxq", "orderStatus1: select_order_status =  " + retryCount);
        // Also stops polling for good once the budget is spent, even if the server never reports
        // the order as paid.
        if (retryCount <= 0) {
            return;
        }
        retryCount--;
        Logger.info("xxq", "orderStatus2: select_order_status = " + retryCount);
        // Sends an empty type when there is no order or its type is empty.
        NetworkClient.getApiClient().create(BuyServiceBackend.class).orderStatus(outTradeNo, order != null && !TextUtils.isEmpty(order.type) ? order.type : "").enqueue(new ActivityRequestCallback<BuyServiceBackend.Order>(PayBaseActivity.this) {
            @Override
            public void onRequestResponse(Call<BuyServiceBackend.Order> call, Response<BuyServiceBackend.Order> response) {
                if (!response.isSuccessful()) {
                    ToastUtils.show(PayBaseActivity.this, "网络繁忙，请稍后重试");
                    return;
                }
                BuyServiceBackend.Order securityParamResponse = response.body();
                // Only a successful reply whose stauts is false is retried; an HTTP error or
                // network failure shows a toast and stops polling.
                if (securityParamResponse != null && securityParamResponse.stauts) {
                    // Stores 0 under app_user_mode in MMKV once the server confirms payment.
                    MMKV.defaultMMKV(2, null).encode("app_user_mode", 0);
                    if (AppServer.hasBaseLogged()) {
                        OrderStateEvent orderState = new OrderStateEvent(true, from);
                        orderState.dialogTitle = securityParamResponse.title;
                        orderState.dialogDesc = securityParamResponse.desc;
                        orderState.dialogButton = securityParamResponse.button;
                        orderState.dialogButtonAction = securityParamResponse.action;
                        // An empty source means this activity shows the dialog itself as well as
                        // posting the event for other listeners.
                        if (TextUtils.isEmpty(from)) {
                            PopupDialogs.showPayLookAdDialog(ActivityStack.getInstance().getCurrentActivity(), orderState, null, null);
                        }
                        EventBus.getDefault().post(orderState);
                    } else {
                        // A paid but not logged-in user gets a plain confirmation dialog instead
                        // of the event.
                        showOrderDialog(securityParamResponse.title, securityParamResponse.message);
                    }
                } else {
                    // Waits two seconds, then retries through the handler; for example, three
                    // unpaid replies in a row take about six seconds before the fourth and last
                    // query.
                    PayBaseActivity.this.payHandler.postDelayed(() -> retryQuery(), 2000);
                }
            }

            @Override
            public void onRequestFailure(Call<BuyServiceBackend.Order> call, Throwable error) {
                ToastUtils.show(PayBaseActivity.this, "网络繁忙，请稍后重试");
            }
        });
    }

    private void retryQuery() {
        Message msg = new Message();
        msg.what = PayHandler.SDK_PAY_FLAG_2;
        // Calls handleMessage directly, so the retry branch runs synchronously inside the delayed
        // runnable rather than as a queued message.
        payHandler.handleMessage(msg);
    }

    /**
     * Empty title or message falls back to built-in defaults; both listeners do nothing, so the
     * dialog is only informational.
     */
    public void showOrderDialog(String dialogTitle, String dialogMessage) {
        String title = TextUtils.isEmpty(dialogTitle) ? "支付成功" : dialogTitle;
        String message = TextUtils.isEmpty(dialogMessage) ? "您的会员权益已生效,请尽快绑定手机号～" : dialogMessage;
        PopupDialogs.showConfirmDialog((AppCompatActivity) ActivityStack.getInstance().getCurrentActivity(),
                title, message,
                new ConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }
                }, new CancelListener() {
                    @Override
                    public void onCancel() {

                    }
                });
    }


    /**
     * A "sign" order opens order.sign as a URI in the Alipay app; any other type goes through the
     * native SDK.
     */
    public final void startAlipay() {
        if (order == null) {
            return;
        }

        report("Alipay", "startAlipay", MapUtils.of("out_trade_no", "" + outTradeNo, "packageId", "" + packageId));

        if (TextUtils.equals(order.type, "sign")) {
            if (AlipayUtils.isAlipayInstalled(this)) {
                report("Alipay", "sign", MapUtils.of("out_trade_no", "" + outTradeNo, "packageId", "" + packageId));
                // In this branch success is not returned here; it comes back later as a BuyEvent
                // with action "signSuccess".
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(order.sign));
                startActivity(intent);
            } else {
                report("Alipay", "signNoInstallAlipay", MapUtils.of("out_trade_no", "" + outTradeNo, "packageId", "" + packageId));
                ToastUtils.showLong(this, "无法打开支付宝，请先安装支付宝");
            }
            return;
        }

        Runnable runnable = () -> payWithAlipaySdk();
        AppHandler.getInstance().execute(runnable);
    }

    /**
     * Builds a WeChat PayReq from the server order fields; the outcome arrives through the sticky
     * WeChatPayEvent.
     */
    public final void startWeChatPay() {
        if (order == null) {
            return;
        }

        report("WXPay", "startAlipay", MapUtils.of("out_trade_no", "" + outTradeNo, "packageId", "" + packageId));

        final String appId = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(this, appId, true);
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = order.partnerid;
        request.prepayId = order.prepayid;
        request.packageValue = "Sign=WXPay";
        request.nonceStr = order.noncestr;
        request.timeStamp = order.timestamp;
        request.sign = order.sign;
        // False means the request could not be handed to WeChat, which is reported and shown as an
        // install prompt.
        boolean sendReq = api.sendReq(request);
        if (!sendReq) {
            report("WXPay", "openWxFail", null);
            ToastUtils.show(PayBaseActivity.this, "无法打开微信，请先安装微信");
        } else {
            report("WXPay", "sendReq", null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyEvent(BuyEvent event) {
        if (event == null) {
            return;
        }

        // Other actions are ignored.
        if (TextUtils.equals(event.action, "signSuccess")) {
            onPaySuccess("alipaySign");
        }
    }

    @Override
    public void onMessageEvent(LoginSession event) {
        super.onMessageEvent(event);
        // Resumes createOrder2 only when the login came from this page and the user is not already
        // VIP, so order creation is not repeated for other screens' logins or for members.
        if (event.getLoggedIn() && TextUtils.equals(event.response.fromPage, getClass().getSimpleName())) {
            if (!event.response.isVip) {
                report("createOrder", "onMessageEvent", MapUtils.of("PAY_MODE", PAY_MODE + "", "default_package_id", packageId + ""));
                createOrder2();
            }
        }
    }

    /**
     * Sticky, so a result posted while this activity was not registered is still delivered once it
     * registers; removing it first keeps it from being delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPayMessageEvent(WeChatPayEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // errCode 0 counts as success; every other code is passed on as the failure status.
        if (event.errCode == 0) {
            onPaySuccess("wechat");
        } else {
            onPayFail("wechat", event.errCode + "");
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showBindPhoneMessageEvent(BindPhoneEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        throw null;
    }

    /**
     * A null model is only reported; no order is created.
     */
    public void startPay(PayModel payModel) {
        if (payModel != null) {
            report("pay", "startPay", MapUtils.of("pay_mode", StringUtils.nullToEmpty(payModel.pay_mode), "packageId", packageId + ""));
            this.payModel = payModel;
            // Stored before createOrder2 because that method and its callback read these fields
            // instead of taking parameters.
            PAY_MODE = payModel.pay_mode;
            this.packageId = payModel.package_id;
            this.from = payModel.from;
            createOrder2();
        } else {
            report("pay", "startPayError", MapUtils.of("fail", "payModel == null", "packageId", packageId + ""));
        }
    }
}
