/*
 * Empty final class that declares no fields, methods or constructors.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.update;

public final class UpdateChannel {
}
