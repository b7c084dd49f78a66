package com.bytedance.sdk.commonsdk.biz.proguard.adcore;

import android.content.Context;

import com.bytedance.sdk.commonsdk.biz.proguard.commonad.CommonAdConfig;

/**
 * The common ad layer, one for the process (INSTANCE). init takes the application context and the config; a later
 * init replaces both.
 */
public final class CommonAdSdk {
    public static final CommonAdSdk INSTANCE = new CommonAdSdk();

    private Context context;
    private CommonAdConfig config;

    private CommonAdSdk() {
    }

    public void init(Context context, CommonAdConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }
}
