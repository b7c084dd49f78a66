/*
 * Declares an empty final class with no members or behaviour.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ke;

public final class Placeholder {
}
