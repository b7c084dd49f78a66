package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.app.Application;
import android.text.TextUtils;
import android.webkit.WebSettings;

/**
 * Runs before the SDKs are started, once the user agreed to the privacy policy.
 */
public final class SdkPreloader {

    private SdkPreloader() {
    }

    /**
     * Reads the system WebView's user agent, so the first requests (the SDKs' and NetworkClient's)
     * already carry it; MainActivityV2 stores it again later from its own WebView.
     */
    public static void init(Application application) {
        if (TextUtils.isEmpty(AppInfoUtils.getUserAgent())) {
            AppInfoUtils.setUserAgent(WebSettings.getDefaultUserAgent(application));
        }
    }
}
