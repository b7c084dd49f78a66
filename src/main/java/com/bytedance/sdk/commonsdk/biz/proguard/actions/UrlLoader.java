package com.bytedance.sdk.commonsdk.biz.proguard.actions;

// Interface to load URL
public interface UrlLoader {
    /**
     * Receives the URL string as given; the signature does not exclude null.
     */
    void loadUrl(String url);
}
