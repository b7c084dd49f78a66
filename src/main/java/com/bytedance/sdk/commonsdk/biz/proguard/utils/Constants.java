/*
 * Holds no members, and being final it cannot be subclassed.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.utils;

public final class Constants {
}
