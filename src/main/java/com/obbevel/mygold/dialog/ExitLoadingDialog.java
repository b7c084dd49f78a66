package com.obbevel.mygold.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityStack;
import com.lxj.xpopup.core.CenterPopupView;
import com.obbevel.mygold.SplashActivity;
import com.shupingshijie.dj02.R;

/**
 * Shown while the app exits: once it is up, it closes and every activity is finished, as the main
 * page does on a second back press.
 */
public class ExitLoadingDialog extends CenterPopupView {

    public ExitLoadingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_exit_loading;
    }

    @Override
    protected void onShow() {
        super.onShow();
        post(this::exitApp);
    }

    private void exitApp() {
        dismiss();
        SplashActivity.lastShowTime = 0;
        ActivityStack.getInstance().finishAll();
    }
}
