/*
 * Holds three boxed constants: the Boolean flags false and true, and the Integer 20.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.actions;

public final class DialogDefaults {
    public static final Boolean FLAG_FALSE = false;
    public static final Integer DEFAULT_SHOW_TIME = 20;
    public static final Boolean FLAG_TRUE = true;
}
