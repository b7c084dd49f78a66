package com.bytedance.sdk.commonsdk.biz.proguard.pay;

/**
 * Sticky event asking the pay screen to have the user bind a phone number first.
 */
public class BindPhoneEvent {
}
