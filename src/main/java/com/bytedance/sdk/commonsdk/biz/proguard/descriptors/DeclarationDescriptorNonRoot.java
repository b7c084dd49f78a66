/*
 * Adds a default type and a type constructor to sourced declarations, and narrows getOriginal so
 * the original stays a non-root descriptor.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.descriptors;

import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;

public interface DeclarationDescriptorNonRoot extends DeclarationDescriptorWithSource {
	SimpleType getDefaultType();
	
	@Override
	DeclarationDescriptorNonRoot getOriginal();
	
	TypeConstructor getTypeConstructor();
}
