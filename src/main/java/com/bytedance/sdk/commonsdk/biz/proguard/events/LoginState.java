/*
 * Mutable state holder whose constructors each set a different subset of fields; any field a
 * constructor doesn't set keeps its default of null or false.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.events;

public class LoginState {
    public String tabName;
    public String tabId;

    public LoginState(boolean active) {
        this.active = active;
    }

    public LoginState() {
        this.active = false;
    }

    public LoginState(boolean active, String value) {
        this.active = active;
        this.value = value;
    }

    public LoginState(String tabName, String tabId, boolean active) {
        this.active = active;
        this.tabName = tabName;
        this.tabId = tabId;
    }

    public LoginState(boolean active, String value, String extra) {
        this.active = active;
        this.value = value;
        this.extra = extra;
    }

    public String value;
    public String extra;
    /**
     * No constructor sets enabled, so it starts false until assigned.
     */
    public boolean enabled;
    public boolean active;
}
