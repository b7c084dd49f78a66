package com.bytedance.sdk.commonsdk.biz.proguard.pay;

/**
 * Sticky event carrying WeChat's pay answer: errCode 0 is paid, -1 failed, -2 cancelled by the
 * user.
 */
public class WeChatPayEvent {
    public int errCode;

    public WeChatPayEvent(int errCode) {
        this.errCode = errCode;
    }
}
