package com.bytedance.sdk.commonsdk.biz.proguard.descriptors;

/**
 * A callable with its own type parameters and return type, as functions and properties are.
 */
public interface FunctionLikeDescriptor extends CallableDescriptor {
}
