/*
 * Describes a property as a function-like descriptor with a mutability flag, its owning class and
 * containing classifier, and a substitute method typed to return a property.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.descriptors;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

import java.util.List;

public interface PropertyDescriptor extends FunctionLikeDescriptor {
	
	@Override
	public List<TypeParameterDescriptor> getTypeParameters();
	
	@Override
	public KotlinType getReturnType();
	
	public ClassDescriptor getOwnerClass();
	
	public boolean isVar();
	
	public ClassifierDescriptorWithTypeParameters getContainingClassifier();
	
	public PropertyDescriptor substitute(TypeSubstitutor newSubstitutor);
}
