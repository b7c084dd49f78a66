/*
 * Final class that declares no members, constants or methods.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.misc;

public final class ConstantsHolder {
}
