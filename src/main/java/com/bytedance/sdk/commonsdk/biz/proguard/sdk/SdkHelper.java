package com.bytedance.sdk.commonsdk.biz.proguard.sdk;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.DjxSdkManager;

/**
 * Starts the content SDKs (drama, and with it novel) early, once the main screen has settled, so the
 * drama and story pages open with the SDKs ready.
 */
public final class SdkHelper {
    private static final SdkHelper INSTANCE = new SdkHelper();

    private boolean inited;

    private SdkHelper() {
    }

    public static SdkHelper getInstance() {
        return INSTANCE;
    }

    public void init() {
        if (inited) {
            return;
        }
        inited = true;
        DjxSdkManager.start("SdkHelper.init");
    }
}
