/*
 * Retrofit callback for the update check. A successful response with a body and any status other
 * than None posts a ShowDialogTask through AppHandler; otherwise the user hears back only when
 * showToast is set.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.update;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.commonsdk.biz.proguard.handler.AppHandler;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.update.UpdateModel;

public class UpdateCheckCallback implements Callback<UpdateModel> {

    public final UpdateManager updateManager;
    public final AppCompatActivity activity;
    /**
     * False makes the check silent, with no up-to-date or failure toast.
     */
    private final boolean showToast;

    public UpdateCheckCallback(UpdateManager updateManager, AppCompatActivity activity, boolean showToast) {
        this.updateManager = updateManager;
        this.activity = activity;
        this.showToast = showToast;
    }

    @Override
    public void onResponse(Call<UpdateModel> call, Response<UpdateModel> response) {
        // An unsuccessful HTTP response or an empty body ends here with no dialog and no toast,
        // even when showToast is set.
        if (response.isSuccessful() && response.body() != null) {
            UpdateModel updateModel = response.body();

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
    public void onFailure(Call<UpdateModel> call, Throwable t) {
        if (showToast) {
            // The toast text is the throwable's message.
            ToastUtils.showLongToast(Application.get(), t.getMessage());
        }
    }
}
