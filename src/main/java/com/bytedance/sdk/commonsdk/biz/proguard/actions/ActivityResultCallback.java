package com.bytedance.sdk.commonsdk.biz.proguard.actions;

// Callback for activity result
public interface ActivityResultCallback<T> {
    /**
     * Single abstract method, so a lambda or method reference fits here.
     */
    void onActivityResult(T result);
}
