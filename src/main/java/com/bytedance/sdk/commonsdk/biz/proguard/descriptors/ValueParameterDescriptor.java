package com.bytedance.sdk.commonsdk.biz.proguard.descriptors;

import com.bytedance.sdk.commonsdk.biz.proguard.constants.ConstantValue;
import com.bytedance.sdk.commonsdk.biz.proguard.types.KotlinType;
import com.bytedance.sdk.commonsdk.biz.proguard.types.TypeSubstitutor;

public interface ValueParameterDescriptor extends ValueParameterOwner {
	
	public boolean declaresDefaultValue();
	
	public boolean hasDefaultValue();
	
	@Override
	public KotlinType getType();
	
	public ConstantValue<?> getCompileTimeInitializer();
	
	public boolean isConst();
	
	/**
	 * Returns the narrowed type, so callers keep the parameter API without casting.
	 */
	ValueParameterDescriptor copy(TypeSubstitutor newSubstitutor);
	
}
