/*
 * Declares an empty class with no fields or methods.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.stub;

public class Placeholder {
}
