/*
 * Variable contract that only redeclares getType from its parent.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.descriptors;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public interface VariableDescriptor extends ValueParameterOwner {
	@Override
	KotlinType getType();
}
