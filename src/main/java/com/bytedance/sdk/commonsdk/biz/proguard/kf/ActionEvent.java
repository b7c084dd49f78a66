/*
 * Carries one type string as an event payload; LuckyDrawListener posts one with type withdraw
 * through EventBus.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.kf;

public class ActionEvent {
    public String type;

    public ActionEvent(String type) {
        this.type = type;
    }
}
