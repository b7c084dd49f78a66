package com.bytedance.sdk.commonsdk.biz.proguard.descriptors;

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

/**
 * A descriptor that a type substitution turns into another of its kind.
 */
public interface Substitutable<T> {
    T substitute(TypeSubstitutor substitutor);
}
