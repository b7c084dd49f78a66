package com.bytedance.sdk.commonsdk.biz.proguard.gg;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.actions.ResultCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popupcore.builder.PopupBuilder;
import com.lxj.xpopup.core.CenterPopupView;
import com.shupingshijie.dj02.R;

/**
 * The phone-number popup, under the given title. Confirm accepts only a mainland mobile number
 * (11 digits starting 13..19) and closes the popup. When it closes, the callback hears whether a
 * number was confirmed.
 */
public class BindPhonePopup extends CenterPopupView {
    private final String title;
    private ResultCallback<Boolean> callback;
    private boolean confirmed;

    public BindPhonePopup(Activity activity, String title) {
        super(activity);
        this.title = title;
    }

    /** Shows the popup; callback may be null. */
    public void showPopup(ResultCallback<Boolean> callback) {
        this.callback = callback;
        new PopupBuilder(getContext()).dismissOnOutside(false).withView(this).show();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.gg_bind_phone;
    }

    @Override
    protected int getMaxWidth() {
        return getResources().getDisplayMetrics().widthPixels * 4 / 5;
    }

    @Override
    protected void onCreate() {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        EditText numberView = findViewById(R.id.et_input);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            String number = numberView.getText().toString().trim();
            if (!number.matches("1[3-9]\\d{9}")) {
                ToastUtils.showToast(getContext(), "请输入正确的手机号");
                return;
            }
            confirmed = true;
            dismiss();
        });
    }

    @Override
    protected void onDismiss() {
        if (callback != null) {
            callback.onResult(confirmed);
        }
    }
}
