package com.bytedance.sdk.commonsdk.biz.proguard.descriptors;

import com.bytedance.sdk.commonsdk.biz.proguard.types.KotlinType;

public interface VariableDescriptor extends ValueParameterOwner {
	/**
	 * Redeclares getType from ValueParameterOwner without narrowing it.
	 */
	@Override
	KotlinType getType();
}
