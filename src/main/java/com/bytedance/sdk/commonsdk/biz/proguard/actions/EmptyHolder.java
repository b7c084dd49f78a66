/*
 * Final class that declares no members and holds no state.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.actions;

public final class EmptyHolder {
}
