/*
 * Handles the result of the delete-user request for the help screen. A response toasts success,
 * clears the stored token and uid, turns push off, posts LoginOutEvent and finishes the owner's
 * activity. A failure only toasts a network error.
 */
package com.obbevel.mygold;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import retrofit2.Call;
import retrofit2.Response;
import com.obbevel.mygold.login.LoginOutEvent;
import com.obbevel.mygold.service.AppServer;

public class DeleteUserCallback extends ActivityRequestCallback<Void> {
    final DeleteAccountClickListener owner;

    public DeleteUserCallback(DeleteAccountClickListener owner, Activity activity) {
        super(activity);

        this.owner = owner;
    }

    @Override
    public void onRequestResponse(Call<Void> call, Response<Void> response) {
        ToastUtils.showToast(owner.activity, "注销成功");
        // Stored credentials are cleared before LoginOutEvent is posted, so subscribers handling
        // that event already read the logged-out values from AppServer.
        AppServer.setToken("");
        AppServer.getUid();

        AppServer.setUid("");
        AppServer.setPush(false);
        EventBus.getDefault().post(new LoginOutEvent());
        owner.activity.finish();
    }

    @Override
    public void onRequestFailure(Call<Void> call, Throwable t) {
        ToastUtils.showToast(owner.activity, "网络异常，请稍后再试");
    }
}
