/*
 * Describes a type constructor. It exposes its declaration descriptor, type parameters, direct
 * supertypes, built-ins and a denotable flag, and it extends TypeConstructorMarker.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.types;

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns;
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner;
import com.bytedance.sdk.commonsdk.biz.proguard.descriptors.DeclarationDescriptorNonRoot;
import com.bytedance.sdk.commonsdk.biz.proguard.descriptors.TypeParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.types.model.TypeConstructorMarker;

import java.util.Collection;
import java.util.List;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public interface ClassType extends TypeConstructorMarker {

    /**
     * Refinement returns a ClassType again, so the result keeps this same interface.
     */
    ClassType refine(KotlinTypeRefiner kotlinTypeRefiner);

    public DeclarationDescriptorNonRoot getDeclarationDescriptor();

    public boolean isDenotable();

    public List<TypeParameterDescriptor> getParameters();

    public Collection<KotlinType> getSupertypes();

    public KotlinBuiltIns getBuiltIns();
}
