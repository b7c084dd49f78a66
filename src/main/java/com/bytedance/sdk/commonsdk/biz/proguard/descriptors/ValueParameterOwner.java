/*
 * Callable that also has a single type of its own, shared by value parameters and variables.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.descriptors;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public interface ValueParameterOwner extends CallableDescriptor {
	
	@Override
	public DeclarationDescriptor getContainingDeclaration();
	
	public KotlinType getType();
}
