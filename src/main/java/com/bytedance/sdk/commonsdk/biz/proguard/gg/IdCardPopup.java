package com.bytedance.sdk.commonsdk.biz.proguard.gg;

import android.app.Activity;
import android.widget.EditText;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popupcore.builder.PopupBuilder;
import com.lxj.xpopup.core.CenterPopupView;
import com.shupingshijie.dj02.R;

import java.util.Locale;

/**
 * The real-name popup: the user's name and the 18-character number of a mainland ID card. Confirm
 * accepts only a non-empty name and a number whose check character matches (GB 11643); the popup
 * then closes and onVerified runs. Closing it any other way runs nothing.
 */
public class IdCardPopup extends CenterPopupView {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";

    private Runnable onVerified;

    public IdCardPopup(Activity activity) {
        super(activity);
    }

    /** Shows the popup; onVerified may be null. */
    public void showPopup(Runnable onVerified) {
        this.onVerified = onVerified;
        new PopupBuilder(getContext()).dismissOnOutside(false).withView(this).show();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.gg_id_card;
    }

    @Override
    protected int getMaxWidth() {
        return getResources().getDisplayMetrics().widthPixels * 4 / 5;
    }

    @Override
    protected void onCreate() {
        EditText nameView = findViewById(R.id.et_name);
        EditText numberView = findViewById(R.id.et_id_card);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            String name = nameView.getText().toString().trim();
            String number = numberView.getText().toString().trim().toUpperCase(Locale.ROOT);
            if (name.isEmpty()) {
                ToastUtils.showToast(getContext(), "请输入真实姓名");
                return;
            }
            if (!isValidIdNumber(number)) {
                ToastUtils.showToast(getContext(), "身份证号码有误");
                return;
            }
            dismiss();
            if (onVerified != null) {
                onVerified.run();
            }
        });
    }

    /** 17 digits and a check character: the weighted digit sum modulo 11 picks it from CHECK_CHARS. */
    public static boolean isValidIdNumber(String number) {
        if (number == null || number.length() != 18) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char ch = number.charAt(i);
            if (ch < '0' || ch > '9') {
                return false;
            }
            sum += (ch - '0') * WEIGHTS[i];
        }
        return number.charAt(17) == CHECK_CHARS.charAt(sum % 11);
    }
}
