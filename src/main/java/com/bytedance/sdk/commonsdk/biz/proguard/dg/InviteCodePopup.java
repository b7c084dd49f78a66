package com.bytedance.sdk.commonsdk.biz.proguard.dg;

import android.app.Activity;
import android.widget.EditText;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popupcore.builder.PopupBuilder;
import com.lxj.xpopup.core.CenterPopupView;
import com.shupingshijie.dj02.R;

/**
 * The invite-code popup, shown as soon as it is made, with the given code filled in (may be
 * empty). Confirm needs a code and closes the popup.
 */
public class InviteCodePopup extends CenterPopupView {
    private final String inviteCode;

    public InviteCodePopup(Activity activity, String inviteCode) {
        super(activity);
        this.inviteCode = inviteCode;
        new PopupBuilder(activity).dismissOnOutside(false).withView(this).show();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dg_invite_code;
    }

    @Override
    protected int getMaxWidth() {
        return getResources().getDisplayMetrics().widthPixels * 4 / 5;
    }

    @Override
    protected void onCreate() {
        EditText codeView = findViewById(R.id.et_input);
        if (inviteCode != null) {
            codeView.setText(inviteCode);
        }
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (codeView.getText().toString().trim().isEmpty()) {
                ToastUtils.showToast(getContext(), "请输入邀请码");
                return;
            }
            dismiss();
        });
    }
}
