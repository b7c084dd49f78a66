/*
 * Retrofit callback for the sign-in info request started by BaseActivity.showSignV3Dialog. Both
 * outcomes first dismiss the wait dialog. A successful body with error 0 builds the dialog_signv3
 * layout with a new SignV3DialogBinder and shows it cancelable; otherwise the server message or a
 * generic network error is toasted. It also keeps the requested type in id, which SignAdCallback
 * posts again to reopen the dialog.
 */
package com.obbevel.mygold;

import android.app.Activity;

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import com.bytedance.sdk.commonsdk.biz.proguard.kc.WaitDialog;
import com.google.common.base.Strings;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import retrofit2.Response;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;

public class SignV3InfoCallback extends ActivityRequestCallback<ChatsServiceBackend.GetSignV3Info>{
    public final BaseActivity activity;
    public final WaitDialog loading;
    public final String id;

    public SignV3InfoCallback(BaseActivity activity, Activity activity1, WaitDialog loading, String id) {
        super(activity1);
        this.activity = activity;
        this.loading = loading;
        this.id = id;

    }

    @Override
    public void onRequestFailure(retrofit2.Call<ChatsServiceBackend.GetSignV3Info> call, Throwable t) {
        loading.doDismiss();
        ToastUtils.showToast(activity, "网络异常，请稍后再试");

    }

    @Override
    public void onRequestResponse(retrofit2.Call<ChatsServiceBackend.GetSignV3Info> call, Response<ChatsServiceBackend.GetSignV3Info> response) {
        loading.doDismiss();
        // A non-2xx answer or an empty body gets the same generic toast as a transport failure.
        if (response.isSuccessful() && response.body() != null) {
            if (response.body().error == 0) {
                ChatsServiceBackend.GetSignV3Info info = response.body();
                SignV3DialogBinder binder = new SignV3DialogBinder(this, info);
                DialogBuilder.build(activity, R.layout.dialog_signv3, binder).setCancelable(true).show();
            } else if (!Strings.isNullOrEmpty(response.body().message)) {
                ToastUtils.showToast(activity, response.body().message);
            } else {
                ToastUtils.showToast(activity, "网络异常，请稍后再试");
            }
        } else {
            ToastUtils.showToast(activity, "网络异常，请稍后再试");
        }
    }
}
