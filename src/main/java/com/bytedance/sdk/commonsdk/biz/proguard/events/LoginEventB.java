/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.events;

public class LoginEventB {
}
