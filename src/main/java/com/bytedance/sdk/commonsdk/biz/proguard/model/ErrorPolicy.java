package com.bytedance.sdk.commonsdk.biz.proguard.model;

/**
 * Entry order fixes ordinal values; adding or moving entries shifts them.
 */
public enum ErrorPolicy {
    // enum entry
    OnErrorDiscard,
    // enum entry
    OnErrorRecover,

}
