/*
 * Empty final class with no members, carrying no state or behavior.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.marker;

public final class Marker {
}
