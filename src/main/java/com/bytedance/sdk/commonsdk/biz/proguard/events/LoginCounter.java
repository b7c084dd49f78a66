/*
 * Mutable holder for a single int count, set at construction and writable afterwards.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.events;

public class LoginCounter {
    public int count;

    public LoginCounter(int count) {
        this.count = count;
    }
}
