/*
 * Empty public class that declares no fields, constructors or methods.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.actions;

public class BaseHelper {
}
