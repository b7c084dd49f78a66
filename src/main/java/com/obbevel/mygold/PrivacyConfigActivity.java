package com.obbevel.mygold;

import android.os.Bundle;

import androidx.appcompat.widget.SwitchCompat;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewUtils;
import com.shupingshijie.dj02.R;
import com.tencent.mmkv.MMKV;

/**
 * The privacy settings HelpActivity opens: the personalised ads switch. Turned off, it stores
 * "disable_recommend" in MMKV, which the ad SDK's privacy config reads on every ad (isLimitPersonalAds).
 */
public class PrivacyConfigActivity extends BaseActivity {
    public static final String KEY_DISABLE_RECOMMEND = "disable_recommend";

    public SwitchCompat personalAdsSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_config);
        ViewUtils.addStatusBarPadding(findViewById(R.id.title_bar));
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());

        personalAdsSwitch = findViewById(R.id.personal_ads_switch);
        MMKV mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        personalAdsSwitch.setChecked(!mmkv.getBoolean(KEY_DISABLE_RECOMMEND, false));
        personalAdsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean(KEY_DISABLE_RECOMMEND, !isChecked).commit();
            report("personalAds", isChecked ? "on" : "off", null);
        });
    }
}
