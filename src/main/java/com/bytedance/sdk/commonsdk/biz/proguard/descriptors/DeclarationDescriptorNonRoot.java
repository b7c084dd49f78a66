package com.bytedance.sdk.commonsdk.biz.proguard.descriptors;

import com.bytedance.sdk.commonsdk.biz.proguard.types.SimpleType;
import com.bytedance.sdk.commonsdk.biz.proguard.types.TypeConstructor;

public interface DeclarationDescriptorNonRoot extends DeclarationDescriptorWithSource {
	SimpleType getDefaultType();
	
	/**
	 * Narrowed, so getOriginal keeps the non-root type.
	 */
	@Override
	DeclarationDescriptorNonRoot getOriginal();
	
	TypeConstructor getTypeConstructor();
}
