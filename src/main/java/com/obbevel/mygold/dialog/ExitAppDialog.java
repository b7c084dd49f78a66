package com.obbevel.mygold.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.actions.ResultCallback;
import com.shupingshijie.dj02.R;

/**
 * Asks whether to leave the app. Both buttons close the popup and tell the callback the choice:
 * true to exit, false to stay.
 */
public class ExitAppDialog extends BaseCenterPopupView {

    private final ResultCallback<Boolean> callback;
    private View exitButton;
    private View stayButton;

    public ExitAppDialog(@NonNull Context context, ResultCallback<Boolean> callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_exit_app;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        exitButton = getPopupImplView().findViewById(R.id.tv_exit);
        stayButton = getPopupImplView().findViewById(R.id.tv_cancel);
        viewClick(exitButton, stayButton);
    }

    @Override
    public void onClick(View view) {
        if (view == exitButton) {
            dismiss();
            if (callback != null) {
                callback.onResult(true);
            }
        } else if (view == stayButton) {
            dismiss();
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }
}
