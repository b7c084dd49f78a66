package com.obbevel.mygold;

import android.os.Bundle;

import com.bytedance.sdk.commonsdk.biz.proguard.gg.BindPhonePopup;

/**
 * Opened by the "bindmobile" action: shows the bind-phone popup and closes once the popup does,
 * whether a number was confirmed or not.
 */
public class BindMobileActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new BindPhonePopup(this, "绑定手机号").showPopup(confirmed -> onPhoneBound(confirmed));
    }

    public final void onPhoneBound(boolean confirmed) {
        report("bindMobile", confirmed ? "confirmed" : "cancelled", null);
        finish();
    }
}
