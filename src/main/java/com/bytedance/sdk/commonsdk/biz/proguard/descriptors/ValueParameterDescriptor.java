/*
 * Describes a value parameter with a type, default-value flags, a compile-time initializer and a
 * const flag, and copies itself under a type substitutor.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.descriptors;

import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

public interface ValueParameterDescriptor extends ValueParameterOwner {
	
	public boolean declaresDefaultValue();
	
	public boolean hasDefaultValue();
	
	@Override
	public KotlinType getType();
	
	public ConstantValue<?> getCompileTimeInitializer();
	
	public boolean isConst();
	
	ValueParameterDescriptor copy(TypeSubstitutor newSubstitutor);
	
}
