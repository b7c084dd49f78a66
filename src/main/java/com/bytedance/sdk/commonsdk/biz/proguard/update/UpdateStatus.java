/*
 * Status codes; only Advise lets the update dialog be closed.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.update;

public final class UpdateStatus {
    //不需要更新
    public static final int None = 0;
    //推荐更新
    public static final int Advise = 1;
}
