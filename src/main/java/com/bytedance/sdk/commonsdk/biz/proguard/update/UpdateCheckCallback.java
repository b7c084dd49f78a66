package com.bytedance.sdk.commonsdk.biz.proguard.update;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.commonsdk.biz.proguard.eh.AppHandler;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.xl.d;
import com.bytedance.sdk.commonsdk.biz.proguard.xl.f;
import com.bytedance.sdk.commonsdk.biz.proguard.xl.f0;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.update.UpdateModel;

public class UpdateCheckCallback implements f<UpdateModel> {

    public final UpdateManager updateManager;
    public final AppCompatActivity activity;
    private final boolean showToast;

    public UpdateCheckCallback(UpdateManager updateManager, AppCompatActivity activity, boolean showToast) {
        this.updateManager = updateManager;
        this.activity = activity;
        this.showToast = showToast;
    }

    @Override
    public void onResponse(d<UpdateModel> call, f0<UpdateModel> response) {
        if (response.e() && response.a() != null) {
            UpdateModel updateModel = response.a();

            if (updateModel.updateStatus != UpdateStatus.None) {
                AppHandler.getInstance().post(new ShowDialogTask(this, updateModel));
            } else {
                if (showToast) {
                    ToastUtils.showLongToast(Application.get(), "当前是最新版本");
                }
            }
        }
    }

    @Override
    public void onFailure(d<UpdateModel> call, Throwable t) {
        if (showToast) {
            ToastUtils.showLongToast(Application.get(), t.getMessage());
        }
    }
}
