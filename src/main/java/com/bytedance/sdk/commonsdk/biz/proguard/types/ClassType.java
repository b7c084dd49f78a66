package com.bytedance.sdk.commonsdk.biz.proguard.types;

import com.bytedance.sdk.commonsdk.biz.proguard.builtins.KotlinBuiltIns;
import com.bytedance.sdk.commonsdk.biz.proguard.checker.KotlinTypeRefiner;
import com.bytedance.sdk.commonsdk.biz.proguard.descriptors.DeclarationDescriptorNonRoot;
import com.bytedance.sdk.commonsdk.biz.proguard.descriptors.TypeParameterDescriptor;
import com.bytedance.sdk.commonsdk.biz.proguard.typesystem.TypeParametersOwner;

import java.util.Collection;
import java.util.List;

/**
 * Class type with its declaration, parameters and supertypes. refine returns ClassType, so a
 * refined result keeps this interface without a cast.
 */
public interface ClassType extends TypeParametersOwner {

    ClassType refine(KotlinTypeRefiner kotlinTypeRefiner);

    public DeclarationDescriptorNonRoot getDeclarationDescriptor();

    public boolean isDenotable();

    public List<TypeParameterDescriptor> getParameters();

    public Collection<KotlinType> getSupertypes();

    public KotlinBuiltIns getBuiltIns();
}
