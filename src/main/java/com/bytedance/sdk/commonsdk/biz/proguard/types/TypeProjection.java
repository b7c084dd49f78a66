/*
 * Describes a type argument as a variance kind plus a KotlinType, with a separate star-projection
 * flag. refine yields the projection under a given KotlinTypeRefiner. AbstractTypeProjection
 * derives equality, hashing and text from these accessors.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.types;

import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner;
import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentMarker;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.Variance;

/**
 * TypeProjection是型变：型变种类加上所包含的类型。
 */
public interface TypeProjection extends TypeArgumentMarker {
    TypeProjection refine(KotlinTypeRefiner kotlinTypeRefiner);

    /**
     * 型变种类
     */
    public Variance getProjectionKind();

    /**
     * 任意类型
     *
     */
    public boolean isStarProjection();

    /**
     * 包含的真实类型
     *
     */
    public KotlinType getType();

}
